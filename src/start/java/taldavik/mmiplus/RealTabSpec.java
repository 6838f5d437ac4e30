// Host file: a pass-through shadow that puts Android's own TabHost.TabSpec back in place of
// Robolectric's, so that a tab's indicator and content are the real ones (see RealTabHost).
package taldavik.mmiplus;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
