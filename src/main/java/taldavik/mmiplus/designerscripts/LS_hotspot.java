/*
 * Autoscales the layout's views, then stretches panel1 over the full width and height and pins
 * button1 to the top-left corner and button2 to the top-right corner.
 */
package taldavik.mmiplus.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("all")
public class LS_hotspot {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("panel1").vw.setTop((int)((0d) * scale));
views.get("panel1").vw.setLeft((int)((0d) * scale));
views.get("panel1").vw.setWidth((int)((1d) * width));
views.get("panel1").vw.setHeight((int)((1d) * height));
views.get("button1").vw.setLeft((int)((0d) * scale));
views.get("button1").vw.setTop((int)((0d) * scale));
views.get("button2").vw.setTop((int)((0d) * scale));
// Right-aligns button2 by subtracting its autoscaled width. A 720-pixel-wide layout and a
// 100-pixel button give left 620.
views.get("button2").vw.setLeft((int)((1d) * width - (views.get("button2").vw.getWidth())));
		
	}
}
