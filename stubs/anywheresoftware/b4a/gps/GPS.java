// Stand-in for the Basic4Android runtime: the GPS, which raises eventName_locationchanged on the
// main thread for each location that the GPS provider reports.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class GPS {
    String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public void Start(final BA ba, long minimumTime, float minimumDistance) {
        LocationManager lm = (LocationManager) ba.context.getSystemService(Context.LOCATION_SERVICE);
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, new LocationListener() {
            public void onLocationChanged(Location location) {
                LocationWrapper l = new LocationWrapper();
                l.setObject(location);
                ba.raiseEvent(GPS.this, eventName + "_locationchanged", l);
            }
        }, Looper.getMainLooper());
    }
}
