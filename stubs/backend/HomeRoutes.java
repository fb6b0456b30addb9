/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: the home screen and places: nearby cabs, geocoding, place predictions, serviceable regions, favourites, prominent places.
 * Google's geocoding and place-autocomplete web APIs, which the app calls under the same base-URL setting, are answered here
 * from the named places below. Every answer is worked out from the request and this seed: the nearest place, the places
 * whose name holds the typed text, the city whose service region holds a point, the cabs nearest to a pickup.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class HomeRoutes implements BackendServer.Routes {

    /** Cities: id, name, phone booking number, service region (a polygon of latitude/longitude corners). */
    static final Object[][] CITIES = {
        {1, "Bengaluru", "08041234567", new double[][] {{12.83, 77.46}, {13.14, 77.46}, {13.14, 77.78}, {12.83, 77.78}}},
        {2, "Chennai", "04441234567", new double[][] {{12.90, 80.12}, {13.17, 80.12}, {13.17, 80.31}, {12.90, 80.31}}},
    };

    /** Named places: name, area, latitude, longitude, city id, prominent in its city. */
    static final Object[][] PLACES = {
        {"MG Road Metro Station", "Mahatma Gandhi Road, Bengaluru 560001", 12.9755, 77.6066, 1, true},
        {"Cubbon Park", "Kasturba Road, Bengaluru 560001", 12.9763, 77.5929, 1, false},
        {"Majestic Bus Station", "Gandhi Nagar, Bengaluru 560009", 12.9774, 77.5713, 1, true},
        {"Vidhana Soudha", "Ambedkar Veedhi, Bengaluru 560001", 12.9796, 77.5906, 1, false},
        {"Forum Mall", "Hosur Road, Koramangala, Bengaluru 560029", 12.9346, 77.6113, 1, false},
        {"Indiranagar 100 Feet Road", "HAL 2nd Stage, Indiranagar, Bengaluru 560038", 12.9719, 77.6412, 1, false},
        {"Kempegowda International Airport", "Devanahalli, Bengaluru 560300", 13.1986, 77.7066, 1, true},
        {"Chennai Central Railway Station", "Park Town, Chennai 600003", 13.0827, 80.2757, 2, true},
        {"Marina Beach", "Kamarajar Salai, Chennai 600005", 13.0500, 80.2824, 2, false},
        {"Mysuru Palace", "Sayyaji Rao Road, Mysuru 570001", 12.3052, 76.6552, 0, false},
    };

    /** Cabs on the road: id, cab type id, cab type, latitude, longitude, bearing. */
    static final Object[][] CABS = {
        {101, 1, "Mini", 12.9730, 77.5960, 40}, {102, 1, "Mini", 12.9698, 77.6003, 120},
        {103, 2, "Sedan", 12.9752, 77.5895, 200}, {104, 2, "Sedan", 12.9660, 77.5990, 310},
        {105, 3, "Suv", 12.9790, 77.6010, 90}, {106, 1, "Mini", 12.9350, 77.6100, 15},
        {201, 1, "Mini", 13.0810, 80.2740, 70}, {202, 2, "Sedan", 13.0520, 80.2800, 180},
    };

    /** Short links of shared map places (as the maps app shares them): code, named place. */
    static final String[][] SHORT_LINKS = {{"Mg7Rd2Metro", "MG Road Metro Station"}, {"Mrn4Bch", "Marina Beach"}};

    private static final Pattern ADDRESS_PATH = Pattern.compile("/v1/addresses/(\\d+)");
    private static final Pattern PROMINENT_PATH = Pattern.compile("/v1/prominent-places/(-?\\d+)");

    private final BackendServer server;
    /** Posters published to users (the operator's campaigns): user id -> RTInitialInfoAlert. */
    private final Map<Integer, JsonObject> posters = new HashMap<>();
    /** Users blocked from booking: user id -> message and the time (ms) the block ends (0: for good). */
    private final Map<Integer, Object[]> blocks = new HashMap<>();

    HomeRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        Matcher address = ADDRESS_PATH.matcher(path);
        Matcher prominent = PROMINENT_PATH.matcher(path);
        if (method.equals("GET") && path.equals("/maps/api/geocode/json")) {
            geocode(exchange, query(exchange));
        } else if (method.equals("GET") && path.equals("/maps/api/place/autocomplete/json")) {
            autocomplete(exchange, query(exchange));
        } else if (method.equals("POST") && path.equals("/v5/nearby-cabs")) {
            nearbyCabs(exchange);
        } else if (method.equals("POST") && path.equals("/v2/validate-location")) {
            validateLocation(exchange);
        } else if (method.equals("GET") && prominent.matches()) {
            prominentPlaces(exchange, Integer.parseInt(prominent.group(1)));
        } else if (method.equals("POST") && path.equals("/v3/addresses")) {
            addFavourite(exchange);
        } else if (method.equals("DELETE") && address.matches()) {
            deleteFavourite(exchange, Integer.parseInt(address.group(1)));
        } else if (method.equals("GET") && path.startsWith("/posters/")) {
            poster(exchange);
        } else if (method.equals("GET") && shortLink(path.substring(1)) != null) {
            sharedPlace(exchange, shortLink(path.substring(1)));
        } else {
            return false;
        }
        return true;
    }

    // GET maps/api/place/autocomplete/json?input=…[&locationbias=rectangle:lat,lng|lat,lng]: Google's prediction reply,
    // the named places whose name or area holds the typed text, nearest to the bias rectangle's centre first.
    private void autocomplete(HttpExchange exchange, Map<String, String> query) throws IOException {
        String input = query.getOrDefault("input", "").trim().toLowerCase(Locale.ENGLISH);
        double[] centre = null;
        String bias = query.get("locationbias");
        if (bias != null && bias.startsWith("rectangle:")) {
            String[] corners = bias.substring(10).split("[|,]");
            centre = new double[] {(Double.parseDouble(corners[0]) + Double.parseDouble(corners[2])) / 2,
                (Double.parseDouble(corners[1]) + Double.parseDouble(corners[3])) / 2};
        }
        List<Object[]> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (!input.isEmpty() && (place[0] + " " + place[1]).toLowerCase(Locale.ENGLISH).contains(input)) {
                found.add(place);
            }
        }
        if (centre != null) {
            double[] c = centre;
            found.sort(Comparator.comparingDouble(place -> distanceKm(c[0], c[1], (double) place[2], (double) place[3])));
        }
        JsonArray predictions = new JsonArray();
        for (Object[] place : found) {
            JsonObject formatting = new JsonObject();
            formatting.addProperty("main_text", (String) place[0]);
            formatting.addProperty("secondary_text", (String) place[1]);
            JsonObject prediction = new JsonObject();
            prediction.addProperty("place_id", placeId(place));
            prediction.addProperty("description", place[0] + ", " + place[1]);
            prediction.add("structured_formatting", formatting);
            predictions.add(prediction);
        }
        JsonObject json = new JsonObject();
        json.add("predictions", predictions);
        json.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        server.send(exchange, 200, json);
    }

    // POST v2/validate-location: RTValidateLocationRequest -> the places' cities: the pickup in a served region, the
    // stop and drop in the pickup's city (else RTValidateLocationErrorResponse with the app's codes).
    private void validateLocation(HttpExchange exchange) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        Object[] pickupCity = cityOf(body, "pickup");
        if (has(body, "pickup") && pickupCity == null) {
            validateError(exchange, "INVALID_PICK_UP_REGION", "We do not serve this pickup location yet.", null);
            return;
        }
        for (String[] leg : new String[][] {{"stop_off", "INVALID_STOP_REGION", "STOPOFF_INVALID_LOCATION", "stop"},
                {"drop_off", "INVALID_DROP_OFF_REGION", "DROPOFF_INVALID_LOCATION", "drop"}}) {
            if (!has(body, leg[0])) {
                continue;
            }
            Object[] city = cityOf(body, leg[0]);
            if (city == null) {
                validateError(exchange, leg[1], "We do not serve this " + leg[3] + " location yet.", null);
                return;
            }
            if (pickupCity != null && city != pickupCity) {
                validateError(exchange, leg[2], "The " + leg[3] + " location is outside " + pickupCity[1] + ".", (Integer) pickupCity[0]);
                return;
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("message", "The locations are serviceable.");
        server.send(exchange, 200, json);
    }

    private static boolean has(JsonObject body, String leg) {
        return BackendServer.string(body, leg + "_latitude") != null && BackendServer.string(body, leg + "_longitude") != null;
    }

    private static Object[] cityOf(JsonObject body, String leg) {
        return has(body, leg) ? cityAt(Double.parseDouble(BackendServer.string(body, leg + "_latitude")),
                Double.parseDouble(BackendServer.string(body, leg + "_longitude"))) : null;
    }

    private void validateError(HttpExchange exchange, String code, String message, Integer cityId) throws IOException {
        JsonObject item = new JsonObject();
        item.addProperty("code", "VALIDATE_LOCATION_V2-" + code);
        item.addProperty("message", message);
        if (code.endsWith("_REGION")) {
            item.add("serviceable_areas", serviceableAreas());
        }
        JsonObject json = BackendServer.errorJson("common_error", item);
        if (cityId != null) {
            json.addProperty("city_id", cityId);
        }
        server.send(exchange, 422, json);
    }

    // GET v1/prominent-places/{cityId}: the city's prominent places (RTPlace list; the area is a place's description, the address the app books).
    private void prominentPlaces(HttpExchange exchange, int cityId) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        JsonArray places = new JsonArray();
        for (int i = 0; i < PLACES.length; i++) {
            Object[] place = PLACES[i];
            if ((int) place[4] == cityId && (boolean) place[5]) {
                JsonObject item = placeJson(i + 1, (String) place[0], (String) place[1], (double) place[2], (double) place[3]);
                item.addProperty("place_name", (String) place[0]);
                item.addProperty("description", (String) place[1]);
                places.add(item);
            }
        }
        server.send(exchange, 200, places);
    }

    // POST v3/addresses: RTAddFavouriteLocationRequest -> RTAddFavouriteLocationResponse; the place joins the user's
    // saved places (GET v1/addresses). A name and an area are required, and a name is used once.
    private void addFavourite(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        String nickName = BackendServer.string(body, "nick_name");
        String area = BackendServer.string(body, "area");
        String latitude = BackendServer.string(body, "latitude");
        String longitude = BackendServer.string(body, "longitude");
        if (nickName == null || nickName.isBlank()) {
            server.error(exchange, 422, "nick_name", "REQUIRED", "Please give the place a name.");
            return;
        }
        if (area == null || area.isBlank() || latitude == null || longitude == null) {
            server.error(exchange, 422, "area", "REQUIRED", "The place's address is required.");
            return;
        }
        JsonArray saved = session.user.addresses;
        int id = 1;
        synchronized (saved) {
            for (JsonElement item : saved) {
                JsonObject place = item.getAsJsonObject();
                if (nickName.trim().equalsIgnoreCase(BackendServer.string(place, "nick_name"))) {
                    server.error(exchange, 422, "nick_name", "DUPLICATE", "You already have a place named " + nickName.trim() + ".");
                    return;
                }
                id = Math.max(id, place.get("id").getAsInt() + 1);
            }
            JsonObject place = placeJson(id, nickName.trim(), area, Double.parseDouble(latitude), Double.parseDouble(longitude));
            place.addProperty("address_fetched_from", BackendServer.string(body, "address_fetched_from"));
            saved.add(place);
            JsonObject json = new JsonObject();
            json.addProperty("message", "Favourite location added");
            json.add("address", place);
            server.send(exchange, 200, json);
        }
    }

    // DELETE v1/addresses/{id}: removes one of the user's saved places.
    private void deleteFavourite(HttpExchange exchange, int id) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonArray saved = session.user.addresses;
        synchronized (saved) {
            for (int i = 0; i < saved.size(); i++) {
                if (saved.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                    saved.remove(i);
                    JsonObject json = new JsonObject();
                    json.addProperty("message", "Favourite location deleted");
                    server.send(exchange, 200, json);
                    return;
                }
            }
        }
        server.error(exchange, 404, "common_error", "NOT_FOUND", "No such saved place.");
    }

    private static JsonObject placeJson(int id, String nickName, String area, double latitude, double longitude) {
        Object[] city = cityAt(latitude, longitude);
        JsonObject place = new JsonObject();
        place.addProperty("id", id);
        if (city != null) {
            place.addProperty("city_id", (int) city[0]);
        }
        place.addProperty("nick_name", nickName);
        place.addProperty("area", area);
        place.addProperty("latitude", String.valueOf(latitude));
        place.addProperty("longitude", String.valueOf(longitude));
        return place;
    }

    /** The home screen's part of v2/sync-detail: the cities with their phone booking numbers and bounds, and the poster
     * published to the signed-in user (null for a guest). */
    synchronized void addSyncData(JsonObject json, BackendStore.User user) {
        if (user != null && posters.containsKey(user.id)) {
            json.add("initial_info_alert", posters.get(user.id));
        }
        JsonObject cities = new JsonObject();
        for (Object[] city : CITIES) {
            double[][] region = (double[][]) city[3];
            JsonObject item = new JsonObject();
            item.addProperty("name", (String) city[1]);
            item.addProperty("phone_booking_number", (String) city[2]);
            item.addProperty("south_west_latitude", region[0][0]);
            item.addProperty("south_west_longitude", region[0][1]);
            item.addProperty("north_east_latitude", region[2][0]);
            item.addProperty("north_east_longitude", region[2][1]);
            cities.add(String.valueOf(city[0]), item);
        }
        json.add("cities", cities);
    }

    /** Publishes a poster to a user, shown when the app lands on its home screen: a title, a message and an image. */
    synchronized void publishPoster(BackendStore.User user, String title, String description) {
        JsonObject poster = new JsonObject();
        poster.addProperty("type", "Both");
        poster.addProperty("title", title);
        poster.addProperty("description", description);
        poster.addProperty("poster", server.baseUrl() + "posters/" + user.id + ".png");
        poster.addProperty("show_for_landing", true);
        posters.put(user.id, poster);
    }

    /** Blocks a user from booking (the operator's action): for [seconds] seconds, or for good when 0. */
    synchronized void block(BackendStore.User user, String message, long seconds) {
        blocks.put(user.id, new Object[] {message, seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0L});
    }

    // GET maps/api/geocode/json?latlng=lat,lng | place_id=…: Google's geocoding reply from the nearest named place.
    private void geocode(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject json = new JsonObject();
        JsonArray results = new JsonArray();
        Object[] place = null;
        String latLng = query.get("latlng");
        if (latLng != null) {
            String[] parts = latLng.split(",");
            place = nearestPlace(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } else if (query.get("place_id") != null) {
            place = placeById(query.get("place_id"));
        }
        if (place != null) {
            results.add(geocodeResult(place));
        }
        json.add("results", results);
        json.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        server.send(exchange, 200, json);
    }

    private JsonObject geocodeResult(Object[] place) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", (double) place[2]);
        location.addProperty("lng", (double) place[3]);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonArray components = new JsonArray();
        for (String part : ((String) place[1]).split(", ")) {
            JsonObject component = new JsonObject();
            component.addProperty("long_name", part);
            component.addProperty("short_name", part);
            components.add(component);
        }
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", place[0] + ", " + place[1]);
        result.addProperty("place_id", placeId(place));
        result.add("geometry", geometry);
        result.add("address_components", components);
        return result;
    }

    private static Object[] shortLink(String code) {
        for (String[] link : SHORT_LINKS) {
            if (link[0].equals(code)) {
                for (Object[] place : PLACES) {
                    if (place[0].equals(link[1])) {
                        return place;
                    }
                }
            }
        }
        return null;
    }

    // GET {short link code} (the maps short-link host, under the base-URL setting): the shared place's page, which
    // names the place's preview link with its coordinates after '@'.
    private void sharedPlace(HttpExchange exchange, Object[] place) throws IOException {
        String preview = "https://www.google.com/maps/preview/place/" + ((String) place[0]).replace(' ', '+')
                + "/@" + place[2] + "," + place[3] + ",17z/data=!4m2!3m1!1s" + placeId(place);
        byte[] page = ("<html><head><title>" + place[0] + "</title></head><body><script>window.APP_INITIALIZATION_STATE=[[\\\"" + preview
                + "\\\"]];</script></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    // GET posters/{user id}.png: the poster's image, a plain solid placeholder.
    private void poster(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xF5, 0xA6, 0x23));
        graphics.fillRect(0, 0, 320, 180);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    // POST v5/nearby-cabs: RTNearbyCabsRequest -> RTNearByCabsResponse, the cabs nearest to the pickup in its city.
    private void nearbyCabs(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        String blocked = blockMessage(session.user);
        if (blocked != null) {
            Long remaining = remainingSeconds(session.user);
            nearbyError(exchange, remaining == null ? "USER_PERMANENT_BLOCK_ALERT" : "USER_TEMPORARY_BLOCK_ALERT", blocked, remaining);
            return;
        }
        String latitude = BackendServer.string(body, "latitude");
        String longitude = BackendServer.string(body, "longitude");
        if (latitude == null || longitude == null) {
            server.error(exchange, 422, "latitude", "REQUIRED", "The pickup location is required.");
            return;
        }
        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        Object[] city = cityAt(lat, lng);
        if (city == null) {
            nearbyError(exchange, "INVALID_PICK_UP_REGION", "We do not serve this pickup location yet.", null);
            return;
        }
        List<Object[]> cabs = new ArrayList<>();
        for (Object[] cab : CABS) {
            if (city == cityAt((double) cab[3], (double) cab[4])) {
                cabs.add(cab);
            }
        }
        cabs.sort(Comparator.comparingDouble(cab -> distanceKm(lat, lng, (double) cab[3], (double) cab[4])));
        JsonArray nearby = new JsonArray();
        for (Object[] cab : cabs) {
            double km = distanceKm(lat, lng, (double) cab[3], (double) cab[4]);
            int minutes = (int) Math.ceil(km / 20 * 60) + 1;
            JsonObject item = new JsonObject();
            item.addProperty("id", (int) cab[0]);
            item.addProperty("cab_type_id", (int) cab[1]);
            item.addProperty("cab_type", (String) cab[2]);
            item.addProperty("latitude", String.valueOf(cab[3]));
            item.addProperty("longitude", String.valueOf(cab[4]));
            item.addProperty("bearing", String.valueOf(cab[5]));
            item.addProperty("distance", String.format(Locale.ENGLISH, "%.1f km", km));
            item.addProperty("distance_value", String.valueOf(Math.round(km * 1000)));
            item.addProperty("duration", minutes + " mins");
            item.addProperty("duration_value", minutes * 60);
            item.addProperty("can_show_in_map", true);
            nearby.add(item);
        }
        JsonObject local = new JsonObject();
        local.addProperty("package_type", "non_package");
        local.addProperty("package_type_slug", "non_package");
        local.addProperty("display_name", "Ride now");
        local.addProperty("city_id", (int) city[0]);
        local.addProperty("is_dropoff_required", true);
        local.addProperty("is_stop_location_eligible", true);
        local.add("ride_later_timings", BookingRoutes.rideLaterTimings());
        local.add("cabs", nearby);
        JsonArray details = new JsonArray();
        details.add(local);
        RentalRoutes.bookingTypes(details, city, nearby);
        JsonObject json = new JsonObject();
        json.add("cabs_detail", details);
        json.addProperty("time_limit_for_confirm_booking_refresh", 60);
        server.send(exchange, 200, json);
    }

    /** A nearby-cabs error as RTNearByCabsErrorResponse reads it: {"message", "error": {"common_error": [...]}}. */
    private void nearbyError(HttpExchange exchange, String code, String message, Long remainingSeconds) throws IOException {
        JsonObject item = new JsonObject();
        item.addProperty("code", "NEARBY_CABS_V5-PARTIALLY_IMPROVED-NEAREST_CABS_LOCATION-" + code);
        item.addProperty("message", message);
        if (remainingSeconds != null) {
            item.addProperty("remaining_time_to_unblock", remainingSeconds);
        }
        if (code.equals("INVALID_PICK_UP_REGION")) {
            item.add("serviceable_areas", serviceableAreas());
        }
        JsonObject json = BackendServer.errorJson("common_error", item);
        server.send(exchange, 422, json);
    }

    /** The service regions of all cities: a list of polygons, each a list of [latitude, longitude]. */
    static JsonArray serviceableAreas() {
        JsonArray areas = new JsonArray();
        for (Object[] city : CITIES) {
            JsonArray polygon = new JsonArray();
            for (double[] corner : (double[][]) city[3]) {
                JsonArray point = new JsonArray();
                point.add(corner[0]);
                point.add(corner[1]);
                polygon.add(point);
            }
            areas.add(polygon);
        }
        return areas;
    }

    private synchronized String blockMessage(BackendStore.User user) {
        Object[] block = blocks.get(user.id);
        if (block != null && !block[1].equals(0L) && (long) block[1] <= System.currentTimeMillis()) {
            blocks.remove(user.id);
            block = null;
        }
        return block == null ? null : (String) block[0];
    }

    private synchronized Long remainingSeconds(BackendStore.User user) {
        long until = (long) blocks.get(user.id)[1];
        return until == 0L ? null : Math.max(0, (until - System.currentTimeMillis()) / 1000);
    }

    /** The cabs of the city that holds the point, nearest first (rows of CABS; none outside every city): BookingRoutes reads the cab store here. */
    static List<Object[]> cabsNear(double lat, double lng) {
        Object[] city = cityAt(lat, lng);
        List<Object[]> cabs = new ArrayList<>();
        for (Object[] cab : CABS) {
            if (city != null && city == cityAt((double) cab[3], (double) cab[4])) {
                cabs.add(cab);
            }
        }
        cabs.sort(Comparator.comparingDouble(cab -> distanceKm(lat, lng, (double) cab[3], (double) cab[4])));
        return cabs;
    }

    /** The city whose service region holds the point (ray casting over the region's corners), or null. */
    static Object[] cityAt(double lat, double lng) {
        for (Object[] city : CITIES) {
            double[][] region = (double[][]) city[3];
            boolean inside = false;
            for (int i = 0, j = region.length - 1; i < region.length; j = i++) {
                if ((region[i][1] > lng) != (region[j][1] > lng)
                        && lat < (region[j][0] - region[i][0]) * (lng - region[i][1]) / (region[j][1] - region[i][1]) + region[i][0]) {
                    inside = !inside;
                }
            }
            if (inside) {
                return city;
            }
        }
        return null;
    }

    /** The named place nearest to the point, within 25 km. */
    static Object[] nearestPlace(double lat, double lng) {
        Object[] nearest = null;
        double best = 25;
        for (Object[] place : PLACES) {
            double km = distanceKm(lat, lng, (double) place[2], (double) place[3]);
            if (km < best) {
                best = km;
                nearest = place;
            }
        }
        return nearest;
    }

    static String placeId(Object[] place) {
        return "place-" + ((String) place[0]).toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "-");
    }

    static Object[] placeById(String id) {
        for (Object[] place : PLACES) {
            if (placeId(place).equals(id)) {
                return place;
            }
        }
        return null;
    }

    /** The named place of this name. */
    static Object[] place(String name) {
        for (Object[] place : PLACES) {
            if (place[0].equals(name)) {
                return place;
            }
        }
        return null;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
