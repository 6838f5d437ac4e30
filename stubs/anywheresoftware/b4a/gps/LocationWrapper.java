// Stand-in for the Basic4Android runtime: a Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    /** A location at this latitude and longitude, each in degrees. */
    public void Initialize2(String latitude, String longitude) {
        Location l = new Location("");
        l.setLatitude(Double.parseDouble(latitude));
        l.setLongitude(Double.parseDouble(longitude));
        setObject(l);
    }

    public double getLatitude() {
        return getObject().getLatitude();
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }

    public float getSpeed() {
        return getObject().getSpeed();
    }

    public float getBearing() {
        return getObject().getBearing();
    }
}
