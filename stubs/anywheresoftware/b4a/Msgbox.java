// Stand-in for the Basic4Android runtime: the message box that is showing, if any.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
    public static boolean isDismissing;
    static Dialog visible;

    public static void dismiss(boolean onlyDismiss) {
        if (visible != null) {
            isDismissing = true;
            visible.dismiss();
            visible = null;
        }
    }

    public static void show(Dialog d) {
        visible = d;
        d.show();
    }
}
