/*
 * Reads the splash screen's launch intent, gathers what it carries into one bundle and schedules
 * the next step on the main thread. Notification extras are copied according to their type, a
 * shared text holding a maps short link is resolved over the network, and any other data link is
 * parsed for a position. The bundle is stored as the activity's pending extras and handed to an
 * indexed runnable, which runs at once for notification launches and after one second otherwise.
 * Because it is a suspend function taking a scope, it has to be run from a coroutine.
 */
package app.location.share

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import runnables.IndexedRunnable
import com.prinorel.sytenor.splash.RTSplashActivity
import geodata.GeoPoint
import app.analytics.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.booking3.UserSession
import java.util.regex.Matcher
import java.util.regex.Pattern

class SplashIntentHandler(
    private val activity: RTSplashActivity
) : suspend (CoroutineScope) -> Unit {

// Extras that the collected bundle is merged into; none are given here
private val orderExtras: Bundle? = null

override suspend fun invoke(scope: CoroutineScope) {
    
    val bundle = Bundle()
    // resultBundle starts as this bundle and the resolver returns the same object, so every branch
    // below ends up writing into one bundle.
    var resultBundle: Bundle = bundle

    val extras: Bundle? = activity.intent.extras
    if (extras != null)
    {

// intent contains a bundle

        val type = extras.getString("type")
        // Branch order matters: the three named types are tested before isKnownEnumValue, so they
        // never reach it, and CALL_REQUEST_RESOLVED and UPI_PAYMENT_DISABLED are only seen when
        // isKnownEnumValue rejects them. A null type fails every equals test here.
        if ("MANUAL".equals(type, ignoreCase = true))
        {
            val bundleMap: Bundle =
                bundleOf("type" to type, "category" to extras.getString("category"))
            bundle.putAll(bundleMap)
            // Marking the activity as a notification target later cuts the launch delay to zero.
            activity.isNotificationTarget = true
        }
        else if ("CASHBACK_OFFER".equals(type, ignoreCase = true))
        {
            val bundleMap: Bundle =
                bundleOf("type" to type)
            bundle.putAll(bundleMap)
            activity.isNotificationTarget = true
        }
        else if ("RED_WALLET_LOW_BALANCE".equals(type, ignoreCase = true))
        {
            val bundleMap: Bundle =
                bundleOf("type" to type)
            bundle.putAll(bundleMap)
            activity.isNotificationTarget = true
        }
        else if (AppUtils.isKnownEnumValue(type))
        {
            val bundleMap: Bundle =
                bundleOf(
                "type" to
                type,
                "complaint_id" to
                extras.getString("complaint_id"))
            bundle.putAll(bundleMap)
            activity.isNotificationTarget = true
        }
        else if ("CALL_REQUEST_RESOLVED".equals(type, ignoreCase = true))
        {
            val bookingId = extras.getString("booking_id")
            val tripStatus = extras.getString("trip_status")
            val bundleMap: Bundle =
                bundleOf(
                "type" to
                type,
                "trip_status" to
                tripStatus,
                "booking_id" to
                bookingId)
            bundle.putAll(bundleMap)
            activity.isNotificationTarget = true
        }
        else if ("UPI_PAYMENT_DISABLED".equals(type, ignoreCase = true))
        {
            // This type only changes the saved payment mode; it adds nothing to the bundle and
            // leaves the launch delay at one second.
            UserSession.savePaymentMode("cash")
        }
        else
        {
            val bookingId = extras.getString("booking_id")
            val cabNumber = extras.getString("cab_number")
            // Any other type is forwarded only with a non-blank booking id and cab number, and
            // never for the four transaction result types, which add nothing.
            if (bookingId != null && !bookingId.isBlank() &&
                cabNumber != null && !cabNumber.isBlank() &&
                (!"PAYTM_TRANSACTION_SUCCESS".equals(
                    type, ignoreCase = true)) &&
                (!"PAYTM_TRANSACTION_FAILED".equals(
                    type, ignoreCase = true)) &&
                (!"CALVELOR_TRANSACTION_SUCCESS".equals(
                    type, ignoreCase = true)) &&
                (!"CALVELOR_TRANSACTION_FAILED".equals(
                    type, ignoreCase = true)))
            {
                val bundleMap: Bundle =
                    bundleOf(
                    "type" to
                    type,
                    "booking_id" to
                    bookingId,
                    "cab_number" to
                    cabNumber)
                bundle.putAll(bundleMap)
                activity.isNotificationTarget = true
            }
        }
    }

    val sharedIntent: Intent? = activity.intent
    val action = sharedIntent?.action
    val sharedType: String? =  activity.intent?.type
    // The extras handling above and the link handling below are independent, so one bundle can
    // hold both notification keys and coordinates. A send action whose type is not text falls
    // through to the data link branch.
    if (Intent.ACTION_SEND == action && sharedType != null && sharedType.startsWith("text/"))
    {

// Resolve a shared Google Maps short link into coordinates

        val textIntent: Intent? = activity.intent
        if (textIntent != null)
        {

            val link: String? = textIntent.getStringExtra(Intent.EXTRA_TEXT)
            // Texts of live location shares are skipped, so only fixed place links are resolved.
            if (link != null && !link.contains("See my real-time location on Maps"))
            {
                val p = Pattern.compile(
                    "https://maps.app.goo.gl/[A-Za-z0-9]{2,64}")
                val m: Matcher = p.matcher(link)
                val url: String? =
                    if (m.find()) m.group() else null

                if (url != null && !url.isBlank())
                {
                    // The resolver makes a blocking HTTP call, so it runs on the IO dispatcher; it
                    // fills and returns the same bundle.
                    resultBundle = withContext(Dispatchers.IO) {
                        LocationLinkResolver(url, 
                            bundle, activity).invoke()
                    }
                }
            }
        }
    } else {

        val dataIntent: Intent? = activity.intent
        val link: String? = dataIntent?.data?.toString()

        if (link != null && !link.isBlank())
        {
            // Read the position from a geo: or map site link
            val point: GeoPoint? = activity.delayHelper.parse(link)
            // A null point leaves the bundle without any position keys.
            if (point != null)
            {
                bundle.putDouble("bundle_key_selected_latitude", point.latitude)
                bundle.putDouble("bundle_key_selected_longitude", point.longitude)
                bundle.putString("bundle_key_selected_address", point.address)
            }
        }
    }

    activity.pendingExtras = resultBundle

    // The Ref holds the bundle the runnable receives; with orderExtras null, it ends up holding
    // the pending extras just set.
    val extra = Ref.ObjectRef<Bundle?>()
    extra.element = orderExtras
    val pendingExtras = activity.pendingExtras
    if (pendingExtras != null)
    {
        if (orderExtras != null)
        {
            orderExtras.putAll(pendingExtras)
        }
        else
        {
            extra.element = activity.pendingExtras
        }
    }

    // One second by default and zero for notification launches, so a MANUAL notification, for
    // example, moves on at once.
    var delayMillis = 1000L
    if (activity.isNotificationTarget) delayMillis = 0L
    // Posting to the main looper runs the runnable on the UI thread whichever dispatcher this
    // coroutine was on.
    Handler(Looper.getMainLooper()).postDelayed(IndexedRunnable(1, activity, extra), delayMillis)
}
}
