/*
 * Runs the process-wide starter service and the shared state that the other modules reach through
 * its statics. A receiver forwards intents here, and onCreate builds the shared BA once, runs the
 * main module's process-global initializer and raises service_create. Each start command reaches
 * handleStart, which raises service_start. service_create prepares the lists, the ongoing
 * notification, a UDP socket, GPS and text-to-speech. UDP packets fill list1, compare2localapps
 * matches it against installed non-system apps, and GPS fixes are copied into notificationservice
 * fields whose timer interval follows speed.
 */
package taldavik.mmiplus;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends  android.app.Service{
	/**
	 * Any received intent is nested under the b4a_internal_intent extra before the helper starts
	 * the service from the receiver context; a null intent starts it without that extra.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
		}

	}
    /**
     * Set on every onCreate so that static subs such as stayforeground and gps_locationchanged can
     * reach the live instance and its module fields.
     */
    static starter mostCurrent;
	/**
	 * Built only while still null, so a recreated service reuses the existing BA and its loaded
	 * sub table.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // One-time process setup: initializeProcessGlobals on the main class is found by name and
        // invoked reflectively, and any failure is rethrown unchecked, which aborts service
        // creation.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "taldavik.mmiplus", "taldavik.mmiplus.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // htSubs must be filled before raiseEvent or handleStart look up subs such as
            // service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // The helper is per instance, so it is recreated on each onCreate even when processBA
        // already exists.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "taldavik.mmiplus.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        // The legacy start callback forwards with zero flags and startId.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // If StarterHelper.onStartCommand returns false, a wait-for-layout runnable is queued
        // instead. It raises service_create again, runs handleStart and then removes itself from
        // the queue.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
               handleStart(intent);
           }
       }))
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                       processBA.setActivityPaused(false);
                       BA.LogInfo("** Service (starter) Create **");
                       processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                       ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY keeps the system from recreating the service after a kill unless start
		// intents are pending.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// Nothing is raised when no service_start sub is registered. An IntentWrapper is built
    	// only when the sub declares parameters, which is the case for _service_start below.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Returns True for every error, with no other handling.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return anywheresoftware.b4a.keywords.Common.True;
}
public taldavik.mmiplus.main _main = null;
public taldavik.mmiplus.s2 _s2 = null;
public taldavik.mmiplus.playvid _playvid = null;
public taldavik.mmiplus.notificationservice _notificationservice = null;
public taldavik.mmiplus.screenmirstart _screenmirstart = null;
public taldavik.mmiplus.radio _radio = null;
public taldavik.mmiplus.zpad _zpad = null;
public taldavik.mmiplus.screenmirroract _screenmirroract = null;
public taldavik.mmiplus.httputils2service _httputils2service = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _n = null;
public static anywheresoftware.b4a.gps.LocationWrapper _locationold = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public static boolean _gpsstarted = false;
public static anywheresoftware.b4a.obejcts.TTS _tts = null;
public static boolean _ttsready = false;
public static boolean _boolnoti = false;
public static anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _udpsocket = null;
public static boolean _is_bluetooth_connected = false;
public static String _strtotip = "";
public static boolean _boolservice_noti = false;
/**
 * Holds "name,package" strings taken from PKG packets until compare2localapps or clearlist empties
 * it.
 */
public static anywheresoftware.b4a.objects.collections.List _list1 = null;
/**
 * Holds "label,package" strings for installed non-system apps that matched list1.
 */
public static anywheresoftware.b4a.objects.collections.List _list2 = null;
/**
 * Each installed package is checked against every list1 entry by substring, so "com.a" matches an
 * entry "x,com.ab". A package that matches several entries is added once per match.
 */
public static String  _compare2localapps() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _packagemanager = null;
BA.IterableList _packages = null;
String _pn = "";
String _appname = "";
_list2.Clear();
_packagemanager = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_packages = _packagemanager.GetInstalledPackages();
{
final int step5 = 1;
final int limit5 = (int) (_packages.getSize()-1);
for (int i = (int) (0); (step5 > 0 && i <= limit5) || (step5 < 0 && i >= limit5); i = ((int)(0 + i + step5)) ) {
_pn = BA.ObjectToString(_packages.Get(i));
{
final int step8 = 1;
final int limit8 = (int) (_list1.getSize()-1);
for (int _ij = (int) (0); (step8 > 0 && _ij <= limit8) || (step8 < 0 && _ij >= limit8); _ij = ((int)(0 + _ij + step8)) ) {
if (BA.ObjectToString(_list1.Get(_ij)).contains(_pn) && _isnotsystemapp(_pn)) { 
_appname = _packagemanager.GetApplicationLabel(_pn);
_list2.Add((Object)(_appname+","+_pn));
 };
}
};
}
};
// With two or fewer matches no file is written, and comapps.txt keeps its previous contents.
if (_list2.getSize()>2) { 
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"comapps.txt",_list2);
 };
// list1 is emptied after every comparison, while list2 is kept until a clearlist packet or the
// next comparison.
_list1.Clear();
return "";
}
/**
 * Starts the notification service only while boolservice_noti is false, then hands the fix over as
 * strings. Location speed is in metres per second, so a speed of 1.5 sets the timer to 3000 ms and
 * a speed of 2 or more sets it to 2000 ms.
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
if (_boolservice_noti==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._notificationservice.getObject()));
 };
taldavik.mmiplus.notificationservice._strlat = BA.NumberToString(_location1.getLatitude());
taldavik.mmiplus.notificationservice._strlon = BA.NumberToString(_location1.getLongitude());
taldavik.mmiplus.notificationservice._strspeed = BA.NumberToString(_location1.getSpeed());
taldavik.mmiplus.notificationservice._strbearing = BA.NumberToString(_location1.getBearing());
if (_location1.getSpeed()<2) { 
taldavik.mmiplus.notificationservice._timer1.setInterval((long) (3000));
 }else {
taldavik.mmiplus.notificationservice._timer1.setInterval((long) (2000));
 };
taldavik.mmiplus.notificationservice._timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// True when the package's ApplicationInfo flags lack FLAG_SYSTEM
public static boolean  _isnotsystemapp(String _pack) throws Exception{
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _info = null;
Object _ret = null;
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(processBA);
// Reaches the Android PackageManager by reflection from the process context, passing 0 as the
// getApplicationInfo flags argument.
_info = _context.RunMethodJO("getPackageManager",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getApplicationInfo",new Object[]{(Object)(_pack),(Object)(0)});
_ret = _info.GetField("flags");
return anywheresoftware.b4a.keywords.Common.Bit.And((int) BA.ObjectToNumber(_ret),android.content.pm.ApplicationInfo.FLAG_SYSTEM)==0;
}
/**
 * Gives every static its starting value; the two lists are created here but are initialized only
 * in service_create.
 */
public static String  _process_globals() throws Exception{
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_locationold = new anywheresoftware.b4a.gps.LocationWrapper();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_gps1 = new anywheresoftware.b4a.gps.GPS();
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
_tts = new anywheresoftware.b4a.obejcts.TTS();
_ttsready = anywheresoftware.b4a.keywords.Common.False;
_boolnoti = anywheresoftware.b4a.keywords.Common.False;
_udpsocket = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_is_bluetooth_connected = anywheresoftware.b4a.keywords.Common.False;
_strtotip = "";
_boolservice_noti = anywheresoftware.b4a.keywords.Common.False;
_list1 = new anywheresoftware.b4a.objects.collections.List();
_list2 = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public static void  _service_create() throws Exception{
// Runs as a resumable state machine so that creation can pause on the tts_ready event and continue
// later.
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(taldavik.mmiplus.starter parent) {
this.parent = parent;
}
taldavik.mmiplus.starter parent;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the loop. State -1 ends the run, and a
    // return inside a case suspends it until resume is called again.
    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
parent._list1.Initialize();
parent._list2.Initialize();
parent._n.Initialize2((int) (2));
parent._n.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
parent._n.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
parent._n.setSound(anywheresoftware.b4a.keywords.Common.False);
parent._n.setVibrate(anywheresoftware.b4a.keywords.Common.False);
parent._n.setIcon("icon");
parent._n.setNumber((int) (1));
parent._n.SetInfoNew(processBA,BA.ObjectToCharSequence("MMI+"),BA.ObjectToCharSequence("click to open"),(Object)(parent.mostCurrent._main.getObject()));
// The event prefix "UDP" routes packets to udp_packetarrived; the socket listens on port 8000 with
// a 128-byte receive buffer.
parent._udpsocket.Initialize(processBA,"UDP",(int) (8000),(int) (128));
// The "GPS" prefix sends fixes to gps_locationchanged, but fixes arrive only after startgps calls
// Start.
parent._gps1.Initialize("GPS");
if (true) break;

case 1:
this.state = 12;
// On the first run noti.TXT is created with "YES" and boolnoti is set true. Later runs set
// boolnoti true only when the file content equals "YES" exactly.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"noti.TXT")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"noti.TXT","YES");
parent._boolnoti = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 5:
this.state = 6;
 if (true) break;

case 6:
this.state = 11;
if (anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"noti.TXT").equals("YES")) { 
this.state = 8;
}else {
this.state = 10;
}if (true) break;

case 8:
this.state = 11;
parent._boolnoti = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 10:
this.state = 11;
parent._boolnoti = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 11:
this.state = 12;
 if (true) break;

case 12:
this.state = -1;
parent._tts.Initialize(processBA,"tts");
parent._tts.setPitch((float) (0.7));
// Suspends here; when tts_ready fires, resume continues at state 13 with the success flag in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("tts_ready", processBA, this, null);
this.state = 13;
return;
case 13:
this.state = -1;
_success = (Boolean) result[0];
parent._ttsready = _success;
// locationold gets fixed starting coordinates from two strings.
parent._locationold.Initialize2("111.111111","1111.111111");
if (true) break;

            }
        }
    }
}
public static void  _tts_ready(boolean _success) throws Exception{
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Text is dropped until tts_ready has reported success; the true argument clears the speech queue
 * first.
 */
public static String  _speak(String _text) throws Exception{
if (_ttsready) { 
_tts.Speak(_text,anywheresoftware.b4a.keywords.Common.True);
};
return "";
}
/**
 * Goes to the foreground before starting the notification service and GPS, which uses a minimum of
 * 500 ms and 2 m between updates. If Start throws, the error is logged and gpsstarted stays false,
 * so a later getGPS_ packet tries again.
 */
public static String  _startgps() throws Exception{
_stayforeground();
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._notificationservice.getObject()));
try {
_gps1.Start(processBA,(long) (500),(float) (2));
_gpsstarted = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e155) {
			processBA.setLastException(e155);
anywheresoftware.b4a.keywords.Common.LogImpl("68192008",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("68192011","GPS stat : "+BA.ObjectToString(_gpsstarted),0);
return "";
}
public static String  _stayforeground() throws Exception{
// Uses notification id 1 with the notification configured in service_create.
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(_n.getObject()));
return "";
}
/**
 * The ASCII payload is tested by substring in a fixed order and only the first match acts, so a
 * packet containing both "clearlist" and "PKG" only clears the lists.
 */
public static String  _udp_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
String _result = "";
String[] _strarray = null;
int _numint = 0;
_result = anywheresoftware.b4a.keywords.Common.BytesToString(_packet.getData(),_packet.getOffset(),_packet.getLength(),"ASCII");
anywheresoftware.b4a.keywords.Common.LogImpl("68323080","Arrived "+_result,0);
if (_result.contains("clearlist")) { 
_list1.Clear();
_list2.Clear();
 }else if(_result.contains("PKG")) { 
// "PKG,Maps,com.x" splits into three fields and adds "Maps,com.x" to list1; packets with fewer
// than three fields are ignored.
_strarray = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_result);
if (_strarray.length>2) { 
_list1.Add((Object)(_strarray[(int) (1)]+","+_strarray[(int) (2)]));
 };
 }else if(_result.contains("compare2localapps")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("68323098","compareto localapps",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("compare"),anywheresoftware.b4a.keywords.Common.False);
_compare2localapps();
 }else if(_result.contains("check_")) { 
// The number is read from character index 6 onward, which follows the prefix when the packet
// starts with check_. "check_15" calls checkinvent in main, while "check_14" does nothing. A
// non-numeric tail throws out of this handler.
_numint = (int) (Double.parseDouble(_result.substring((int) (6))));
anywheresoftware.b4a.keywords.Common.LogImpl("68323105","att phone app "+_result+" "+BA.NumberToString(_numint),0);
if (_numint>14) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"checkinvent");
 };
 }else if(_result.contains("getGPS_")) { 
// The gpsstarted flag makes repeated getGPS_ packets start GPS only once.
if (_gpsstarted==anywheresoftware.b4a.keywords.Common.False) { 
_startgps();
 };
 };
return "";
}
}
