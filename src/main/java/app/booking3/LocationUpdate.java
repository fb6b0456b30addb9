/*
 * Pairs an Android Location with an int accuracy, both final and set once; the constructor checks
 * neither value.
 */
package app.booking3;

import android.location.Location;

public final class LocationUpdate {
    public final Location location;
    public final int accuracy;

    public LocationUpdate(Location location, int accuracy) {
        this.location = location;
        this.accuracy = accuracy;
    }
}
