/*
 * Settings client that adds nothing to BaseApiClient. Its constructor forwards the context,
 * activity, API descriptor, options and settings unchanged. Unlike LocationServicesClient, it
 * implements no LocationClient interface and defines no static API.
 */
package app.location2;

import android.app.Activity;
import android.content.Context;

import app.apiclient.ApiOptions;
import app.apiclient.ApiSettings;
import app.apiclient.BaseApiClient;

import com.google.android.gms.internal.measurement.K1_2;

public final class LocationSettingsClient extends BaseApiClient {

    public LocationSettingsClient(Context context, Activity activity,
                                  K1_2 api,
                                  ApiOptions options,
                                  ApiSettings settings) {
        super(context, activity, api, options, settings);
    }
}
