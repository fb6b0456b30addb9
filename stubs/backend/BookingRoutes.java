/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: booking a ride: cab types, route fares, coupons, book, the ride-now search, payment mode of a booking.
 * Cab types near a pickup come from the home area's cab store (HomeRoutes.cabsNear), fares from the trip's distance and
 * the rate table below, a ride-now booking gets the free cab of its type nearest the pickup when the app next asks for it.
 * Bookings live in the shared store (User.bookings, one JsonObject each with the keys of RTBookingResponse and
 * RTTrackingDetails); later areas create and change them through the package-private methods at the end.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BookingRoutes implements BackendServer.Routes {

    /** Cab types: id, name, seats, base fare, fare per km, fare per minute, description. */
    static final Object[][] CAB_TYPES = {
        {1, "Mini", 4, 40.0, 11.0, 1.0, "Compact hatchbacks at the lowest fares"},
        {2, "Sedan", 4, 60.0, 14.0, 1.5, "Comfortable sedans with extra legroom"},
        {3, "Suv", 6, 90.0, 18.0, 2.0, "Roomy SUVs for groups of six"},
    };

    /** Coupons: code, description, percent (else flat), value, most it takes off, least fare, last valid day, cab type ids (none: all). */
    static final Object[][] COUPONS = {
        {"SAVE20", "20% off up to Rs 60 on rides above Rs 100", true, 20.0, 60.0, 100.0, "2099-12-31", new int[0]},
        {"FLAT50", "Rs 50 off Sedan and Suv rides above Rs 200", false, 50.0, 50.0, 200.0, "2099-12-31", new int[] {2, 3}},
        {"MONSOON25", "Rs 25 off monsoon rides", false, 25.0, 25.0, 0.0, "2020-09-30", new int[0]},
    };

    /** Drivers of the cabs on the road: cab id, name, phone, registration number, rating. */
    static final Object[][] DRIVERS = {
        {101, "Ramesh K", "9800000101", "KA01AB1001", 4.7}, {102, "Suresh M", "9800000102", "KA01AB1002", 4.5},
        {103, "Imran P", "9800000103", "KA01AB1003", 4.8}, {104, "Joseph D", "9800000104", "KA01AB1004", 4.6},
        {105, "Anil R", "9800000105", "KA01AB1005", 4.9}, {106, "Kiran S", "9800000106", "KA01AB1006", 4.4},
        {201, "Murugan V", "9800000201", "TN01CD2001", 4.6}, {202, "Selvam T", "9800000202", "TN01CD2002", 4.7},
    };

    /** Why a rider cancels a ride-now search: id, name. */
    static final Object[][] CANCEL_REASONS = {
        {1, "Changed my plans"}, {2, "Waiting time is too long"}, {3, "Booked by mistake"},
    };

    /** A cab farther than this from the pickup is not sent to it (km). */
    static final double SEARCH_RADIUS_KM = 5;
    /** The least time from now to a ride-later pickup (minutes). */
    static final int RIDE_LATER_AFTER_MINUTES = 30;
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Pattern RIDE_NOW_DETAIL = Pattern.compile("/v1/get-user-app-ride-now-booking-detail/(\\d+)");
    private static final Pattern RIDE_NOW_CANCEL = Pattern.compile("/v1/user-app-ride-now-booking-cancel/(\\d+)");
    private static final Pattern RIDE_NOW_REASONS = Pattern.compile("/v1/get-user-app-ride-now-booking-cancel-reasons/(\\d+)");

    private final BackendServer server;
    /** Ride-now searches by id: the request as booked, its user, its state (searching, accepted, timed_out, cancelled). */
    private final Map<Integer, JsonObject> rideNow = new HashMap<>();
    /** Cabs on a booking that has not ended. */
    private final Set<Integer> busyCabs = new HashSet<>();
    /** Drivers' vaccination (status, status_slug, files) by their cab id. */
    private final Map<Integer, JsonObject> vaccinations = new HashMap<>();
    private int nextRideNowId = 1;
    private int nextBookingId = 50001;

    BookingRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        Matcher detail = RIDE_NOW_DETAIL.matcher(path);
        Matcher cancel = RIDE_NOW_CANCEL.matcher(path);
        Matcher reasons = RIDE_NOW_REASONS.matcher(path);
        String route = method + " " + path;
        switch (route) {
            case "POST /v1/nearby-local-cab-types" -> cabTypes(exchange);
            case "POST /v4/route-fare" -> routeFare(exchange);
            case "POST /v5/book-cab" -> bookCab(exchange);
            case "POST /v2/coupons" -> coupons(exchange);
            case "POST /v3/validate-coupon" -> validateCoupon(exchange);
            case "PATCH /v2/change-booking-payment-detail" -> changePaymentMode(exchange);
            case "POST /v1/change-booking-payment-to-cash" -> convertToCash(exchange);
            default -> {
                if (method.equals("GET") && detail.matches()) {
                    rideNowDetail(exchange, Integer.parseInt(detail.group(1)));
                } else if (method.equals("PATCH") && cancel.matches()) {
                    cancelRideNow(exchange, Integer.parseInt(cancel.group(1)));
                } else if (method.equals("GET") && reasons.matches()) {
                    cancelReasons(exchange, Integer.parseInt(reasons.group(1)));
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    // POST v1/nearby-local-cab-types: RTNearbyLocalCabsRequest -> RTNearbyLocalCabsResponse, each cab type with its free cabs near the pickup.
    private void cabTypes(HttpExchange exchange) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        double[] pickup = point(body, "latitude", "longitude");
        Object[] city = pickup == null ? null : HomeRoutes.cityAt(pickup[0], pickup[1]);
        if (city == null) {
            server.error(exchange, 422, "common_error", "NEARBY_LOCAL_CAB_TYPES-PICKUP_INVALID_LOCATION",
                    "We do not serve this pickup location yet.");
            return;
        }
        JsonArray details = new JsonArray();
        Integer highlighted = null;
        for (Object[] type : CAB_TYPES) {
            JsonArray cabs = new JsonArray();
            Double nearestKm = null;
            for (Object[] cab : freeCabs(pickup, (int) type[0])) {
                double km = HomeRoutes.distanceKm(pickup[0], pickup[1], (double) cab[3], (double) cab[4]);
                nearestKm = nearestKm == null ? km : nearestKm;
                cabs.add(cabJson(cab, km));
            }
            if (nearestKm != null && highlighted == null) {
                highlighted = (int) type[0];
            }
            JsonObject item = new JsonObject();
            item.addProperty("cab_type", (String) type[1]);
            item.addProperty("cab_type_id", (int) type[0]);
            item.addProperty("seat_capacity", (int) type[2]);
            item.addProperty("display_coupon_code", true);
            item.addProperty("allowed_ride_type", "both");
            item.addProperty("city_id", (int) city[0]);
            item.addProperty("cab_availability", nearestKm == null ? "No Cabs" : minutes(nearestKm) + " mins");
            item.addProperty("estimated_distance", nearestKm == null ? null : String.format(Locale.ENGLISH, "%.1f km", nearestKm));
            item.addProperty("is_dropoff_required", true);
            item.addProperty("cab_type_description", (String) type[6]);
            item.addProperty("is_stop_location_eligible", true);
            item.add("cabs", cabs);
            details.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("cabs_detail", details);
        json.addProperty("city_id", (int) city[0]);
        json.addProperty("cab_type_to_be_highlighted", highlighted);
        server.send(exchange, 200, json);
    }

    // POST v4/route-fare: RTRouteFareRequest -> {cab type: RTRouteFareDetails}, each fare from the trip's distance and the rate table.
    private void routeFare(HttpExchange exchange) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        double[] pickup = point(body, "pickup_latitude", "pickup_longitude");
        double[] drop = point(body, "drop_off_latitude", "drop_off_longitude");
        if (pickup == null || drop == null) {
            server.error(exchange, 422, "common_error", "ROUTE_FARE_V4-ROUTE_FARE_DETAIL-REQUIRED", "The pickup and drop-off are required.");
            return;
        }
        if (HomeRoutes.cityAt(pickup[0], pickup[1]) == null || HomeRoutes.cityAt(pickup[0], pickup[1]) != HomeRoutes.cityAt(drop[0], drop[1])) {
            server.error(exchange, 422, "common_error", "ROUTE_FARE_V2-ROUTE_FARE_DETAIL-DIFFERENT_CITIES",
                    "The pickup and drop-off must be in the same city.");
            return;
        }
        double km = tripKm(pickup, point(body, "stop_latitude", "stop_longitude"), drop);
        String code = BackendServer.string(body, "coupon_code");
        JsonObject json = new JsonObject();
        for (Object[] type : CAB_TYPES) {
            double fare = fare(type, km);
            Object[] coupon = coupon(code);
            double discount = coupon != null && couponError(coupon, (int) type[0], fare) == null ? discount(coupon, fare) : 0;
            JsonObject routeFare = new JsonObject();
            routeFare.addProperty("route_fare", rupees(fare - discount));
            routeFare.addProperty("discount", String.valueOf(discount));
            routeFare.addProperty("estimated_km", Math.round(km * 10) / 10.0);
            routeFare.addProperty("coupon_applied", discount > 0);
            routeFare.addProperty("coupon_code", discount > 0 ? code : null);
            routeFare.addProperty("route_fare_approximate_range", range(fare - discount));
            routeFare.addProperty("original_fare_approximate_range", range(fare));
            routeFare.addProperty("initial_fare", rupees((double) type[3]));
            routeFare.addProperty("fare_per_km", rupees((double) type[4]));
            routeFare.addProperty("fare_per_minute", rupees((double) type[5]));
            routeFare.addProperty("local_estimate_fare", String.valueOf(Math.round(fare - discount)));
            routeFare.addProperty("route_fare_description", "Estimated for " + String.format(Locale.ENGLISH, "%.1f", km) + " km");
            JsonObject details = new JsonObject();
            details.addProperty("cab_type_id", (int) type[0]);
            details.add("fare", routeFare);
            json.add((String) type[1], details);
        }
        server.send(exchange, 200, json);
    }

    // POST v5/book-cab: RTConfirmBookingRequest -> RTConfirmBookingResponse: a ride-now search (its id) or, for a later pickup, the booking.
    private void bookCab(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        String slug = BackendServer.string(body, "package_type_slug");
        if ("rental_package".equals(slug) || "outstation_package".equals(slug)) {
            server.rental.book(exchange, session.user, body);
            return;
        }
        double[] pickup = point(body, "pickup_lat", "pickup_long");
        double[] drop = point(body, "dropoff_address_lat", "dropoff_address_long");
        Object[] type = cabType(BackendServer.string(body, "cab_type"));
        if (pickup == null || HomeRoutes.cityAt(pickup[0], pickup[1]) == null) {
            bookingError(exchange, "BOOK_CAB_V5-BOOKING-PICKUP_INVALID_LOCATION", "We do not serve this pickup location yet.");
            return;
        }
        if (drop == null || HomeRoutes.cityAt(drop[0], drop[1]) != HomeRoutes.cityAt(pickup[0], pickup[1])) {
            bookingError(exchange, "BOOK_CAB_V5-BOOKING-DROPOFF_INVALID_LOCATION", "We do not serve this drop-off location yet.");
            return;
        }
        if (type == null) {
            server.error(exchange, 422, "cab_type", "BOOK_CAB_V5-CAB_TYPE-INVALID", "Please choose a cab type.");
            return;
        }
        String pickupTime = BackendServer.string(body, "pick_up_datetime");
        if (pickupTime != null) {
            LocalDateTime at;
            try {
                at = LocalDateTime.parse(pickupTime, DATE_TIME);
            } catch (DateTimeParseException e) {
                at = null;
            }
            if (at == null || at.isBefore(LocalDateTime.now().plusMinutes(RIDE_LATER_AFTER_MINUTES - 1))) {
                server.error(exchange, 422, "pick_up_datetime", "BOOK_CAB_V5-PICK_UP_DATETIME-AFTER",
                        "Please choose a pickup time at least " + RIDE_LATER_AFTER_MINUTES + " minutes from now.");
                return;
            }
        }
        double fare = fare(type, tripKm(pickup, point(body, "stop_address_lat", "stop_address_long"), drop));
        String code = BackendServer.string(body, "coupon_code");
        Object[] coupon = code == null || code.isBlank() ? null : coupon(code);
        if (code != null && !code.isBlank() && (coupon == null || couponError(coupon, (int) type[0], fare) != null)) {
            server.error(exchange, 422, "coupon_code", "BOOK_CAB_V5-COUPON_CODE-VALIDATECOUPONCODE",
                    coupon == null ? "This coupon code is invalid." : couponError(coupon, (int) type[0], fare));
            return;
        }
        String mode = BackendServer.string(body, "preferred_payment_mode");
        body.addProperty("preferred_payment_mode", mode == null || mode.isBlank() ? session.user.defaultPaymentMode : mode);
        body.addProperty("estimated_fare", Math.round(fare - (coupon == null ? 0 : discount(coupon, fare))));
        body.addProperty("cab_type_id", (int) type[0]);
        body.addProperty("city_id", (int) HomeRoutes.cityAt(pickup[0], pickup[1])[0]);
        JsonObject json = new JsonObject();
        if (pickupTime != null) {
            JsonObject booking = createBooking(session.user, body, "upcoming", null);
            json.addProperty("message", "Your ride is booked for " + pickupTime + ".");
            json.add("booking", booking);
        } else {
            int id = startRideNow(session.user, body);
            json.addProperty("message", "We are finding a driver for you.");
            json.addProperty("user_app_ride_now_booking_id", id);
        }
        server.send(exchange, 200, json);
    }

    // GET v1/get-user-app-ride-now-booking-detail/{id}: RTRideNowBookingDetailsResponse. A searching booking is offered to the
    // nearest free cab of its type when first asked about (or times out when none is near); its driver has accepted by the next ask.
    private void rideNowDetail(HttpExchange exchange, int id) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject search = rideNow(session.user, id);
        if (search == null) {
            server.error(exchange, 404, "common_error", "GET_USER_APP_RIDE_NOW_BOOKING_DETAIL-NOT_FOUND", "This booking was not found.");
            return;
        }
        if ("searching".equals(BackendServer.string(search, "status"))) {
            offerOrAccept(session.user, search);
        }
        String status = BackendServer.string(search, "status");
        JsonObject json = new JsonObject();
        json.addProperty("user_app_ride_now_booking_id", id);
        json.addProperty("is_bid_accepted", "accepted".equals(status));
        json.addProperty("is_user_app_ride_now_booking_time_out", "timed_out".equals(status));
        json.add("user_app_ride_now_booking_details", search.get("request"));
        if (search.has("booking_id")) {
            json.add("booking_details", booking(session.user, search.get("booking_id").getAsInt()));
        }
        server.send(exchange, 200, json);
    }

    // PATCH v1/user-app-ride-now-booking-cancel/{id}: RTBookingCancelRequest -> RTBookingCancelResponse, while the search has no driver.
    private void cancelRideNow(HttpExchange exchange, int id) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        JsonObject search = rideNow(session.user, id);
        if (search == null || !"searching".equals(BackendServer.string(search, "status"))) {
            server.error(exchange, 422, "common_error", "USER_APP_RIDE_NOW_BOOKING_CANCEL-NOT_ALLOWED",
                    search == null ? "This booking was not found." : "A driver has already accepted this booking.");
            return;
        }
        JsonElement reason = body.get("reason_id");
        if (reason == null || reason.isJsonNull() || cancelReason(reason.getAsInt()) == null) {
            server.error(exchange, 422, "reason_id", "REQUIRED", "Please choose why you cancel.");
            return;
        }
        synchronized (this) {
            if (search.has("offered_cab")) {
                busyCabs.remove((int) HomeRoutes.CABS[search.get("offered_cab").getAsInt()][0]);
            }
            search.addProperty("status", "cancelled");
            search.addProperty("cancel_reason", cancelReason(reason.getAsInt()));
            search.addProperty("cancel_remarks", BackendServer.string(body, "remarks"));
        }
        JsonObject detail = search.getAsJsonObject("request").deepCopy();
        setPaymentMode(detail, BackendServer.string(detail, "preferred_payment_mode"));
        detail.addProperty("status", "cancelled");
        detail.addProperty("cancel_reason", cancelReason(reason.getAsInt()));
        JsonObject json = new JsonObject();
        json.addProperty("message", "Your booking is cancelled.");
        json.add("booking_detail", detail);
        server.send(exchange, 200, json);
    }

    // GET v1/get-user-app-ride-now-booking-cancel-reasons/{id}: RTCancelReasonsResponse while the search has no driver.
    private void cancelReasons(HttpExchange exchange, int id) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject search = rideNow(session.user, id);
        if (search == null || !"searching".equals(BackendServer.string(search, "status"))) {
            server.error(exchange, 404, "common_error", "GET_USER_APP_RIDE_NOW_BOOKING_CANCEL_REASONS-NOT_FOUND",
                    "This booking is no longer waiting for a driver.");
            return;
        }
        JsonArray list = new JsonArray();
        for (Object[] reason : CANCEL_REASONS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", (int) reason[0]);
            item.addProperty("name", (String) reason[1]);
            item.addProperty("type", "ride_now");
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.addProperty("message", "Cancel reasons");
        json.add("cancel_reasons", list);
        server.send(exchange, 200, json);
    }

    // POST v2/coupons: RTCouponRequest -> {cab type: RTCoupons}, the coupons valid today for each cab type.
    private void coupons(HttpExchange exchange) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        JsonElement city = body.get("city_id");
        JsonObject json = new JsonObject();
        for (Object[] type : CAB_TYPES) {
            JsonArray list = new JsonArray();
            for (Object[] coupon : COUPONS) {
                if (!expired(coupon) && forCabType(coupon, (int) type[0])) {
                    JsonObject item = new JsonObject();
                    item.addProperty("coupon_code", (String) coupon[0]);
                    item.addProperty("city", (String) coupon[1]);
                    item.add("city_id", city);
                    item.addProperty("expires_at", (String) coupon[6]);
                    list.add(item);
                }
            }
            JsonObject coupons = new JsonObject();
            coupons.addProperty("cab_type_id", (int) type[0]);
            coupons.add("coupons", list);
            json.add((String) type[1], coupons);
        }
        server.send(exchange, 200, json);
    }

    // POST v3/validate-coupon: RTCouponRequest -> RTValidateCouponResponse, or the reason the code can't be used.
    private void validateCoupon(HttpExchange exchange) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        String code = BackendServer.string(body, "coupon_code");
        Object[] coupon = coupon(code);
        Object[] type = cabType(BackendServer.string(body, "cab_type"));
        String error = coupon == null ? "This coupon code is invalid." : couponError(coupon, type == null ? 0 : (int) type[0], Double.MAX_VALUE);
        if (error != null) {
            server.error(exchange, 422, "coupon_code", "VALIDATE_COUPON_V3-COUPON_CODE-VALIDATECOUPONCODE", error);
            return;
        }
        JsonArray cabTypeIds = new JsonArray();
        for (Object[] cabType : CAB_TYPES) {
            if (forCabType(coupon, (int) cabType[0])) {
                cabTypeIds.add((int) cabType[0]);
            }
        }
        JsonObject valid = new JsonObject();
        valid.addProperty("id", couponIndex(coupon) + 1);
        valid.addProperty("coupon_code", (String) coupon[0]);
        valid.addProperty("discount_amount", String.valueOf(coupon[4]));
        valid.add("cab_type_ids", cabTypeIds);
        JsonObject json = new JsonObject();
        json.addProperty("message", coupon[1] + " applied.");
        json.add("coupon", valid);
        server.send(exchange, 200, json);
    }

    // PATCH v2/change-booking-payment-detail: RTPaymentModeUpdateRequest -> RTPaymentModeUpdateResponse, the mode recorded on the booking.
    private void changePaymentMode(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        JsonObject booking = payableBooking(exchange, session.user, body);
        String mode = BackendServer.string(body, "payment_mode");
        if (booking == null) {
            return;
        }
        if (mode == null || !List.of("cash", "calvelor", "paytm", "upi").contains(mode.toLowerCase(Locale.ENGLISH))) {
            server.error(exchange, 422, "payment_mode", "INVALID", "Please choose a payment mode.");
            return;
        }
        setPaymentMode(booking, mode);
        JsonObject json = new JsonObject();
        json.addProperty("message", "Payment mode changed to " + paymentModeName(mode) + ".");
        json.add("booking_detail", booking);
        server.send(exchange, 200, json);
    }

    // POST v1/change-booking-payment-to-cash: RTConvertPaymentRequest -> RTConvertPaymentResponse.
    private void convertToCash(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject booking = payableBooking(exchange, session.user, server.body(exchange));
        if (booking == null) {
            return;
        }
        setPaymentMode(booking, "cash");
        JsonObject json = new JsonObject();
        json.addProperty("status", "Payment mode changed to cash.");
        server.send(exchange, 200, json);
    }

    /** The user's booking named by booking_id whose payment may still change (not cancelled); sends the error and gives null otherwise. */
    private JsonObject payableBooking(HttpExchange exchange, BackendStore.User user, JsonObject body) throws IOException {
        JsonElement id = body.get("booking_id");
        JsonObject booking = id == null || id.isJsonNull() ? null : booking(user, id.getAsInt());
        if (booking == null) {
            server.error(exchange, 404, "booking_id", "NOT_FOUND", "This booking was not found.");
            return null;
        }
        if ("cancelled".equals(BackendServer.string(booking, "status"))) {
            server.error(exchange, 422, "common_error", "PAYMENT_MODE-NOT_ALLOWED", "The payment of this booking can't be changed now.");
            return null;
        }
        return booking;
    }

    private void bookingError(HttpExchange exchange, String code, String message) throws IOException {
        server.error(exchange, 422, "common_error", code, message);
    }

    /** The cabs of the type near the point, nearest first, that are on no booking. */
    synchronized List<Object[]> freeCabs(double[] point, int cabTypeId) {
        List<Object[]> cabs = HomeRoutes.cabsNear(point[0], point[1]);
        cabs.removeIf(cab -> (int) cab[1] != cabTypeId || busyCabs.contains((int) cab[0])
                || HomeRoutes.distanceKm(point[0], point[1], (double) cab[3], (double) cab[4]) > SEARCH_RADIUS_KM);
        return cabs;
    }

    /** The searching booking's offer: to the nearest free cab of its type (held for it), or, once offered, accepted by its driver. */
    private synchronized void offerOrAccept(BackendStore.User user, JsonObject search) {
        JsonObject request = search.getAsJsonObject("request");
        if (search.has("offered_cab")) {
            JsonObject booking = createBooking(user, request, "assigned", HomeRoutes.CABS[search.get("offered_cab").getAsInt()]);
            search.addProperty("status", "accepted");
            search.addProperty("booking_id", booking.get("id").getAsInt());
            return;
        }
        List<Object[]> cabs = freeCabs(point(request, "pickup_lat", "pickup_long"), request.get("cab_type_id").getAsInt());
        if (cabs.isEmpty()) {
            search.addProperty("status", "timed_out");
            return;
        }
        busyCabs.add((int) cabs.get(0)[0]);
        search.addProperty("offered_cab", List.of(HomeRoutes.CABS).indexOf(cabs.get(0)));
    }

    private synchronized JsonObject rideNow(BackendStore.User user, int id) {
        JsonObject search = rideNow.get(id);
        return search != null && search.get("user_id").getAsInt() == user.id ? search : null;
    }

    // ---- the shared booking store (User.bookings); package-private for the areas that extend it ----

    /** Opens a ride-now search for the booking request (RTConfirmBookingRequest keys) and gives its id. */
    synchronized int startRideNow(BackendStore.User user, JsonObject request) {
        int id = nextRideNowId++;
        request.addProperty("user_app_ride_now_booking_id", id);
        JsonObject search = new JsonObject();
        search.addProperty("user_id", user.id);
        search.addProperty("status", "searching");
        search.add("request", request);
        rideNow.put(id, search);
        return id;
    }

    /**
     * Adds a booking to the user's bookings from a booking request (RTConfirmBookingRequest keys, with cab_type_id,
     * city_id, estimated_fare, preferred_payment_mode) in the given status; with a cab (a row of HomeRoutes.CABS) it
     * is assigned to that cab and its driver.
     */
    synchronized JsonObject createBooking(BackendStore.User user, JsonObject request, String status, Object[] cab) {
        int id = nextBookingId++;
        JsonObject booking = new JsonObject();
        booking.addProperty("id", id);
        booking.addProperty("booking_id", id);
        booking.addProperty("booking_no", "RT" + id);
        booking.addProperty("user_id", user.id);
        booking.add("city_id", request.get("city_id"));
        booking.add("requested_cab_type", request.get("cab_type"));
        booking.add("cab_type", request.get("cab_type"));
        booking.add("cab_type_id", request.get("cab_type_id"));
        String pickupTime = BackendServer.string(request, "pick_up_datetime");
        booking.addProperty("pick_up_datetime", pickupTime != null ? pickupTime : LocalDateTime.now().format(DATE_TIME));
        booking.addProperty("booking_type", pickupTime != null ? "ride_later" : "ride_now");
        for (String key : new String[] {"pick_up_address", "pickup_lat", "pickup_long", "drop_off_address", "dropoff_address_lat",
                "dropoff_address_long", "other_phone", "other_contact_person", "package_type_slug", "user_app_ride_now_booking_id"}) {
            booking.add(key, request.get(key));
        }
        booking.addProperty("estimated_fare", request.get("estimated_fare").getAsString());
        String code = BackendServer.string(request, "coupon_code");
        if (code != null && !code.isBlank()) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("coupon_code", code);
            coupon.addProperty("description", (String) coupon(code)[1]);
            booking.add("coupon", coupon);
        }
        booking.addProperty("booking_through", "user_app");
        user.bookings.add(booking);
        setPaymentMode(booking, BackendServer.string(request, "preferred_payment_mode"));
        setStatus(booking, status);
        if (cab != null) {
            assignCab(booking, cab);
        }
        return booking;
    }

    /** Puts the cab (a row of HomeRoutes.CABS) with its type and its driver on the booking; the cab is busy until the booking ends. */
    synchronized void assignCab(JsonObject booking, Object[] cab) {
        Object[] driver = driver((int) cab[0]);
        JsonObject cabJson = new JsonObject();
        cabJson.addProperty("id", (int) cab[0]);
        cabJson.addProperty("cab_number", (String) driver[3]);
        cabJson.addProperty("registration_number", (String) driver[3]);
        cabJson.addProperty("driver_name", (String) driver[1]);
        cabJson.addProperty("driver_mobile_number", (String) driver[2]);
        cabJson.addProperty("latitude", String.valueOf(cab[3]));
        cabJson.addProperty("longitude", String.valueOf(cab[4]));
        cabJson.addProperty("bearing", String.valueOf(cab[5]));
        JsonObject cabType = new JsonObject();
        cabType.addProperty("id", (int) cab[1]);
        cabType.addProperty("cab_type", (String) cab[2]);
        cabJson.add("cab_type", cabType);
        JsonObject driverJson = new JsonObject();
        driverJson.addProperty("id", (int) cab[0]);
        driverJson.addProperty("name", (String) driver[1]);
        driverJson.addProperty("driver_id", "D" + cab[0]);
        driverJson.addProperty("rating", (double) driver[4]);
        booking.addProperty("cab_id", (int) cab[0]);
        booking.addProperty("cab_number", (String) driver[3]);
        booking.addProperty("cab_registration_number", (String) driver[3]);
        booking.addProperty("cab_trackable", true);
        booking.add("trip_otp", TrackingRoutes.tripOtp());
        booking.add("cab", cabJson);
        JsonObject vaccination = vaccinations.get((int) cab[0]);
        if (vaccination != null) {
            driverJson.add("vaccination_status", vaccination.deepCopy());
        }
        booking.add("driver", driverJson);
        busyCabs.add((int) cab[0]);
    }

    /** The booking's driver (by cab) is vaccinated: status and certificate URL, kept for the driver's later bookings. */
    synchronized void vaccinated(JsonObject booking, String status, String fileUrl) {
        JsonObject vaccination = new JsonObject();
        vaccination.addProperty("status", status);
        vaccination.addProperty("status_slug", status.toLowerCase(Locale.ROOT).replace(' ', '_'));
        JsonArray files = new JsonArray();
        files.add(fileUrl);
        vaccination.add("files", files);
        vaccinations.put(booking.get("cab_id").getAsInt(), vaccination);
        booking.getAsJsonObject("driver").add("vaccination_status", vaccination.deepCopy());
    }

    /**
     * Sets the booking's status (upcoming, assigned, running, completed, cancelled) under both keys the app reads;
     * an ended booking frees its cab; a cancelled one's payment no longer changes (a completed one's may still become cash).
     */
    synchronized void setStatus(JsonObject booking, String status) {
        booking.addProperty("status", status);
        booking.addProperty("booking_status", status);
        booking.addProperty("cab_driver_status", status);
        boolean ended = status.equals("completed") || status.equals("cancelled");
        booking.addProperty("can_update_payment_mode", !status.equals("cancelled"));
        booking.addProperty("can_disable_drop_location_edit_button", ended);
        if (ended && booking.has("cab_id")) {
            busyCabs.remove(booking.get("cab_id").getAsInt());
        }
    }

    /** Records the payment mode (cash, calvelor, paytm, upi) on the booking as RTPaymentMode. */
    synchronized void setPaymentMode(JsonObject booking, String mode) {
        JsonObject json = new JsonObject();
        json.addProperty("slug", mode);
        json.addProperty("display_value", paymentModeName(mode));
        booking.add("preferred_payment_mode", json);
    }

    /** The user's booking with this id, or null. */
    synchronized JsonObject booking(BackendStore.User user, int id) {
        for (JsonObject booking : user.bookings) {
            if (booking.get("id").getAsInt() == id) {
                return booking;
            }
        }
        return null;
    }

    // ---- fares, coupons, seed look-ups ----

    /** When a ride may be booked for later (RTRideLaterTimings): from RIDE_LATER_AFTER_MINUTES on, in 15-minute steps, up to a week ahead. */
    static JsonObject rideLaterTimings() {
        JsonObject json = new JsonObject();
        json.addProperty("ride_after", RIDE_LATER_AFTER_MINUTES * 60);
        json.addProperty("time_interval", 15 * 60);
        json.addProperty("maximum_days_allowed_for_future_booking", 7);
        return json;
    }

    static double fare(Object[] type, double km) {
        return (double) type[3] + (double) type[4] * km + (double) type[5] * minutes(km);
    }

    /** The trip's length: pickup to drop-off, through the stop when there is one (km). */
    static double tripKm(double[] pickup, double[] stop, double[] drop) {
        if (stop == null) {
            return HomeRoutes.distanceKm(pickup[0], pickup[1], drop[0], drop[1]);
        }
        return HomeRoutes.distanceKm(pickup[0], pickup[1], stop[0], stop[1]) + HomeRoutes.distanceKm(stop[0], stop[1], drop[0], drop[1]);
    }

    /** Minutes to drive the distance in city traffic (20 km/h), at least one. */
    static int minutes(double km) {
        return (int) Math.ceil(km / 20 * 60) + 1;
    }

    static double discount(Object[] coupon, double fare) {
        double off = (boolean) coupon[2] ? fare * (double) coupon[3] / 100 : (double) coupon[3];
        return Math.round(Math.min(Math.min(off, (double) coupon[4]), fare));
    }

    /** Why the coupon can't be used for the cab type and fare, or null when it can. */
    static String couponError(Object[] coupon, int cabTypeId, double fare) {
        if (expired(coupon)) {
            return "This coupon expired on " + coupon[6] + ".";
        }
        if (!forCabType(coupon, cabTypeId)) {
            return "This coupon is not valid for this cab type.";
        }
        if (fare < (double) coupon[5]) {
            return String.format(Locale.ENGLISH, "This coupon needs a fare of at least Rs %.0f.", (double) coupon[5]);
        }
        return null;
    }

    static boolean expired(Object[] coupon) {
        return LocalDate.now().isAfter(LocalDate.parse((String) coupon[6]));
    }

    static boolean forCabType(Object[] coupon, int cabTypeId) {
        int[] ids = (int[]) coupon[7];
        for (int id : ids) {
            if (id == cabTypeId) {
                return true;
            }
        }
        return ids.length == 0;
    }

    static Object[] coupon(String code) {
        for (Object[] coupon : COUPONS) {
            if (((String) coupon[0]).equalsIgnoreCase(code)) {
                return coupon;
            }
        }
        return null;
    }

    private static int couponIndex(Object[] coupon) {
        return List.of(COUPONS).indexOf(coupon);
    }

    static Object[] cabType(String name) {
        for (Object[] type : CAB_TYPES) {
            if (((String) type[1]).equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    static Object[] driver(int cabId) {
        for (Object[] driver : DRIVERS) {
            if ((int) driver[0] == cabId) {
                return driver;
            }
        }
        return new Object[] {cabId, "Driver " + cabId, null, "CAB" + cabId, 4.5};
    }

    static String cancelReason(int id) {
        for (Object[] reason : CANCEL_REASONS) {
            if ((int) reason[0] == id) {
                return (String) reason[1];
            }
        }
        return null;
    }

    static String paymentModeName(String mode) {
        return switch (mode == null ? "cash" : mode.toLowerCase(Locale.ENGLISH)) {
            case "calvelor" -> "Wallet";
            case "paytm" -> "Paytm";
            case "upi" -> "UPI";
            default -> "Cash";
        };
    }

    private static JsonObject cabJson(Object[] cab, double km) {
        JsonObject item = new JsonObject();
        item.addProperty("id", (int) cab[0]);
        item.addProperty("cab_type_id", (int) cab[1]);
        item.addProperty("cab_type", (String) cab[2]);
        item.addProperty("latitude", String.valueOf(cab[3]));
        item.addProperty("longitude", String.valueOf(cab[4]));
        item.addProperty("bearing", String.valueOf(cab[5]));
        item.addProperty("distance", String.format(Locale.ENGLISH, "%.1f km", km));
        item.addProperty("distance_value", String.valueOf(Math.round(km * 1000)));
        item.addProperty("duration", minutes(km) + " mins");
        item.addProperty("duration_value", minutes(km) * 60);
        item.addProperty("can_show_in_map", true);
        return item;
    }

    /** The point under the two keys of the JSON (numbers or numeric strings), or null when either is missing. */
    static double[] point(JsonObject json, String latitudeKey, String longitudeKey) {
        String lat = BackendServer.string(json, latitudeKey);
        String lng = BackendServer.string(json, longitudeKey);
        if (lat == null || lng == null || lat.isBlank() || lng.isBlank()) {
            return null;
        }
        return new double[] {Double.parseDouble(lat), Double.parseDouble(lng)};
    }

    private static String rupees(double amount) {
        return String.format(Locale.ENGLISH, "₹ %d", Math.round(amount));
    }

    /** The fare as the range shown on the cab list: the fare to 10% above it. */
    private static String range(double fare) {
        return String.format(Locale.ENGLISH, "₹ %d - %d", Math.round(fare), Math.round(fare * 1.1));
    }
}
