// Stand-in for Play services' location entry points (the fused location provider is a program of Play services,
// which these machines lack): the fused location client and the settings client answer from Android's own
// LocationManager, whose location a device's GPS sets (under Robolectric: its ShadowLocationManager).
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

public class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
