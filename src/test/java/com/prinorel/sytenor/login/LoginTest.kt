package com.prinorel.sytenor.login

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.booking.otp.OtpFragment
import app.login.LoginFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import createaccount.CreateAccountFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens.idleUntil
import start.Screens.waitFor
import start.Screens.waitForAlert
import start.Screens

/** Log in: from the program's start (location permission granted, so the splash opens log in), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {

    @Test
    fun newUserLogsInWithIssuedOtpCreatesAccountAndReachesDashboard() {
        val login = startLogin()
        val phone = "9876543210"
        enterOtp(submitPhone(login, phone), AppStart.backend.issuedOtp(phone))
        val create = waitFor<CreateAccountFragment>(login).requireView()
        assertTrue(Screens.touchable(create)) // the OTP's wait is over
        create.findViewById<EditText>(R.id.etUserName).setText("Asha Rao")
        create.findViewById<EditText>(R.id.etEmail).setText("asha@example.com")
        create.findViewById<View>(R.id.btnAction).performClick()
        assertEquals(RTDashboardActivity::class.java, AppStart.follow(login)?.javaClass)
    }

    @Test
    fun knownUserLogsInStraightToDashboard() {
        val phone = "9123456780"
        registerOnServer(phone, "Ravi Kumar", "ravi@example.com")
        val login = startLogin()
        enterOtp(submitPhone(login, phone), AppStart.backend.issuedOtp(phone))
        assertEquals(RTDashboardActivity::class.java, AppStart.follow(login)?.javaClass)
        assertTrue(login.supportFragmentManager.fragments.none { it is CreateAccountFragment })
    }

    @Test
    fun wrongOtpShowsServerErrorAndStaysOnOtpScreenThenResendIssuesNewOtp() {
        val login = startLogin()
        val phone = "9988776655"
        val otpScreen = submitPhone(login, phone)
        val issued = AppStart.backend.issuedOtp(phone)
        enterOtp(otpScreen, issued.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        assertEquals("The OTP entered is incorrect.", waitForAlert(login))
        assertTrue(otpScreen.isResumed)
        assertNull(shadowOf(login).nextStartedActivity)

        val resend = otpScreen.binding!!.btnResendOtp
        idleUntil { resend.isEnabled }
        resend.performClick()
        idleUntil { AppStart.backend.issuedOtp(phone) != issued }
        assertFalse(resend.isEnabled)
        enterOtp(otpScreen, AppStart.backend.issuedOtp(phone))
        waitFor<CreateAccountFragment>(login)
    }

    @Test
    fun phoneNumberTheScreenRefusesSendsNoRequest() {
        val login = startLogin()
        val screen = waitFor<LoginFragment>(login).requireView()
        val phone = "987654321"
        screen.findViewById<EditText>(R.id.phoneNumberEditText).setText(phone)
        val next = screen.findViewById<View>(R.id.nextButton)
        assertFalse(next.isEnabled)
        next.performClick()
        assertEquals(login.getString(R.string.PHONE_NUMBER_NOT_VALID), waitForAlert(login))
        assertNull(AppStart.backend.issuedOtp(phone))
        assertTrue(waitFor<LoginFragment>(login).isResumed)
    }

    /** The app keeps its session store and Firebase in static state, which outlives a test's application. */
    @After fun signOut() = Screens.clearSession()

    private fun startLogin(): FragmentActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        val login = AppStart.follow(AppStart.launch())
        assertEquals(RTLoginActivity::class.java, login?.javaClass)
        return login as FragmentActivity
    }

    private fun submitPhone(login: FragmentActivity, phone: String): OtpFragment {
        val screen = waitFor<LoginFragment>(login).requireView()
        screen.findViewById<EditText>(R.id.phoneNumberEditText).setText(phone)
        screen.findViewById<View>(R.id.nextButton).performClick()
        return waitFor(login)
    }

    private fun enterOtp(screen: OtpFragment, otp: String) {
        val binding = screen.binding!!
        listOf(binding.etOtpOne, binding.etOtpTwo, binding.etOtpThree, binding.etOtpFour, binding.etOtpFive, binding.etOtpSix)
            .forEachIndexed { index, field -> field.setText(otp[index].toString()) }
        binding.btnVerify.performClick()
    }

    /** A complete profile on the server for [phone], made through its own endpoints: log in, OTP, create account. */
    private fun registerOnServer(phone: String, name: String, email: String) {
        val http = OkHttpClient()
        fun call(method: String, path: String, body: JSONObject, headers: Map<String, String> = emptyMap()) =
            http.newCall(Request.Builder().url(AppStart.backend.baseUrl() + path)
                .method(method, body.toString().toRequestBody("application/json".toMediaType()))
                .apply { headers.forEach { (key, value) -> header(key, value) } }.build()).execute()
        val userId = call("POST", "v2/login", JSONObject().put("phone", phone)).use { JSONObject(it.body!!.string()).getInt("user_id") }
        val token = call("POST", "v1/otp/validate", JSONObject().put("phone", phone).put("user_id", userId)
            .put("verification_code", AppStart.backend.issuedOtp(phone))).use { it.header("Token")!! }
        call("PATCH", "v2/users/$userId", JSONObject().put("name", name).put("email", email),
            mapOf("Authorization" to "Bearer $token", "events" to "{\"event\":\"REGISTRATION_COMPLETED\"}")).close()
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
