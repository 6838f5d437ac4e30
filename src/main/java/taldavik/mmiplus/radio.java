/*
 * Drives an Android screen for browsing internet radio stations and sending play, stop and other
 * commands as UDP broadcast datagrams. The lifecycle code keeps one live instance in mostCurrent
 * and builds the process-wide BA on first creation. It waits for the first layout pass, then
 * raises globals, activity_create and activity_resume as named events that reach the static subs
 * lower down. Station data is a JSON array, either cached in the internal file stats.txt or
 * fetched by a search, and _parsethis fills the All, Preload and Fav lists from it with row tags
 * of the form id_name_url. Favourite ids are kept as a comma list in fav.txt, which _buildfavs
 * reads into the _strfav fields before parsing starts.
 */
package taldavik.mmiplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds both the activity lifecycle glue and the event subs. The subs are static and reach their
 * views through mostCurrent, so they act on whichever instance is current when they run.
 */
@SuppressWarnings("deprecation")
public class radio extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause. Deferred runnables and the subs
	 * compare against it so that they skip instances that are no longer in front.
	 */
	public static radio mostCurrent;
	/**
	 * False until WaitForLayout sees a laid-out view with nonzero width. It is reset on every
	 * onCreate, so each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in this process has been raised. It is passed to
	 * that event as the firsttime flag.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Created once per process by the first onCreate and reused by later instances. It dispatches
	 * events to the subs by their lowercased names.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled lazily by addMenuItem and turned into real menu entries in onCreateOptionsMenu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Refers to an instance that was paused without finishing. The next onCreate finishes that
     * instance, so at most one older instance stays alive next to the new one.
     */
    public static WeakReference<Activity> previousOne;
    public Common __c = null;
	public TabHostWrapper _tabhost1 = null;
	public ListViewWrapper _listview_all = null;
	public ListViewWrapper _listview_preload = null;
	public ImageViewWrapper _imageview_pause = null;
	public ListViewWrapper _listview_fav = null;
	public EditTextWrapper _edittext_search_all = null;
	public ImageViewWrapper _imageview_search = null;
	public SpinnerWrapper _spinner_search = null;
	public ImageViewWrapper _imagedone = null;
	public ImageViewWrapper _imagevidown = null;
	public ImageViewWrapper _imagevup = null;
	public PanelWrapper _panel_conrols = null;
	/**
	 * The first five favourite ids read from fav.txt. _globals resets them to "0", and _parsethis
	 * compares each station id against them.
	 */
	public static String _strfav1 = "";
	public static String _strfav2 = "";
	public static String _strfav3 = "";
	public static String _strfav4 = "";
	public static String _strfav5 = "";
	/**
	 * True only when fav.txt existed at the last _buildfavs. Stations are added to the Fav list
	 * only while it is true.
	 */
	public static boolean _boolfavs = false;
	public main _main = null;
	public starter _starter = null;
	public s2 _s2 = null;
	public playvid _playvid = null;
	public notificationservice _notificationservice = null;
	public screenmirstart _screenmirstart = null;
	public zpad _zpad = null;
	public screenmirroract _screenmirroract = null;
	public httputils2service _httputils2service = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        // First instance in the process: create the shared BA, load its sub table from this class
        // and set the layout scale from the display density.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "taldavik.mmiplus", "taldavik.mmiplus.radio");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (radio).");
				p.finish();
			}
		}
        // Events stay paused from here until afterFirstLayout resumes them.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
        // Drops the weak reference to the old activity BA so nothing reaches it while the new one
        // is still unbuilt.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // wl is handed to the starter helper. When that call returns true, wl is also posted here
        // to run after 5 ms.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Runs once per instance, after the layout has a real size. It builds the activity BA, then
	 * raises globals, activity_create and activity_resume in that order, and stops early if
	 * another instance has become current in the meantime.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "taldavik.mmiplus", "taldavik.mmiplus.radio");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the shared view id counter before this instance creates its views.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised first and the activity wrapper is
        // rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "taldavik.mmiplus.radio", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up through main's class before the per-activity globals, so
        // activity_create sees both of them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (radio) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may finish this instance or let another one become current, so
		// activity_resume is raised only if this is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (radio) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The menu is rebuilt through reflection so that items added during activity_create
        // appear. Reflection errors are printed and otherwise ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Creates the list on first use. Items are kept in the order they are added, which is the
	 * order they appear in the menu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items the method returns false, so no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        // Items marked addToBar go on the action bar when it has space.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased, and the listener appends _click to it. For example,
			// AddMenuItem("Refresh","refresh") raises refresh_click, which runs _refresh_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home button is handled here. The other items raise their events through their own
    // click listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    } else {
        return super.onOptionsItemSelected(item); 
    }
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a matching sub exists, so no dispatch happens for an
       // unhandled event.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	public static Class<?> getObject() {
		return radio.class;
	}
    /**
     * Both stay null until the first key event, then cache whether the sub exists, so each lookup
     * happens once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any sub is asked.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the back key is always consumed here and handled on a later handler
			// pass, which finishes the activity if the keypress sub returns false.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and the back key below API 18, are handled at once, and a true
				// result consumes the key.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress with the key code and turns the sub's answer into a consumed-or-not
	 * result.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true answer consumes the key. A false answer for KEYCODE_BACK finishes the
			// activity and still consumes it. A false answer for any other key returns false, so
			// onKeyDown falls through to the default handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// As with keypress, a null or true answer from activity_keyup consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it instead of the launch
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so there is nothing to pause yet.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Closes any open message box before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (radio) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause receives isFinishing as its UserClosed flag.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Clearing mostCurrent stops WaitForLayout and pending ResumeMessage objects from acting
        // on this instance.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
		super.onDestroy();
		// A destroyed instance is never remembered for the next onCreate to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting the message delays activity_resume until the current message is done.
        	// ResumeMessage drops it if a different instance is current by then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        // The result goes to processBA first. The hook receives only the request and result codes,
        // not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which runs _globals and resets the views and favourite fields.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // Each permission is raised as its own event with its name and a granted flag, so both
            // arrays must have the same length.
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            // Each event is queued through processBA with the permission name and a true or false
            // granted flag.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Finds main's class from the package name and calls its initializeProcessGlobals by
     * reflection. Any failure is rethrown unchecked, which stops activity creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
	/**
	 * Holds the activity only weakly, so a message still waiting in the queue does not keep a
	 * finished activity in memory.
	 */
	private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            radio mc = mostCurrent;
			// Does nothing if the activity was paused, or replaced by another instance, before the
			// message ran.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (radio) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Raises eventName_click with the item title as the sender and always reports the click as
	 * handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Polls every 5 ms until the current layout has a nonzero width, then calls afterFirstLayout
     * once. It stops polling when afterFirstLayout has already run or no instance is current.
     */
    static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout parameters so that the layout keeps that
			// size from now on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

/**
 * On the first run in the process with no stats.txt, starts the full download through
 * _refresh_click, shows a notice and finishes the activity. It then loads the "radio" layout, adds
 * three tabs, the menu items and the spinner fields, and reads the favourites before parsing the
 * cached stations.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"stats.txt")==anywheresoftware.b4a.keywords.Common.False) { 
_refresh_click();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("First time , Building 23,400 radio stations database , Please wait 45 seconds and open again"),BA.ObjectToCharSequence("23,400 radio stations"),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
 };
mostCurrent._activity.LoadLayout("radio",mostCurrent.activityBA);
// The tab indices are Preload 0, All 1 and Fav 2, which are the numbers _tabhost1_tabchanged logs.
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Preload","page1");
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"All","page2");
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Fav","page3");
_boolfavs = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Help"),"help");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Refresh"),"refresh");
// These texts are used unchanged as the query parameter name in _dosearch.
mostCurrent._spinner_search.Add("name");
mostCurrent._spinner_search.Add("country");
mostCurrent._spinner_search.Add("language");
// _buildfavs must run before _getall, because parsing compares ids with the _strfav fields and
// checks _boolfavs.
_buildfavs();
_getall();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Each resume broadcasts webRadio_checkplay.
_sendudp("webRadio_checkplay");
return "";
}
/**
 * For example, the content "101,202,303,404,505,606" sets the five fields to 101 through 505 and
 * ignores the sixth id. The content "101,202" sets two fields, then index 2 throws; the exception
 * is logged, and the last three fields keep their earlier values, which are "0" after _globals.
 */
public static String  _buildfavs() throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fav.txt")==anywheresoftware.b4a.keywords.Common.True) { 
_boolfavs = anywheresoftware.b4a.keywords.Common.True;
String _favs = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fav.txt");
String[] _strnow = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_favs);
try { 
mostCurrent._strfav1 = _strnow[(int) (0)];
mostCurrent._strfav2 = _strnow[(int) (1)];
mostCurrent._strfav3 = _strnow[(int) (2)];
mostCurrent._strfav4 = _strnow[(int) (3)];
mostCurrent._strfav5 = _strnow[(int) (4)];
 } 
       catch (Exception e21) {
			processBA.setLastException(e21);
anywheresoftware.b4a.keywords.Common.LogImpl("611796494",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 }else {
_boolfavs = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Starts the search state machine. It returns to the caller at the first wait, before any results
 * have arrived.
 */
public static void  _dosearch(String _strcat,String _strsrch) throws Exception{
ResumableSub_doSearch rsub = new ResumableSub_doSearch(null,_strcat,_strsrch);
rsub.resume(processBA, null);
}
/**
 * A state machine for one search request. State 0 starts the download and waits, 5 takes the
 * finished job, 1 checks whether it succeeded, 3 parses the reply, 4 releases the job and -1 ends.
 */
public static class ResumableSub_doSearch extends BA.ResumableSub {
public ResumableSub_doSearch(taldavik.mmiplus.radio parent,String _strcat,String _strsrch) {
this.parent = parent;
this._strcat = _strcat;
this._strsrch = _strsrch;
}
taldavik.mmiplus.radio parent;
String _strcat;
String _strsrch;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_j = new httpjob();
_j._initialize(processBA,"",radio.getObject());
// The search term is URL-encoded. For example, the field "country" with the term "New Zealand"
// gives the query country=New+Zealand.
_j._download("https://www.radio-browser.info/webservice/json/stations/search?"+_strcat+"="+java.net.URLEncoder.encode(_strsrch,"UTF-8"));
// State 5 is stored before returning, so the next resume call continues there with the finished
// job in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 5;
return;
case 5:
this.state = 1;
_j = (httpjob) result[0];
;
if (true) break;

case 1:
this.state = 4;
// A failed download skips parsing and goes straight to the release in state 4.
if (_j._success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("611993095",BA.NumberToString(_j._getstring().length()),0);
// Results are added to listview_all, which _imageview_search_click has already cleared.
_parsethis(_j._getstring());
 if (true) break;

case 4:
this.state = -1;
// The job is released on both the success and the failure path.
_j._release();
 if (true) break;

            }
        }
    }
}
/**
 * Has no body. The job results are taken by the resumable subs that wait on jobdone.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
public static String  _edittext_search_all_enterpressed() throws Exception{
return "";
}
/**
 * Parses the cached station list when stats.txt exists. Only exceptions thrown before the parser's
 * first download wait reach this catch and are logged.
 */
public static String  _getall() throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"stats.txt")==anywheresoftware.b4a.keywords.Common.True) { 
try { 
_parsethis(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"stats.txt"));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
anywheresoftware.b4a.keywords.Common.LogImpl("612255250",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 };
return "";
}
/**
 * Walks the network interfaces, skips loopback ones, and returns the first broadcast address it
 * finds without its leading character. It returns "" when no interface has one.
 */
public static String  _getbroadcastaddress() throws Exception{
anywheresoftware.b4j.object.JavaObject _ifaces = null;
anywheresoftware.b4j.object.JavaObject _iface = null;
anywheresoftware.b4a.objects.collections.List _addrs = null;
anywheresoftware.b4j.object.JavaObject _addr = null;
int _i = 0;
Object _b = null;
String _ip = "";
_ifaces = new anywheresoftware.b4j.object.JavaObject();
_ifaces.setObject(_ifaces.InitializeStatic("java.net.NetworkInterface").RunMethod("getNetworkInterfaces",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
while (BA.ObjectToBoolean(_ifaces.RunMethod("hasMoreElements",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))) {
_iface = new anywheresoftware.b4j.object.JavaObject();
_iface.setObject(_ifaces.RunMethod("nextElement",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
// The result is a boxed Boolean, so it is compared with equals and not with ==.
if ((_iface.RunMethod("isLoopback",(Object[])(anywheresoftware.b4a.keywords.Common.Null))).equals((boolean)(anywheresoftware.b4a.keywords.Common.False))) { 
_addrs = new anywheresoftware.b4a.objects.collections.List();
_addrs.setObject((java.util.List)(_iface.RunMethod("getInterfaceAddresses",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_addr = new anywheresoftware.b4j.object.JavaObject();
{
final int step11 = 1;
// An interface with no addresses gives a limit of -1, so the loop is skipped.
final int limit11 = (int) (_addrs.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
_addr.setObject(_addrs.Get(_i));
// getBroadcast returns null for IPv6 addresses, so those entries are passed over.
_b = _addr.RunMethod("getBroadcast",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
if (_b!= null) { 
_ip = BA.ObjectToString(_b);
// the address string starts with '/'
return _ip.substring((int) (1));
 };
 }
};
 };
 }
;
return "";
}
/**
 * Raised on each activity creation before activity_create. It replaces the view wrappers, sets the
 * five favourite ids to "0" and clears _boolfavs, so favourites from an earlier instance are not
 * used until _buildfavs runs again.
 */
public static String  _globals() throws Exception{
mostCurrent._tabhost1 = new anywheresoftware.b4a.objects.TabHostWrapper();
mostCurrent._listview_all = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._listview_preload = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._imageview_pause = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._listview_fav = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._strfav1 = "0";
mostCurrent._strfav2 = "0";
mostCurrent._strfav3 = "0";
mostCurrent._strfav4 = "0";
mostCurrent._strfav5 = "0";
_boolfavs = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._edittext_search_all = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._imageview_search = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._spinner_search = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._imagedone = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imagevidown = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imagevup = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._panel_conrols = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * Shows a fixed Help message box.
 */
public static String  _help_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Place holder for help"),BA.ObjectToCharSequence("Help"),mostCurrent.activityBA);
return "";
}
/**
 * Closes the activity.
 */
public static String  _imagedone_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Broadcasts Keygen_25, while _imagevup_click broadcasts Keygen_24.
 */
public static String  _imagevidown_click() throws Exception{
_sendudp("Keygen_25");
return "";
}
/**
 * Broadcasts webRadio_stop.
 */
public static String  _imageview_pause_click() throws Exception{
_sendudp("webRadio_stop");
return "";
}
/**
 * Clears the All list, then searches with the field chosen in the spinner and the typed term.
 */
public static String  _imageview_search_click() throws Exception{
String _strsrch = "";
mostCurrent._listview_all.Clear();
_strsrch = mostCurrent._edittext_search_all.getText();
_dosearch(mostCurrent._spinner_search.getSelectedItem(),_strsrch);
return "";
}
public static String  _imagevup_click() throws Exception{
_sendudp("Keygen_24");
return "";
}
/**
 * For example, the tag "1234_Some Station_..." splits so that index 0 is "1234", and webRadio_1234
 * is broadcast. Underscores inside the name do not change index 0.
 */
public static String  _listview_all_itemclick(int _position,Object _value) throws Exception{
String[] _strnow = null;
anywheresoftware.b4a.keywords.Common.LogImpl("612386305",BA.ObjectToString(_value),0);
_strnow = anywheresoftware.b4a.keywords.Common.Regex.Split("_",BA.ObjectToString(_value));
anywheresoftware.b4a.keywords.Common.LogImpl("612386309",_strnow[(int) (0)],0);
_sendudp("webRadio_"+_strnow[(int) (0)]);
return "";
}
/**
 * Adds the long-clicked station's id to the front of fav.txt. For example, "55,66" becomes
 * "77,55,66" for id 77. When the file is missing, the default line is written, but _favs stays
 * empty, so the file ends up holding "77,".
 */
public static String  _listview_all_itemlongclick(int _position,Object _value) throws Exception{
String _favs = "";
String[] _strnow = null;
_strnow = anywheresoftware.b4a.keywords.Common.Regex.Split("_",BA.ObjectToString(_value));
anywheresoftware.b4a.keywords.Common.LogImpl("612451845",_strnow[(int) (0)],0);
_favs = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fav.txt")==anywheresoftware.b4a.keywords.Common.True) { 
_favs = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fav.txt");
 }else {
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fav.txt","0,0,0,0,0,0");
 };
// prepend the station id to the stored favourites
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fav.txt",_strnow[(int) (0)]+","+_favs);
return "";
}
/**
 * Plays the chosen favourite the same way the All list does, by broadcasting webRadio_ followed by
 * the id.
 */
public static String  _listview_fav_itemclick(int _position,Object _value) throws Exception{
String[] _strnow = null;
anywheresoftware.b4a.keywords.Common.LogImpl("612845057",BA.NumberToString(_position),0);
anywheresoftware.b4a.keywords.Common.LogImpl("612845058",BA.ObjectToString(_value),0);
_strnow = anywheresoftware.b4a.keywords.Common.Regex.Split("_",BA.ObjectToString(_value));
anywheresoftware.b4a.keywords.Common.LogImpl("612845062",_strnow[(int) (0)],0);
_sendudp("webRadio_"+_strnow[(int) (0)]);
return "";
}
/**
 * Removes the row and then rewrites fav.txt from the rows that remain. Each id is put in front of
 * the result, so rows with ids 1, 2 and 3 are stored as "3,2,1,".
 */
public static String  _listview_fav_itemlongclick(int _position,Object _value) throws Exception{
String[] _strnow = null;
int _i = 0;
String _strresult = "";
mostCurrent._listview_fav.RemoveAt(_position);
_strnow = anywheresoftware.b4a.keywords.Common.Regex.Split("_",BA.ObjectToString(_value));
anywheresoftware.b4a.keywords.Common.LogImpl("612910599",_strnow[(int) (0)],0);
{
final int step8 = 1;
// The last index after the removal. On an emptied list it is -1, so the loop does not run and
// fav.txt is written empty.
final int limit8 = (int) (mostCurrent._listview_fav.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_strresult = anywheresoftware.b4a.keywords.Common.Regex.Split("_",BA.ObjectToString(mostCurrent._listview_fav.GetItem(_i)))[(int) (0)]+","+_strresult;
 }
};
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fav.txt",_strresult);
anywheresoftware.b4a.keywords.Common.LogImpl("612910606",_strresult,0);
return "";
}
/**
 * Plays a preload station the same way, by broadcasting webRadio_ followed by the id.
 */
public static String  _listview_preload_itemclick(int _position,Object _value) throws Exception{
String[] _strnow = null;
_strnow = anywheresoftware.b4a.keywords.Common.Regex.Split("_",BA.ObjectToString(_value));
anywheresoftware.b4a.keywords.Common.LogImpl("612517381",_strnow[(int) (0)],0);
_sendudp("webRadio_"+_strnow[(int) (0)]);
return "";
}
public static String  _listview_preload_itemlongclick(int _position,Object _value) throws Exception{
return "";
}
/**
 * Starts the parse state machine. It returns at the first favicon download, so the lists may be
 * only partly filled when the caller continues, and the title is set only at the end.
 */
public static void  _parsethis(String _stj) throws Exception{
ResumableSub_parsethis rsub = new ResumableSub_parsethis(null,_stj);
rsub.resume(processBA, null);
}
/**
 * A state machine over the station array. State 48 tests the loop, 3 reads the fields and adds an
 * All row, 4 tests for a preload station, 12 and 50 fetch its icon, and 15 or 21 add the Preload
 * row. State 23 checks _boolfavs, 26 matches the favourite ids, 34 and 51 fetch an icon, 37 or 43
 * add the Fav row, 49 moves to the next station and 47 finishes.
 */
public static class ResumableSub_parsethis extends BA.ResumableSub {
public ResumableSub_parsethis(taldavik.mmiplus.radio parent,String _stj) {
this.parent = parent;
this._stj = _stj;
}
taldavik.mmiplus.radio parent;
String _stj;
/**
 * The loop cursor is kept in fields so that it survives the suspensions for icon downloads.
 */
BA.IterableList group3;
int index3;
int groupLen3;
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _root = null;
anywheresoftware.b4a.objects.collections.Map _colroot = null;
String _clickcount = "";
String _country = "";
String _favicon = "";
String _ip = "";
String _language = "";
String _bitrate = "";
String _clicktrend = "";
String _url = "";
String _hls = "";
String _tags = "";
String _negativevotes = "";
String _codec = "";
String _lastchangetime = "";
String _lastcheckoktime = "";
String _lastchecktime = "";
String _changeuuid = "";
String _stationuuid = "";
String _name = "";
String _votes = "";
String _lastcheckok = "";
String _id = "";
String _state = "";
String _clicktimestamp = "";
String _homepage = "";
httpjob _j = null;
httpjob _j2 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_stj);
_root = new anywheresoftware.b4a.objects.collections.List();
// NextArray needs a top-level JSON array. Any other input throws, and since no catch state is set
// here the exception leaves resume.
_root = _parser.NextArray();
if (true) break;

case 1:
this.state = 47;
_colroot = new anywheresoftware.b4a.objects.collections.Map();
this.group3 = _root;
this.index3 = 0;
// The length is read once before the loop starts.
this.groupLen3 = group3.getSize();
this.state = 48;
if (true) break;

case 3:
this.state = 4;
_clickcount = BA.ObjectToString(_colroot.Get((Object)("clickcount")));
_country = BA.ObjectToString(_colroot.Get((Object)("country")));
_favicon = BA.ObjectToString(_colroot.Get((Object)("favicon")));
_ip = BA.ObjectToString(_colroot.Get((Object)("ip")));
_language = BA.ObjectToString(_colroot.Get((Object)("language")));
_bitrate = BA.ObjectToString(_colroot.Get((Object)("bitrate")));
_clicktrend = BA.ObjectToString(_colroot.Get((Object)("clicktrend")));
_url = BA.ObjectToString(_colroot.Get((Object)("url")));
_hls = BA.ObjectToString(_colroot.Get((Object)("hls")));
_tags = BA.ObjectToString(_colroot.Get((Object)("tags")));
_negativevotes = BA.ObjectToString(_colroot.Get((Object)("negativevotes")));
_codec = BA.ObjectToString(_colroot.Get((Object)("codec")));
_lastchangetime = BA.ObjectToString(_colroot.Get((Object)("lastchangetime")));
_lastcheckoktime = BA.ObjectToString(_colroot.Get((Object)("lastcheckoktime")));
_lastchecktime = BA.ObjectToString(_colroot.Get((Object)("lastchecktime")));
_changeuuid = BA.ObjectToString(_colroot.Get((Object)("changeuuid")));
_stationuuid = BA.ObjectToString(_colroot.Get((Object)("stationuuid")));
_name = BA.ObjectToString(_colroot.Get((Object)("name")));
_votes = BA.ObjectToString(_colroot.Get((Object)("votes")));
_lastcheckok = BA.ObjectToString(_colroot.Get((Object)("lastcheckok")));
_id = BA.ObjectToString(_colroot.Get((Object)("id")));
_state = BA.ObjectToString(_colroot.Get((Object)("state")));
_clicktimestamp = BA.ObjectToString(_colroot.Get((Object)("clicktimestamp")));
_homepage = BA.ObjectToString(_colroot.Get((Object)("homepage")));
// Every station gets an All row. The second line holds the country and state, and the tag is
// id_name_url, which the click handlers split on "_".
parent.mostCurrent._listview_all.AddTwoLines2(BA.ObjectToCharSequence(_name),BA.ObjectToCharSequence(_country+" "+_state),(Object)(_id+"_"+_name+"_"+_url));
 if (true) break;

case 4:
this.state = 23;
// stations shown on the preload tab
if (_id.compareTo("64094")==0 || _name.compareTo("NPR News")==0 || _name.contains("Alpha Boys School Radio") || _name.compareTo("Glglz")==0 || _name.contains("WLRN 91.3") || _id.compareTo(BA.NumberToString(73987))==0 || _name.compareTo("AP Radio News")==0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 22;
// Only a favicon value that contains "http" is downloaded. Otherwise state 21 adds the row without
// an icon.
if (_favicon.contains("http")) { 
this.state = 9;
}else {
this.state = 21;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 19;
// While the favicon download runs, exceptions go to state 18, which logs them, releases the job
// and adds no row.
this.catchState = 18;
this.state = 12;
if (true) break;

case 12:
this.state = 13;
this.catchState = 18;
_j = new httpjob();
_j._initialize(processBA,"",radio.getObject());
_j._download(_favicon);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 50;
return;
case 50:
this.state = 13;
_j = (httpjob) result[0];
;
if (true) break;

case 13:
this.state = 16;
// A failed download adds no Preload row and goes straight to the release in state 16.
if (_j._success) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent.mostCurrent._listview_preload.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_name),BA.ObjectToCharSequence(_country+" "+_state),_j._getbitmap().getObject(),(Object)(_id+"_"+_name+"_"+_url));
 if (true) break;

case 16:
this.state = 19;
_j._release();
 if (true) break;

// Reached through the catch block in resume. It clears the catch state, logs the exception,
// releases the job and carries on with the next check.
case 18:
this.state = 19;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("612320820",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.mostCurrent.activityBA)),0);
_j._release();
 if (true) break;

case 19:
this.state = 22;
this.catchState = 0;
;
 if (true) break;

case 21:
this.state = 22;
parent.mostCurrent._listview_preload.AddTwoLines2(BA.ObjectToCharSequence(_name),BA.ObjectToCharSequence(_country+" "+_state),(Object)(_id+"_"+_name+"_"+_url));
 if (true) break;

case 22:
this.state = 23;
;
 if (true) break;

case 23:
this.state = 46;
// Stations are checked against the favourites only while _boolfavs is true.
if (parent._boolfavs) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = 45;
// station is one of the stored favourites
if (_id.compareTo(parent.mostCurrent._strfav1)==0 || _id.compareTo(parent.mostCurrent._strfav2)==0 || _id.compareTo(parent.mostCurrent._strfav3)==0 || _id.compareTo(parent.mostCurrent._strfav4)==0 || _id.compareTo(parent.mostCurrent._strfav5)==0) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
if (true) break;

case 29:
this.state = 44;
// The Fav branch follows the same icon steps as Preload, but uses _j2 and catch state 40.
if (_favicon.contains("http")) { 
this.state = 31;
}else {
this.state = 43;
}if (true) break;

case 31:
this.state = 32;
if (true) break;

case 32:
this.state = 41;
this.catchState = 40;
this.state = 34;
if (true) break;

case 34:
this.state = 35;
this.catchState = 40;
_j2 = new httpjob();
_j2._initialize(processBA,"",radio.getObject());
_j2._download(_favicon);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j2));
this.state = 51;
return;
case 51:
this.state = 35;
_j2 = (httpjob) result[0];
;
if (true) break;

case 35:
this.state = 38;
// A failed download adds no Fav row, and the job is released in state 38.
if (_j2._success) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 38;
parent.mostCurrent._listview_fav.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_name),BA.ObjectToCharSequence(_country+" "+_state),_j2._getbitmap().getObject(),(Object)(_id+"_"+_name+"_"+_url));
 if (true) break;

case 38:
this.state = 41;
_j2._release();
 if (true) break;

case 40:
this.state = 41;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("612320851",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.mostCurrent.activityBA)),0);
_j2._release();
 if (true) break;

case 41:
this.state = 44;
this.catchState = 0;
;
 if (true) break;

case 43:
this.state = 44;
parent.mostCurrent._listview_fav.AddTwoLines2(BA.ObjectToCharSequence(_name),BA.ObjectToCharSequence(_country+" "+_state),(Object)(_id+"_"+_name+"_"+_url));
 if (true) break;

case 44:
this.state = 45;
;
 if (true) break;

case 45:
this.state = 46;
;
 if (true) break;

case 46:
this.state = 49;
;
 if (true) break;

// Logs the count and sets the title. With 2 stations the title is "MMI+  2  stations".
case 47:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("612320887",BA.NumberToString(parent.mostCurrent._listview_all.getSize()),0);
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("MMI+  "+BA.NumberToString(parent.mostCurrent._listview_all.getSize())+"  stations"));
 if (true) break;

case 48:
this.state = 47;
// Moves to state 3 with the next map, or to 47 once the array is used up. An empty array goes
// straight to 47, and the title shows 0.
if (index3 < groupLen3) {
this.state = 3;
_colroot.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(group3.Get(index3)));}
if (true) break;

case 49:
this.state = 48;
// State 49 runs after each station, whichever branches it took.
this.index3++;
if (true) break;
            }
        }
        catch (Exception e) {
			// A catch state of 0 means no try region is active, so the exception leaves resume.
			// Otherwise execution jumps to the handler state, with the exception stored for
			// LastException.
			if (catchState == 0)
                throw e;
			else {
				state = catchState;
				processBA.setLastException(e);
				continue;
			}
		}
    }
}
}
/**
 * Has no body.
 */
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Runs from the Refresh menu item and on first start. It returns at the first wait, before the
 * download is done.
 */
public static void  _refresh_click() throws Exception{
ResumableSub_refresh_Click rsub = new ResumableSub_refresh_Click(null);
rsub.resume(processBA, null);
}
/**
 * State 0 shows a notice and starts the full list download, 5 takes the finished job, 1 checks
 * success, 3 saves the reply, 4 releases the job and -1 ends.
 */
public static class ResumableSub_refresh_Click extends BA.ResumableSub {
public ResumableSub_refresh_Click(taldavik.mmiplus.radio parent) {
this.parent = parent;
}
taldavik.mmiplus.radio parent;
httpjob _j = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("This will update the Station list - do it once a month"),BA.ObjectToCharSequence("Refresh"),mostCurrent.activityBA);
_j = new httpjob();
_j._initialize(processBA,"",radio.getObject());
_j._download("https://www.radio-browser.info/webservice/json/stations");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 5;
return;
case 5:
this.state = 1;
_j = (httpjob) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_j._success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("611927559",BA.NumberToString(_j._getstring().length()),0);
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Opened with append false, so stats.txt is replaced rather than extended.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"stats.txt",anywheresoftware.b4a.keywords.Common.False);
// The download stream is copied straight into the file, without building a string first.
anywheresoftware.b4a.keywords.Common.File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
 if (true) break;

case 4:
this.state = -1;
// The job is released whether or not the download succeeded.
_j._release();
 if (true) break;

            }
        }
    }
}
/**
 * Sends the message as ASCII bytes to port 8000 of the broadcast address, through the UDP socket
 * held by _starter. The address is looked up again on every send.
 */
public static String  _sendudp(String _message) throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _udp = null;
String _broadcastip = "";
_udp = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
_broadcastip = _getbroadcastaddress();
_udp.Initialize(_message.getBytes("ASCII"),_broadcastip,(int) (8000));
mostCurrent._starter._udpsocket.Send(_udp);
return "";
}
public static String  _spinner_search_itemclick(int _position,Object _value) throws Exception{
return "";
}
/**
 * Logs the new tab index: 0 for Preload, 1 for All and 2 for Fav.
 */
public static String  _tabhost1_tabchanged() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("612189698",BA.NumberToString(mostCurrent._tabhost1.getCurrentTab()),0);
return "";
}
}
