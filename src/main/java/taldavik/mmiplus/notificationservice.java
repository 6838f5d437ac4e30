/*
 * An Android service whose shared BA is built on its first create, which also runs every module's
 * process globals through main.initializeProcessGlobals if no module has done so yet. Its four
 * strings only start empty here, and this file assigns nothing else to them. service_create
 * initialises timer1 with the event name timer1 and a 3000 ms interval, and service_start does
 * nothing.
 */
package taldavik.mmiplus;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Service that keeps the position that the starter's GPS reports (latitude, longitude, speed and
 * bearing) and the timer whose interval the starter sets from the speed.
 */
public class notificationservice extends android.app.Service {
    static notificationservice mostCurrent;
    public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return notificationservice.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "taldavik.mmiplus", "taldavik.mmiplus.notificationservice");
            processBA.loadHtSubs(this.getClass());
            // _service_create below uses _timer1, which only the process globals create, so
            // without this the first create would find the timer null.
            main.initializeProcessGlobals();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (notificationservice) Create ***");
        processBA.raiseEvent(null, "service_create");
    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (notificationservice) Start **");
        processBA.raiseEvent(null, "service_start", ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA));
        // START_NOT_STICKY: if the process is killed, Android does not restart this service on its
        // own.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
public static String _strlat = "";
public static String _strlon = "";
public static String _strspeed = "";
public static String _strbearing = "";
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static String  _process_globals() throws Exception{
_strlat = "";
_strlon = "";
_strspeed = "";
_strbearing = "";
_timer1 = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _service_create() throws Exception{
_timer1.Initialize(processBA,"timer1",(long) (3000));
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
}
