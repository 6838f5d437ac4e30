// Stand-in for the Basic4Android runtime: what a service module needs from the runtime, and the
// starter service's part in starting the process.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class ServiceHelper {
    final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** An uncaught error raises the starter's application_error; a True answer lets the default handling go on. */
    public static void init() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                Object goOn = true;
                try {
                    BA starter = (BA) Class.forName(BA.applicationContext.getPackageName() + ".starter").getField("processBA").get(null);
                    B4AException error = new B4AException();
                    error.setObject(e instanceof Exception ? (Exception) e : new RuntimeException(e));
                    StringWriter trace = new StringWriter();
                    e.printStackTrace(new PrintWriter(trace));
                    goOn = starter.raiseEvent2(null, true, "application_error", false, error, trace.toString());
                } catch (Exception ignored) {
                    // no starter to ask
                }
                if (!Boolean.FALSE.equals(goOn) && previous != null)
                    previous.uncaughtException(t, e);
            }
        });
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    public static class StarterHelper {
        static boolean starterCreated;
        static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();

        /**
         * Answers true when the starter service already ran its create; else starts it and holds
         * the activity's layout runnable until then.
         */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean isTaskRoot) {
            if (starterCreated)
                return true;
            waitForLayouts.add(waitForLayout);
            activity.startService(new Intent().setClassName(activity, activity.getPackageName() + ".starter"));
            return false;
        }

        /** The starter's create has run: the held runnables run now. */
        public static void runWaitForLayouts() {
            starterCreated = true;
            for (Runnable r : waitForLayouts)
                BA.handler.post(r);
            waitForLayouts.clear();
        }

        public static void addWaitForLayout(Runnable r) {
            waitForLayouts.add(r);
        }

        public static void removeWaitForLayout() {
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterCreated)
                return false;
            handleStart.run();
            return true;
        }

        /** The intent that a receiver attached under b4a_internal_intent, else the start intent. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
            iw.setObject(inner != null ? inner : intent);
            return iw;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
            context.startService(intent);
        }
    }
}
