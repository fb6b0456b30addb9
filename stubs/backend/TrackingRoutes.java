/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: managing and tracking a booking: its states, cab location, cancel, call-back, share, SOS, notes, drop change.
 * A booking moves through its states (assigned, the driver arrived, running, completed) when the driver's side of the
 * system says so (driverNext, which tests and the start command call as a driver app would); the cab's position is the
 * one stored on the booking, its distance and time to the pickup or the drop worked out from it at CAB_SPEED_KMH.
 * Cancels, call-back requests, shares, SOS alerts, notes and drop changes are recorded on the booking (User.bookings).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TrackingRoutes implements BackendServer.Routes {

    /** Why a rider cancels a booking that has a driver: id, name, type (with_remarks: the rider must say more). */
    static final Object[][] CANCEL_REASONS = {
        {21, "Driver is taking too long", "booking"}, {22, "Driver asked me to cancel", "booking"},
        {23, "Changed my plans", "booking"}, {24, "Other", "with_remarks"},
    };

    /** Why a rider asks to be called back during a trip: id, name, type. */
    static final Object[][] CALL_REASONS = {
        {31, "Driver is not reachable", "call_request"}, {32, "Driver asked for extra fare", "call_request"},
        {33, "I feel unsafe", "call_request"},
    };

    /** The cab's speed in town (km/h), for its time to the pickup or the drop. */
    static final double CAB_SPEED_KMH = 24;

    private static final Pattern BOOKING_ACTION = Pattern.compile(
            "/v[0-9]/(get-booking-cancel-reasons|booking-cancel|get-call-request-reasons|request-call-request-reason-to-booking|share-booking-route|bookings)/(\\d+)(/notes)?");

    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private final BackendServer server;

    TrackingRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        Matcher action = BOOKING_ACTION.matcher(path);
        String route = method + " " + path;
        boolean location = route.equals("POST /v3/cab-location-details") || route.equals("POST /v2/distance-matrix");
        boolean user = route.equals("PATCH /v1/users/update-sos-phone") || route.equals("POST /v1/sos/alert");
        boolean drop = route.equals("POST /v1/check-location-and-fare") || route.equals("POST /v1/update-drop-location");
        boolean onBooking = action.matches() && (action.group(1).equals("bookings") == (action.group(3) != null));
        if (!location && !user && !drop && !onBooking) {
            return false;
        }
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return true;
        }
        JsonObject body = server.body(exchange);
        synchronized (server.store) {
            if (location) {
                cabLocation(exchange, session.user, body);
            } else if (route.equals("PATCH /v1/users/update-sos-phone")) {
                updateSosPhone(exchange, session.user, body);
            } else if (user) {
                sosAlert(exchange, session.user, body);
            } else if (drop) {
                changeDrop(exchange, session.user, body, route.endsWith("update-drop-location"));
            } else {
                JsonObject booking = server.booking.booking(session.user, Integer.parseInt(action.group(2)));
                if (booking == null) {
                    server.error(exchange, 404, "common_error", "BOOKING_NOT_FOUND", "No such booking.");
                } else {
                    onBooking(exchange, method + " " + action.group(1), booking, body);
                }
            }
        }
        return true;
    }

    private void onBooking(HttpExchange exchange, String action, JsonObject booking, JsonObject body) throws IOException {
        String status = BackendServer.string(booking, "status");
        boolean open = "upcoming".equals(status) || "assigned".equals(status);
        switch (action) {
            case "GET get-booking-cancel-reasons" -> {
                if (!open) {
                    server.error(exchange, 422, "common_error", "BOOKING_CANCEL-NOT_ALLOWED", "This booking can no longer be cancelled.");
                } else {
                    sendReasons(exchange, "cancel_reasons", CANCEL_REASONS);
                }
            }
            case "PATCH booking-cancel" -> cancel(exchange, booking, body, open);
            case "GET get-call-request-reasons" -> sendReasons(exchange, "call_request_reasons", CALL_REASONS);
            case "PATCH request-call-request-reason-to-booking" -> callBack(exchange, booking, body);
            case "PATCH share-booking-route" -> share(exchange, booking, body);
            default -> notes(exchange, booking, body);
        }
    }

    // POST v3/cab-location-details, v2/distance-matrix: RTDirectionMatrixRequest -> RTDirectionMatrixResponse, the cab's
    // (or the given source's) distance and time to the destination, the pickup while assigned, the drop while running.
    private void cabLocation(HttpExchange exchange, BackendStore.User user, JsonObject body) throws IOException {
        JsonElement id = body.get("booking_id");
        JsonObject booking = id == null || id.isJsonNull() ? null : server.booking.booking(user, id.getAsInt());
        double[] source = booking != null && booking.has("cab")
                ? BookingRoutes.point(booking.getAsJsonObject("cab"), "latitude", "longitude")
                : BookingRoutes.point(body, "source_latitude", "source_longitude");
        double[] destination = BookingRoutes.point(body, "destination_latitude", "destination_longitude");
        if (destination == null && booking != null) {
            destination = "running".equals(BackendServer.string(booking, "status"))
                    ? BookingRoutes.point(booking, "dropoff_address_lat", "dropoff_address_long")
                    : BookingRoutes.point(booking, "pickup_lat", "pickup_long");
        }
        if (source == null || destination == null) {
            server.error(exchange, 422, "common_error", "CAB_LOCATION-INVALID", "The cab's position or its destination is not known.");
            return;
        }
        double km = HomeRoutes.distanceKm(source[0], source[1], destination[0], destination[1]);
        int seconds = (int) Math.round(km / CAB_SPEED_KMH * 3600);
        JsonObject json = new JsonObject();
        json.addProperty("distance", (int) Math.round(km * 1000));
        json.addProperty("distance_value", String.format("%.1f km", km));
        json.addProperty("duration", seconds);
        json.addProperty("duration_value", Math.max(1, Math.round(seconds / 60.0)) + " mins");
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", polyline(source, destination));
        JsonObject route = new JsonObject();
        route.add("overview_polyline", polyline);
        route.addProperty("summary", json.get("distance_value").getAsString());
        JsonArray routes = new JsonArray();
        routes.add(route);
        json.add("routes", routes);
        server.send(exchange, 200, json);
    }

    private void sendReasons(HttpExchange exchange, String key, Object[][] reasons) throws IOException {
        JsonArray list = new JsonArray();
        for (Object[] reason : reasons) {
            JsonObject item = new JsonObject();
            item.addProperty("id", (int) reason[0]);
            item.addProperty("name", (String) reason[1]);
            item.addProperty("type", (String) reason[2]);
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.addProperty("message", "Reasons");
        json.add(key, list);
        server.send(exchange, 200, json);
    }

    // PATCH v3/booking-cancel/{id}: RTBookingCancelRequest -> RTBookingCancelResponse; a reason is required.
    private void cancel(HttpExchange exchange, JsonObject booking, JsonObject body, boolean open) throws IOException {
        String reason = reason(CANCEL_REASONS, body.get("reason_id"));
        if (!open) {
            server.error(exchange, 422, "common_error", "BOOKING_CANCEL-NOT_ALLOWED", "This booking can no longer be cancelled.");
            return;
        }
        if (reason == null) {
            server.error(exchange, 422, "reason_id", "REQUIRED", "Please choose why you cancel.");
            return;
        }
        String remarks = BackendServer.string(body, "remarks");
        if (reason(CANCEL_REASONS, body.get("reason_id"), 2).equals("with_remarks") && (remarks == null || remarks.isBlank())) {
            server.error(exchange, 422, "remarks", "REQUIRED", "Please tell us why you cancel.");
            return;
        }
        server.booking.setStatus(booking, "cancelled");
        booking.addProperty("cancel_reason", reason);
        booking.addProperty("cancel_remarks", remarks);
        JsonObject json = new JsonObject();
        json.addProperty("message", "Your booking is cancelled.");
        json.add("booking_detail", booking);
        server.send(exchange, 200, json);
    }

    // PATCH v1/request-call-request-reason-to-booking/{id}: RTContactSupportCallRequest -> RTCallRequestResponse, kept on the booking.
    private void callBack(HttpExchange exchange, JsonObject booking, JsonObject body) throws IOException {
        String reason = reason(CALL_REASONS, body.get("reason_id"));
        if (reason == null) {
            server.error(exchange, 422, "reason_id", "REQUIRED", "Please choose why we should call you.");
            return;
        }
        JsonObject request = body.deepCopy();
        request.addProperty("reason", reason);
        request.addProperty("requested_at", LocalDateTime.now().format(BookingRoutes.DATE_TIME));
        list(booking, "call_requests").add(request);
        JsonObject json = new JsonObject();
        json.addProperty("status", "success");
        json.addProperty("message", "Our support team will call you shortly.");
        server.send(exchange, 200, json);
    }

    // PATCH v1/share-booking-route/{id}: RTShareBookingRouteRequest -> RTCommonMessageResponse, the numbers kept on the booking.
    private void share(HttpExchange exchange, JsonObject booking, JsonObject body) throws IOException {
        JsonElement numbers = body.get("sharing_phone_number");
        if (numbers == null || !numbers.isJsonArray() || numbers.getAsJsonArray().isEmpty()) {
            server.error(exchange, 422, "sharing_phone_number", "REQUIRED", "Please choose whom to share your ride with.");
            return;
        }
        booking.add("sharing_phone_number", numbers);
        message(exchange, "Your ride details are shared.");
    }

    // PATCH v1/bookings/{id}/notes: RTAddNotesRequest {notes, type text|voice} -> RTAddNotesResponse; a voice note must have been uploaded.
    private void notes(HttpExchange exchange, JsonObject booking, JsonObject body) throws IOException {
        String type = BackendServer.string(body, "type");
        String note = BackendServer.string(body, "notes");
        boolean voice = "voice".equalsIgnoreCase(type);
        if (!voice && !"text".equalsIgnoreCase(type)) {
            server.error(exchange, 422, "type", "INVALID", "The selected type is invalid.");
            return;
        }
        if (voice && (note == null || !server.support.uploaded(note))) {
            server.error(exchange, 422, "notes", "NOT_UPLOADED", "The voice note was not uploaded.");
            return;
        }
        JsonObject notes = booking.has("notes") ? booking.getAsJsonObject("notes") : new JsonObject();
        notes.addProperty(voice ? "voice_note" : "text_note", note == null || note.isBlank() ? null : note);
        booking.add("notes", notes);
        JsonObject json = new JsonObject();
        json.add("notes", notes);
        server.send(exchange, 200, json);
    }

    // PATCH v1/users/update-sos-phone: RTUpdateSOSPhoneRequest -> RTUpdateSOSPhoneResponse.
    private void updateSosPhone(HttpExchange exchange, BackendStore.User user, JsonObject body) throws IOException {
        String phone = BackendServer.string(body, "sos_phone");
        if (phone == null || !phone.matches("\\d{10}")) {
            server.error(exchange, 422, "sos_phone", "INVALID", "Please enter a valid 10 digit phone number.");
            return;
        }
        user.sosPhone = phone;
        JsonObject json = new JsonObject();
        json.addProperty("sos_phone", phone);
        server.send(exchange, 200, json);
    }

    // POST v1/sos/alert: RTSOSAlertRequest -> RTCommonMessageResponse; the alert (to the rider's emergency number) kept on the booking.
    private void sosAlert(HttpExchange exchange, BackendStore.User user, JsonObject body) throws IOException {
        JsonElement id = body.get("booking_id");
        JsonObject booking = id == null || id.isJsonNull() ? null : server.booking.booking(user, id.getAsInt());
        if (booking == null) {
            server.error(exchange, 404, "common_error", "BOOKING_NOT_FOUND", "No such booking.");
            return;
        }
        JsonObject alert = body.deepCopy();
        alert.addProperty("sos_phone", user.sosPhone);
        list(booking, "sos_alerts").add(alert);
        message(exchange, user.sosPhone == null ? "Our support team has been alerted." : "Your emergency contact and our support team have been alerted.");
    }

    // POST v1/check-location-and-fare: RTCheckLocationAndFareRequest -> RTCheckLocationAndFareResponse (the new drop's fare);
    // POST v1/update-drop-location: RTUpdateDropLocationRequest -> RTCommonMessageResponse. The drop must lie in the booking's city.
    private void changeDrop(HttpExchange exchange, BackendStore.User user, JsonObject body, boolean update) throws IOException {
        String code = update ? "UPDATE_DROP_LOCATION-" : "CHECK_LOCATION_AND_FARE-";
        JsonElement id = body.get("booking_id");
        JsonObject booking = id == null || id.isJsonNull() ? null : server.booking.booking(user, id.getAsInt());
        String status = booking == null ? null : BackendServer.string(booking, "status");
        if (!"upcoming".equals(status) && !"assigned".equals(status) && !"running".equals(status)) {
            server.error(exchange, 422, "common_error", code + "BOOKING_NOT_ELIGIBLE_FOR_DROP_OFF_LOCATION_EDIT",
                    "The drop of this booking can no longer be changed.");
            return;
        }
        double[] drop = BookingRoutes.point(body, "drop_off_latitude", "drop_off_longitude");
        Object[] city = drop == null ? null : HomeRoutes.cityAt(drop[0], drop[1]);
        if (city == null || !booking.get("city_id").isJsonPrimitive() || (int) city[0] != booking.get("city_id").getAsInt()) {
            server.error(exchange, 422, "common_error", code + "DROP_OFF_OUTSIDE_CITY_LIMIT",
                    "We do not serve this drop location from your pickup city.");
            return;
        }
        double km = BookingRoutes.tripKm(BookingRoutes.point(booking, "pickup_lat", "pickup_long"), null, drop);
        double fare = BookingRoutes.fare(BookingRoutes.cabType(BackendServer.string(booking, "cab_type")), km);
        if (update) {
            booking.addProperty("dropoff_address_lat", String.valueOf(drop[0]));
            booking.addProperty("dropoff_address_long", String.valueOf(drop[1]));
            booking.addProperty("drop_off_address", BackendServer.string(body, "drop_off_address"));
            booking.addProperty("estimated_fare", String.format("%.2f", fare));
            message(exchange, "Your drop location is updated.");
            return;
        }
        JsonObject fareJson = new JsonObject();
        fareJson.addProperty("estimated_fare", String.format("%.2f", fare));
        fareJson.addProperty("trip_km", String.format("%.1f", km));
        JsonObject json = new JsonObject();
        json.add("fare", fareJson);
        json.addProperty("message", String.format("The fare to your new drop is about Rs %.0f.", fare));
        json.addProperty("route_fare_approximate_range", String.format("Rs %.0f - %.0f", Math.floor(fare * 0.9), Math.ceil(fare * 1.1)));
        server.send(exchange, 200, json);
    }

    // ---- the driver's side of the system ----

    /**
     * A ride booked by the phone's user from one named place (HomeRoutes.PLACES) to another: the free cab nearest the
     * pickup, of whichever type, is assigned. Gives the booking's id.
     */
    int bookedRide(String phone, String from, String to) {
        BackendStore.User user = server.store.userForPhone(phone);
        Object[] pickup = HomeRoutes.place(from);
        Object[] drop = HomeRoutes.place(to);
        double[] pickupPoint = {(double) pickup[2], (double) pickup[3]};
        Object[] cab = null;
        for (Object[] type : BookingRoutes.CAB_TYPES) {
            for (Object[] free : server.booking.freeCabs(pickupPoint, (int) type[0])) {
                if (cab == null || HomeRoutes.distanceKm(pickupPoint[0], pickupPoint[1], (double) free[3], (double) free[4])
                        < HomeRoutes.distanceKm(pickupPoint[0], pickupPoint[1], (double) cab[3], (double) cab[4])) {
                    cab = free;
                }
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("city_id", (int) pickup[4]);
        request.addProperty("cab_type", (String) cab[2]);
        request.addProperty("cab_type_id", (int) cab[1]);
        request.addProperty("pick_up_address", (String) pickup[0]);
        request.addProperty("pickup_lat", String.valueOf(pickup[2]));
        request.addProperty("pickup_long", String.valueOf(pickup[3]));
        request.addProperty("drop_off_address", (String) drop[0]);
        request.addProperty("dropoff_address_lat", String.valueOf(drop[2]));
        request.addProperty("dropoff_address_long", String.valueOf(drop[3]));
        double km = BookingRoutes.tripKm(pickupPoint, null, new double[] {(double) drop[2], (double) drop[3]});
        request.addProperty("estimated_fare", String.format("%.2f", BookingRoutes.fare(BookingRoutes.cabType((String) cab[2]), km)));
        request.addProperty("preferred_payment_mode", "cash");
        synchronized (server.store) {
            return server.booking.createBooking(user, request, "assigned", cab).get("id").getAsInt();
        }
    }

    /**
     * The driver moves the booking on: an assigned cab arrives at the pickup, then starts the trip (running), then ends it
     * at the drop (completed, with its distance and fare). Gives the booking's new state.
     */
    String driverNext(String phone, int bookingId) {
        synchronized (server.store) {
            JsonObject booking = server.booking.booking(server.store.userForPhone(phone), bookingId);
            String status = BackendServer.string(booking, "status");
            JsonObject cab = booking.getAsJsonObject("cab");
            String now = LocalDateTime.now().format(BookingRoutes.DATE_TIME);
            if ("assigned".equals(status) && !booking.has("is_cab_reached")) {
                cab.add("latitude", booking.get("pickup_lat"));
                cab.add("longitude", booking.get("pickup_long"));
                booking.addProperty("is_cab_reached", true);
                return "arrived";
            }
            if ("assigned".equals(status)) {
                server.booking.setStatus(booking, "running");
                booking.addProperty("trip_started_time", now);
                return "running";
            }
            double km = BookingRoutes.tripKm(BookingRoutes.point(booking, "pickup_lat", "pickup_long"), null,
                    BookingRoutes.point(booking, "dropoff_address_lat", "dropoff_address_long"));
            cab.add("latitude", booking.get("dropoff_address_lat"));
            cab.add("longitude", booking.get("dropoff_address_long"));
            booking.addProperty("trip_ended_time", now);
            booking.addProperty("trip_km", Math.round(km * 10) / 10.0);
            booking.addProperty("trip_fare", String.format("%.2f", BookingRoutes.fare(BookingRoutes.cabType(BackendServer.string(booking, "cab_type")), km)));
            server.booking.setStatus(booking, "completed");
            return "completed";
        }
    }

    /** The codes the rider tells the driver to start and to end the trip (RTTripOTP), drawn for each booking. */
    static JsonObject tripOtp() {
        JsonObject otp = new JsonObject();
        otp.addProperty("start_trip_otp", String.format("%04d", RANDOM.nextInt(10000)));
        otp.addProperty("end_trip_otp", String.format("%04d", RANDOM.nextInt(10000)));
        return otp;
    }

    // ---- helpers ----

    private static String reason(Object[][] reasons, JsonElement id) {
        return reason(reasons, id, 1);
    }

    /** The column of the reason with this id, or null. */
    private static String reason(Object[][] reasons, JsonElement id, int column) {
        if (id != null && id.isJsonPrimitive()) {
            for (Object[] reason : reasons) {
                if ((int) reason[0] == id.getAsInt()) {
                    return (String) reason[column];
                }
            }
        }
        return null;
    }

    /** The straight way between the points in Google's encoded polyline format, which the app decodes to draw it. */
    static String polyline(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            for (long delta : new long[] {lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static JsonArray list(JsonObject booking, String key) {
        if (!booking.has(key)) {
            booking.add(key, new JsonArray());
        }
        return booking.getAsJsonArray(key);
    }

    private void message(HttpExchange exchange, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        server.send(exchange, 200, json);
    }
}
