/*
 * Backend stand-in: a small HTTP server on a local port that replaces the app's user-api backend
 * (hosts in app/network2/NetworkClients.kt, API in app/network2/TaxiServiceApi.kt), which can't be had.
 * It answers from the in-memory BackendStore, computing every answer from the requests, with the JSON
 * keys of the app's request, response and error classes (com.prinorel.sytenor.repository.network).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Pattern USER_PATH = Pattern.compile("/v[12]/users/(\\d+)");

    /** One area of the API: answers the requests it serves and gives false for the others. */
    interface Routes {
        boolean handle(HttpExchange exchange, String method, String path) throws IOException;
    }

    final BackendStore store = new BackendStore();
    private final Gson gson = new Gson();
    private final AccountRoutes account = new AccountRoutes(this);
    /** The analytics events that arrived with the right key, oldest first. */
    private final List<JsonObject> analyticsEvents = new CopyOnWriteArrayList<>();
    /** The wallet area: its balance and statement are read and written by the booking area too. */
    final WalletRoutes wallet = new WalletRoutes(this);
    /** The areas of the API beyond log in, each in its own file with the state it keeps. */
    private final HomeRoutes home = new HomeRoutes(this);
    private final HistoryRoutes history = new HistoryRoutes(this);
    final SupportRoutes support = new SupportRoutes(this);
    /** The booking area (its shared booking store) and the package area, which books rentals and outstation trips in it. */
    final BookingRoutes booking = new BookingRoutes(this);
    final RentalRoutes rental = new RentalRoutes(this);
    /** The area that moves bookings through their states. */
    private final TrackingRoutes tracking = new TrackingRoutes(this);
    private final List<Routes> routes = List.of(home, booking, rental,
            tracking, history, wallet, support,
            account);
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(HttpServer server) {
        this.server = server;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(server);
        server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The operators put the servers under maintenance (every call answers 503) or bring them back. */
    public void setUnderMaintenance(boolean underMaintenance) {
        account.underMaintenance = underMaintenance;
    }

    /** The app versions the store offers: below [minimum] an update is forced, below [latest] it is offered. */
    public void setAppVersions(String latest, String minimum) {
        account.latestVersion = latest;
        account.minimumVersion = minimum;
    }

    /** The analytics events that arrived (RTGoogleAnalyticsRequest bodies), oldest first. */
    public List<JsonObject> analyticsEvents() {
        return List.copyOf(analyticsEvents);
    }

    /** The driver's side of the system completes a ride of the phone's user (pick-up, drop-off, fare); gives its booking id. */
    public int completedRide(String phone, String pickUp, String dropOff, String fare) {
        return SupportRoutes.completedRide(this, phone, pickUp, dropOff, fare);
    }

    /** A ride the phone's user booked from one named place to another, a driver assigned; gives its booking id. */
    public int bookedRide(String phone, String from, String to) {
        return tracking.bookedRide(phone, from, to);
    }

    /**
     * The driver of the phone's user's booking has their vaccination recorded: its status and the certificate (a file
     * this server keeps and serves); the booking's driver carries them, as do the driver's later bookings.
     */
    public void driverVaccinated(String phone, int bookingId, String status, String fileName, String contentType, byte[] file) {
        String url = support.stored("vaccination", fileName, contentType, file);
        booking.vaccinated(booking.booking(store.userForPhone(phone), bookingId), status, url);
    }

    /** The driver's side of the system moves the booking on (arrived, running, completed); gives its new state. */
    public String driverNext(String phone, int bookingId) {
        return tracking.driverNext(phone, bookingId);
    }

    /** The addresses the invoices of the phone's user's rides were mailed to, oldest first (the stand-in sends no mail). */
    public List<String> invoicesMailed(String phone) {
        return history.invoicesMailed(store.userForPhone(phone));
    }

    /** The phone's user booked a ride for later from elsewhere (another phone, the call centre); gives its booking id. */
    public int upcomingRide(String phone, String pickUp, String dropOff, String fare) {
        int id = completedRide(phone, pickUp, dropOff, fare);
        List<JsonObject> bookings = store.userForPhone(phone).bookings;
        synchronized (store) {
            JsonObject booking = bookings.get(bookings.size() - 1);
            booking.addProperty("booking_id", id);
            booking.addProperty("status", "upcoming");
            booking.addProperty("booking_status", "upcoming");
            booking.addProperty("booking_type", "later");
            booking.addProperty("pick_up_datetime", java.time.LocalDateTime.now().plusHours(2)
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        return id;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The OTP last issued for the phone number, as its owner would read it in the SMS. */
    public String issuedOtp(String phone) {
        return store.issuedOtp(phone);
    }

    /** Publishes a poster to the user of this phone number, as the operator does: the app shows it on landing. */
    public void publishPoster(String phone, String title, String description) {
        home.publishPoster(store.userForPhone(phone), title, description);
    }

    /** Blocks the user of this phone number from booking, as the operator does: for [seconds] seconds, or for good when 0. */
    public void blockUser(String phone, String message, long seconds) {
        home.block(store.userForPhone(phone), message, seconds);
    }

    /** The rental reviews of the user of this phone number (as sent, with their state), oldest first. */
    public List<JsonObject> rentalReviews(String phone) {
        return rental.reviews(store.userForPhone(phone));
    }

    /** The emergency (SOS) number the user of this phone number set, as the operator sees it. */
    public String sosPhone(String phone) {
        return store.userForPhone(phone).sosPhone;
    }

    /** The bookings of the user of this phone number, as the operator sees them (a copy, newest last). */
    public List<JsonObject> bookings(String phone) {
        return List.copyOf(store.userForPhone(phone).bookings);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Matcher userPath = USER_PATH.matcher(path);
            if (account.refusedForMaintenance(exchange)) {
                return;
            }
            if (method.equals("POST") && path.equals("/v2/login")) {
                login(exchange);
            } else if (method.equals("POST") && path.equals("/v1/otp/validate")) {
                verifyOtp(exchange);
            } else if (method.equals("POST") && path.equals("/v1/mobile/otp/resend")) {
                resendOtp(exchange);
            } else if (method.equals("GET") && path.equals("/v1/refresh-token")) {
                refreshToken(exchange);
            } else if (method.equals("GET") && path.equals("/v2/sync-detail")) {
                syncDetail(exchange);
            } else if (method.equals("POST") && path.equals("/v1/device-token")) {
                updateDeviceToken(exchange);
            } else if (method.equals("POST") && path.equals("/dispatch-analytics-data")) {
                analytics(exchange);
            } else if (method.equals("GET") && path.equals("/v1/addresses")) {
                addresses(exchange);
            } else if (method.equals("GET") && path.equals("/v1/get-current-booking-details")) {
                currentBookings(exchange);
            } else if (userPath.matches() && (method.equals("PATCH") && path.startsWith("/v2/")
                    || method.equals("GET") && path.startsWith("/v1/"))) {
                user(exchange, Integer.parseInt(userPath.group(1)));
            } else if (!handled(exchange, method, path)) {
                error(exchange, 404, "common_error", "NOT_FOUND", "No such endpoint: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            error(exchange, 500, "common_error", "SERVER_ERROR", String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private boolean handled(HttpExchange exchange, String method, String path) throws IOException {
        for (Routes area : routes) {
            if (area.handle(exchange, method, path)) {
                return true;
            }
        }
        return false;
    }

    // POST v2/login: RTLoginRequest -> RTUserResponse, and an OTP sent to the phone.
    private void login(HttpExchange exchange) throws IOException {
        String phone = string(body(exchange), "phone");
        if (phone == null || phone.isBlank()) {
            error(exchange, 422, "phone", "REQUIRED", "The phone field is required.");
            return;
        }
        BackendStore.User user = store.userForPhone(phone);
        store.issueOtp(phone);
        JsonObject json = userJson(user);
        json.addProperty("message", "OTP sent to " + phone);
        send(exchange, 200, json);
    }

    // POST v1/otp/validate: RTVerifyOTPRequest -> RTProfileUpdateResponse, tokens in the headers.
    private void verifyOtp(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        String phone = string(body, "phone");
        BackendStore.User user = userOf(exchange, body, phone);
        if (user == null) {
            return;
        }
        if (!store.useOtp(user.phone, string(body, "verification_code"))) {
            error(exchange, 422, "verification_code", "INVALID_OTP", "The OTP entered is incorrect.");
            return;
        }
        user.mobileVerificationStatus = "VERIFIED";
        BackendStore.Session session = store.openSession(user);
        exchange.getResponseHeaders().set("Token", session.accessToken);
        exchange.getResponseHeaders().set("Refresh-Token", session.refreshToken);
        send(exchange, 200, profileResponse("OTP verified", user));
    }

    // POST v1/mobile/otp/resend: RTResendOTPRequest -> RTResendOTPResponse.
    private void resendOtp(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        BackendStore.User user = userOf(exchange, body, string(body, "phone"));
        if (user == null) {
            return;
        }
        store.issueOtp(user.phone);
        JsonObject json = new JsonObject();
        json.addProperty("message", "OTP sent to " + user.phone);
        json.addProperty("user_id", user.id);
        json.addProperty("phone", user.phone);
        json.addProperty("status", user.status);
        json.addProperty("mobile_verification_status", user.mobileVerificationStatus);
        send(exchange, 200, json);
    }

    // GET v1/refresh-token: header Refresh-Token -> new access token in the header Token.
    private void refreshToken(HttpExchange exchange) throws IOException {
        BackendStore.Session session = store.refresh(exchange.getRequestHeaders().getFirst("Refresh-Token"));
        if (session == null) {
            error(exchange, 401, "common_error", "INVALID_REFRESH_TOKEN", "The refresh token is invalid.");
            return;
        }
        exchange.getResponseHeaders().set("Token", session.accessToken);
        JsonObject json = new JsonObject();
        json.addProperty("message", "Token refreshed");
        send(exchange, 200, json);
    }

    // GET v2/sync-detail: RTSyncResponse for the signed-in user, or for a guest without Authorization.
    private void syncDetail(HttpExchange exchange) throws IOException {
        JsonObject json = new JsonObject();
        BackendStore.User user = null;
        if (exchange.getRequestHeaders().getFirst("Authorization") != null) {
            BackendStore.Session session = session(exchange);
            if (session == null) {
                return;
            }
            user = session.user;
            json.addProperty("user_id", session.user.id);
            json.addProperty("sos_phone", session.user.sosPhone);
        }
        json.add("current_bookings", new JsonArray());
        home.addSyncData(json, user);
        json.addProperty("analytics_access_token", store.analyticsAccessToken);
        send(exchange, 200, json);
    }

    // POST dispatch-analytics-data (the analytics host): header analytics-access-token (from sync-detail), RTGoogleAnalyticsRequest.
    private void analytics(HttpExchange exchange) throws IOException {
        if (!store.analyticsAccessToken.equals(exchange.getRequestHeaders().getFirst("analytics-access-token"))) {
            error(exchange, 403, "common_error", "INVALID_ANALYTICS_TOKEN", "The analytics access token is invalid.");
            return;
        }
        JsonObject event = body(exchange);
        analyticsEvents.add(event);
        JsonObject json = new JsonObject();
        json.addProperty("message", "Event recorded: " + string(event, "event_name"));
        send(exchange, 200, json);
    }

    // GET v1/addresses: the signed-in user's saved places (RTPlace list).
    private void addresses(HttpExchange exchange) throws IOException {
        BackendStore.Session session = session(exchange);
        if (session != null) {
            send(exchange, 200, session.user.addresses);
        }
    }

    // GET v1/get-current-booking-details: RTTrackBookingResponse, the user's bookings by status
    // (assigned or running: in progress; upcoming: upcoming).
    private void currentBookings(HttpExchange exchange) throws IOException {
        BackendStore.Session session = session(exchange);
        if (session == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.add("in_progress_bookings", bookingStatus(session.user, "assigned", "running"));
        json.add("upcoming_bookings", bookingStatus(session.user, "upcoming"));
        send(exchange, 200, json);
    }

    private JsonObject bookingStatus(BackendStore.User user, String... statuses) {
        JsonArray details = new JsonArray();
        for (JsonObject booking : user.bookings) {
            for (String status : statuses) {
                if (status.equalsIgnoreCase(string(booking, "booking_status"))) {
                    details.add(booking);
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", details.size());
        json.add("details", details);
        return json;
    }

    // POST v1/device-token: RTUpdateDeviceTokenRequest.
    private void updateDeviceToken(HttpExchange exchange) throws IOException {
        BackendStore.Session session = session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = body(exchange);
        String deviceToken = string(body, "device_token");
        if (deviceToken == null || deviceToken.isBlank()) {
            error(exchange, 422, "device_token", "REQUIRED", "The device token field is required.");
            return;
        }
        session.user.platform = string(body, "platform");
        session.user.deviceToken = deviceToken;
        JsonObject json = new JsonObject();
        json.addProperty("message", "Device token updated");
        send(exchange, 200, json);
    }

    // GET v1/users/{userId} -> RTUserResponse; PATCH v2/users/{userId}: RTProfileUpdateRequest -> RTProfileUpdateResponse.
    private void user(HttpExchange exchange, int userId) throws IOException {
        BackendStore.Session session = session(exchange);
        if (session == null) {
            return;
        }
        BackendStore.User user = session.user;
        if (user.id != userId) {
            error(exchange, 403, "common_error", "FORBIDDEN", "This token does not belong to this user.");
            return;
        }
        if (exchange.getRequestMethod().equals("GET")) {
            send(exchange, 200, userJson(user));
            return;
        }
        JsonObject body = body(exchange);
        String name = string(body, "name");
        user.name = name != null ? name : user.name;
        String email = string(body, "email");
        user.email = email != null ? email : user.email;
        String gender = string(body, "gender");
        user.gender = gender != null ? gender : user.gender;
        String dateOfBirth = string(body, "date_of_birth");
        user.dateOfBirth = dateOfBirth != null ? dateOfBirth : user.dateOfBirth;
        String sosPhone = string(body, "sos_phone");
        user.sosPhone = sosPhone != null ? sosPhone : user.sosPhone;
        if (hasEvent(exchange.getRequestHeaders().getFirst("events"), "REGISTRATION_COMPLETED")) {
            user.status = "REGISTRATION_COMPLETED";
        }
        exchange.getResponseHeaders().set("Token", session.accessToken);
        exchange.getResponseHeaders().set("Refresh-Token", session.refreshToken);
        send(exchange, 200, profileResponse("Profile updated", user));
    }

    /** The user named by user_id (or, without one, by phone); sends the error and gives null when none fits. */
    private BackendStore.User userOf(HttpExchange exchange, JsonObject body, String phone) throws IOException {
        JsonElement id = body.get("user_id");
        if (id != null && !id.isJsonNull()) {
            BackendStore.User user = store.user(id.getAsInt());
            if (user == null) {
                error(exchange, 422, "user_id", "INVALID_USER", "The selected user id is invalid.");
            } else if (phone != null && !phone.equals(user.phone)) {
                error(exchange, 422, "phone", "PHONE_MISMATCH", "The phone number does not belong to this user.");
            } else {
                return user;
            }
            return null;
        }
        if (phone == null || phone.isBlank()) {
            error(exchange, 422, "phone", "REQUIRED", "The phone field is required.");
            return null;
        }
        return store.userForPhone(phone);
    }

    /** The session of the "Authorization: Bearer" token; sends 401 and gives null when it is missing or unknown. */
    BackendStore.Session session(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        BackendStore.Session session = store.sessionForAccessToken(token);
        if (session == null) {
            error(exchange, 401, "common_error", "UNAUTHENTICATED", "Unauthenticated.");
        }
        return session;
    }

    private boolean hasEvent(String events, String event) {
        try {
            JsonElement json = events == null ? null : JsonParser.parseString(events);
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    if (entry.getValue().isJsonPrimitive() && event.equals(entry.getValue().getAsString())) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            // Not JSON: no event.
        }
        return false;
    }

    JsonObject userJson(BackendStore.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("user_id", user.id);
        json.addProperty("name", user.name);
        json.addProperty("email", user.email);
        json.addProperty("gender", user.gender);
        json.addProperty("phone", user.phone);
        json.addProperty("default_payment_mode", user.defaultPaymentMode);
        json.addProperty("status", user.status);
        json.addProperty("mobile_verification_status", user.mobileVerificationStatus);
        json.addProperty("date_of_birth", user.dateOfBirth);
        json.addProperty("sos_phone", user.sosPhone);
        return json;
    }

    private JsonObject profileResponse(String message, BackendStore.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        json.add("user", userJson(user));
        return json;
    }

    JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement json = text.isBlank() ? null : JsonParser.parseString(text);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Error body as the app's *ErrorResponse classes read it: {"message", "error": {field: [{"code", "message"}]}}. */
    void error(HttpExchange exchange, int status, String field, String code, String message) throws IOException {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("message", message);
        send(exchange, status, errorJson(field, item));
    }

    /** The app's *ErrorResponse shape around one error [item] (its code and message) of [field]. */
    static JsonObject errorJson(String field, JsonObject item) {
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject error = new JsonObject();
        error.add(field, items);
        JsonObject json = new JsonObject();
        json.addProperty("message", string(item, "message"));
        json.add("error", error);
        return json;
    }

    void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
