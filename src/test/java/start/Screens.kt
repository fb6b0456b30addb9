package start

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import api.RemoteRequests
import app.analytics.AnalyticsManager
import app.booking.callbacks.BookingState
import app.booking3.UserSession
import app.network2.NetworkClients
import app.network2.NetworkState
import com.google.firebase.FirebaseApp
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.place_search.helper.RTDatabase
import com.prinorel.sytenor.repository.network.requests.RTLoginRequest
import com.prinorel.sytenor.repository.network.requests.RTProfileUpdateRequest
import com.prinorel.sytenor.repository.network.requests.RTVerifyOTPRequest
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.time.Duration

/** What the tests share: letting time pass on the main thread, finding screens and alerts, a signed-in user. */
object Screens {

    /** Idles the main looper (Retrofit answers there, timers tick there) until [done], for at most [seconds]. */
    fun idleUntil(seconds: Int = 40, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        repeat(seconds * 10) {
            if (done()) return
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // the stand-ins answer in real time: on a loaded machine an answer may still be on its way
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("not reached in $seconds s", done())
    }

    /** The last resumed fragment of type [T] that [activity] shows, once there is one. */
    inline fun <reified T : Fragment> waitFor(activity: FragmentActivity, seconds: Int = 40): T {
        idleUntil(seconds) { fragments(activity).any { it is T && it.isResumed } }
        return fragments(activity).last { it is T && it.isResumed } as T
    }

    /** The fragments of [activity], with those they hold, parents first. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(fragment: Fragment): List<Fragment> = listOf(fragment) + fragment.childFragmentManager.fragments.flatMap(::all)
        return activity.supportFragmentManager.fragments.flatMap(::all)
    }

    /** The message of the dialog fragment the screen shows (its first text other than the OK button's). */
    fun waitForAlert(activity: FragmentActivity): String {
        var alert: View? = null
        idleUntil {
            alert = fragments(activity).filterIsInstance<DialogFragment>().firstNotNullOfOrNull { it.dialog?.window?.decorView }
            alert != null
        }
        return texts(alert!!).first { it.isNotBlank() && it != activity.getString(android.R.string.ok) }
    }

    /** The alert shown under [key] (DialogHelper's alert key; any alert when null), once it shows. */
    fun alert(activity: FragmentActivity, key: String? = null): AlertDialog {
        var alert: AlertDialog? = null
        idleUntil {
            alert = fragments(activity).filterIsInstance<DialogFragment>().filter { key == null || it.tag == key }
                .firstNotNullOfOrNull { (it.dialog as? AlertDialog)?.takeIf { dialog -> dialog.isShowing } }
            alert != null
        }
        return alert!!
    }

    /** The screen [from] opens comes to the front, as on a device: [from] is paused and stopped behind it. */
    fun next(from: Activity): Activity {
        val next = AppStart.follow(from) ?: error("${from.javaClass.simpleName} opened no screen")
        if (from.isDestroyed) return next  // it had finished: follow ended it
        lifecycle(from, "performPause")
        lifecycle(from, "performStop", from(Boolean::class.javaPrimitiveType, false), from(String::class.java, "next"))
        return next
    }

    /** [top] has closed: [below], which opened it for a result, gets that result and comes back to the front. */
    fun back(top: Activity, below: Activity) {
        shadowOf(below).receiveResult(top.intent, shadowOf(top).resultCode, shadowOf(top).resultIntent)
        lifecycle(below, "performRestart", from(Boolean::class.javaPrimitiveType, true))
        lifecycle(below, "performResume", from(Boolean::class.javaPrimitiveType, false), from(String::class.java, "back"))
    }

    /** Moves [activity] through a step of its lifecycle as the system does (its fragments follow). */
    private fun lifecycle(activity: Activity, step: String, vararg args: ReflectionHelpers.ClassParameter<*>) {
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, activity, step, *args)
    }

    /** Whether a rider's touch reaches [view]'s window (a screen's loading overlay takes its touches away until it is hidden). */
    fun touchable(view: View): Boolean =
        (view.rootView.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0

    /** The texts of [view] and of the views it holds, top to bottom. */
    fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Grants the location permission, with the device's location services on. */
    fun allowLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    }

    /** The device's location services report a fix here, as its GPS does (with location allowed). */
    fun locateDevice(latitude: Double, longitude: Double) {
        allowLocation()
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 10f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(fix)
    }

    /** Logs [phone] in at the backend stand-in (OTP as issued) and stores the session as the app does. */
    fun signIn(phone: String, completeProfile: Boolean = true, name: String = "Asha Rao", email: String = "asha@example.com") {
        AppStart.androidRetrofit()
        val api = NetworkClients.userServiceNoAuth()
        val user = api.login(RTLoginRequest(phone)).execute().body()!!
        val verified = api.verifyOtp("{}", RTVerifyOTPRequest(phone, user.id, AppStart.backend.issuedOtp(phone))).execute()
        UserSession.saveTokens(verified)
        var stored = verified.body()!!.user
        if (completeProfile) {
            val request = RTProfileUpdateRequest(name, null, phone, email, null, null)
            stored = NetworkClients.userService()
                .updateUserProfile("{\"event\":\"REGISTRATION_COMPLETED\"}", user.id!!, request).execute().body()!!.user
        }
        UserSession.saveUser(stored)
        // the session store is the first test's application's; on a device the app reads the rider's payment mode from the same
        RTApplication.instance.preferences.editor.putString("user_payment_mode", UserSession.prefs.userPaymentMode).commit()
    }

    /** A signed-in user with a complete profile, from the launcher to the screen after the splash (the dashboard). */
    fun signedInStart(phone: String): Activity {
        allowLocation()
        signIn(phone)
        return AppStart.follow(AppStart.launch()) ?: error("the splash opened no screen")
    }

    /** A finger drags the map [view] [dx] pixels sideways (leftwards: the map moves east), as a rider moves the map. */
    fun dragMap(view: View, dx: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300f, 200f, 0))
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        for (step in 1..6) view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, 300f + step * dx / 6, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 300f + dx, 200f, 0))
    }

    /** [from] has finished: its result goes back to [to], which started it for a result, as the system hands it on. */
    fun returnResult(from: Activity, to: Activity) {
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
    }

    /**
     * The app keeps its session store, the booking being put together, its event bus (with the screens registered on it),
     * its analytics queue, its token refresh, the app's flags and Firebase in static state, which outlives a test's application.
     */
    fun clearSession() {
        // answers still on their way at a test's end land in that test, not in the next test's start
        repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        UserSession.prefs.editor.clear().commit()
        RemoteRequests.cacheHolder = BookingState()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        FirebaseApp.clearInstancesForTest()
        // an analytics call whose answer went with the test's main looper would hold the app's analytics queue
        AnalyticsManager.queue.clear()
        ReflectionHelpers.setStaticField(AnalyticsManager::class.java, "isProcessing", false)
        // a token refresh that a test's end cut off would hold every later refresh
        NetworkState.refreshingToken = false
        NetworkState.pendingRequests.clear()
        // a booking's success sheet still showing at a test's end would keep the next test's booking messages away
        RTApplication.isDriverOnline = false
        RTApplication.pendingRequests.clear()
        // the app's place database (recent places) is opened once, on the application of the test that first used it
        RTDatabase.instance = null
    }
}
