// Host file: a pass-through shadow that puts Android's own TabHost back in place of Robolectric's
// ShadowTabHost, which keeps the tabs as specs and never shows their content. With it (and
// RealTabSpec) the tab bar and the current tab's list are laid out and drawn. Registered for the
// package in src/test/resources/taldavik/mmiplus/robolectric.properties.
package taldavik.mmiplus;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
