// Stand-in for the Basic4Android runtime's keywords: the members that the generated code calls.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();

    public static class Regex {
        public static String[] Split(String pattern, String text) {
            return Pattern.compile(pattern).split(text);
        }
    }

    public static class Bit {
        public static int And(int a, int b) {
            return a & b;
        }
    }

    public static void LogImpl(String logId, String message, int color) {
        BA.LogInfo(message);
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    /** Shows a message box on the module's activity; the code goes on while it shows. */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        // In B4A the Msgbox keyword is modal and returns only after the user closes the box.
        anywheresoftware.b4a.Msgbox.show(new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).create());
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        Class<?> cls = service instanceof Class ? (Class<?>) service : Class.forName(String.valueOf(service));
        ba.context.startService(new Intent(ba.context, cls));
    }

    /** Calls the sub of the component on the next pass of the message loop, if the component runs and has it. */
    public static void CallSubDelayed(BA ba, final Object component, final String sub) {
        BA.handler.post(new Runnable() {
            public void run() {
                BA target = null;
                try {
                    Field f = ((Class<?>) component).getField("processBA");
                    target = (BA) f.get(null);
                } catch (Exception e) {
                    // a module without a process BA has no running subs
                }
                // B4A starts a target service that is not running and then calls its sub, but this
                // stub drops the call.
                if (target == null || !target.subExists(sub)) {
                    BA.LogInfo("CallSubDelayed: sub " + sub + " not found in " + ((Class<?>) component).getName());
                    return;
                }
                // Passing allowDuringPause runs the sub even while its activity is paused, where
                // B4A holds the call until the activity resumes.
                target.raiseEvent2(null, true, sub, false);
            }
        });
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        ba.waitFor(event, rs, sender);
    }
}
