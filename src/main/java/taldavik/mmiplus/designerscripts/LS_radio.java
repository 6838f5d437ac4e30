/*
 * Autoscales, then gives tabhost1 the full width and the top 85 percent of the height. It puts
 * panel_conrols directly beneath at full width and chains four icons from left to right.
 */
package taldavik.mmiplus.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("all")
public class LS_radio {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("tabhost1").vw.setTop((int)((0d) * scale));
views.get("tabhost1").vw.setLeft((int)((0d) * scale));
views.get("tabhost1").vw.setWidth((int)((1d) * width));
views.get("tabhost1").vw.setHeight((int)((0.85d) * height));
// panel_conrols' height is not set here, so it keeps its autoscaled value.
views.get("panel_conrols").vw.setTop((int)(views.get("tabhost1").vw.getTop() + views.get("tabhost1").vw.getHeight()));
views.get("panel_conrols").vw.setLeft((int)((0d) * scale));
views.get("panel_conrols").vw.setWidth((int)((1d) * width));
views.get("imagedone").vw.setLeft((int)((20d) * scale));
// Each icon starts at the previous icon's left plus its width plus a dip gap, so the four must be
// placed in this order. At scale 2 with a 100-pixel imagedone, imagevidown starts at 40 + 100 + 20
// = 160.
views.get("imagevidown").vw.setLeft((int)(views.get("imagedone").vw.getLeft() + views.get("imagedone").vw.getWidth() + (10d) * scale));
views.get("imageview_pause").vw.setLeft((int)(views.get("imagevidown").vw.getLeft() + views.get("imagevidown").vw.getWidth() + (15d) * scale));
views.get("imagevup").vw.setLeft((int)(views.get("imageview_pause").vw.getLeft() + views.get("imageview_pause").vw.getWidth() + (15d) * scale));
    
    }
}
