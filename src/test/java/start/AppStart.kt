package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import backend.BackendServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.WeakHashMap

/**
 * The program's start under Robolectric (the README's start command): starts the backend stand-in, points the
 * app's base-URL setting at it, launches the launcher activity from the manifest, follows the activities it
 * starts and prints what each screen shows. `-Dscreens=N` bounds how many screens are followed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // -Dphone=N: that user has logged in before on this device, which has location on at the seed city's centre
        System.getProperty("phone")?.let { Screens.locateDevice(12.9716, 77.5946); Screens.signIn(it) }
        // -Dride=S (with -Dphone): a ride from Cubbon Park to Forum Mall booked for that user, its driver's app moved
        // it on to S (assigned, arrived or running)
        System.getProperty("ride")?.let { state ->
            val phone = System.getProperty("phone")
            val id = backend.bookedRide(phone, "Cubbon Park", "Forum Mall")
            repeat(listOf("assigned", "arrived", "running").indexOf(state)) { backend.driverNext(phone, id) }
        }
        var activity: Activity = launch()
        val limit = Integer.getInteger("screens", 4)
        for (index in 1..limit) {
            // the screen settles first: the backend answers in real time, the map and the location call back
            repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            ScreenPrinter.print(activity, index)
            activity = follow(activity) ?: break
        }
    }

    companion object {
        lateinit var backend: BackendServer

        /** The setting that points the app's API clients at another server (default: the code's own hosts). */
        const val BASE_URL = "com.prinorel.sytenor.base_url"

        @BeforeClass @JvmStatic fun startBackend() {
            // Android's runtime always has a default handler for uncaught exceptions (crash reporters hand on to it)
            Thread.setDefaultUncaughtExceptionHandler { thread, error -> System.err.println("Uncaught in $thread: $error"); error.printStackTrace() }
            // one server for the whole run: the app's API clients are built once per sandbox and keep its address
            if (!::backend.isInitialized) backend = BackendServer.start(0)
            System.setProperty(BASE_URL, backend.baseUrl())
        }

        @AfterClass @JvmStatic fun stopBackend() {
            System.clearProperty(BASE_URL)
        }

        /**
         * Retrofit answers on the main thread, as on Android: it picks its Android platform by the VM's name, once
         * per sandbox. Call it before the first Retrofit call of a test (launch() does).
         */
        fun androidRetrofit() {
            val vmName = System.getProperty("java.vm.name")
            System.setProperty("java.vm.name", "Dalvik")
            try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vmName) }
        }

        /** The controllers of the activities [start] built, to move one on through its lifecycle as the system would. */
        val controllers = WeakHashMap<Activity, ActivityController<out Activity>>()

        /**
         * Launches the activity that the launcher starts, as the home screen does; with [opened], another app's intent
         * (a map link, a shared text) goes where Android routes it: the activity whose intent filter takes it.
         */
        fun launch(opened: Intent? = null): Activity {
            androidRetrofit()
            val app = RuntimeEnvironment.getApplication()
            if (opened != null) {
                val taker = app.packageManager.resolveActivity(opened, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
                    ?: error("no intent filter of the manifest takes $opened")
                return start(opened.setClassName(taker.packageName, taker.name))
            }
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no launcher activity in the manifest")
            return start(intent)
        }

        /** Builds and shows the activity that [intent] names (an activity-alias resolves to its target). */
        fun start(intent: Intent): Activity {
            // frames come at the display's pace, as on a device, not all at once while the looper idles
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            val app = RuntimeEnvironment.getApplication()
            val info = app.packageManager.getActivityInfo(intent.component!!, 0)
            val name = info.targetActivity ?: info.name
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name) as Class<out Activity>
            return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get()
        }

        /** Lets time pass on the main thread until [from] starts another activity; builds and returns it (ends [from] if it finished). */
        fun follow(from: Activity, seconds: Long = 10): Activity? {
            val app = RuntimeEnvironment.getApplication()
            repeat(seconds.toInt() * 10) {
                Thread.sleep(20)  // the backend answers in real time, on its own threads
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val next = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                if (next != null) return start(next).also {
                    // the system ends an activity that finished itself (it no longer hears the app's events)
                    if (from.isFinishing) controllers[from]?.pause()?.stop()?.destroy()
                }
            }
            return null
        }
    }
}
