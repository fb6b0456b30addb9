/*
 * Shared top-level helpers for the booking screens: value parsing and formatting, view and
 * keyboard visibility, fragment and dialog display, activity launching, analytics events, and
 * labels and icons for payment options. Most helpers are Kotlin extensions paired with a plain
 * top-level function given a distinct @JvmName, so Java callers can pass the receiver as the first
 * argument. The analytics path always goes through sendClickEventToGa or sendScreenEventToGa,
 * which read the session and user from UserSession and hand an RTGoogleAnalyticsRequest to
 * AnalyticsTracker.sendEvent. Failures in system calls are caught, logged under the "RTExtensions"
 * tag and, where a Crashlytics instance exists, recorded there.
 */
package app.analytics

import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.bookingcancel.BookingCancelFragment
import app.booking.bookingfor.BookingForFragment
import booking.success.BookingSuccessFragment
import app.booking.callbacks.NearbyCabsBaseFragment
import app.cashback.CashbackDialogFragment
import click.ClickFragment
import app.ui.click.ServiceableRegionMapFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.booking.out_station.RTOutStationConfirmFragment
import com.prinorel.sytenor.booking.rental.RTRentalReviewBookingFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.requests.RTGoogleAnalyticsRequest
import com.prinorel.sytenor.repository.network.responses.RTUPIPaymentDetails
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTBookingCity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.RectangularBounds
import app.coupon.ApplyCouponFragment
import app.obdelin.DragAndSearchFragment
import app.booking3.AddressType
import app.booking3.BaseDialogFragment
import app.booking3.UpiPaymentDetailsHolder
import app.booking3.UserSession
import app.booking.NearByCabsFragment
import org.greenrobot.eventbus.EventBus
import app.paymentmode.PaymentModeFragment
import app.payment.PaymentResultDialogFragment
import app.booking.confirm.RideFragment
import app.elmevo.RTElmeVoAndFareDetailsBottomSheetDialogFragment as RideHistoryFragment
import ui.ridelater.RideLaterTimePickerFragment
import java.util.Locale
import app.analytics.AnalyticsManager as AnalyticsTracker

fun cacheIntegerValue(integer: Int?) {
    // The explicit argument wins over the session's user id; when both are null the function
    // returns without touching Crashlytics, and a null crashlytics instance also skips the call.
    val value = integer ?: UserSession.userIdOrNull ?: return
    RTApplication.getInstance().crashlytics?.setUserId(value.toString())
}

// ── String / List null-safety ─────────────────────────────────────────────

fun String?.isNonPackage():     Boolean = "non_package".equals(this, ignoreCase = true)
@JvmName("isNonPackageOf") fun isNonPackage(packageType: String?): Boolean = packageType.isNonPackage()
fun String?.isRentalPackage():  Boolean = "rental_package".equals(this, ignoreCase = true)
@JvmName("isRentalPackageOf") fun isRentalPackage(packageType: String?): Boolean = packageType.isRentalPackage()
fun String?.isOutstationPackage(): Boolean = "outstation_package".equals(this, ignoreCase = true)
@JvmName("isOutstationPackageOf") fun isOutstationPackage(packageType: String?): Boolean = packageType.isOutstationPackage()

/**
 * A null list counts as empty, so only a list with at least one element returns true.
 */
fun List<*>?.isNonEmptyList(): Boolean = this != null && !isEmpty()
@JvmName("isNonEmptyListOf") fun isNonEmptyList(list: List<*>?): Boolean = list.isNonEmptyList()

fun Boolean?.toBooleanOrFalse(): Boolean = this ?: false

// ── Number / String math ──────────────────────────────────────────────────

fun String?.parseAmount(): Double? =
    this?.replace(",", "")?.toDoubleOrNull()
/**
 * Thousands separators are removed before parsing, so "1,234.50" gives 1234.5; a null input or
 * text that still isn't a number, such as "12a", gives null rather than throwing.
 */
@JvmName("parseAmountOf") fun parseAmount(value: String?): Double? = value.parseAmount()

/**
 * Formats [this] Double to 4 decimal places. On NumberFormatException
 * reports the error and returns the original value unchanged.
 */
fun Double.roundToFourDecimals(): Double = try {
    String.format(Locale.US, "%.4f", this).toDouble()
} catch (e: NumberFormatException) {
    val msg = "round: Caught exception: ${e.message}"
    RTApplication.getInstance().crashlytics?.recordException(e)
    Log.e("RTExtensions", msg)
    this
}
/**
 * Java entry point for the same rounding, including the fallback to the unrounded value.
 */
@JvmName("roundToFourDecimalsOf") fun roundToFourDecimals(value: Double): Double = value.roundToFourDecimals()

/** This amount with two decimals, as text. */
fun Double.roundOff(): String = String.format(Locale.US, "%.2f", this)

/** This amount in paise as rupee currency text with [fractionDigits] decimals. */
fun Double?.paisaToRupeeText(fractionDigits: Int): String = AppUtils.getAmountText(this?.div(100), fractionDigits)

/** The messages of an error list. */
fun getErrorList(errors: List<RTErrorResponse>): List<String> = errors.mapNotNull { it.message }

/** The city's rectangle, or null when one of its corners is missing. */
fun RTBookingCity?.toBounds(): RectangularBounds? {
    // Each corner coordinate is checked separately, so a city with three known corners still
    // yields null rather than a partial rectangle.
    val city = this ?: return null
    val southWestLat = city.southWestLat ?: return null
    val southWestLng = city.southWestLng ?: return null
    val northEastLat = city.northEastLat ?: return null
    val northEastLng = city.northEastLng ?: return null
    return RectangularBounds.newInstance(LatLng(southWestLat, southWestLng), LatLng(northEastLat, northEastLng))
}

/**
 * The rectangle is rebuilt as a LatLngBounds from its southwest and northeast corners so the maps
 * library's contains test can be used; a null location is treated as outside.
 */
fun RectangularBounds.isLocationInBounds(location: LatLng?): Boolean =
    location != null && LatLngBounds(southwest, northeast).contains(location)

/** A known position: not missing and not the 0,0 default. */
fun LatLng?.isLocationValid(): Boolean = this != null && !(latitude == 0.0 && longitude == 0.0)

/**
 * Uses the default locale and "%s", so nulls appear as the text "null": ("home", "book") gives
 * "home-book" and (null, "book") gives "null-book"; if formatting throws, the fallback joins the
 * parts with " - " instead.
 */
fun formatAnalyticsString(first: String?, second: String?): String = try {
    String.format("%s-%s", first, second)
} catch (e: Exception) {
    val msg = "analyticsStringFormatter: Caught Exception ${e.message}"
    RTApplication.getInstance().crashlytics?.recordException(e)
    Log.e("RTExtensions", msg)
    "$first - $second"
}

// ── Visibility helpers ────────────────────────────────────────────────────

fun View.hideView()    { visibility = View.GONE      }
/**
 * hideView uses GONE, which frees the layout space, while makeInvisible keeps the space and only
 * hides the drawing.
 */
fun View.showView()    { visibility = View.VISIBLE   }
fun View.makeInvisible(){ visibility = View.INVISIBLE }
@JvmName("showViewOf") fun showView(view: View) = view.showView()
@JvmName("hideViewOf") fun hideView(view: View) = view.hideView()

/**
 * A false flag maps to GONE, not INVISIBLE, so hiding through this helper removes the view from
 * layout.
 */
fun View.setViewVisibleFlag(visible: Boolean) {
    if (visible) showView() else hideView()
}
@JvmName("setViewVisibleFlagOf") fun setViewVisibleFlag(view: View, visible: Boolean) = view.setViewVisibleFlag(visible)

fun Group.showGroup()         { visibility = View.VISIBLE }
fun Group.hideGroup()         { visibility = View.GONE    }
@JvmName("showGroupOf") fun showGroup(group: Group) = group.showGroup()
@JvmName("hideGroupOf") fun hideGroup(group: Group) = group.hideGroup()
/**
 * Each referenced id is looked up from the group's root view, so every id in the group must
 * resolve to a view under that same root; the group's own visibility is not changed.
 */
fun Group.setAlpha(alpha: Float) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).alpha = alpha
    }
}
/**
 * Like setViewVisibleFlag, false means GONE for the whole group.
 */
fun Group.setGroupVisibleFlag(visible: Boolean) {
    if (visible) showGroup() else hideGroup()
}
@JvmName("setGroupVisibleFlagOf") fun setGroupVisibleFlag(group: Group, visible: Boolean) = group.setGroupVisibleFlag(visible)

// ── Keyboard helpers ──────────────────────────────────────────────────────

fun View.showKeyboard() {
    try {
        // Focus is requested first so the soft keyboard is shown for this view; any exception from
        // the service lookup or call is logged and swallowed.
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } catch (e: Exception) {
        Log.e("RTExtensions", "showKeyboard: ${e.message}")
    }
}

/**
 * The keyboard is hidden for the window this view belongs to, so the view must be attached for its
 * window token to be set.
 */
fun View.hideKeyboardFromView() {
    try {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    } catch (e: Exception) {
        Log.e("RTExtensions", "hideKeyboard: ${e.message}")
    }
}

/**
 * Uses requireContext, which throws when the fragment is not attached; that exception is caught by
 * the surrounding try and only logged.
 */
fun Fragment.hideKeyboardFromFragment(view: View) {
    try {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    } catch (e: Exception) {
        Log.e("RTExtensions", "hideKeyboard: ${e.message}")
    }
}
@JvmName("hideKeyboardFromFragmentOf") fun hideKeyboardFromFragment(fragment: Fragment, view: View) = fragment.hideKeyboardFromFragment(view)

fun Activity.hideKeyboardFromActivity() {
    try {
        val service = getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager
        // With no focused view there is no window token to pass, so nothing is hidden.
        val focusedView = currentFocus
        if (focusedView != null) {
            // The flag argument is passed straight to hideSoftInputFromWindow, unlike the other
            // keyboard helpers, which pass 0.
            service.hideSoftInputFromWindow(focusedView.windowToken, 2)
        }
    } catch (e: Exception) {
        Log.e("RTExtensions", "hideKeyboard: ${e.message}")
    }
}
@JvmName("hideKeyboardFromActivityOf") fun hideKeyboardFromActivity(activity: Activity) = activity.hideKeyboardFromActivity()

// ── Dialog / Fragment management ──────────────────────────────────────────

fun FragmentActivity.showDialogIfAbsent(dialog: BaseDialogFragment) {
    // The simple class name serves as the tag, so while one dialog of a class is attached, a
    // second instance of the same class is silently skipped.
    val tag = dialog.javaClass.simpleName
    if (supportFragmentManager.findFragmentByTag(tag) == null) {
        dialog.isCancelable = true
        dialog.show(supportFragmentManager, tag)
    }
}

/** A full-screen fragment over the activity's content, added once (the serviceable-regions map from the place search). */
@JvmName("showFragmentIfAbsent") fun showDialogIfAbsent(activity: FragmentActivity, fragment: Fragment) {
    val tag = fragment.javaClass.simpleName
    if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
        // The fragment is added on top of the activity's root content view and put on the back
        // stack, so back navigation removes it; commit() requires that the activity's state has
        // not yet been saved.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, tag).addToBackStack(null).commit()
    }
}
/**
 * No existence check here, so each call shows another instance under the same class-name tag in
 * the child fragment manager.
 */
fun Fragment.showDialogInChildFragment(dialog: BaseDialogFragment) {
    dialog.isCancelable = true
    dialog.show(childFragmentManager, dialog.javaClass.simpleName)
}
@JvmName("showDialogInChildFragmentOf") fun showDialogInChildFragment(fragment: Fragment, dialog: BaseDialogFragment) = fragment.showDialogInChildFragment(dialog)

/**
 * The dialog is made non-cancelable, and commitAllowingStateLoss lets the transaction go through
 * even after the fragment's state was saved; repeated calls each add a new instance.
 */
fun Fragment.showLoadingInChildFragment(dialog: CashbackDialogFragment) {
    dialog.isCancelable = false
    childFragmentManager.beginTransaction()
        .add(dialog, CashbackDialogFragment::class.java.simpleName)
        .commitAllowingStateLoss()
}

/**
 * The fragment is added with no container, which suits dialog fragments; a null tag is accepted,
 * and then the fragment cannot be found by tag afterwards.
 */
fun FragmentManager.addFragment(fragment: DialogFragment, tag: String?) {
    beginTransaction()
        .add(fragment, tag)
        .commitAllowingStateLoss()
}

/**
 * Only a FragmentActivity has a support fragment manager; for any other context the cast throws,
 * and the catch records it and reports false.
 */
fun Context.hasFragmentByTag(tag: String?): Boolean = try {
    (this as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) != null
} catch (e: Exception) {
    RTApplication.getInstance().crashlytics?.recordException(e)
    Log.e("RTExtensions", "removeExistingDialog: Caught exception: ")
    false
}

// ── List helpers ──────────────────────────────────────────────────────────

fun <T> concatLists(vararg lists: List<T>): ArrayList<T> {
    // Lists are appended in argument order into a fresh ArrayList, so ([1, 2], [3]) gives [1, 2,
    // 3] and calling with no lists gives an empty list.
    val merged = listOf(*lists)
    val out = ArrayList<T>()
    for (list in merged) out.addAll(list)
    return out
}

// ── Intent / Activity helpers ─────────────────────────────────────────────

fun Fragment.switchActivity(
    destination: Class<*>,
    extras: Bundle? = null,
    flags: IntArray? = null
) = startActivity(createFragmentIntent(destination, extras, flags))
/**
 * The Fragment version has no try/catch, so a failed startActivity propagates to the caller,
 * unlike the Activity version below.
 */
@JvmName("switchActivityOf") fun switchActivity(fragment: Fragment, destination: Class<*>, extras: Bundle? = null, flags: IntArray? = null) = fragment.switchActivity(destination, extras, flags)

fun Activity.switchActivity(
    destination: Class<*>,
    extras: Bundle? = null,
    flags: IntArray? = null
) {
    // Launch failures, such as a missing activity, are recorded and logged rather than thrown.
    try {
        startActivity(createActivityIntent(destination, extras, flags))
    } catch (e: Exception) {
        val msg = "switchActivity : Caught Exception ${e.message}"
        RTApplication.getInstance().crashlytics?.recordException(e)
        Log.e("RTExtensions", msg)
    }
}
@JvmName("switchActivityOf") fun switchActivity(activity: Activity, destination: Class<*>, extras: Bundle? = null, flags: IntArray? = null) = activity.switchActivity(destination, extras, flags)

fun Activity.createActivityIntent(
    to: Class<*>,
    extras: Bundle?,
    flags: IntArray?
): Intent {
    // Flags are OR-ed in one by one through addFlags, so passing [A, B] equals adding A | B; null
    // flags or extras simply leave the intent without them.
    val intent = Intent(this, to)
    flags?.forEach { intent.addFlags(it) }
    extras?.let { intent.putExtras(it) }
    return intent
}
@JvmName("createActivityIntentOf") fun createActivityIntent(activity: Activity, to: Class<*>, extras: Bundle?, flags: IntArray?): Intent = activity.createActivityIntent(to, extras, flags)

fun Fragment.createFragmentIntent(
    to: Class<*>,
    extras: Bundle?,
    flags: IntArray?
): Intent {
    // Same construction as createActivityIntent, but the fragment's current context is used as the
    // package context.
    val intent = Intent(context, to)
    flags?.forEach { intent.addFlags(it) }
    extras?.let { intent.putExtras(it) }
    return intent
}
@JvmName("createFragmentIntentOf") fun createFragmentIntent(fragment: Fragment, to: Class<*>, extras: Bundle?, flags: IntArray?): Intent = fragment.createFragmentIntent(to, extras, flags)

// ── Toast / Navigation ────────────────────────────────────────────────────

fun Activity.showToast(resId: Int) =
    Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()

/**
 * Shared by Activity, Fragment and plain Context callers; each resolves the string from resources
 * before showing a short toast.
 */
fun Fragment.showToast(resId: Int) =
    Toast.makeText(context, getString(resId), Toast.LENGTH_SHORT).show()
/**
 * Plain-function form for callers that hold only a Context.
 */
fun showToast(context: Context, resId: Int) = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show()

fun Context.openPrivacyPolicy() {
    // The analytics event is logged before the launch attempt, so it is sent even when no app can
    // open the page.
    logFirebaseEvent("PRIVACY_POLICY")
    // If nothing can handle ACTION_VIEW for the page, a toast is shown instead; that fallback
    // casts this context to FragmentActivity, so it needs to be called from one.
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.cabservice.example/privacy-policy"))
        )
    } catch (e: ActivityNotFoundException) {
        (this as FragmentActivity).showToast(2131951682)
    }
}

/**
 * Same flow as openPrivacyPolicy: log the event, try to open the page, and fall back to the same
 * toast.
 */
fun Context.openTermsAndConditions() {
    logFirebaseEvent("TERMS_AND_CONDITIONS")
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.cabservice.example/terms"))
        )
    } catch (e: ActivityNotFoundException) {
        (this as FragmentActivity).showToast(2131951682)
    }
}

// ── Analytics / Tracking ──────────────────────────────────────────────────

/** All fragments tracked for analytics flow-id lookups. */
@JvmField
val trackedFragmentClasses: Set<Class<*>> = setOf(
    NearByCabsFragment::class.java,
    RTConfirmYourRideFragment::class.java,
    DragAndSearchFragment::class.java,
    RideLaterTimePickerFragment::class.java,
    BookingForFragment::class.java,
    RideHistoryFragment::class.java,
    RideFragment::class.java,
    PaymentModeFragment::class.java,
    ClickFragment::class.java,
    BookingCancelFragment::class.java,
    RTRentalReviewBookingFragment::class.java,
    RTOutStationConfirmFragment::class.java,
    ServiceableRegionMapFragment::class.java,
    NearbyCabsBaseFragment::class.java,
    ApplyCouponFragment::class.java,
    BookingSuccessFragment::class.java
)

/**
 * Matching is on the exact runtime class, so a subclass of a listed fragment, for example one
 * extending NearbyCabsBaseFragment, does not count as tracked.
 */
fun isTrackedFragment(fragment: Fragment): Boolean =
    trackedFragmentClasses.contains(fragment.javaClass)

/**
 * Builds a "click_event" request with the flow ids passed in, the current session id and the user
 * id as text (null when there is no user), then hands it to the tracker.
 */
fun sendClickEventToGa(
    screenName: String?,
    actionName: String,
    flowId: String?,
    previousFlowId: String?
) {
    val sessionId = UserSession.sessionId
    val userId = UserSession.userIdOrNull?.toString()
    AnalyticsTracker.sendEvent(
        RTGoogleAnalyticsRequest(
            flowId,
            previousFlowId,
            "click_event",
            sessionId,
            screenName,
            actionName,
            platform = "android",
            appVersion = "2.7.11",
            userId = userId
        )
    )
}

/**
 * Sends a click with no flow ids, for callers outside the tracked screens.
 */
fun trackEvent(screenName: String?, action: String) {
    sendClickEventToGa(screenName, action, null, null)
}

fun Activity.trackActivityClick(screenName: String?, action: String) {
    // This is an is-check, so subclasses of RTPlaceSearchActivity also attach the tracker's
    // current and previous flow ids; every other activity sends nulls.
    val isPlaceSearch = this is RTPlaceSearchActivity
    sendClickEventToGa(
        screenName ?: "Alert",
        action,
        if (isPlaceSearch) AnalyticsTracker.getFlowId() else null,
        if (isPlaceSearch) AnalyticsTracker.getPreviousFlowId() else null
    )
}
@JvmName("trackActivityClickOf") fun trackActivityClick(activity: Activity, screenName: String?, action: String) = activity.trackActivityClick(screenName, action)

/**
 * A null screen name is reported as "Alert"; flow ids are attached only when isTrackedFragment
 * matches this fragment's exact class.
 */
fun  Fragment.trackFragmentClick(screenName: String?, action: String) {
    sendClickEventToGa(
        screenName ?: "Alert",
        action,
        if (isTrackedFragment(this)) AnalyticsTracker.getFlowId() else null,
        if (isTrackedFragment(this)) AnalyticsTracker.getPreviousFlowId() else null
    )
}
@JvmName("trackFragmentClickOf") fun trackFragmentClick(fragment: Fragment, screenName: String?, action: String) = fragment.trackFragmentClick(screenName, action)

/**
 * A screen is reported twice: once as a Firebase "screen_view" carrying only the name, and once as
 * a "screen_event" request to the tracker with flow ids, session and user.
 */
fun sendScreenEventToGa(screenName: String, flowId: String?, previousFlowId: String?) {
    val bundle = Bundle()
    bundle.putString("screen_name", screenName)
    RTApplication.getInstance().firebaseAnalytics.logEvent("screen_view", bundle)
    val sessionId = UserSession.sessionId
    val userId = UserSession.userIdOrNull?.toString()
    AnalyticsTracker.sendEvent(
        RTGoogleAnalyticsRequest(
            flowId,
            previousFlowId,
            "screen_event",
            sessionId,
            screenName,
            platform = "android",
            appVersion = "2.7.11",
            userId = userId
        )
    )
}

/**
 * Flow ids follow the same rule as trackActivityClick: present only for the place search activity
 * or its subclasses.
 */
fun Activity.trackActivityScreen(screenName: String) {
    val isPlaceSearch = this is RTPlaceSearchActivity
    sendScreenEventToGa(
        screenName,
        if (isPlaceSearch) AnalyticsTracker.getFlowId() else null,
        if (isPlaceSearch) AnalyticsTracker.getPreviousFlowId() else null
    )
}
@JvmName("trackActivityScreenOf") fun trackActivityScreen(activity: Activity, screenName: String) = activity.trackActivityScreen(screenName)

/**
 * Flow ids follow the same rule as trackFragmentClick: present only for fragments in
 * trackedFragmentClasses.
 */
fun  Fragment.trackFragmentScreen(screenName: String) {
    sendScreenEventToGa(
        screenName,
        if (isTrackedFragment(this)) AnalyticsTracker.getFlowId() else null,
        if (isTrackedFragment(this)) AnalyticsTracker.getPreviousFlowId() else null
    )
}
@JvmName("trackFragmentScreenOf") fun trackFragmentScreen(fragment: Fragment, screenName: String) = fragment.trackFragmentScreen(screenName)

fun trackGoogleApiCall(apiName: String?, apiUrl: String?, callerName: String?) {
    // The last known location may be missing, in which case both coordinates are sent as null.
    val location = RTApplication.instance.locationManager.lastLocation
    val latitude = location?.latitude
    val longitude = location?.longitude
    // Unlike click and screen events, API calls always carry the current and previous flow ids,
    // whatever screen made the call.
    val flowId = AnalyticsTracker.getFlowId()
    val previousFlowId = AnalyticsTracker.getPreviousFlowId()
    val sessionId = UserSession.sessionId
    val userId = UserSession.userIdOrNull?.toString()
    AnalyticsTracker.sendEvent(
        RTGoogleAnalyticsRequest(
            flowId,
            previousFlowId,
            "google_api_call",
            sessionId,
            apiPurpose = apiName,
            apiFrom = apiUrl,
            platform = "android",
            appVersion = "2.7.11",
            userId = userId,
            apiType = callerName,
            requestFrom = "User App",
            currentLatitude = latitude,
            currentLongitude = longitude
        )
    )
}

// ── Activity alias helpers ────────────────────────────────────────────────

fun Context.setActivityAliasState(activityAlias: Class<*>, enabled: Int) {
    try {
        // DONT_KILL_APP keeps the running process alive when the alias state changes; enabled is
        // expected to be one of the PackageManager COMPONENT_ENABLED_STATE values, and failures
        // are recorded and logged.
        packageManager.setComponentEnabledSetting(
            ComponentName(this, activityAlias), enabled, PackageManager.DONT_KILL_APP)
    } catch (e: Exception) {
        val msg = "changeActivityAliasAction:  Caught exception: ${e.message}"
        RTApplication.getInstance().crashlytics?.recordException(e)
        Log.e("RTExtensions", msg)
    }
}

/**
 * Shortcut that switches the alias to the disabled state through setActivityAliasState, so its
 * errors are handled the same way.
 */
fun Context.disableActivityAlias(activityAlias: Class<*>) =
    setActivityAliasState(activityAlias,
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED)

// ── Firebase ──────────────────────────────────────────────────────────────

/** Logs a screen view of this activity under [screenName]. */
fun Activity.setCurrentScreen(screenName: String?) {
    val bundle = Bundle()
    bundle.putString("screen_name", screenName)
    // Unlike sendScreenEventToGa, this also records the activity's class name, and it sends
    // nothing to the custom tracker.
    bundle.putString("screen_class", javaClass.simpleName)
    RTApplication.getInstance().firebaseAnalytics.logEvent("screen_view", bundle)
}

/**
 * Logs the event with no parameters.
 */
fun logFirebaseEvent(name: String) {
    RTApplication.getInstance().firebaseAnalytics.logEvent(name, null)
}

// ── NotificationManager ───────────────────────────────────────────────────

fun Context.cancelAllNotifications() =
    (getSystemService(Context.NOTIFICATION_SERVICE)
            as NotificationManager).cancelAll()

// ── UPI payment ───────────────────────────────────────────────────────────

fun Context.updateGPAYPaymentDetails(details: RTUPIPaymentDetails?, showAsDialog: Boolean) {
    // The result dialog is looked up by its class-name tag; the holder is posted on the default
    // EventBus only when this context is a FragmentActivity, no such dialog is attached, and
    // showAsDialog is false.
    try {
        (this as? FragmentActivity)?.supportFragmentManager
            ?.findFragmentByTag(PaymentResultDialogFragment::class.java.simpleName)
            .let { fragment ->
                if (this is FragmentActivity && fragment == null) {
                    if (!showAsDialog) {
                        EventBus.getDefault().post(UpiPaymentDetailsHolder(details))
                    }
                }
            }
    } catch (e: Exception) {
        val msg = "updateUPIPaymentDetails: Caught Exception: ${e.message}"
        RTApplication.getInstance().crashlytics?.recordException(e)
        Log.e("RTExtensions", msg)
    }
}

// ── Utilities ─────────────────────────────────────────────────────────────

fun  String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)

/**
 * Returns a copy of the string with its first character title-cased
 * when it is lower case.
 */
fun String.capitalizeFirstLetter(): String {
    // An empty string is returned unchanged.
    if (isNotEmpty()) {
        val sb = StringBuilder()
        val firstChar = this[0]
        // Only a lower-case first letter is changed, using the device's default locale: "ride"
        // becomes "Ride", while "Ride" and "1st" stay as they are; titlecase returns a String, so
        // one character can become more than one.
        val first = if (firstChar.isLowerCase()) {
            firstChar.titlecase(Locale.getDefault())
        } else {
            firstChar.toString()
        }
        return sb.append(first).append(substring(1)).toString()
    }
    return this
}

/**
 * Points at the raw resource named cashback_eligible_sound inside this app's own package, resolved
 * by resource type and name rather than by numeric id.
 */
fun getCashbackSoundUri(): Uri =
    Uri.parse("android.resource://${RTApplication.getInstance().packageName}/raw/" + "cashback_eligible_sound")

/**
 * Matching ignores case; combined options share icons, so "cash" and "online_and_cash" both get
 * the cash icon, and the two "_and_cash" options get the cash-and-online icon; a null or unlisted
 * option gives no icon.
 */
fun getPaymentIcon(context: Context, paymentOption: String?): Drawable? =
    if ("cash".equals(paymentOption, ignoreCase = true) ||
        "online_and_cash".equals(paymentOption, ignoreCase = true)) {
        ContextCompat.getDrawable(context, R.drawable.ic_pay_using_cash)
    } else if ("paytm".equals(paymentOption, ignoreCase = true)) {
        ContextCompat.getDrawable(context, R.drawable.ic_paytm)
    } else if ("calvelor".equals(paymentOption, ignoreCase = true)) {
        ContextCompat.getDrawable(context, R.drawable.ic_red_wallet)
    } else if ("online".equals(paymentOption, ignoreCase = true)) {
        ContextCompat.getDrawable(context, R.drawable.ic_pay_using_online)
    } else if ("credit".equals(paymentOption, ignoreCase = true)) {
        ContextCompat.getDrawable(context, R.drawable.ic_toll_credit)
    } else if ("UPI".equals(paymentOption, ignoreCase = true)) {
        ContextCompat.getDrawable(context, R.drawable.ic_upi)
    } else if ("calvelor_and_cash".equals(paymentOption, ignoreCase = true) ||
        "paytm_and_cash".equals(paymentOption, ignoreCase = true)) {
        ContextCompat.getDrawable(context, R.drawable.ic_pay_using_cash_and_online)
    } else null

/**
 * Matching ignores case, so "upi" and "UPI" both get R.string.upi; null shows "-", and an unlisted
 * option is returned as its raw text, so ("paytm_and_cash") comes back unchanged.
 */
fun getPaymentLabel(context: Context, paymentOption: String?): String =
    if ("cash".equals(paymentOption, ignoreCase = true)) {
        context.getString(R.string.cash)
    } else if ("paytm".equals(paymentOption, ignoreCase = true)) {
        context.getString(R.string.paytm)
    } else if ("calvelor".equals(paymentOption, ignoreCase = true)) {
        context.getString(R.string.calvelor)
    } else if ("online".equals(paymentOption, ignoreCase = true)) {
        context.getString(R.string.online)
    } else if ("online_and_cash".equals(paymentOption, ignoreCase = true)) {
        context.getString(R.string.online_and_cash)
    } else if ("credit".equals(paymentOption, ignoreCase = true)) {
        context.getString(R.string.credit)
    } else if ("UPI".equals(paymentOption, ignoreCase = true)) {
        context.getString(R.string.upi)
    } else if (paymentOption == null) {
        "-"
    } else paymentOption

/**
 * Without a non-blank pickup the result is empty even when a dropoff exists: (null, "B") gives "".
 */
fun mergeCommaSeparated(pickup: String?, dropoff: String?): String {
    var result = ""
    if (!pickup.isNullOrBlank()) {
        result = pickup
        // A dropoff that matches the pickup ignoring case is dropped, so ("A", "B") gives "A,B"
        // and ("A", "a") gives "A".
        if (!dropoff.isNullOrBlank() && !dropoff.equals(pickup, ignoreCase = true)) {
            result += ",$dropoff"
        }
    }
    return result
}

/**
 * A null address type is not a pickup.
 */
fun isPickupStop(addressType: AddressType?): Boolean =
    addressType == AddressType.PICKUP
