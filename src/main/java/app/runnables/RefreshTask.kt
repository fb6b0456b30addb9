package app.runnables

import android.text.format.DateUtils
import android.util.Log
import android.widget.TextView
import api.RemoteRequests
import app.booking.NearByCabsFragment
import app.booking.callbacks.NearbyCabsBaseFragment
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.widgets.RTAudioPlayer
import com.google.android.material.slider.Slider
import app.ui.popup.MultiTypeCallback
import app.booking.tracking.CabTrackingFragment

/**
 * Runnable that performs one of several deferred tasks on [target], selected by [taskId].
 */
class RefreshTask(
    val target: Any,
    val taskId: Int
) : Runnable {

    /**
     * Runs one pass of the task picked by taskId and, for every listed id, schedules itself again
     * on the target's handler, so it keeps repeating once first posted; any id not listed does
     * nothing and is not rescheduled.
     */
    override fun run() {
        // Each branch casts target to the type its id expects, so pairing an id with the wrong
        // target throws ClassCastException before any try block.
        when (taskId) {
            1 -> {
                val audioPlayer = target as RTAudioPlayer
                val mediaPlayer = audioPlayer.mediaPlayer
                // When no media player exists, the UI update is skipped but the task is still
                // reposted below.
                if (mediaPlayer != null) {
                    val binding = audioPlayer.binding
                    try {
                        (binding.seekBar as Slider).setValue(mediaPlayer.currentPosition.toFloat())
                        val durationText = binding.durationText as TextView
                        // Seconds are rounded from milliseconds, e.g. a position of 65400 ms gives
                        // 65.4, which rounds to 65 and is shown as 01:05.
                        durationText.text = DateUtils.formatElapsedTime(
                            (Math.rint(
                                mediaPlayer.currentPosition.toDouble() / 1000.0
                            )).toLong()
                        )
                    } catch (e: Exception) {
                        val logMessage =
                            "updateSeekbar: Runnable: Caught Exception: " + e.message
                        Log.e(audioPlayer.logTag, logMessage)
                        (binding.seekBar as Slider).setValue(0.0f)
                    }
                }
                // A zero delay reposts right away, so the seek bar refreshes on every handler pass
                // until the callback is removed from that handler.
                audioPlayer.handler.postDelayed(this, 0L)
                return
            }

            2 -> {
                val fragment = target as RTAdvancedCabTrackingFragment
                try {
                    val viewModel = fragment.viewModel
                    val originLat = viewModel.originLat
                    // A route is requested only when both origin coordinates are non-null and
                    // non-blank; otherwise this pass just waits for the next one.
                    if (originLat != null && !originLat.isBlank()) {
                        val originLng = viewModel.originLng
                        if (originLng != null && !originLng.isBlank()) {
                            viewModel.requestCabTrackingRoute()
                        }
                    }
                    // The repost sits inside the try, so an exception thrown earlier in this pass
                    // skips it and the refresh loop stops after logging.
                    fragment.refreshHandler.postDelayed(
                        this, RTAdvancedCabTrackingFragment.refreshIntervalMillis
                    )
                } catch (e: Exception) {
                    Log.e(
                        fragment.logTag, "directionPolylineRunnable: Caught Exception: " + e.message
                    )
                }
                return
            }

            3 -> {
                val fragment = target as CabTrackingFragment
                try {
                    val viewModel = fragment.viewModel
                    val originLat = viewModel.originLat
                    if (originLat != null && !originLat.isBlank()) {
                        val originLng = viewModel.originLng
                        if (originLng != null && !originLng.isBlank()) {
                            // Same origin check as id 2, but this branch asks the view model for a
                            // route matrix instead of a route.
                            viewModel.requestRouteMatrix()
                        }
                    }
                    // As in id 2, this repost is skipped if an exception occurs first, ending the
                    // loop.
                    fragment.mainHandler.postDelayed(this, CabTrackingFragment.refreshIntervalMillis)
                } catch (e: Exception) {
                    Log.e(
                        fragment.logTag, "directionPolylineRunnable: Caught Exception: " + e.message
                    )
                }
                return
            }

            8 -> {
                val nearByCabsFragment = target as NearByCabsFragment
                try {
                    val viewModel = nearByCabsFragment.viewModel
                    // Rates are fetched on every pass, with results handed to the fragment's view
                    // model through the callback.
                    RemoteRequests.fetchRates(MultiTypeCallback(viewModel, 24))
                    nearByCabsFragment.trackingHandler.postDelayed(
                        this, NearByCabsFragment.trackingIntervalMillis
                    )
                } catch (e4: Exception) {
                    Log.e(
                        nearByCabsFragment.logTag, "trackBookingDetails: Caught Exception: " + e4.message
                    )
                }
                return
            }

            10 -> {
                val fragment = target as NearbyCabsBaseFragment
                fragment.onAlertHandled()
                // Unlike the other branches, nothing here is caught, so an exception from
                // onAlertHandled propagates and the task is not reposted.
                fragment.mainHandler.postDelayed(
                    this, NearbyCabsBaseFragment.refreshIntervalMillis
                )
                return
            }
        }
    }
}
