/*
 * Lays out the main screen in one of two modes, chosen by comparing the height with the width.
 * After autoscaling every view, it places the header image and three icons below it. When the
 * layout is taller than wide, it shows the icon grid, two button bars and the directional pad.
 * Otherwise it shows listview1 under the header and hides most icons. Many positions read another
 * view's top, left, width or height, so that view must be set earlier in the method. Every name
 * looked up must exist in the map, because a missing key returns null and the following .vw access
 * throws.
 */
package taldavik.mmiplus.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("all")
public class LS_main {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		// Autoscaling runs first, so the sizes read below through getWidth and getHeight are
		// already scaled. The explicit setters afterwards overwrite whichever scaled values they
		// touch.
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("imageview1").vw.setTop((int)((0d) * scale));
// Centers horizontally. getWidth returns an int, so the halving truncates: width 720 and a
// 301-pixel image give 360 - 150 = 210.
views.get("imageview1").vw.setLeft((int)((0.5d) * width - (views.get("imageview1").vw.getWidth()) / 2));
// The height is 95 dip times scale, cast down to int, so scale 1.5 gives 142.5, stored as 142. It
// is set before either branch, so imagehome, imagework and listview1 can all sit below it.
views.get("imageview1").vw.setHeight((int)((95d) * scale));
views.get("imagehome").vw.setTop((int)(views.get("imageview1").vw.getTop() + views.get("imageview1").vw.getHeight()));
views.get("imagehome").vw.setLeft((int)((0d) * scale));
views.get("imageexit").vw.setTop((int)(views.get("imagehome").vw.getTop()));
views.get("imageexit").vw.setLeft((int)((0.5d) * width - (views.get("imageexit").vw.getWidth()) / 2));
views.get("imagework").vw.setTop((int)(views.get("imageview1").vw.getTop() + views.get("imageview1").vw.getHeight()));
views.get("imagework").vw.setLeft((int)((1d) * width - (views.get("imagework").vw.getWidth())));
// Only a layout strictly taller than wide takes this branch. A square layout, such as 800 by 800,
// takes the else branch.
if (((1D) * (height) > ((1D) * (width)))) {
views.get("listview1").vw.setVisible(BA.parseBoolean("false"));
views.get("imagework").vw.setVisible(BA.parseBoolean("true"));
views.get("imageassit").vw.setVisible(BA.parseBoolean("true"));
views.get("togglespeaker").vw.setVisible(BA.parseBoolean("false"));
views.get("imageweather").vw.setVisible(BA.parseBoolean("true"));
views.get("imagemusicfile").vw.setVisible(BA.parseBoolean("true"));
views.get("imagecast").vw.setVisible(BA.parseBoolean("false"));
views.get("imageendcast").vw.setVisible(BA.parseBoolean("false"));
views.get("imagesearch").vw.setVisible(BA.parseBoolean("true"));
views.get("imagedialicon").vw.setVisible(BA.parseBoolean("true"));
views.get("imagev_down").vw.setVisible(BA.parseBoolean("true"));
views.get("imagev_up").vw.setVisible(BA.parseBoolean("true"));
views.get("imageexit").vw.setVisible(BA.parseBoolean("true"));
// Fixed dip values times scale: at scale 2, imagedialicon sits at left 10, top 50, with a
// 120-pixel square.
views.get("imagedialicon").vw.setLeft((int)((5d) * scale));
views.get("imagedialicon").vw.setTop((int)((25d) * scale));
views.get("imagedialicon").vw.setHeight((int)((60d) * scale));
views.get("imagedialicon").vw.setWidth((int)((60d) * scale));
views.get("imagesearch").vw.setTop((int)((25d) * scale));
views.get("imagesearch").vw.setHeight((int)((60d) * scale));
views.get("imagesearch").vw.setWidth((int)((60d) * scale));
// Right-aligns with a 5 dip margin, using the width just set. Width 1080 at scale 3 gives 1080 -
// 15 - 180 = 885.
views.get("imagesearch").vw.setLeft((int)((1d) * width - (5d) * scale - (views.get("imagesearch").vw.getWidth())));
views.get("edittextsearch").vw.setTop((int)((0d) * scale));
// The width is copied from imageview1 first because the centering that follows reads
// edittextsearch's own width.
views.get("edittextsearch").vw.setWidth((int)(views.get("imageview1").vw.getWidth()));
views.get("edittextsearch").vw.setLeft((int)((0.5d) * width - (views.get("edittextsearch").vw.getWidth()) / 2));
views.get("imagev_down").vw.setLeft((int)((0d) * scale));
views.get("imagev_down").vw.setTop((int)((0d) * scale));
views.get("imagev_up").vw.setLeft((int)((1d) * width - (views.get("imagev_up").vw.getWidth())));
views.get("imagev_up").vw.setTop((int)((0d) * scale));
views.get("imagenoti").vw.setLeft((int)(views.get("imagehome").vw.getLeft()));
// Stacks imagenoti 5 dip below imagehome in the same column. imagehome's top already equals the
// bottom edge of imageview1.
views.get("imagenoti").vw.setTop((int)(views.get("imagehome").vw.getTop() + views.get("imagehome").vw.getHeight() + (5d) * scale));
views.get("togglenoti").vw.setHeight((int)(views.get("imagework").vw.getHeight()));
views.get("togglenoti").vw.setWidth((int)(views.get("imagework").vw.getWidth()));
// togglenoti takes imagework's size and aligns its right edge with imagework's right edge. With
// equal widths, its left therefore equals imagework's left. The size must be set before this line
// reads togglenoti's width.
views.get("togglenoti").vw.setLeft((int)(views.get("imagework").vw.getLeft() + views.get("imagework").vw.getWidth() - views.get("togglenoti").vw.getWidth()));
views.get("togglenoti").vw.setTop((int)(views.get("imagework").vw.getTop() + views.get("imagework").vw.getHeight() + (5d) * scale));
views.get("imagemusic").vw.setTop((int)(views.get("imagenoti").vw.getTop()));
views.get("imagemusic").vw.setLeft((int)((0.5d) * width - (views.get("imagemusic").vw.getWidth()) / 2));
views.get("imagecast").vw.setLeft((int)(views.get("imagehome").vw.getLeft()));
// imagecast and imagemusicfile get the same slot below imagenoti. imagecast is hidden in this
// branch, so imagemusicfile is the one shown.
views.get("imagecast").vw.setTop((int)(views.get("imagenoti").vw.getTop() + views.get("imagenoti").vw.getHeight() + (5d) * scale));
views.get("imagemusicfile").vw.setLeft((int)(views.get("imagehome").vw.getLeft()));
views.get("imagemusicfile").vw.setTop((int)(views.get("imagenoti").vw.getTop() + views.get("imagenoti").vw.getHeight() + (5d) * scale));
views.get("imageendcast").vw.setLeft((int)(views.get("imagework").vw.getLeft() + views.get("imagework").vw.getWidth() - views.get("imageendcast").vw.getWidth()));
// imageendcast and imageweather likewise share the slot below togglenoti, and only imageweather is
// visible here.
views.get("imageendcast").vw.setTop((int)(views.get("togglenoti").vw.getTop() + views.get("togglenoti").vw.getHeight() + (5d) * scale));
views.get("imageweather").vw.setLeft((int)(views.get("imagework").vw.getLeft() + views.get("imagework").vw.getWidth() - views.get("imageweather").vw.getWidth()));
views.get("imageweather").vw.setTop((int)(views.get("togglenoti").vw.getTop() + views.get("togglenoti").vw.getHeight() + (5d) * scale));
// Reads imagecast's top, set just above, so imageassit lines up in the center column with the row
// below imagenoti.
views.get("imageassit").vw.setTop((int)(views.get("imagecast").vw.getTop()));
views.get("imageassit").vw.setLeft((int)((0.5d) * width - (views.get("imageassit").vw.getWidth()) / 2));
views.get("panel1").vw.setVisible(BA.parseBoolean("true"));
views.get("panel2").vw.setVisible(BA.parseBoolean("true"));
// panel1 starts right under the imagecast row. Its 60 dip height must be fixed before panel2 and
// panelmause are placed from it.
views.get("panel1").vw.setTop((int)(views.get("imagecast").vw.getTop() + views.get("imagecast").vw.getHeight()));
views.get("panel1").vw.setHeight((int)((60d) * scale));
views.get("panel1").vw.setLeft((int)((0d) * scale));
views.get("panel1").vw.setWidth((int)((1d) * width));
// img_m_pause sits 6 dip right of imagev_down, and img_m_next sits 6 dip left of imagev_up, with
// img_m_play centered between. imagev_down and imagev_up must therefore be placed before these
// three.
views.get("img_m_pause").vw.setLeft((int)(views.get("imagev_down").vw.getLeft() + views.get("imagev_down").vw.getWidth() + (6d) * scale));
views.get("img_m_pause").vw.setHeight((int)((60d) * scale));
views.get("img_m_pause").vw.setWidth((int)((60d) * scale));
views.get("img_m_pause").vw.setTop((int)((0d) * scale));
views.get("img_m_play").vw.setHeight((int)((60d) * scale));
views.get("img_m_play").vw.setWidth((int)((60d) * scale));
views.get("img_m_play").vw.setTop((int)((0d) * scale));
views.get("img_m_play").vw.setLeft((int)((0.5d) * width - (views.get("img_m_play").vw.getWidth()) / 2));
views.get("img_m_next").vw.setHeight((int)((60d) * scale));
views.get("img_m_next").vw.setWidth((int)((60d) * scale));
views.get("img_m_next").vw.setTop((int)((0d) * scale));
views.get("img_m_next").vw.setLeft((int)(views.get("imagev_up").vw.getLeft() - (6d) * scale - (views.get("img_m_next").vw.getWidth())));
// panel2 sits 6 dip below panel1. At scale 2 with panel1's top at 900, that gives 900 + 120 + 12 =
// 1032.
views.get("panel2").vw.setTop((int)(views.get("panel1").vw.getTop() + views.get("panel1").vw.getHeight() + (6d) * scale));
views.get("panel2").vw.setHeight((int)((60d) * scale));
views.get("panel2").vw.setLeft((int)(views.get("panel1").vw.getLeft()));
views.get("panel2").vw.setWidth((int)((1d) * width));
views.get("imageback").vw.setLeft((int)((0d) * scale));
views.get("imageback").vw.setTop((int)((0d) * scale));
views.get("imageback").vw.setHeight((int)((60d) * scale));
views.get("imageback").vw.setWidth((int)((60d) * scale));
views.get("imagehomebase").vw.setTop((int)((0d) * scale));
views.get("imagehomebase").vw.setHeight((int)((60d) * scale));
views.get("imagehomebase").vw.setWidth((int)((60d) * scale));
// The 60 dip icons sit at the left edge, centered on the quarter, half and three-quarter marks,
// and at the right edge. Width 1080 at scale 3 (180-pixel icons) puts imagehomebase at 270 - 90 =
// 180.
views.get("imagehomebase").vw.setLeft((int)((0.25d) * width - (views.get("imagehomebase").vw.getWidth()) / 2));
views.get("imagemenue").vw.setTop((int)((0d) * scale));
views.get("imagemenue").vw.setHeight((int)((60d) * scale));
views.get("imagemenue").vw.setWidth((int)((60d) * scale));
views.get("imagemenue").vw.setLeft((int)((0.5d) * width - (views.get("imagemenue").vw.getWidth()) / 2));
views.get("imagetab").vw.setTop((int)((0d) * scale));
views.get("imagetab").vw.setHeight((int)((60d) * scale));
views.get("imagetab").vw.setWidth((int)((60d) * scale));
views.get("imagetab").vw.setLeft((int)((0.75d) * width - (views.get("imagetab").vw.getWidth()) / 2));
views.get("imageenter").vw.setTop((int)((0d) * scale));
views.get("imageenter").vw.setHeight((int)((60d) * scale));
views.get("imageenter").vw.setWidth((int)((60d) * scale));
views.get("imageenter").vw.setLeft((int)((1d) * width - (views.get("imageenter").vw.getWidth())));
views.get("panelmause").vw.setWidth((int)((0.8d) * width));
views.get("panelmause").vw.setHeight((int)((0.33d) * height));
// panelmause's bottom edge rests on panel1's top, so its height of a third of the layout must be
// set first. Height 1920 gives 633 (633.6 truncated), and panel1's top of 1200 puts panelmause at
// 567.
views.get("panelmause").vw.setTop((int)(views.get("panel1").vw.getTop() - views.get("panelmause").vw.getHeight()));
// The directional buttons are 50 dip squares at fixed dip offsets forming a cross. Up, down and
// center share the 122 dip column; left and right share the 78 dip row, while center sits at 80
// dip.
views.get("btnleft").vw.setHeight((int)((50d) * scale));
views.get("btnleft").vw.setWidth((int)((50d) * scale));
views.get("btnleft").vw.setLeft((int)((60d) * scale));
views.get("btnleft").vw.setTop((int)((78d) * scale));
views.get("btnup").vw.setHeight((int)((50d) * scale));
views.get("btnup").vw.setWidth((int)((50d) * scale));
views.get("btnup").vw.setLeft((int)((122d) * scale));
views.get("btnup").vw.setTop((int)((15d) * scale));
views.get("btnright").vw.setHeight((int)((50d) * scale));
views.get("btnright").vw.setWidth((int)((50d) * scale));
// btnright sits 110 dip in from panelmause's width, so it depends on the width set above. Width
// 1080 makes panelmause 864 wide, and at scale 3 the left becomes 864 - 330 = 534.
views.get("btnright").vw.setLeft((int)(views.get("panelmause").vw.getWidth() - (110d) * scale));
views.get("btnright").vw.setTop((int)((78d) * scale));
views.get("btndown").vw.setHeight((int)((50d) * scale));
views.get("btndown").vw.setWidth((int)((50d) * scale));
views.get("btndown").vw.setLeft((int)((122d) * scale));
views.get("btndown").vw.setTop((int)((135d) * scale));
views.get("btncenter").vw.setHeight((int)((50d) * scale));
views.get("btncenter").vw.setWidth((int)((50d) * scale));
views.get("btncenter").vw.setLeft((int)((122d) * scale));
views.get("btncenter").vw.setTop((int)((80d) * scale));
}
else {
// In this branch listview1, imagecast and imageendcast are made visible and every other view named
// here is hidden. Views not named keep the visibility they already had.
views.get("listview1").vw.setVisible(BA.parseBoolean("true"));
views.get("imagehome").vw.setVisible(BA.parseBoolean("false"));
views.get("imagework").vw.setVisible(BA.parseBoolean("false"));
views.get("imagemusic").vw.setVisible(BA.parseBoolean("false"));
views.get("imageassit").vw.setVisible(BA.parseBoolean("false"));
views.get("imageweather").vw.setVisible(BA.parseBoolean("false"));
views.get("imagemusicfile").vw.setVisible(BA.parseBoolean("false"));
views.get("imagecast").vw.setVisible(BA.parseBoolean("true"));
views.get("imageendcast").vw.setVisible(BA.parseBoolean("true"));
views.get("edittextsearch").vw.setVisible(BA.parseBoolean("false"));
views.get("imagesearch").vw.setVisible(BA.parseBoolean("false"));
views.get("imagedialicon").vw.setVisible(BA.parseBoolean("false"));
views.get("panel1").vw.setVisible(BA.parseBoolean("false"));
views.get("panel2").vw.setVisible(BA.parseBoolean("false"));
views.get("panelmause").vw.setVisible(BA.parseBoolean("false"));
views.get("imageexit").vw.setVisible(BA.parseBoolean("false"));
views.get("imagev_down").vw.setVisible(BA.parseBoolean("false"));
views.get("imagev_up").vw.setVisible(BA.parseBoolean("false"));
views.get("imagenoti").vw.setVisible(BA.parseBoolean("false"));
views.get("togglenoti").vw.setVisible(BA.parseBoolean("false"));
// The hidden views still get positions: imagenoti goes right of imagehome at the same top, and
// togglenoti takes imagework's size and sits directly to its left.
views.get("imagenoti").vw.setLeft((int)(views.get("imagehome").vw.getLeft() + views.get("imagehome").vw.getWidth()));
views.get("imagenoti").vw.setTop((int)(views.get("imagehome").vw.getTop()));
views.get("togglenoti").vw.setHeight((int)(views.get("imagework").vw.getHeight()));
views.get("togglenoti").vw.setWidth((int)(views.get("imagework").vw.getWidth()));
views.get("togglenoti").vw.setLeft((int)(views.get("imagework").vw.getLeft() - views.get("togglenoti").vw.getWidth()));
views.get("togglenoti").vw.setTop((int)(views.get("imagework").vw.getTop()));
views.get("imagecast").vw.setLeft((int)((5d) * scale));
views.get("imagecast").vw.setTop((int)((5d) * scale));
// imagecast and imageendcast take the two top corners with a 5 dip margin. Width 1280 at scale 2
// with a 100-pixel imageendcast gives left 1280 - 10 - 100 = 1170.
views.get("imageendcast").vw.setLeft((int)((1d) * width - (5d) * scale - (views.get("imageendcast").vw.getWidth())));
views.get("imageendcast").vw.setTop((int)((5d) * scale));
views.get("imageassit").vw.setTop((int)((10d) * scale));
views.get("imageassit").vw.setLeft((int)(views.get("imagework").vw.getLeft() + views.get("imagework").vw.getWidth() - views.get("imageassit").vw.getWidth()));
views.get("togglespeaker").vw.setVisible(BA.parseBoolean("false"));
// listview1 runs from the bottom of imageview1, whose top is 0, to the bottom of the layout, at
// half the width and centered. Height 720 at scale 2 gives top 190 and height 530, and width 1280
// gives width 640 at left 320.
views.get("listview1").vw.setTop((int)(views.get("imageview1").vw.getTop() + views.get("imageview1").vw.getHeight()));
views.get("listview1").vw.setHeight((int)((1d) * (height) - views.get("imageview1").vw.getHeight()));
views.get("listview1").vw.setWidth((int)((0.5d) * width));
views.get("listview1").vw.setLeft((int)((0.5d) * width - (views.get("listview1").vw.getWidth()) / 2));
}
}
}
