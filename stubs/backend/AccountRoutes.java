/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: account and app-wide calls: notifications, offers, profile delete, logout, maintenance, app version.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class AccountRoutes implements BackendServer.Routes {

    /** Notifications and offers the operators publish: category, title, content, coupon code, days since publishing, days valid (0: no end). */
    private static final Object[][] PUBLISHED = {
        {"general", "Safety first", "Share your ride with an emergency contact from the tracking screen.", null, 1, 0},
        {"general", "New cities", "Book cabs in Mysuru and Mangaluru from today.", null, 6, 0},
        {"offer", "Flat 50 off", "Use WEEKEND50 on rides this weekend.", "WEEKEND50", 2, 5},
        {"offer", "Airport rides", "Save 20% on airport drops with AIRPORT20.", "AIRPORT20", 3, 30},
        {"offer", "Festive rides", "15% off with FESTIVE15.", "FESTIVE15", 40, 10},
    };
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer server;
    private final LocalDateTime started = LocalDateTime.now();
    /** Set by the operators while the servers are under maintenance: every call then answers 503. */
    volatile boolean underMaintenance;
    /** The app versions the store offers: below the minimum an update is forced, below the latest it is offered. */
    volatile String latestVersion = "2.7.11";
    volatile String minimumVersion = "2.0.0";

    AccountRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        if (method.equals("GET") && path.equals("/v1/notifications")) {
            published(exchange, "general");
        } else if (method.equals("GET") && path.equals("/v1/notifications/offers")) {
            published(exchange, "offer");
        } else if (method.equals("DELETE") && path.equals("/v1/logout")) {
            logout(exchange);
        } else if (method.equals("DELETE") && path.equals("/v1/profile-delete")) {
            deleteProfile(exchange);
        } else if (method.equals("GET") && path.equals("/v1/server-under-maintenance")) {
            message(exchange, "The servers are up.");
        } else if (method.equals("GET") && path.equals("/user-app-version")) {
            appVersion(exchange);
        } else {
            return false;
        }
        return true;
    }

    /** While under maintenance, answers the call with 503 SERVER_UNDER_MAINTENANCE (as MaintenanceInterceptor reads it) and gives true. */
    boolean refusedForMaintenance(HttpExchange exchange) throws IOException {
        if (underMaintenance) {
            server.error(exchange, 503, "common_error", "SERVER_UNDER_MAINTENANCE",
                    "We are upgrading our servers. Please try again in a while.");
        }
        return underMaintenance;
    }

    // GET v1/notifications and v1/notifications/offers: RTNotificationsOffersResponse list, newest first; offers while valid.
    private void published(HttpExchange exchange, String category) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        JsonArray list = new JsonArray();
        for (Object[] row : PUBLISHED) {
            LocalDateTime createdAt = started.minusDays((Integer) row[4]);
            LocalDateTime expiresAt = (Integer) row[5] == 0 ? null : createdAt.plusDays((Integer) row[5]);
            if (!category.equals(row[0]) || expiresAt != null && expiresAt.isBefore(now)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("category", (String) row[0]);
            item.addProperty("notification_title", (String) row[1]);
            item.addProperty("notification_content", (String) row[2]);
            item.addProperty("coupon_code", (String) row[3]);
            item.addProperty("created_at", TIME.format(createdAt));
            item.addProperty("expires_at", expiresAt == null ? null : TIME.format(expiresAt));
            list.add(item);
        }
        server.send(exchange, 200, list);
    }

    // DELETE v1/logout (header events LOGGED_OUT): the session's tokens are no longer accepted.
    private void logout(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session != null) {
            server.store.closeSession(session);
            message(exchange, "Logged out successfully.");
        }
    }

    // DELETE v1/profile-delete: RTCommonMessageResponse; the user and its sessions are gone.
    private void deleteProfile(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session != null) {
            server.store.deleteUser(session.user);
            message(exchange, "Your account has been deleted.");
        }
    }

    // GET /user-app-version?app_version=…: RTAppVersionStatusResponse, version_status.status force, update or none.
    private void appVersion(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String version = query == null ? null : query.replaceAll("^(?:.*&)?app_version=([^&]*).*$", "$1");
        if (version == null || version.equals(query) || version.isBlank()) {
            server.error(exchange, 422, "app_version", "REQUIRED", "The app version field is required.");
            return;
        }
        JsonObject status = new JsonObject();
        if (compare(version, minimumVersion) < 0) {
            status.addProperty("status", "force");
            status.addProperty("message", "Version " + minimumVersion + " or later is required.");
        } else if (compare(version, latestVersion) < 0) {
            status.addProperty("status", "update");
            status.addProperty("message", "Version " + latestVersion + " is available.");
        } else {
            status.addProperty("status", "none");
            status.addProperty("message", "The app is up to date.");
        }
        JsonObject json = new JsonObject();
        json.add("version_status", status);
        server.send(exchange, 200, json);
    }

    /** Compares dotted version numbers part by part (2.7.11 is later than 2.7.9). */
    private static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length ? Integer.parseInt("0" + left[i].replaceAll("\\D", "")) : 0;
            int y = i < right.length ? Integer.parseInt("0" + right[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private void message(HttpExchange exchange, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        server.send(exchange, 200, json);
    }
}
