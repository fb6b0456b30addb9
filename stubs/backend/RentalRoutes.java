/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: rental packages and outstation trips.
 * Rental packages (hours and kilometres) and the rates per cab type are the seed below; a package's fare is its hours and
 * kilometres at the cab type's rates, with tax. Outstation fares come from the road distance to the place and the trip's
 * days (leave-on to return-by) at the cab type's per-km rate and the driver's daily allowance. The fares quoted to a user
 * are kept by fare id, so a booking (v5/book-cab of a package, handed on by BookingRoutes) is made from what was quoted.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RentalRoutes implements BackendServer.Routes {

    /** Rental packages: id, slug, hours, kilometres. */
    static final Object[][] PACKAGES = {
        {1, "rental_2hr_20km", 2, 20}, {2, "rental_4hr_40km", 4, 40}, {3, "rental_8hr_80km", 8, 80},
    };

    /** Rental rates by cab type id: per hour, per km of the package, per extra km, per extra minute. */
    static final double[][] RENTAL_RATES = {{}, {150, 8, 12, 2}, {200, 10, 14, 2.5}, {280, 13, 18, 3}};

    /** Outstation places: name, area, latitude, longitude. */
    static final Object[][] PLACES = {
        {"Mysuru Palace", "Sayyaji Rao Road, Mysuru 570001", 12.3052, 76.6552},
        {"Tirupati Temple", "Tirumala, Tirupati 517504", 13.6833, 79.3474},
        {"Puducherry Promenade", "Goubert Avenue, Puducherry 605001", 11.9310, 79.8350},
    };

    /** Outstation rates by cab type id: per km, driver's allowance a day, least km billed a day of a round trip. */
    static final double[][] OUTSTATION_RATES = {{}, {10, 300, 250}, {13, 300, 250}, {17, 400, 250}};

    static final double TAX = 0.05;
    /** Roads are longer than the straight line between two places. */
    static final double ROAD_FACTOR = 1.25;
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final BackendServer server;
    /** Fares quoted to each user by fare id (rental) or fare slot id (outstation), as sent. */
    private final Map<Integer, Map<Integer, JsonObject>> quotes = new HashMap<>();
    /** Rental reviews by user id, as sent, each with its state. */
    private final Map<Integer, List<JsonObject>> reviews = new HashMap<>();
    private int nextSlotId = 1;

    RentalRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        switch (method + " " + path) {
            case "POST /v2/rental-packages/get-packages" -> rentalPackages(exchange);
            case "POST /v4/rental-packages/get-fares" -> rentalFares(exchange);
            case "POST /v1/rental-packages/review-booking" -> review(exchange);
            case "GET /v1/outstation/places" -> outstationPlaces(exchange);
            case "POST /v7/outstation/get-packages" -> outstationPackages(exchange);
            default -> {
                return false;
            }
        }
        return true;
    }

    /** The booking types a pickup in the city offers beside local rides (v5/nearby-cabs' cabs_detail), with the cabs near it. */
    static void bookingTypes(JsonArray details, Object[] city, JsonArray nearby) {
        for (String slug : new String[] {"rental_package", "outstation_package"}) {
            JsonObject detail = new JsonObject();
            detail.addProperty("package_type", slug);
            detail.addProperty("package_type_slug", slug);
            detail.addProperty("display_name", slug.equals("rental_package") ? "Rental" : "Outstation");
            detail.addProperty("city_id", (int) city[0]);
            detail.addProperty("is_dropoff_required", slug.equals("outstation_package"));
            detail.addProperty("is_stop_location_eligible", false);
            detail.add("ride_later_timings", BookingRoutes.rideLaterTimings());
            detail.add("cabs", nearby);
            details.add(detail);
        }
    }

    // POST v2/rental-packages/get-packages: RTRentalPackageRequest -> RTRentalPackageResponse, the packages of the pickup's city.
    private void rentalPackages(HttpExchange exchange) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        double[] pickup = BookingRoutes.point(server.body(exchange), "pickup_latitude", "pickup_longitude");
        Object[] city = pickup == null ? null : HomeRoutes.cityAt(pickup[0], pickup[1]);
        if (city == null) {
            server.error(exchange, 422, "common_error", "RENTAL_PACKAGES-PICKUP_INVALID_LOCATION", "We do not serve this pickup location yet.");
            return;
        }
        JsonArray packages = new JsonArray();
        for (Object[] pkg : PACKAGES) {
            packages.add(packageJson(pkg));
        }
        JsonObject details = new JsonObject();
        details.addProperty("city_id", (int) city[0]);
        details.addProperty("display_coupon_code", true);
        details.add("ride_later_timings", BookingRoutes.rideLaterTimings());
        details.addProperty("is_booking_allowed", true);
        JsonObject json = new JsonObject();
        json.add("rental_packages", packages);
        json.add("rental_details", details);
        server.send(exchange, 200, json);
    }

    // POST v4/rental-packages/get-fares: RTRentalFaresRequest -> RTRentalFareResponse, the package's fare for each cab type.
    private void rentalFares(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        double[] pickup = BookingRoutes.point(body, "latitude", "longitude");
        Object[] city = pickup == null ? null : HomeRoutes.cityAt(pickup[0], pickup[1]);
        Object[] pkg = rentalPackage(BackendServer.string(body, "slug"));
        if (city == null || pkg == null) {
            server.error(exchange, 422, city == null ? "common_error" : "slug", "RENTAL_FARES-INVALID",
                    city == null ? "We do not serve this pickup location yet." : "Please choose a rental package.");
            return;
        }
        JsonArray fares = new JsonArray();
        for (Object[] type : BookingRoutes.CAB_TYPES) {
            JsonObject fare = rentalFare(pkg, type, (int) city[0], server.booking.freeCabs(pickup, (int) type[0]), pickup);
            quote(session.user, fare.get("id").getAsInt(), fare);
            fares.add(fare);
        }
        JsonObject json = new JsonObject();
        json.add("rental_fares", fares);
        server.send(exchange, 200, json);
    }

    /** A rental package's fare for a cab type: its hours and kilometres at the type's rates, with tax; the free cabs near. */
    static JsonObject rentalFare(Object[] pkg, Object[] type, int cityId, List<Object[]> cabs, double[] pickup) {
        double[] rate = RENTAL_RATES[(int) type[0]];
        double base = (int) pkg[2] * rate[0] + (int) pkg[3] * rate[1];
        long taxes = Math.round(base * TAX);
        JsonObject cabType = new JsonObject();
        cabType.addProperty("id", (int) type[0]);
        cabType.addProperty("cab_type", (String) type[1]);
        cabType.addProperty("capacity", (int) type[2]);
        JsonArray near = new JsonArray();
        for (Object[] cab : cabs) {
            JsonObject item = new JsonObject();
            double km = HomeRoutes.distanceKm(pickup[0], pickup[1], (double) cab[3], (double) cab[4]);
            item.addProperty("id", (int) cab[0]);
            item.addProperty("cab_type", (String) cab[2]);
            item.addProperty("latitude", String.valueOf(cab[3]));
            item.addProperty("longitude", String.valueOf(cab[4]));
            item.addProperty("distance_value", String.valueOf(Math.round(km * 1000)));
            item.addProperty("duration_value", BookingRoutes.minutes(km) * 60);
            near.add(item);
        }
        String total = String.valueOf(Math.round(base) + taxes);
        JsonObject fare = new JsonObject();
        fare.addProperty("id", (int) pkg[0] * 100 + (int) type[0]);
        fare.addProperty("city_id", cityId);
        fare.addProperty("cab_type_id", (int) type[0]);
        fare.addProperty("base_fare", base);
        fare.add("cab_type", cabType);
        fare.addProperty("cab_availability", cabs.isEmpty() ? "No Cabs" : near.get(0).getAsJsonObject().get("duration_value").getAsInt() / 60 + " mins");
        fare.addProperty("fare_per_km", rate[2]);
        fare.addProperty("fare_per_min", rate[3]);
        fare.addProperty("rental_base_Fare", String.valueOf(Math.round(base)));
        fare.addProperty("taxes", String.valueOf(taxes));
        fare.addProperty("coupon_applied", false);
        fare.addProperty("estimate_fare", total);
        fare.addProperty("estimate_fare_with_discount", total);
        JsonArray description = new JsonArray();
        description.add(pkg[2] + " hours and " + pkg[3] + " km included");
        description.add(String.format(Locale.ENGLISH, "Rs %.0f a km and Rs %.1f a minute beyond the package", rate[2], rate[3]));
        fare.add("description", description);
        fare.add("review_booking_description", description);
        fare.addProperty("rental_package_id", (int) pkg[0]);
        fare.add("rental_package", packageJson(pkg));
        fare.add("cabs", near);
        return fare;
    }

    // POST v1/rental-packages/review-booking: RTRentalReviewBookingRequest -> RTCommonMessageResponse; a fare quoted to the user is reviewed.
    private void review(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        JsonObject fare = body.has("rental_fare") ? body.getAsJsonObject("rental_fare") : new JsonObject();
        if (!fare.has("id") || quoted(session.user, fare.get("id").getAsInt()) == null) {
            server.error(exchange, 422, "rental_fare", "RENTAL_REVIEW_BOOKING-FARE_INVALID", "Please choose a rental fare.");
            return;
        }
        body.addProperty("state", "reviewed");
        synchronized (this) {
            reviews.computeIfAbsent(session.user.id, id -> new java.util.ArrayList<>()).add(body);
        }
        JsonObject json = new JsonObject();
        json.addProperty("message", "Review your rental booking.");
        server.send(exchange, 200, json);
    }

    // GET v1/outstation/places?latitude&longitude: RTOutstationPlacesResponse, the places served from the pickup's city, nearest first.
    private void outstationPlaces(HttpExchange exchange) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        JsonObject point = new JsonObject();
        point.addProperty("lat", params.get("latitude"));
        point.addProperty("lng", params.get("longitude"));
        double[] pickup = BookingRoutes.point(point, "lat", "lng");
        JsonArray places = new JsonArray();
        if (pickup != null && HomeRoutes.cityAt(pickup[0], pickup[1]) != null) {
            List<Object[]> sorted = new java.util.ArrayList<>(List.of(PLACES));
            sorted.sort(java.util.Comparator.comparingDouble(p -> HomeRoutes.distanceKm(pickup[0], pickup[1], (double) p[2], (double) p[3])));
            for (Object[] place : sorted) {
                JsonObject item = new JsonObject();
                item.addProperty("place_name", (String) place[0]);
                item.addProperty("area", (String) place[1]);
                item.addProperty("latitude", String.valueOf(place[2]));
                item.addProperty("longitude", String.valueOf(place[3]));
                places.add(item);
            }
        }
        JsonObject json = new JsonObject();
        json.add("outstation_places", places);
        server.send(exchange, 200, json);
    }

    // POST v7/outstation/get-packages: RTOutStationPackageRequest -> RTOutStationPackagesResponse, a package per cab type for the trip.
    private void outstationPackages(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        double[] source = BookingRoutes.point(body, "source_latitude", "source_longitude");
        double[] destination = BookingRoutes.point(body, "destination_latitude", "destination_longitude");
        Object[] city = source == null ? null : HomeRoutes.cityAt(source[0], source[1]);
        if (city == null || destination == null || HomeRoutes.cityAt(destination[0], destination[1]) == city) {
            server.error(exchange, 422, "common_error", "OUTSTATION_PACKAGES_V7-" + (city == null || destination == null
                    ? "INVALID_LOCATION" : "DROPOFF_WITHIN_THE_SAME_CITY"), "Please choose a place outside the city.");
            return;
        }
        LocalDateTime leave = time(BackendServer.string(body, "pick_up_datetime"));
        String returnBy = BackendServer.string(body, "return_by_datetime");
        LocalDateTime back = time(returnBy);
        if (leave == null || leave.isBefore(LocalDateTime.now())) {
            server.error(exchange, 422, "pick_up_datetime", "OUTSTATION_PACKAGES_V7-PICK_UP_DATETIME-INVALID", "Please choose a valid date and time");
            return;
        }
        if (returnBy != null && (back == null || !back.isAfter(leave))) {
            server.error(exchange, 422, "return_by_datetime", "OUTSTATION_PACKAGES_V7-RETURN_BY_DATETIME-AFTER",
                    "The return time must be after the leave time.");
            return;
        }
        double km = HomeRoutes.distanceKm(source[0], source[1], destination[0], destination[1]) * ROAD_FACTOR;
        JsonArray packages = new JsonArray();
        for (Object[] type : BookingRoutes.CAB_TYPES) {
            JsonObject pkg = outstationPackage(type, (int) city[0], km, leave, back);
            synchronized (this) {
                pkg.addProperty("outstation_package_fare_slot_id", nextSlotId++);
            }
            quote(session.user, pkg.get("outstation_package_fare_slot_id").getAsInt(), pkg);
            packages.add(pkg);
        }
        JsonObject details = new JsonObject();
        details.addProperty("city_id", (int) city[0]);
        details.addProperty("is_booking_allowed", true);
        JsonObject json = new JsonObject();
        json.add("outstation_packages", packages);
        json.add("outstation_details", details);
        server.send(exchange, 200, json);
    }

    /** An outstation trip's package for a cab type: one way, or there and back over its days (each billed at least its least km). */
    static JsonObject outstationPackage(Object[] type, int cityId, double km, LocalDateTime leave, LocalDateTime back) {
        double[] rate = OUTSTATION_RATES[(int) type[0]];
        int days = back == null ? 1 : (int) Math.max(1, Math.ceil(Duration.between(leave, back).toMinutes() / (24 * 60.0)));
        double billedKm = back == null ? km : Math.max(2 * km, rate[2] * days);
        double base = Math.round(billedKm * rate[0] + rate[1] * days);
        long tax = Math.round(base * TAX);
        JsonObject fare = new JsonObject();
        fare.addProperty("base_fare", String.valueOf(Math.round(base)));
        fare.addProperty("tax_amount", String.valueOf(tax));
        fare.addProperty("total_fare", String.valueOf(Math.round(base) + tax));
        fare.addProperty("free_distance", Math.round(billedKm));
        fare.addProperty("extra_distance_charge", rate[0]);
        JsonArray description = new JsonArray();
        description.add(String.format(Locale.ENGLISH, "%d km for %d day%s included", Math.round(billedKm), days, days == 1 ? "" : "s"));
        description.add(String.format(Locale.ENGLISH, "Driver's allowance Rs %.0f a day", rate[1]));
        JsonObject pkg = new JsonObject();
        pkg.addProperty("city_id", cityId);
        pkg.addProperty("cab_type_id", (int) type[0]);
        pkg.addProperty("cab_type", (String) type[1]);
        pkg.addProperty("seat_capacity", (int) type[2]);
        pkg.add("fare_details", fare);
        pkg.addProperty("trip_detail_text", back == null ? "One way trip" : "Round trip of " + days + " day" + (days == 1 ? "" : "s"));
        pkg.add("description", description);
        pkg.addProperty("trip_type", back == null ? "one_way" : "round");
        pkg.addProperty("pick_up_datetime", leave.format(BookingRoutes.DATE_TIME));
        if (back != null) {
            pkg.addProperty("return_by_datetime", back.format(BookingRoutes.DATE_TIME));
        }
        return pkg;
    }

    /**
     * v5/book-cab of a rental or outstation package (handed on by BookingRoutes): the fare quoted to the user (rental_fare_id,
     * outstation_package_fare_slot_id) is booked. A rental for now gets the nearest free cab of its type, else it waits
     * for its time; an outstation trip waits for its leave-on time.
     */
    void book(HttpExchange exchange, BackendStore.User user, JsonObject body) throws IOException {
        boolean rental = "rental_package".equals(BackendServer.string(body, "package_type_slug"));
        String idKey = rental ? "rental_fare_id" : "outstation_package_fare_slot_id";
        JsonObject fare = body.has(idKey) && !body.get(idKey).isJsonNull() ? quoted(user, body.get(idKey).getAsInt()) : null;
        double[] pickup = BookingRoutes.point(body, "pickup_lat", "pickup_long");
        if (fare == null || pickup == null || HomeRoutes.cityAt(pickup[0], pickup[1]) == null) {
            server.error(exchange, 422, "common_error", "BOOK_CAB_V5-PACKAGE-INVALID",
                    fare == null ? "Please choose a package." : "We do not serve this pickup location yet.");
            return;
        }
        Object[] type = BookingRoutes.CAB_TYPES[fare.get("cab_type_id").getAsInt() - 1];
        body.addProperty("cab_type", (String) type[1]);
        body.addProperty("cab_type_id", (int) type[0]);
        body.addProperty("city_id", fare.get("city_id").getAsInt());
        String mode = BackendServer.string(body, "preferred_payment_mode");
        body.addProperty("preferred_payment_mode", mode == null || mode.isBlank() ? user.defaultPaymentMode : mode);
        Object[] cab = null;
        if (rental) {
            body.addProperty("estimated_fare", fare.get("estimate_fare").getAsString());
            List<Object[]> cabs = BackendServer.string(body, "pick_up_datetime") == null ? server.booking.freeCabs(pickup, (int) type[0]) : null;
            if (cabs != null && cabs.isEmpty()) {
                server.error(exchange, 422, "common_error", "BOOK_CAB_V5-BOOKING-NO_CABS", "No Cabs");
                return;
            }
            cab = cabs == null ? null : cabs.get(0);
            body.add("rental_package", fare.get("rental_package"));
        } else {
            body.addProperty("estimated_fare", fare.getAsJsonObject("fare_details").get("total_fare").getAsString());
            body.add("pick_up_datetime", fare.get("pick_up_datetime"));
            body.add("trip_type", fare.get("trip_type"));
        }
        JsonObject booking = server.booking.createBooking(user, body, cab == null ? "upcoming" : "assigned", cab);
        for (String key : new String[] {"rental_package", "trip_type", "return_by_datetime"}) {
            if (body.has(key) || fare.has(key)) {
                booking.add(key, body.has(key) ? body.get(key) : fare.get(key));
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("message", "Your " + (rental ? "rental" : "outstation trip") + " is booked.");
        json.add("booking", booking);
        server.send(exchange, 200, json);
    }

    /** The rental reviews of the user of this phone number, as the operator sees them. */
    synchronized List<JsonObject> reviews(BackendStore.User user) {
        return List.copyOf(reviews.getOrDefault(user.id, List.of()));
    }

    private synchronized void quote(BackendStore.User user, int id, JsonObject fare) {
        quotes.computeIfAbsent(user.id, key -> new HashMap<>()).put(id, fare);
    }

    private synchronized JsonObject quoted(BackendStore.User user, int id) {
        return quotes.getOrDefault(user.id, Map.of()).get(id);
    }

    private static Object[] rentalPackage(String slug) {
        for (Object[] pkg : PACKAGES) {
            if (pkg[1].equals(slug)) {
                return pkg;
            }
        }
        return null;
    }

    private static JsonObject packageJson(Object[] pkg) {
        JsonObject json = new JsonObject();
        json.addProperty("id", (int) pkg[0]);
        json.addProperty("slug", (String) pkg[1]);
        json.addProperty("base_hours", (int) pkg[2]);
        json.addProperty("base_kms", (int) pkg[3]);
        return json;
    }

    /** A time the app sends ("yyyy-MM-dd HH:mm" or with seconds), or null. */
    private static LocalDateTime time(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            return text.length() > 16 ? LocalDateTime.parse(text, BookingRoutes.DATE_TIME) : LocalDateTime.parse(text, MINUTES);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
