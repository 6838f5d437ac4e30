// Stand-in for the Basic4Android runtime: a TabHost whose tabs each hold a layout, with its
// TabChanged event.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.TabHost;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class TabHostWrapper extends ViewWrapper<TabHost> {
    @Override
    public void innerInitialize(final BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        getObject().setup();
        getObject().setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                ba.raiseEvent(TabHostWrapper.this, TabHostWrapper.this.eventName + "_tabchanged");
            }
        });
    }

    /** Adds a tab with this title that holds the layout. */
    public void AddTab(BA ba, String title, String layout) throws Exception {
        final BALayout page = new BALayout(ba.context);
        LayoutBuilder.loadLayout(ba, layout, page, getWidth(), getHeight());
        getObject().addTab(getObject().newTabSpec(title).setIndicator(title).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return page;
            }
        }));
    }

    public int getCurrentTab() {
        return getObject().getCurrentTab();
    }
}
