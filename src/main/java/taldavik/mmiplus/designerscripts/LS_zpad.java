/*
 * Autoscales, then fills the bottom half with panel1 and stacks button1, 80 dip tall, above pad1,
 * which takes the rest of that half's height. imageback is centered horizontally, 50 dip from the
 * top.
 */
package taldavik.mmiplus.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("all")
public class LS_zpad {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("panel1").vw.setTop((int)((0.5d) * height));
views.get("panel1").vw.setWidth((int)((1d) * width));
views.get("panel1").vw.setLeft((int)((0d) * scale));
views.get("panel1").vw.setHeight((int)((0.5d) * height));
views.get("button1").vw.setLeft((int)((0d) * scale));
views.get("button1").vw.setTop((int)((0d) * scale));
views.get("button1").vw.setHeight((int)((80d) * scale));
views.get("button1").vw.setWidth((int)((1d) * width));
views.get("pad1").vw.setTop((int)(views.get("button1").vw.getTop() + views.get("button1").vw.getHeight()));
views.get("pad1").vw.setWidth((int)((1d) * width));
// With height 1920 and scale 3, panel1 is 960 tall, button1 240 and pad1 720, so the two heights
// add up to panel1's height.
views.get("pad1").vw.setHeight((int)((0.5d) * height - (80d) * scale));
views.get("imageback").vw.setLeft((int)((0.5d) * width - (views.get("imageback").vw.getWidth()) / 2));
views.get("imageback").vw.setTop((int)((50d) * scale));
    
    }
}
