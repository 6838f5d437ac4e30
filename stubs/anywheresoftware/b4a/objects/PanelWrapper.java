// Stand-in for the Basic4Android runtime: a Panel (a BALayout that holds other views).
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
}
