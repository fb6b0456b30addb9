// Stand-in for the Google Places SDK (see api/Places.java): the text to complete, a country and a bias rectangle.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.RectangularBounds;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final String country;
    private final RectangularBounds locationBias;

    private FindAutocompletePredictionsRequest(String query, String country, RectangularBounds locationBias) {
        this.query = query;
        this.country = country;
        this.locationBias = locationBias;
    }

    public static Builder builder() { return new Builder(); }

    public String getQuery() { return query; }

    public String getCountry() { return country; }

    public RectangularBounds getLocationBias() { return locationBias; }

    public static final class Builder {
        private String query;
        private String country;
        private RectangularBounds locationBias;

        public Builder setQuery(String query) { this.query = query; return this; }

        public Builder setCountry(String country) { this.country = country; return this; }

        public Builder setLocationBias(RectangularBounds locationBias) { this.locationBias = locationBias; return this; }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, country, locationBias);
        }
    }
}
