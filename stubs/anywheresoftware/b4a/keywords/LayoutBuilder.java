// Stand-in for the Basic4Android runtime: loads a layout file, runs its designer script and hands
// the views to the module's fields and subs.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    static double scaleRate;
    static int width, height;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * Scales every view by one factor that grows with the layout's size at the scale rate:
     * 1 + rate * ((width + height) / (750 dip) - 1), 750 dip being the 320 x 430 dip reference.
     */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double f = 1 + scaleRate * ((width + height) / (750.0 * BALayout.getDeviceScale()) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            v.vw.setLeft((int) (v.vw.getLeft() * f));
            v.vw.setTop((int) (v.vw.getTop() * f));
            v.vw.setWidth((int) (v.vw.getWidth() * f));
            v.vw.setHeight((int) (v.vw.getHeight() * f));
        }
    }

    /**
     * Inflates res/layout/name.xml into parent, runs designerscripts.LS_name on the views that
     * carry a name (their tag), then sets each into the module's _name field, its events wired.
     */
    public static void loadLayout(BA ba, String name, ViewGroup parent, int w, int h) throws Exception {
        String pkg = BA.applicationContext.getPackageName();
        name = name.toLowerCase(BA.cul);
        int first = parent.getChildCount();
        LayoutInflater.from(parent.getContext()).inflate(parent.getResources().getIdentifier(name, "layout", pkg), parent, true);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        for (int i = first; i < parent.getChildCount(); i++)
            collect(parent.getChildAt(i), views);
        width = w;
        height = h;
        Class.forName(pkg + ".designerscripts.LS_" + name).getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, w, h, BALayout.getDeviceScale());
        Class<?> module = Class.forName(ba.className);
        for (String key : views.keySet()) {
            Field f;
            try {
                f = module.getField("_" + key);
            } catch (NoSuchFieldException e) {
                continue;
            }
            @SuppressWarnings("unchecked")
            ViewWrapper<View> vw = (ViewWrapper<View>) f.getType().getDeclaredConstructor().newInstance();
            vw.setObject(views.get(key).vw.getObject());
            vw.innerInitialize(ba, key);
            f.set(ba.activity, vw);
        }
    }

    static void collect(View v, LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        if (v.getTag() instanceof String) {
            ViewWrapper<View> vw = new ViewWrapper<View>();
            vw.setObject(v);
            views.put((String) v.getTag(), new ViewWrapperAndAnchor(vw));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), views);
    }
}
