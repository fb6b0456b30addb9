// Stand-in for the Google Places SDK (see api/Places.java): runs an autocomplete request as a GET of
// maps/api/place/autocomplete/json (input, components=country:xx, locationbias=rectangle:…, key) off the main
// thread and reads "predictions" (place_id, structured_formatting.main_text/secondary_text) from the reply.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PlacesClient {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String baseUrl;
    private final String apiKey;

    public PlacesClient(String baseUrl, String apiKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return Tasks.call(EXECUTOR, () -> fetch(request));
    }

    private FindAutocompletePredictionsResponse fetch(FindAutocompletePredictionsRequest request) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(baseUrl).newBuilder()
                .addPathSegments("maps/api/place/autocomplete/json")
                .addQueryParameter("input", request.getQuery() == null ? "" : request.getQuery())
                .addQueryParameter("key", apiKey);
        if (request.getCountry() != null) url.addQueryParameter("components", "country:" + request.getCountry().toLowerCase());
        RectangularBounds bias = request.getLocationBias();
        if (bias != null) {
            LatLng sw = bias.getSouthwest();
            LatLng ne = bias.getNortheast();
            url.addQueryParameter("locationbias", "rectangle:" + sw.latitude + "," + sw.longitude + "|" + ne.latitude + "," + ne.longitude);
        }
        try (Response response = HTTP.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new ApiException(new Status(response.code()));
            }
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            List<AutocompletePrediction> predictions = new ArrayList<>();
            JsonArray items = json.has("predictions") ? json.getAsJsonArray("predictions") : new JsonArray();
            for (JsonElement item : items) {
                JsonObject prediction = item.getAsJsonObject();
                JsonObject formatting = prediction.has("structured_formatting") ? prediction.getAsJsonObject("structured_formatting") : new JsonObject();
                String main = formatting.has("main_text") ? formatting.get("main_text").getAsString()
                        : prediction.has("description") ? prediction.get("description").getAsString() : "";
                String secondary = formatting.has("secondary_text") ? formatting.get("secondary_text").getAsString() : "";
                predictions.add(new AutocompletePrediction(prediction.get("place_id").getAsString(), main, secondary));
            }
            return new FindAutocompletePredictionsResponse(predictions);
        }
    }
}
