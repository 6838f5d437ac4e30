/*
 * Loads designer layouts at a given screen size and checks where their scripts put each view,
 * found by tag. The xhdpi qualifier gives a scale of 2, so script distances appear doubled in
 * pixels, such as 5 becoming 10. main is checked in portrait and landscape, then zpad and hotspot
 * in portrait.
 */
package taldavik.mmiplus;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BALayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The designer scripts, run by LoadLayout on a 720 x 1280 (or 1280 x 720) screen at scale 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@SuppressWarnings("deprecation")
public class LayoutsTest {
    BALayout screen;

    /**
     * A view without this tag throws NullPointerException; layout params of another type throw
     * ClassCastException.
     */
    AbsoluteLayout.LayoutParams at(String name) {
        return (AbsoluteLayout.LayoutParams) screen.findViewWithTag(name).getLayoutParams();
    }

    int visibility(String name) {
        return screen.findViewWithTag(name).getVisibility();
    }

    @Test
    public void mainInPortrait() throws Exception {
        screen = LayoutsExample.load("main", 720, 1280);
        assertEquals(View.GONE, visibility("listview1"));
        assertEquals(720 - 5 * 2, at("imagesearch").x + at("imagesearch").width);
        // panel2 starts 12 pixels, 6 times 2, below panel1's bottom edge.
        assertEquals(at("panel1").y + at("panel1").height + 6 * 2, at("panel2").y);
        // btnright sits 220 pixels in from panelmause's right edge.
        assertEquals(at("panelmause").width - 110 * 2, at("btnright").x);
        assertEquals(576, at("panelmause").width);
    }

    @Test
    public void mainInLandscape() throws Exception {
        screen = LayoutsExample.load("main", 1280, 720);
        // listview1 is hidden in portrait but shown in landscape.
        assertEquals(View.VISIBLE, visibility("listview1"));
        assertEquals(640, at("listview1").width);
        // 320 + 640 + 320 = 1280, so the list is centred and half the screen wide.
        assertEquals(320, at("listview1").x);
        assertEquals(at("imageview1").y + at("imageview1").height, at("listview1").y);
        // The list fills the space from imageview1's bottom down to the screen's bottom at 720.
        assertEquals(720, at("listview1").y + at("listview1").height);
    }

    @Test
    public void zpad() throws Exception {
        screen = LayoutsExample.load("zpad", 720, 1280);
        assertEquals(640, at("panel1").y);
        // panel1 is the lower half of the 1280-pixel height: it starts at 640 and is 640 high.
        assertEquals(640, at("panel1").height);
        assertEquals(at("button1").y + at("button1").height, at("pad1").y);
        // pad1 fills the rest of panel1's height below button1: 640 - 160 = 480.
        assertEquals(640 - 80 * 2, at("pad1").height);
    }

    @Test
    public void hotspot() throws Exception {
        screen = LayoutsExample.load("hotspot", 720, 1280);
        assertEquals(0, at("panel1").x);
        assertEquals(720, at("panel1").width);
        assertEquals(1280, at("panel1").height);
        // button2's right edge touches the screen's right edge.
        assertEquals(720, at("button2").x + at("button2").width);
    }
}
