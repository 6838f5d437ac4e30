/*
 * Autoscales, then lays spinner_search, edittext_search_all and imageview_search in one row from
 * the left edge. Each view starts at the previous one's right edge, at 42, 42 and 10 percent of
 * the width.
 */
package taldavik.mmiplus.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("all")
public class LS_page2 {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("spinner_search").vw.setLeft((int)((0d) * scale));
views.get("spinner_search").vw.setTop((int)((10d) * scale));
views.get("spinner_search").vw.setWidth((int)((0.42d) * width));
// With width 1000 the three views span 0–420, 420–840 and 840–940, leaving 60 pixels free at the
// right.
views.get("edittext_search_all").vw.setLeft((int)(views.get("spinner_search").vw.getLeft() + views.get("spinner_search").vw.getWidth()));
views.get("edittext_search_all").vw.setTop((int)((0d) * scale));
views.get("edittext_search_all").vw.setWidth((int)((0.42d) * width));
views.get("imageview_search").vw.setTop((int)((10d) * scale));
views.get("imageview_search").vw.setLeft((int)(views.get("edittext_search_all").vw.getLeft() + views.get("edittext_search_all").vw.getWidth()));
views.get("imageview_search").vw.setWidth((int)((0.1d) * width));
    
    }
}
