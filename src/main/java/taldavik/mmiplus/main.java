/*
 * Starts the main activity in two stages: onCreate builds the shared process BA once and installs
 * an empty BALayout, then waitForLayout, once that layout has a width, builds the activity BA and
 * wrapper, runs the process globals and raises activity_create, whose handler loads layout main.
 * mostCurrent points at the newest instance, and _activity_create reads its wrapper and BA.
 * isFirst is true only for the first create of the process. initializeProcessGlobals is guarded by
 * a flag, so the first module to reach it runs the globals of all five modules, and later calls do
 * nothing.
 */
package taldavik.mmiplus;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

/**
 * The main module: the activity that the starter's notification opens, showing layout main. It
 * also holds the process globals of every module, which are initialised once per process, before
 * the first module's create.
 */
public class main extends Activity {
    public static main mostCurrent;
    public static BA processBA;
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is static, so only the first instance in the process builds it and loads the
        // subs; later instances reuse both.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "taldavik.mmiplus", "taldavik.mmiplus.main");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        // The activity stays marked paused until waitForLayout has raised activity_create, which
        // clears the flag at its end.
        processBA.setActivityPaused(true);
        layout = new BALayout(this);
        setContentView(layout);
        // The same runnable is handed to the starter helper; when the helper returns true, it is
        // also posted here after 5 ms.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
            BA.handler.postDelayed(waitForLayout, 5);
    }

    /** As radio's: polls until the first layout has given the screen its size, then creates. */
    final Runnable waitForLayout = new Runnable() {
        public void run() {
            if (layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            layout.getLayoutParams().height = layout.getHeight();
            layout.getLayoutParams().width = layout.getWidth();
            activityBA = new BA(main.this, layout, processBA, "taldavik.mmiplus", "taldavik.mmiplus.main");
            processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
            anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            initializeProcessGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // It is cleared only after the event, so only the first create in the process receives
            // true.
            isFirst = false;
            processBA.setActivityPaused(false);
        }
    };

    public static Class<?> getObject() {
        return main.class;
    }

    public static void initializeProcessGlobals() {
        // The flag is set before the calls, so if one module's globals throw, a later call does
        // not run them again.
        if (processGlobalsRun == false) {
            processGlobalsRun = true;
            try {
                main._process_globals();
                starter._process_globals();
                notificationservice._process_globals();
                radio._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
public static String  _process_globals() throws Exception{
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
return "";
}
}
