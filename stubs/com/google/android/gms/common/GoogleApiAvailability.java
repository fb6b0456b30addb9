// Stand-in for Google Play services' availability check (Play services is a program of the device, which these
// machines lack). The app's check answers available, as on a device that has it; the maps and location stand-ins
// beside it answer for the services the app then uses. Everything else stays the served GoogleApiAvailabilityLight:
// the clients of other Play services (SMS retriever, phone hint) still find no service and fail as before, and a
// failed connection offers no resolution (zah, called by the served GoogleApiManager).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return false;
    }

    public final boolean zah(Context context, ConnectionResult result, int requestCode) {
        return false;
    }
}
