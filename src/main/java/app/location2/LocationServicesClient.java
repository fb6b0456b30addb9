/*
 * API client for location services that extends BaseApiClient and implements LocationClient. A
 * shared static descriptor named "LocationServices.API" is built once when the class loads, from
 * an ApiClientBuilder and a NoOpCache. The constructor accepts any descriptor, and callers can
 * pass API.
 */
package app.location2;

import android.app.Activity;
import android.content.Context;

import app.apiclient.ApiOptions;
import app.apiclient.ApiSettings;
import app.apiclient.BaseApiClient;
import app.builders.ApiClientBuilder;
import app.cache.NoOpCache;
import app.location.LocationClient;

import com.google.android.gms.internal.measurement.K1_2;

public final class LocationServicesClient extends BaseApiClient implements LocationClient {

    public LocationServicesClient(Context context, Activity activity,
                                  K1_2 api,
                                  ApiOptions options,
                                  ApiSettings settings) {
        super(context, activity, api, options, settings);
    }

    public static final K1_2 API;

    static {
        // The cache instance is created once here and shared by every client that uses API.
        NoOpCache noOpCache = new NoOpCache();
        API = new K1_2("LocationServices.API", new ApiClientBuilder(5), noOpCache);
    }
}
