// Stand-in for the Google Places SDK (its served 6.x build can't run on this JVM, and Google's server can't be
// reached from here). Autocomplete goes to the Place Autocomplete web API path under the app's base-URL setting
// (system property com.prinorel.sytenor.base_url, else Google's host), so the backend stand-in can answer it.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {}

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        String base = System.getProperty("com.prinorel.sytenor.base_url", "https://maps.googleapis.com/");
        return new PlacesClient(base, apiKey);
    }
}
