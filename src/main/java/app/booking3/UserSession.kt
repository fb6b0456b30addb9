/*
 * Keeps session state in the preference store from AppContainer. userId, userName and userPhone
 * are read once, when the object is first accessed, and are not refreshed afterwards. Tokens, the
 * user JSON, the payment mode and the session id are written to the store and read back from it on
 * each call. userIdOrNull falls back across the cached id, the saved user and the sync data.
 */
package app.booking3

import app.analytics.AppUtils
import app.core.AppContainer
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import com.google.gson.Gson
import retrofit2.Response

/**
 * Singleton that holds the current user's session data (userId, name, phone)
 * and provides token management. Initializes lazily on first access.
 */
object UserSession {

    /**
     * The object's init reads AppContainer, so the container must be ready before UserSession is
     * first touched.
     */
    val prefs: PreferenceStore
    /**
     * Only init assigns these, so later preference writes are not reflected until the process
     * restarts.
     */
    var userId: Int = 0
        private set
    var userName: String? = null
        private set
    var userPhone: String? = null
        private set

    var initialized: Boolean = false

    init {
        prefs = AppContainer.instance().preferences
        with(prefs.prefs) {
            userId = getInt("user_id", 0)
            userName = getString("user_name", null)
            userPhone = getString("user_phone", null)
        }
    }

    /**
     * Header lookups ignore case. A missing header gives null, and putString with null removes the
     * key, which clears the stored token.
     */
    fun saveTokens(response: Response<*>) {
        val headers = response.headers()
        val token = headers["Token"]
        val editor = prefs.editor
        editor.putString("token", token)
        editor.apply()
        val refreshToken = headers["Refresh-Token"]
        editor.putString("refresh_token", refreshToken)
        editor.apply()
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = hasToken()

    /**
     * A blank token counts as logged out.
     */
    fun hasToken(): Boolean {
        val token = prefs.prefs.getString("token", null)
        return token != null && !token.isBlank()
    }

    fun saveUser(user: RTUserResponse?) {
        // A null user is stored as the JSON text "null", which getUser turns back into null.
        val json = Gson().toJson(user)
        val editor = prefs.editor
        editor.putString("key_user_data", json)
        editor.apply()

        if (user != null && user.id != null) {
            // Copies the stored user_id value, not user.id, and only when the user has a non-null
            // id.
            editor.putInt("last_logged_in_user_id", prefs.prefs.getInt("user_id", 0))
            editor.apply()
        }

        // Runs on every save, so saving a user always resets the payment mode to cash.
        editor.putBoolean("need_to_fetch_favourite_places", true)
        editor.apply()
        editor.putString("user_payment_mode", "cash")
        editor.apply()
    }

    fun getUser(): RTUserResponse? {
            val json = prefs.prefs.getString("key_user_data", null)
            // Gson returns null for a missing key and throws JsonSyntaxException for malformed
            // stored JSON.
            return Gson().fromJson(json, RTUserResponse::class.java)
        }

    fun savePaymentMode(mode: String?) {
        val editor = prefs.editor
        editor.putString("user_payment_mode", mode)
        editor.apply()
    }

    /**
     * Fallback order: the cached userId if it is non-zero, then the saved user's id, then the sync
     * data's userId. With userId 0 and a saved user id of 42, the result is 42. When all three are
     * missing, the result is null.
     */
    val userIdOrNull: Int?
        get() {
            if (userId != 0) return userId
            val currentUser = getUser()
            var id = currentUser?.id
            if (id != null) return id
            val syncData = prefs.getSyncData()
            id = syncData?.userId
            return id
        }

    val sessionId: String?
        get() {
            // A missing or blank id is generated and stored once. Every call then returns the
            // stored value.
            val existing = prefs.prefs.getString("session_id", null)
            if (existing == null || existing.isBlank()) {
                val generatedId = AppUtils.getSessionId()
                val editor = prefs.editor
                editor.putString("session_id", generatedId)
                editor.apply()
            }
            return prefs.prefs.getString("session_id", null)
        }
}
