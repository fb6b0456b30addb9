/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: help and support: help topics, categories, tickets, uploads, problem reports.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class SupportRoutes implements BackendServer.Routes {

    /** Help topics: {id, topic, {sub topic, article (HTML)}...}. */
    private static final Object[][] HELP_TOPICS = {
        {1, "Payments and fares", new String[][] {
            {"Why was I charged more than the estimate?", "<p>The fare is computed from the distance and time of the trip; waiting and tolls are added.</p>"},
            {"How do I pay from my wallet?", "<p>Choose <b>Wallet</b> as the payment mode before you book; the fare is taken when the trip ends.</p>"}}},
        {2, "Bookings", new String[][] {
            {"How do I cancel a ride?", "<p>Open the ride from the home screen and tap <b>Cancel</b>; a fee may apply once the driver is on the way.</p>"}}},
        {3, "Account", new String[][] {
            {"How do I change my e-mail address?", "<p>Open <b>Profile</b> from the side menu, edit the e-mail and save.</p>"}}},
    };

    /** Ticket categories: {id, name, {sub category id, name}...}. */
    private static final Object[][] CATEGORIES = {
        {1, "Fare and payment", new Object[][] {{11, "I was overcharged"}, {12, "Payment was taken twice"}}},
        {2, "Driver and cab", new Object[][] {{21, "Driver behaved badly"}, {22, "Cab was not clean"}}},
        {3, "Lost item", new Object[][] {{31, "I left something in the cab"}}},
    };

    private static final int PER_PAGE = 5;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A file uploaded (or yet to be) to a URL this server handed out. */
    private static final class Upload {
        final int userId;
        final String folder;
        String contentType;
        byte[] bytes;

        Upload(int userId, String folder) {
            this.userId = userId;
            this.folder = folder;
        }
    }

    private final BackendServer server;
    /** Per user id: the tickets raised, oldest first, and the problems reported. */
    private final Map<Integer, List<JsonObject>> tickets = new HashMap<>();
    private final Map<Integer, List<JsonObject>> reports = new HashMap<>();
    /** Uploads by the path of the URL they were handed out with. */
    private final Map<String, Upload> uploads = new java.util.LinkedHashMap<>();
    private int nextTicketId = 1;

    SupportRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if (path.startsWith("/uploads/") && (method.equals("PUT") || method.equals("GET"))) {
            upload(exchange, method, path);
            return true;
        }
        Map<String, String> query = query(exchange);
        if (method.equals("GET") && path.equals("/v2/bookings") && "for_complaints".equals(query.get("status"))) {
            BackendStore.Session session = server.session(exchange);
            if (session != null) {
                JsonObject json = new JsonObject();
                json.addProperty("status", "for_complaints");
                json.add("bookings", page(ridesForComplaints(session.user), query, "v2/bookings"));
                server.send(exchange, 200, json);
            }
            return true;
        }
        if (!path.matches("/v1/(help-and-support|help-topics|categories|complaints(/\\d+)?|report-problem)")
                && !path.equals("/v2/generate-pre-signed-upload-url")) {
            return false;
        }
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return true;
        }
        synchronized (this) {
            if (method.equals("GET") && path.equals("/v1/help-and-support")) {
                helpAndSupport(exchange, session.user);
            } else if (method.equals("GET") && path.equals("/v1/help-topics")) {
                helpTopics(exchange, query);
            } else if (method.equals("GET") && path.equals("/v1/categories")) {
                categories(exchange, query);
            } else if (method.equals("POST") && path.equals("/v1/complaints")) {
                raiseTicket(exchange, session.user);
            } else if (method.equals("GET") && path.equals("/v1/complaints")) {
                JsonObject json = new JsonObject();
                JsonArray list = new JsonArray();
                List<JsonObject> own = ticketsOf(session.user);
                for (int i = own.size() - 1; i >= 0; i--) {
                    list.add(summary(own.get(i)));
                }
                json.add("complaints", page(list, query, "v1/complaints"));
                server.send(exchange, 200, json);
            } else if (method.equals("GET") && path.startsWith("/v1/complaints/")) {
                ticketDetails(exchange, session.user, Integer.parseInt(path.substring("/v1/complaints/".length())));
            } else if (method.equals("POST") && path.equals("/v2/generate-pre-signed-upload-url")) {
                uploadUrl(exchange, session.user);
            } else if (method.equals("POST") && path.equals("/v1/report-problem")) {
                reportProblem(exchange, session.user);
            } else {
                return false;
            }
        }
        return true;
    }

    // GET v1/help-and-support: RTHelpAndSupportResponse: the latest ride to complain about, the latest open ticket, the topics.
    private void helpAndSupport(HttpExchange exchange, BackendStore.User user) throws IOException {
        JsonObject json = new JsonObject();
        JsonArray rides = ridesForComplaints(user);
        if (rides.size() > 0) {
            json.add("bookings", rides.get(0));
        }
        List<JsonObject> own = ticketsOf(user);
        for (int i = own.size() - 1; i >= 0; i--) {
            if (!"Closed".equals(BackendServer.string(own.get(i), "status"))) {
                json.add("complaints", summary(own.get(i)));
                break;
            }
        }
        JsonArray topics = new JsonArray();
        for (Object[] topic : HELP_TOPICS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", (Integer) topic[0]);
            item.addProperty("topic", (String) topic[1]);
            topics.add(item);
        }
        json.add("help_topics", topics);
        json.addProperty("view_all_bookings", rides.size() > 1);
        json.addProperty("view_all_complaint", !own.isEmpty());
        json.addProperty("view_all_help_topics", false);
        server.send(exchange, 200, json);
    }

    // GET v1/help-topics[?help_topic_id=]: RTHelpTopicsResponse: a page of the topics, or of one topic's articles.
    private void helpTopics(HttpExchange exchange, Map<String, String> query) throws IOException {
        String topicId = query.get("help_topic_id");
        JsonObject json = new JsonObject();
        JsonArray items = new JsonArray();
        for (Object[] topic : HELP_TOPICS) {
            if (topicId == null) {
                JsonObject item = new JsonObject();
                item.addProperty("id", (Integer) topic[0]);
                item.addProperty("help_topic", (String) topic[1]);
                items.add(item);
            } else if (topicId.equals(String.valueOf(topic[0]))) {
                String[][] articles = (String[][]) topic[2];
                for (int i = 0; i < articles.length; i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", (Integer) topic[0] * 100 + i + 1);
                    item.addProperty("help_topic", (String) topic[1]);
                    item.addProperty("help_sub_topic", articles[i][0]);
                    item.addProperty("body", articles[i][1]);
                    items.add(item);
                }
            }
        }
        if (topicId == null) {
            json.add("help_topics", page(items, query, "v1/help-topics"));
        } else {
            json.add("help_sub_topics", page(items, query, "v1/help-topics"));
            json.addProperty("topic_id", Integer.parseInt(topicId));
        }
        server.send(exchange, 200, json);
    }

    // GET v1/categories[?category_id=]: RTIssuesResponse: a page of the ticket categories, or of one category's sub categories.
    private void categories(HttpExchange exchange, Map<String, String> query) throws IOException {
        String categoryId = query.get("category_id");
        JsonArray items = new JsonArray();
        for (Object[] category : CATEGORIES) {
            if (categoryId == null) {
                items.add(issue((Integer) category[0], (String) category[1]));
            } else if (categoryId.equals(String.valueOf(category[0]))) {
                for (Object[] sub : (Object[][]) category[2]) {
                    items.add(issue((Integer) sub[0], (String) sub[1]));
                }
            }
        }
        JsonObject json = new JsonObject();
        if (categoryId == null) {
            json.add("categories", page(items, query, "v1/categories"));
        } else {
            json.add("sub_categories", page(items, query, "v1/categories"));
            json.addProperty("category_id", Integer.parseInt(categoryId));
        }
        server.send(exchange, 200, json);
    }

    // POST v1/complaints: RTSubmitComplaintRequest -> RTCommonMessageResponse; the attachments must have been uploaded.
    private void raiseTicket(HttpExchange exchange, BackendStore.User user) throws IOException {
        JsonObject body = server.body(exchange);
        String remarks = BackendServer.string(body, "remarks");
        if (remarks == null || remarks.isBlank()) {
            server.error(exchange, 422, "remarks", "REQUIRED", "The remarks field is required.");
            return;
        }
        int bookingId = number(body, "booking_id");
        JsonObject booking = bookingId == 0 ? null : booking(user, bookingId);
        if (bookingId != 0 && booking == null) {
            server.error(exchange, 422, "booking_id", "INVALID_BOOKING", "The selected booking is invalid.");
            return;
        }
        Object[] category = category(number(body, "category_id"));
        Object[] subCategory = null;
        for (Object[] sub : category == null ? new Object[0][] : (Object[][]) category[2]) {
            subCategory = sub[0].equals(number(body, "sub_category_id")) ? sub : subCategory;
        }
        if (booking != null && (category == null || subCategory == null)) {
            server.error(exchange, 422, "category_id", "INVALID_CATEGORY", "Choose the issue and what went wrong.");
            return;
        }
        JsonArray attachments = new JsonArray();
        JsonElement sent = body.get("attachments");
        for (JsonElement element : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            JsonObject attachment = element.getAsJsonObject();
            String fileName = BackendServer.string(attachment, "file_name");
            String link = uploaded(user, "complaint/" + bookingId, fileName);
            if (link == null) {
                server.error(exchange, 422, "attachments", "NOT_UPLOADED", "The file " + fileName + " was not uploaded.");
                return;
            }
            Upload upload = uploads.get(link.substring(server.baseUrl().length() - 1));
            JsonObject stored = new JsonObject();
            stored.addProperty("mime_type", upload.contentType);
            stored.addProperty("file_name", fileName);
            stored.addProperty("uploaded_date", LocalDateTime.now().format(DATE_TIME));
            stored.addProperty("file_size", upload.bytes.length);
            stored.addProperty("link", link);
            attachments.add(stored);
        }
        int id = nextTicketId++;
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", id);
        ticket.addProperty("complaint_number", String.format("TKT%06d", id));
        ticket.addProperty("category_name", category == null ? null : (String) category[1]);
        ticket.addProperty("sub_category_name", subCategory == null ? null : (String) subCategory[1]);
        ticket.addProperty("remarks", remarks);
        ticket.addProperty("status", "Open");
        ticket.addProperty("created_at", LocalDateTime.now().format(DATE_TIME));
        ticket.add("attachments", attachments);
        ticket.addProperty("booking_id", bookingId);
        ticketsOf(user).add(ticket);
        JsonObject json = new JsonObject();
        json.addProperty("message", "Your ticket " + BackendServer.string(ticket, "complaint_number") + " has been raised.");
        server.send(exchange, 200, json);
    }

    // GET v1/complaints/{id}: RTTicketDetailsResponse, with the booking it is about.
    private void ticketDetails(HttpExchange exchange, BackendStore.User user, int id) throws IOException {
        for (JsonObject ticket : ticketsOf(user)) {
            if (number(ticket, "id") == id) {
                JsonObject json = ticket.deepCopy();
                JsonObject booking = booking(user, number(ticket, "booking_id"));
                if (booking != null) {
                    json.add("booking", booking);
                }
                server.send(exchange, 200, json);
                return;
            }
        }
        server.error(exchange, 404, "common_error", "NOT_FOUND", "No such ticket.");
    }

    // POST v2/generate-pre-signed-upload-url: RTAwsUploadRequest {booking_id, file_name, type} -> {pre_signed_url}, a URL of
    // this server that takes one PUT of the file (uploads/<type>/<booking id>/<key>/<file name>).
    private void uploadUrl(HttpExchange exchange, BackendStore.User user) throws IOException {
        JsonObject body = server.body(exchange);
        String fileName = BackendServer.string(body, "file_name");
        String type = BackendServer.string(body, "type");
        if (fileName == null || fileName.isBlank() || type == null || type.isBlank()) {
            server.error(exchange, 422, fileName == null || fileName.isBlank() ? "file_name" : "type", "REQUIRED",
                    "The file name and type are required.");
            return;
        }
        String folder = type + "/" + number(body, "booking_id");
        JsonObject json = new JsonObject();
        json.addProperty("pre_signed_url", kept(folder, fileName, new Upload(user.id, folder)));
        server.send(exchange, 200, json);
    }

    /** A file put on this server by another side of the system (not the app); gives its URL. */
    String stored(String folder, String fileName, String contentType, byte[] bytes) {
        Upload upload = new Upload(0, folder);
        upload.contentType = contentType;
        upload.bytes = bytes;
        return kept(folder, fileName, upload);
    }

    /** Keeps the upload under a new path of its folder (uploads/<folder>/<key>/<file name>); gives its URL on this server. */
    private synchronized String kept(String folder, String fileName, Upload upload) {
        String path = "/uploads/" + folder + "/" + UUID.randomUUID() + "/" + URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
        uploads.put(path, upload);
        return server.baseUrl() + path.substring(1);
    }

    // PUT to a handed-out upload URL stores the body under its Content-Type; GET of it gives the file back.
    private void upload(HttpExchange exchange, String method, String path) throws IOException {
        Upload upload;
        synchronized (this) {
            upload = uploads.get(exchange.getRequestURI().getRawPath());
        }
        if (upload == null || method.equals("GET") && upload.bytes == null) {
            server.error(exchange, upload == null ? 403 : 404, "common_error", "NO_SUCH_UPLOAD", "No upload at this URL.");
            return;
        }
        if (method.equals("PUT")) {
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                upload.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                upload.bytes = bytes;
            }
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", upload.contentType);
        exchange.sendResponseHeaders(200, upload.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(upload.bytes);
        }
    }

    // POST v1/report-problem: RTReportProblemRequest {booking_id, subject, message} -> RTCommonMessageResponse.
    private void reportProblem(HttpExchange exchange, BackendStore.User user) throws IOException {
        JsonObject body = server.body(exchange);
        for (String field : new String[] {"subject", "message"}) {
            String value = BackendServer.string(body, field);
            if (value == null || value.isBlank()) {
                server.error(exchange, 422, field, "REQUIRED", "The " + field + " field is required.");
                return;
            }
        }
        reports.computeIfAbsent(user.id, id -> new ArrayList<>()).add(body);
        JsonObject json = new JsonObject();
        json.addProperty("message", "Thank you, we have received your report and will reply by e-mail to " + user.email + ".");
        server.send(exchange, 200, json);
    }

    /** The rides of [user] that have ended (completed or cancelled), latest first, each saying whether a ticket is open on it. */
    private JsonArray ridesForComplaints(BackendStore.User user) {
        JsonArray rides = new JsonArray();
        synchronized (this) {
            for (int i = user.bookings.size() - 1; i >= 0; i--) {
                JsonObject booking = user.bookings.get(i);
                String status = BackendServer.string(booking, "status");
                if ("completed".equalsIgnoreCase(status) || "cancelled".equalsIgnoreCase(status)) {
                    JsonObject ride = booking.deepCopy();
                    boolean open = false;
                    for (JsonObject ticket : ticketsOf(user)) {
                        open |= number(ticket, "booking_id") == number(booking, "id") && !"Closed".equals(BackendServer.string(ticket, "status"));
                    }
                    ride.addProperty("open_complaints_exists", open);
                    ride.addProperty("open_complaints_exists_message", open ? "A ticket on this ride is still open; we will get back to you on it." : null);
                    rides.add(ride);
                }
            }
        }
        return rides;
    }

    /**
     * One page (query "page", from 1) of [items] in the paginated shape the app's list responses read
     * (current_page, data, first/next/prev page URLs, per_page, from, to, last_page, total).
     */
    JsonObject page(JsonArray items, Map<String, String> query, String path) {
        int page = Math.max(1, query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1);
        int lastPage = Math.max(1, (items.size() + PER_PAGE - 1) / PER_PAGE);
        StringBuilder base = new StringBuilder(server.baseUrl()).append(path).append('?');
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (!entry.getKey().equals("page") && !entry.getKey().equals("status")) {
                base.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8)).append('&');
            }
        }
        base.append("page=");
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(items.size(), page * PER_PAGE); i++) {
            data.add(items.get(i));
        }
        JsonObject json = new JsonObject();
        json.addProperty("current_page", page);
        json.add("data", data);
        json.addProperty("first_page_url", base + "1");
        json.addProperty("from", data.size() == 0 ? 0 : (page - 1) * PER_PAGE + 1);
        json.addProperty("to", (page - 1) * PER_PAGE + data.size());
        json.addProperty("last_page", lastPage);
        json.addProperty("next_page_url", page < lastPage ? base + String.valueOf(page + 1) : null);
        json.addProperty("prev_page_url", page > 1 ? base + String.valueOf(page - 1) : null);
        json.addProperty("path", server.baseUrl() + path);
        json.addProperty("per_page", PER_PAGE);
        json.addProperty("total", items.size());
        return json;
    }

    /** A ride of the user that the driver's side of the system has completed (for tests: the bookings issue books rides). */
    static int completedRide(BackendServer server, String phone, String pickUp, String dropOff, String fare) {
        BackendStore.User user = server.store.userForPhone(phone);
        JsonObject booking = new JsonObject();
        synchronized (server.store) {
            int id = 1000 * user.id + user.bookings.size() + 1;
            booking.addProperty("id", id);
            booking.addProperty("user_id", user.id);
            booking.addProperty("booking_no", "BK" + id);
            booking.addProperty("status", "completed");
            booking.addProperty("booking_type", "now");
            booking.addProperty("requested_cab_type", "Sedan");
            booking.addProperty("cab_number", "KA 01 AB " + (1000 + id % 9000));
            booking.addProperty("pick_up_datetime", LocalDateTime.now().minusHours(1).format(DATE_TIME));
            booking.addProperty("pick_up_address", pickUp);
            booking.addProperty("drop_off_address", dropOff);
            booking.addProperty("trip_fare", fare);
            user.bookings.add(booking);
            return id;
        }
    }

    private List<JsonObject> ticketsOf(BackendStore.User user) {
        return tickets.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    private JsonObject summary(JsonObject ticket) {
        JsonObject json = new JsonObject();
        for (String key : new String[] {"id", "complaint_number", "category_name", "sub_category_name", "created_at", "remarks", "status"}) {
            json.add(key, ticket.get(key));
        }
        json.add("description", ticket.get("remarks"));
        return json;
    }

    private static JsonObject issue(int id, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("name", name);
        return json;
    }

    private static Object[] category(int id) {
        for (Object[] category : CATEGORIES) {
            if (category[0].equals(id)) {
                return category;
            }
        }
        return null;
    }

    private static JsonObject booking(BackendStore.User user, int id) {
        for (JsonObject booking : user.bookings) {
            if (number(booking, "id") == id) {
                return booking;
            }
        }
        return null;
    }

    /** The link of the user's last file of that name put into [folder], or null when none was uploaded. */
    private String uploaded(BackendStore.User user, String folder, String fileName) {
        String link = null;
        for (Map.Entry<String, Upload> entry : uploads.entrySet()) {
            Upload upload = entry.getValue();
            String name = URLDecoder.decode(entry.getKey().substring(entry.getKey().lastIndexOf('/') + 1), StandardCharsets.UTF_8);
            if (upload.userId == user.id && upload.folder.equals(folder) && upload.bytes != null && name.equals(fileName)) {
                link = server.baseUrl() + entry.getKey().substring(1);
            }
        }
        return link;
    }

    /** True when the file was put to this URL of this server. */
    boolean uploaded(String url) {
        Upload upload = url.startsWith(server.baseUrl()) ? uploads.get(url.substring(server.baseUrl().length() - 1)) : null;
        return upload != null && upload.bytes != null;
    }

    private static int number(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new java.util.LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
