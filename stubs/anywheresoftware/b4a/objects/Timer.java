// Stand-in for the Basic4Android runtime: a Timer that raises eventName_tick on the main thread
// every interval while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    BA ba;
    String eventName;
    long interval;
    boolean enabled;
    final Runnable tick = new Runnable() {
        public void run() {
            if (!enabled)
                return;
            BA.handler.postDelayed(this, interval);
            ba.raiseEvent(Timer.this, eventName + "_tick");
        }
    };

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
        restart();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        restart();
    }

    void restart() {
        BA.handler.removeCallbacks(tick);
        if (enabled && ba != null)
            BA.handler.postDelayed(tick, interval);
    }
}
