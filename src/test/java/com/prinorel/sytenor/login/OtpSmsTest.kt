package com.prinorel.sytenor.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.booking.otp.OtpFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.FirebaseApp
import com.prinorel.sytenor.R
import createaccount.CreateAccountFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.AppStart
import start.Screens.idleUntil
import java.time.Duration

/** The SMS Retriever's broadcast fills the OTP screen's code, which the screen then verifies. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OtpSmsTest {

    companion object {
        @org.junit.BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @org.junit.AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }

    @After fun clearFirebase() = FirebaseApp.clearInstancesForTest()

    @Test
    fun smsFillsTheCodeAndVerifiesIt() {
        val phone = "9876500401"
        val (activity, otp) = reachOtpScreen(phone)
        val code = AppStart.backend.issuedOtp(phone)

        smsRetrieved(CommonStatusCodes.SUCCESS, "Your OTP is $code FA+9qCX9VSu")

        assertEquals(code, digits(otp))
        // a new user: the verified code leads on to creating the account
        idleUntil { current(activity) is CreateAccountFragment }
    }

    @Test
    fun timeoutOrAMessageWithoutCodeFillsNothing() {
        val (activity, otp) = reachOtpScreen("9876500402")

        smsRetrieved(CommonStatusCodes.TIMEOUT, null)
        assertEquals(activity.getString(R.string.otp_time_out), ShadowToast.getTextOfLatestToast())
        smsRetrieved(CommonStatusCodes.SUCCESS, "Welcome")

        assertEquals("", digits(otp))
        assertSame(otp, current(activity))
    }

    /** From the launcher, location permission granted, to the OTP screen that logging in with [phone] opens. */
    private fun reachOtpScreen(phone: String): Pair<FragmentActivity, OtpFragment> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        var activity: Activity = AppStart.launch()
        while (activity !is RTLoginActivity) activity = AppStart.follow(activity) ?: error("no log-in screen after ${activity.javaClass.simpleName}")
        activity.findViewById<EditText>(R.id.phoneNumberEditText).setText(phone)
        activity.findViewById<android.view.View>(R.id.nextButton).performClick()
        idleUntil { current(activity) is OtpFragment }
        return activity to current(activity) as OtpFragment
    }

    /** Sends the SMS Retriever's broadcast to this app as Play services does, and lets the main thread run. */
    private fun smsRetrieved(statusCode: Int, message: String?) {
        val app = RuntimeEnvironment.getApplication()
        // the receiver takes this broadcast only from a sender with Play services' permission
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
        val intent = Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app.packageName)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(statusCode))
        if (message != null) intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message)
        app.sendBroadcast(intent)
        // a frame is due (its barrier holds plain messages back until it is drawn): let a few frames pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun digits(otp: OtpFragment) = otp.binding!!.let {
        listOf(it.etOtpOne, it.etOtpTwo, it.etOtpThree, it.etOtpFour, it.etOtpFive, it.etOtpSix).joinToString("") { field -> field.text.toString() }
    }

    /** The screen that the log-in activity's container shows. */
    private fun current(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.login_nav_container)?.takeIf { it.isResumed }
}
