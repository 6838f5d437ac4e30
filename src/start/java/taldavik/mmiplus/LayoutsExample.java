package taldavik.mmiplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The example of the designer scripts of layout main and of the layouts that no module here loads:
 * each layout is loaded through ActivityWrapper.LoadLayout into an activity whose screen is
 * 720 x 1280 pixels (main also 1280 x 720) at scale 2, and each view's place is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@SuppressWarnings("deprecation")
public class LayoutsExample {
    /** The host's part: an activity module's screen of this size, with the layout loaded into it. */
    public static BALayout load(String layout, int width, int height) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BALayout screen = new BALayout(activity);
        activity.setContentView(screen);
        screen.layout(0, 0, width, height);
        BALayout.setDeviceScale(activity.getResources().getDisplayMetrics().density);
        BA ba = new BA(activity, screen, null, "taldavik.mmiplus", "taldavik.mmiplus.main");
        new ActivityWrapper(ba, "activity").LoadLayout(layout, ba);
        return screen;
    }

    @Test
    public void example() throws Exception {
        print("main 720 x 1280", load("main", 720, 1280));
        print("main 1280 x 720", load("main", 1280, 720));
        for (String layout : new String[] {"zpad", "hotspot", "zhot"})
            print(layout + " 720 x 1280", load(layout, 720, 1280));
    }

    static void print(String title, BALayout screen) {
        System.out.println(title + ":");
        print(screen, "  ");
    }

    static void print(ViewGroup parent, String indent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
            System.out.println(indent + v.getTag() + " left " + lp.x + " top " + lp.y + " width " + lp.width + " height " + lp.height
                    + (v.getVisibility() == View.VISIBLE ? "" : " hidden"));
            if (v instanceof BALayout)
                print((ViewGroup) v, indent + "  ");
        }
    }
}
