/*
 * Bridges framework callbacks to screens through one class: each instance wraps a `target` and an
 * integer `kind`, and every overridden method branches on `kind` before casting `target` to the
 * type that branch expects. The same instance can be passed as a refresh listener, activity-result
 * callback, task continuation or completion listener, OkHttp event-listener factory or map-loaded
 * callback. A `kind` with no branch in a method falls through to that method's default cast, so
 * pairing a kind with the wrong target fails with a ClassCastException. No state is kept between
 * calls beyond the two constructor values.
 */
package app.booking.ui

import app.core.AppContainer
import app.callbacks.ResponseCallback

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.prinorel.sytenor.booking_history.common.RTBookingHistoryActivity
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.requests.RTUpdateDeviceTokenRequest
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.ScheduledFuture

import kotlin.text.Charsets

import app.booking3.AppLifecycleObserver as DeviceTokenManager
import app.booking3.BooleanFlagHolder
import app.booking3.ContactDialerFragment as ResultReceiverFragment

import app.measure.DialogHelper as AlertUtils

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.booking.tracking.CabTrackingFragment
import androidx.fragment.app.DialogFragment
import app.booking.ui2.BaseTrackingFragment as DropLocationFragment
import app.location.LocationSettingsActivity as EventSubscriber
import app.booking3.ContactDialerFragment as MessageFragment
import app.offers.OfferNotificationsFragment as PagedListFragment
import app.ui.lists.GeneralNotificationFragment as RefreshableListFragment

import okhttp3.Call
import okhttp3.EventListener
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.PolygonOptions
import androidx.core.content.ContextCompat
import app.ui.click.ServiceableRegionMapFragment

import org.json.JSONObject

import api.ProfileApi as DeviceRepository

/**
 * Shared implementation of several listener and callback interfaces; [kind] selects
 * which behaviour an instance runs and [target] is the object it acts on.
 */
class CallbackDispatcher(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult>, Continuation<Any?, Any?>, OnCompleteListener<String>,
    EventListener.Factory, GoogleMap.OnMapLoadedCallback {

    /**
     * Turns a task result into a token string. A null bundle fails with SERVICE_NOT_AVAILABLE, and
     * a task failure is rethrown as the IOException passed to getResult.
     */
    override fun then(task: Task<Any?>): Any? {
        val bundle = task.getResult(IOException::class.java) as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        // The token comes from "registration_id". When that is absent, the condition's `also`
        // assigns "unregistered" to the same variable, so either key's value is returned.
        var token = bundle.getString("registration_id")
        // The error branch runs only when both keys are missing.
        if (token == null && bundle.getString("unregistered").also { token = it } == null) {
            val error = bundle.getString("error")
            // An "RST" error gets its own message. Any other non-null error string becomes the
            // exception message.
            if ("RST" == error) {
                throw IOException("INSTANCE_ID_RESET")
            } else if (error != null) {
                throw IOException(error)
            } else {
                // Neither a token nor an error: the whole bundle is logged with a fresh Throwable
                // for its stack trace, then the call fails as if the service were unavailable.
                Log.w(
                    "FirebaseMessaging", "Unexpected response: $bundle", Throwable()
                )
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return token
    }

    /** Kind 1: the serviceable-regions map has loaded: draws each region and fits the camera to them all. */
    override fun onMapLoaded() {
        val fragment = target as ServiceableRegionMapFragment
        // With no map yet, nothing is drawn and the camera is left as it is.
        val map = fragment.mapDelegate ?: return
        // Removes polygons from an earlier load so that regions are not drawn twice.
        map.clear()
        // The builder belongs to the fragment, so points included here add to whatever that
        // builder already holds.
        val bounds = fragment.boundsBuilder
        fragment.viewModel.value.serviceableRegions.forEach { region ->
            val polygon = PolygonOptions()
            // Each point is read as [latitude, longitude]. Every vertex goes into both the polygon
            // and the bounds.
            region.forEach { point ->
                val latLng = LatLng(point[0], point[1])
                polygon.add(latLng)
                bounds.include(latLng)
            }
            polygon.fillColor(ContextCompat.getColor(fragment.requireContext(), 2131100420))
            polygon.strokeColor(ContextCompat.getColor(fragment.requireContext(), 2131100418))
            polygon.strokeWidth(5f)
            // Draws a dashed outline: 20-pixel dashes separated by 10-pixel gaps.
            polygon.strokePattern(listOf(Dash(20f), Gap(10f)))
            map.addPolygon(polygon)
        }
        // LatLngBounds.Builder.build() throws when no point was included, so the camera only moves
        // when there is at least one region.
        if (fragment.viewModel.value.serviceableRegions.isNotEmpty()) {
            // The 100 is padding in pixels around the fitted bounds. Bounds-based camera updates
            // need the map laid out, which is why this runs on map load.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100))
        }
    }

    /** Re-shows the tracking marker's info window after a map tap when it has text to show. */
    fun onMapClick(latLng: LatLng) {
        // Kind 4 targets RTAdvancedCabTrackingFragment. Every other kind takes the
        // CabTrackingFragment path below, which has the same logic.
        when (kind) {
            4 -> {
                val fragment = target as RTAdvancedCabTrackingFragment
                val viewModel = fragment.viewModel
                val marker = viewModel.cabMarker
                if (marker != null && !marker.isInfoWindowShown) {
                    val text = marker.title
                    if (text != null && !text.isBlank()) {
                        // Hiding and then showing redraws the info window with the marker's
                        // current title. It runs only when the window is closed and the title is
                        // not blank.
                        marker.hideInfoWindow()
                        marker.showInfoWindow()
                    }
                }
                return
            }
        }
        val fragment = target as CabTrackingFragment
        val viewModel = fragment.viewModel
        val marker = viewModel.cabMarker
        if (marker != null && !marker.isInfoWindowShown) {
            val text = marker.title
            if (text != null && !text.isBlank()) {
                marker.hideInfoWindow()
                marker.showInfoWindow()
            }
        }
    }

    override fun onComplete(task: Task<String>) {
        // Kind 15 only cancels the scheduled future, without interrupting it if it is already
        // running, and ignores the task's outcome.
        when (kind) {
            15 -> {
                (target as ScheduledFuture<*>).cancel(false)
                return
            }
        }
        val tokenManager = target as DeviceTokenManager
        if (task.isSuccessful) {
            // On success the token is sent with platform "android" through the profile API, and
            // the response is handled by ResponseCallback.
            val token = task.result as String?
            val request = RTUpdateDeviceTokenRequest("android", token)
            val callback = ResponseCallback(token, 2)
            DeviceRepository.updateDeviceToken(request, callback)
        } else {
            (task.exception?.cause ?: task.exception)?.let { cause ->
                AppContainer.getInstance().crashlytics?.recordException(cause)
                Log.e(tokenManager.javaClass.simpleName, "updateDeviceToken: Exception")
            }
        }
    }

    override fun onActivityResult(o: ActivityResult) {
        // Result code -1 is Activity.RESULT_OK and 0 is Activity.RESULT_CANCELED. Any kind not
        // listed here falls to the contact-picker handling at the end.
        when (kind) {
            2 -> {
                val result = o as ActivityResult
                val subscriber = target as EventSubscriber
                if (result.resultCode == -1) {
                    // EventBus throws when a subscriber registers twice, so the subscriber is
                    // unregistered first. It then re-registers before the post, which means it
                    // receives the flag itself.
                    org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
                    org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
                    org.greenrobot.eventbus.EventBus.getDefault().post(BooleanFlagHolder(true))
                }
                return
            }

            6 -> {
                val result = o as ActivityResult
                val fragment = target as DropLocationFragment
                val resultCode = result.resultCode
                // A cancelled result just closes booking details. Any other non-OK code is
                // ignored.
                if (resultCode != -1) {
                    if (resultCode == 0) {
                        fragment.onBookingDetailsClosed()
                    }
                } else {
                    // On OK, details are closed and a toast shown only when the result carries
                    // this message extra. With no extra, nothing happens.
                    val message = result.data?.extras?.getString("bundle_key_is_drop_location_updated", null)
                    if (message != null) {
                        fragment.onBookingDetailsClosed()
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }
                return
            }

            // Kinds 7 and 8 dismiss the dialog whatever the result code.
            7 -> {
                o as ActivityResult
                val sheet = target as DialogFragment
                sheet.dismiss()
                return
            }

            8 -> {
                o as ActivityResult
                val dialog = target as DialogFragment
                dialog.dismiss()
                return
            }

            10 -> {
                val result = o as ActivityResult
                val fragment = target as MessageFragment
                if (result.resultCode == -1) {
                    MessageFragment.showMessageRes(fragment, 2131952390)
                }
                return
            }

            18 -> {
                val result = o as ActivityResult
                val sheet = target as BottomSheetDialogFragment
                if (result.resultCode == -1) {
                    sheet.dismiss()
                }
                return
            }

            24 -> {
                val result = o as ActivityResult
                val activity = target as RTBookingHistoryActivity
                if (-1 == result.resultCode) {
                    activity.finish()
                }
                return
            }

            25 -> {
                val result = o as ActivityResult
                val activity = target as RTPlaceSearchActivity
                val resultCode = result.resultCode
                val data = result.data
                // A cancel with the keep flag set re-applies the returned details, refreshes the
                // hint and adapter, and restarts the background task. A cancel without the flag,
                // or with no data, closes the screen.
                if (resultCode != -1) {
                    if (resultCode == 0) {
                        if (data != null && data.getBooleanExtra("bundle_key_keep_place_search", false)) {
                            activity.setInitialDetails(data)
                            activity.updateHintAndAdapter()
                            activity.viewModel.startBackgroundTask()
                        } else {
                            activity.finish()
                        }
                    }
                } else if (data != null) {
                    val bookingStatus = data.getStringExtra("bundle_key_booking_status")
                    val bookingId = data.extras?.getInt("booking_id", 0)
                    val cabDriverStatus = data.extras?.getString("cab_driver_status")
                    val isUserBlocked = data.extras?.getBoolean("is_user_blocked", false)
                    val rideType = data.extras?.getInt("bundle_key_ride_type")
                    val intent = Intent()
                    // Booking id, driver status, status and ride type are forwarded only for a
                    // confirmed booking. The blocked flag is forwarded in every case.
                    if (bookingStatus == "booking_confirmed") {
                        intent.putExtra("booking_id", bookingId)
                        intent.putExtra("cab_driver_status", cabDriverStatus)
                        intent.putExtra("bundle_key_booking_status", "booking_confirmed")
                        intent.putExtra("bundle_key_ride_type", rideType)
                    }
                    intent.putExtra("is_user_blocked", isUserBlocked)
                    // Passes the outcome back to this activity's caller as OK and then closes it.
                    activity.setResult(-1, intent)
                    activity.finish()
                }
                return
            }

            27 -> {
                val result = o as ActivityResult
                val activity = target as RTActivity
                if (result.resultCode == -1) {
                    val message = activity.getString(2131952490)
                    AlertUtils.showAlertDialog(activity, message)
                }
                return
            }
        }
        // Default case: on OK with data, the intent is handed to the fragment as a picked contact.
        // Otherwise the result is ignored.
        val result = o as ActivityResult
        val fragment = target as ResultReceiverFragment
        if (result.resultCode == -1) {
            val data = result.data
            if (data != null) {
                fragment.onContactPicked(data)
            }
        }
    }

    /**
     * Hands out the same target listener for every call, so all calls share one listener instance.
     */
    override fun create(call: Call): EventListener =
        target as EventListener

    override fun onRefresh() {
        when (kind) {
            // Kind 0 forces a topics fetch, and kind 21 reloads notifications. Any other kind
            // refreshes offers on the paged list fragment.
            0 -> {
                val fragment = target as SubHelpTopicsFragment
                fragment.viewModel.fetchTopics(true)
                return
            }

            21 -> {
                val fragment = target as RefreshableListFragment
                // The flag is set before loading starts, so it is already in place when the load
                // runs.
                fragment.pendingRefresh = true
                fragment.viewModel.loadNotifications()
                return
            }
        }
        val fragment = target as PagedListFragment
        fragment.isRefreshing = true
        fragment.viewModel.refreshOffers()
    }


}
