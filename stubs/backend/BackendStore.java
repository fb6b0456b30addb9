/*
 * Backend stand-in: the in-memory store of the local server that replaces the app's user-api backend
 * (app/network2/NetworkClients.kt, TaxiServiceApi.kt). It keeps the users, the OTPs issued to each
 * phone number and the access/refresh token pairs of the signed-in sessions.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

final class BackendStore {

    static final class User {
        final int id;
        final String phone;
        String name;
        String email;
        String gender;
        String dateOfBirth;
        String sosPhone;
        String status = "PROFILE_NOT_UPDATED";
        String mobileVerificationStatus = "NOT_VERIFIED";
        String defaultPaymentMode = "cash";
        String platform;
        String deviceToken;
        final JsonArray addresses = new JsonArray();
        final List<JsonObject> bookings = new ArrayList<>();

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    static final class Session {
        final User user;
        String accessToken;
        final String refreshToken;

        Session(User user, String accessToken, String refreshToken) {
            this.user = user;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private int lastUserId;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    /** The key the app sends with its analytics events (handed out in sync-detail). */
    final String analyticsAccessToken = newToken();

    /** The user holding this phone number; a new phone number gets a new, not yet verified user. */
    synchronized User userForPhone(String phone) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User(++lastUserId, phone);
            usersByPhone.put(phone, user);
            usersById.put(user.id, user);
        }
        return user;
    }

    synchronized User user(int id) {
        return usersById.get(id);
    }

    /** Issues a fresh six-digit OTP for the phone number; it replaces any earlier one. */
    synchronized String issueOtp(String phone) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(phone, otp);
        return otp;
    }

    synchronized String issuedOtp(String phone) {
        return otps.get(phone);
    }

    /** True when the code is the one last issued for the phone number; a matching OTP is used up. */
    synchronized boolean useOtp(String phone, String code) {
        if (code == null || !code.equals(otps.get(phone))) {
            return false;
        }
        otps.remove(phone);
        return true;
    }

    synchronized Session openSession(User user) {
        Session session = new Session(user, newToken(), newToken());
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        return session;
    }

    synchronized Session sessionForAccessToken(String token) {
        return token == null ? null : byAccessToken.get(token);
    }

    /** Replaces the session's access token with a new one; null for an unknown refresh token. */
    synchronized Session refresh(String refreshToken) {
        Session session = refreshToken == null ? null : byRefreshToken.get(refreshToken);
        if (session != null) {
            byAccessToken.remove(session.accessToken);
            session.accessToken = newToken();
            byAccessToken.put(session.accessToken, session);
        }
        return session;
    }

    /** Ends a session: its access and refresh tokens are no longer accepted. */
    synchronized void closeSession(Session session) {
        byAccessToken.remove(session.accessToken);
        byRefreshToken.remove(session.refreshToken);
    }

    /** Forgets the user and ends its sessions; its phone number logs in as a new user afterwards. */
    synchronized void deleteUser(User user) {
        byAccessToken.values().removeIf(session -> session.user == user);
        byRefreshToken.values().removeIf(session -> session.user == user);
        usersByPhone.remove(user.phone);
        usersById.remove(user.id);
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
