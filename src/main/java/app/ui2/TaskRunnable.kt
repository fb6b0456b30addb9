/*
 * Runnable that holds up to three untyped values and performs one deferred step chosen by kind.
 * Kind 0 reads a PDF from a URL and signals a handler. Kind 1 runs an intent-service handler and
 * completes a task. Kinds 2 and 16 apply an address string to a view model. Kind 3 sets a bottom
 * sheet's peek height. Kind 7 attaches a map callback and listener. Each branch casts owner, first
 * and second to the types it needs, so the creator must pass matching values; a kind with no
 * branch does nothing.
 */
package app.ui2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import app.booking.callbacks.BaseBookingViewModel
import app.booking3.AddressType
import app.common.NoteBinding
import com.google.firebase.messaging.EnhancedIntentService
import app.core.AppContainer
import app.obdelin.LocationViewModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.tasks.TaskCompletionSource
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import com.prinorel.sytenor.booking.custom_ui.RTMapView
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.prinorel.sytenor.widgets.RTPDFView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.IOException
import java.net.URL
import util.text.TextHelpers

// Runs one of several deferred tasks, selected by kind
class TaskRunnable(private val owner: Any?, private val first: Any?, private val second: Any?, private val kind: Int) : Runnable {

    /**
     * Arguments arrive as owner, second, first, so a String passed third ends up in first.
     */
    constructor(owner: Any?, second: Any?, first: String?, kind: Int) : this(owner, first, second, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val url = first as String?
                val pdfView = owner as RTPDFView
                val handler = second as Handler
                try {
                    // URL.openStream opens a network connection and blocks, so this kind has to
                    // run off the main thread, where Android rejects network calls.
                    pdfView.inputStream = URL(url).openStream()
                    // On success the message has no data, so PdfLoadHandler reads is_error as
                    // false and loads the stream stored on the view.
                    val message = handler.obtainMessage()
                    handler.sendMessage(message)
                } catch (e: IOException) {
                    // The exception is stored on the view before the message is sent, so the
                    // handler can hand it to its error callback.
                    pdfView.loadException = e
                    val message = handler.obtainMessage()
                    val bundle = Bundle()
                    bundle.putBoolean("is_error", true)
                    message.data = bundle
                    handler.sendMessage(message)
                    val s = TextHelpers.concatNamed("Read stream for document url : caughtException: ", e.message, "message")
                    val firebaseApp = AppContainer.application().crashlytics
                    // Crash reporting is skipped when the application has no Crashlytics instance;
                    // the error is still logged.
                    if (firebaseApp != null) {
                        firebaseApp.recordException(e)
                    }
                    Log.e(pdfView.logTag, s)
                }

            }
            1 -> {
                val intent = first as Intent?
                val taskCallback = second as TaskCompletionSource<Any?>
                val serviceHolder = owner as EnhancedIntentService
                try {
                    serviceHolder.handleIntent(intent)
                } finally {
                    taskCallback.setResult(null)
                }
            }
            2 -> {
                val baseBookingViewModel = owner as BaseBookingViewModel
                val addressType = second as AddressType
                val str = first as String
                // Favourite places for this address type are cleared first, then the same string
                // is set as both halves of the pair; the false flag is passed through unchanged.
                BaseBookingViewModel.setFavouritePlaces(null, addressType)
                baseBookingViewModel.setAddressPair(Pair(str, str), addressType, false)
            }
            3 -> {
                val booking6EtaBinding = owner as NoteBinding
                val rTConfirmYourRideFragment = first as RTConfirmYourRideFragment
                val bottomSheetBehavior = second as BottomSheetBehavior<*>
                // View heights read 0 before layout, which would make the peek height negative, so
                // this kind must run after layout.
                val containerHeight = (booking6EtaBinding.container as RTElevatedConstraintLayout).height
                val buttonHeight = (booking6EtaBinding.button as RTMaterialButton).height
                val offset =
                    rTConfirmYourRideFragment.requireActivity().resources.getDimensionPixelSize(R.dimen.dimen_12)
                // Peek height is the container minus the button and the dimen_12 spacing, e.g.
                // container 400, button 48 and spacing 36 give 316 pixels.
                bottomSheetBehavior.peekHeight = containerHeight - (offset + buttonHeight)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            7 -> {
                val rTMapView = owner as RTMapView
                val mapCallback = first as OnMapReadyCallback
                val rTMapFragment = second as RTMapFragment
                // Requests the map asynchronously with the callback, then registers the fragment
                // as the view's listener.
                rTMapView.getMapAsync(mapCallback)
                rTMapView.setListener(rTMapFragment)
            }
            16 -> {
                val rTPlace = owner as RTPlace
                val locationViewModel = second as LocationViewModel
                val str = first as String
                // Address components are cleared before the geocode result is applied, again with
                // the same string as both halves of the pair.
                rTPlace.addressComponents = null
                locationViewModel.applyGeocodeResult(Pair(str, str), rTPlace, false)
            }
        }

    }
}
