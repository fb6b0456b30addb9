package com.prinorel.sytenor.profile_setting

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.booking3.UserSession
import app.editprofile.EditProfileFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.login.RTLoginActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import profile.ProfileViewFragment
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import start.Screens.waitFor

/** Profile, delete account, logout (user-initiated and forced): from the side menu's profile header. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {

    private fun openProfile(dashboard: RTDashboardActivity): RTProfileSettingActivity {
        dashboard.dashboardBinding.navigationView.getHeaderView(0).performClick()
        return AppStart.follow(dashboard) as RTProfileSettingActivity
    }

    /** The profile screen once it shows what the server holds for the user. */
    private fun profileShowing(settings: RTProfileSettingActivity, name: String): View {
        val view = waitFor<ProfileViewFragment>(settings).requireView()
        idleUntil { view.findViewById<TextView>(R.id.nameText).text.toString() == name }
        return view
    }

    /** Picks a row of the profile's option list and confirms the alert it asks; gives the alert's message. */
    private fun chooseOption(settings: RTProfileSettingActivity, profile: View, row: Int, key: String): String {
        val options = profile.findViewById<RecyclerView>(R.id.settingsList)
        idleUntil { options.childCount == 3 }
        options.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val alert = Screens.alert(settings, key)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return alert.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    /** A call to the backend stand-in as another client of the server would make it; gives status and body. */
    private fun call(method: String, path: String, headers: Map<String, String> = emptyMap(), body: JSONObject? = null) =
        OkHttpClient().newCall(Request.Builder().url(AppStart.backend.baseUrl() + path)
            .method(method, body?.toString()?.toRequestBody())
            .apply { headers.forEach { (key, value) -> header(key, value) } }.build()).execute()
            .use { it.code to it.body!!.string() }

    private fun token(name: String) = UserSession.prefs.prefs.getString(name, null)

    private fun editProfile(settings: RTProfileSettingActivity, profile: View, name: String, email: String): FragmentActivity {
        profile.findViewById<View>(R.id.actionText).performClick()
        val edit = Screens.next(settings) as RTProfileActivity
        val form = waitFor<EditProfileFragment>(edit).requireView()
        form.findViewById<EditText>(R.id.nameInput).setText(name)
        form.findViewById<EditText>(R.id.emailInput).setText(email)
        form.findViewById<View>(R.id.submitButton).performClick()
        return edit
    }

    @Test
    fun profileShowsTheUserAndAnEditIsSaved() {
        val settings = openProfile(Screens.signedInStart("9715000011") as RTDashboardActivity)
        val profile = profileShowing(settings, "Asha Rao")
        assertEquals("9715000011", profile.findViewById<TextView>(R.id.phoneText).text.toString())
        assertEquals("asha@example.com", profile.findViewById<TextView>(R.id.emailText).text.toString())

        val edit = editProfile(settings, profile, "Asha R", "asha.r@example.com")
        val done = Screens.alert(edit, "alert_key_profile_update_success")
        assertEquals(edit.getString(R.string.profile_updated_success), done.findViewById<TextView>(android.R.id.message)!!.text.toString())
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { edit.isFinishing }
        Screens.back(edit, settings)
        assertEquals("asha.r@example.com", profileShowing(settings, "Asha R").findViewById<TextView>(R.id.emailText).text.toString())
    }

    @Test
    fun editRefusesAnEmptyNameAndAMalformedEmailWithoutCallingTheServer() {
        val settings = openProfile(Screens.signedInStart("9715000012") as RTDashboardActivity)
        val profile = profileShowing(settings, "Asha Rao")
        val edit = editProfile(settings, profile, "", "asha@example.com")
        val empty = Screens.alert(edit)
        assertEquals(edit.getString(R.string.error_empty_name), empty.findViewById<TextView>(android.R.id.message)!!.text.toString())
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor<EditProfileFragment>(edit).requireView().run {
            findViewById<EditText>(R.id.nameInput).setText("Asha")
            findViewById<EditText>(R.id.emailInput).setText("asha@example")
            findViewById<View>(R.id.submitButton).performClick()
        }
        idleUntil { !empty.isShowing }
        assertEquals(edit.getString(R.string.error_invalid_email),
            Screens.alert(edit).findViewById<TextView>(android.R.id.message)!!.text.toString())
        val (_, user) = call("GET", "v1/users/${UserSession.getUser()!!.id}", mapOf("Authorization" to "Bearer ${token("token")}"))
        assertEquals("Asha Rao", JSONObject(user).getString("name"))
    }

    @Test
    fun logoutEndsTheSessionAndOpensLogIn() {
        val settings = openProfile(Screens.signedInStart("9715000013") as RTDashboardActivity)
        val accessToken = token("token")
        assertEquals(settings.getString(R.string.title_confirm_logout),
            chooseOption(settings, profileShowing(settings, "Asha Rao"), 1, "alert_key_confirm_logout"))
        assertEquals(RTLoginActivity::class.java, AppStart.follow(settings)?.javaClass)
        assertEquals(401, call("GET", "v1/users/1", mapOf("Authorization" to "Bearer $accessToken")).first)
    }

    @Test
    fun deleteAccountRemovesTheUserAndOpensLogIn() {
        val settings = openProfile(Screens.signedInStart("9715000014") as RTDashboardActivity)
        val userId = UserSession.getUser()!!.id
        assertEquals(settings.getString(R.string.title_confirm_delete_account),
            chooseOption(settings, profileShowing(settings, "Asha Rao"), 2, "alert_key_confirm_delete_account"))
        val deleted = Screens.alert(settings, "alert_key_delete_account_success")
        assertEquals("Your account has been deleted.", deleted.findViewById<TextView>(android.R.id.message)!!.text.toString())
        deleted.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(RTLoginActivity::class.java, AppStart.follow(settings)?.javaClass)
        // the phone number now logs in as a new user
        val again = JSONObject(call("POST", "v2/login", body = JSONObject().put("phone", "9715000014")).second)
        assertNotEquals(userId, again.getInt("user_id"))
        assertEquals("PROFILE_NOT_UPDATED", again.getString("status"))
    }

    @Test
    fun aRefusedTokenIsRefreshedAndAFailedRefreshLogsOut() {
        val dashboard = Screens.signedInStart("9715000015") as RTDashboardActivity
        // the server renews the access token (as when it expires): the app's next call is refused, refreshes and goes on
        assertEquals(200, call("GET", "v1/refresh-token", mapOf("Refresh-Token" to token("refresh_token")!!)).first)
        val settings = openProfile(dashboard)
        profileShowing(settings, "Asha Rao")
        assertFalse(settings.isFinishing)
        settings.onBackPressedDispatcher.onBackPressed()
        idleUntil { settings.isFinishing }

        // the server ends the session: the refresh fails too and the app logs out (until the app's own refresh lands,
        // the token it holds is the one the server renewed: the session is ended with the token it holds then)
        idleUntil { call("DELETE", "v1/logout", mapOf("Authorization" to "Bearer ${token("token")}", "events" to "{}")).first == 200 }
        dashboard.dashboardBinding.navigationView.getHeaderView(0).performClick()
        // the profile's call or the home screen's own timed refresh may be the one refused (even before the profile
        // opens): either logs out
        val next = AppStart.follow(dashboard)!!
        val login = if (next is RTLoginActivity) next else AppStart.follow(next) ?: AppStart.follow(dashboard, 20)
        assertEquals(RTLoginActivity::class.java, login?.javaClass)
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
