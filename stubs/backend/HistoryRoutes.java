/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: after the ride: ratings, booking history, invoices.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HistoryRoutes implements BackendServer.Routes {

    /** Rating questions: {id, rated (driver, cab or auto), lowest and highest star count they are asked for, question, with remarks}. */
    private static final Object[][] RATING_QUESTIONS = {
        {1, "driver", 1, 3, "Rude behaviour", 0},
        {2, "driver", 1, 3, "Unsafe driving", 0},
        {3, "driver", 1, 3, "Took a longer route", 0},
        {4, "driver", 4, 5, "Polite", 0},
        {5, "driver", 4, 5, "Safe driving", 0},
        {6, "cab", 1, 3, "Cab was not clean", 0},
        {7, "cab", 1, 3, "AC did not work", 0},
        {8, "cab", 4, 5, "Clean cab", 0},
        {9, "auto", 1, 3, "Meter not used", 0},
        {10, "auto", 4, 5, "Smooth ride", 0},
        {11, "driver", 1, 5, "Something else", 1},
    };

    /** The booking-history tabs: the status asked for and the booking statuses it lists. */
    private static final Map<String, List<String>> TABS = Map.of(
        "upcoming", List.of("upcoming", "assigned", "running"),
        "completed", List.of("completed"),
        "cancelled", List.of("cancelled"));

    private static final Pattern BOOKING_PATH = Pattern.compile("/v2/bookings/(\\d+)");
    private static final Pattern INVOICE_PATH = Pattern.compile("/v1/booking-invoice/(\\d+)");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final BackendServer server;
    /** Per user id: the addresses invoices were mailed to, oldest first. */
    private final Map<Integer, List<String>> invoices = new HashMap<>();
    private int nextRatingId = 1;

    HistoryRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        Map<String, String> query = SupportRoutes.query(exchange);
        Matcher booking = BOOKING_PATH.matcher(path);
        Matcher invoice = INVOICE_PATH.matcher(path);
        boolean history = method.equals("GET") && path.equals("/v2/bookings") && !"for_complaints".equals(query.get("status"));
        boolean questions = method.equals("GET") && path.equals("/v2/rating-questions");
        boolean rating = method.equals("POST") && path.equals("/v2/ratings");
        if (!history && !questions && !rating && !(method.equals("GET") && (booking.matches() || invoice.matches()))) {
            return false;
        }
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return true;
        }
        synchronized (server.store) {
            if (history) {
                history(exchange, session.user, query);
            } else if (questions) {
                ratingQuestions(exchange, query);
            } else if (rating) {
                rate(exchange, session.user, server.body(exchange));
            } else if (booking.matches()) {
                JsonObject json = booking(session.user, Integer.parseInt(booking.group(1)));
                if (json == null) {
                    server.error(exchange, 404, "common_error", "BOOKING_NOT_FOUND", "No such booking.");
                } else {
                    server.send(exchange, 200, json);
                }
            } else {
                mailInvoice(exchange, session.user, Integer.parseInt(invoice.group(1)), query.get("email"));
            }
        }
        return true;
    }

    // GET v2/bookings?status=upcoming|completed|cancelled: RTBookingHistoryResponse, the user's bookings of that tab, latest first, a page at a time.
    private void history(HttpExchange exchange, BackendStore.User user, Map<String, String> query) throws IOException {
        String status = query.get("status");
        List<String> statuses = status == null ? null : TABS.get(status.toLowerCase());
        if (statuses == null) {
            server.error(exchange, 422, "status", "INVALID_STATUS", "The selected status is invalid.");
            return;
        }
        JsonArray items = new JsonArray();
        for (int i = user.bookings.size() - 1; i >= 0; i--) {
            String bookingStatus = BackendServer.string(user.bookings.get(i), "status");
            if (bookingStatus != null && statuses.contains(bookingStatus.toLowerCase())) {
                items.add(user.bookings.get(i));
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.add("bookings", server.support.page(items, query, "v2/bookings"));
        server.send(exchange, 200, json);
    }

    // GET v2/rating-questions?type=cab|auto&can_remove_custom_feedback=: RTRatingQuestionResponse, the driver's and the
    // vehicle's questions by star count ("1".."5"); questions that take remarks are left out when the app can't ask for them.
    private void ratingQuestions(HttpExchange exchange, Map<String, String> query) throws IOException {
        String type = "auto".equals(query.get("type")) ? "auto" : "cab";
        boolean withoutRemarks = "true".equals(query.get("can_remove_custom_feedback"));
        JsonObject json = new JsonObject();
        for (String rated : new String[] {"driver", type}) {
            JsonObject byStars = new JsonObject();
            for (int stars = 1; stars <= 5; stars++) {
                JsonArray list = new JsonArray();
                for (Object[] row : RATING_QUESTIONS) {
                    if (row[1].equals(rated) && (int) row[2] <= stars && stars <= (int) row[3] && !(withoutRemarks && (int) row[5] == 1)) {
                        JsonObject question = new JsonObject();
                        question.addProperty("id", (int) row[0]);
                        question.addProperty("rating", stars);
                        question.addProperty("type", rated);
                        question.addProperty("question", (String) row[4]);
                        question.addProperty("with_remarks", (int) row[5]);
                        list.add(question);
                    }
                }
                byStars.add(String.valueOf(stars), list);
            }
            json.add(rated, byStars);
        }
        server.send(exchange, 200, json);
    }

    // POST v2/ratings: RTUpdateBookingRatingRequest -> RTCommonMessageResponse; a completed ride is rated once, its driver
    // from 1 to 5 stars (the cab or auto optionally), and the rating is kept on the booking (RTRatingDetails).
    private void rate(HttpExchange exchange, BackendStore.User user, JsonObject body) throws IOException {
        JsonElement id = body.get("booking_id");
        JsonObject booking = id == null || id.isJsonNull() ? null : booking(user, id.getAsInt());
        if (booking == null || !"completed".equalsIgnoreCase(BackendServer.string(booking, "status"))) {
            server.error(exchange, 422, "booking_id", "INVALID_BOOKING", "Only your completed rides can be rated.");
            return;
        }
        if (booking.has("rating")) {
            server.error(exchange, 422, "booking_id", "ALREADY_RATED", "This ride has already been rated.");
            return;
        }
        Integer driverRating = stars(body, "driver_rating");
        String vehicle = body.has("auto_rating") ? "auto_rating" : "cab_rating";
        Integer vehicleRating = stars(body, vehicle);
        if (driverRating == null || driverRating == 0) {
            server.error(exchange, 422, "driver_rating", "REQUIRED", "Please rate the driver from 1 to 5 stars.");
            return;
        }
        if (vehicleRating != null && vehicleRating == 0) {
            server.error(exchange, 422, vehicle, "INVALID", "Please rate the " + vehicle.replace("_rating", "") + " from 1 to 5 stars.");
            return;
        }
        List<String> chosen = new ArrayList<>();
        for (String key : new String[] {"driver_rating_questions", "cab_rating_questions", "auto_rating_questions"}) {
            JsonElement answers = body.get(key);
            for (JsonElement answer : answers != null && answers.isJsonArray() ? answers.getAsJsonArray() : new JsonArray()) {
                JsonObject item = answer.getAsJsonObject();
                String remark = BackendServer.string(item, "comment");
                chosen.add(remark != null && !remark.isBlank() ? remark : question(item.get("question_id").getAsInt()));
            }
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("id", nextRatingId++);
        rating.addProperty("booking_id", booking.get("id").getAsInt());
        rating.addProperty("driver_rating", driverRating);
        rating.addProperty("cab_rating", vehicleRating);
        rating.addProperty("rating", vehicleRating == null ? driverRating : (driverRating + vehicleRating) / 2f);
        rating.addProperty("comment", chosen.isEmpty() ? null : String.join(", ", chosen));
        booking.add("rating", rating);
        JsonObject json = new JsonObject();
        json.addProperty("message", "Thank you for rating your ride " + BackendServer.string(booking, "booking_no") + ".");
        server.send(exchange, 200, json);
    }

    // GET v1/booking-invoice/{id}?email=: RTCommonMessageResponse; the invoice of a completed ride, to that address (recorded; no mail is sent).
    private void mailInvoice(HttpExchange exchange, BackendStore.User user, int bookingId, String email) throws IOException {
        JsonObject booking = booking(user, bookingId);
        if (booking == null || !"completed".equalsIgnoreCase(BackendServer.string(booking, "status"))) {
            server.error(exchange, 422, "common_error", "INVALID_BOOKING", "An invoice is only sent for your completed rides.");
            return;
        }
        if (email == null || !EMAIL.matcher(email).matches()) {
            server.error(exchange, 422, "email", "INVALID_EMAIL", "The email must be a valid email address.");
            return;
        }
        invoices.computeIfAbsent(user.id, key -> new ArrayList<>()).add(email);
        JsonObject json = new JsonObject();
        json.addProperty("message", "The invoice of " + BackendServer.string(booking, "booking_no") + " (fare " + BackendServer.string(booking, "trip_fare") + ") is sent to " + email + ".");
        server.send(exchange, 200, json);
    }

    List<String> invoicesMailed(BackendStore.User user) {
        synchronized (server.store) {
            return new ArrayList<>(invoices.getOrDefault(user.id, List.of()));
        }
    }

    /** The star count of [key] (0 when outside 1..5), or null when it is missing. */
    private static Integer stars(JsonObject body, String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        int stars = Math.round(value.getAsFloat());
        return stars >= 1 && stars <= 5 ? stars : 0;
    }

    private static String question(int id) {
        for (Object[] row : RATING_QUESTIONS) {
            if ((int) row[0] == id) {
                return (String) row[4];
            }
        }
        return "question " + id;
    }

    private static JsonObject booking(BackendStore.User user, int id) {
        for (JsonObject booking : user.bookings) {
            if (booking.get("id").getAsInt() == id) {
                return booking;
            }
        }
        return null;
    }
}
