/*
 * Drives several different countdown displays from one CountDownTimer subclass, choosing the
 * behaviour by the integer kind fixed at construction. On every tick and on finish, target is cast
 * to the screen that kind expects. Kinds 0 and 3 count down a resend button and then re-enable it,
 * kind 1 tracks voice-note recording progress, and kind 2 shows a no-cabs-zone countdown and
 * refetches cabs when it ends. Kind 4 rotates booking-status text and handles a local booking
 * timeout, and any other kind writes minutes and seconds into a CountdownFragment. Failures in
 * kinds 2 and 4 go through logCrash instead of escaping the timer callback.
 */
package app.booking.otp

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.analytics.logFirebaseEvent
import app.analytics.makeInvisible
import app.analytics.showView
import app.analytics.AppUtils.twoDigits
import app.booking.NearByCabsFragment
import booking.voicenotes.VoiceNoteFragment
import app.countdown.CountdownFragment
import app.core.AppContainer
import app.payment.AddPaytmFragment
import app.payment.AddPaytmViewModel
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.booking3.BookingHelper
import app.booking3.AddressType as LocationType
import app.text.StringUtils
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import com.prinorel.sytenor.widgets.RTMaterialButton
import java.util.concurrent.TimeUnit

class BookingCountdownTimer : CountDownTimer {
    /**
     * Selects the branch in onTick and onFinish; the first constructor accepts any value, the
     * other two fix it at 2 and 4, and values outside 0 to 4 take the CountdownFragment branch.
     */
    val kind: Int
    /**
     * Stored as Fragment and downcast per kind, so the object passed in must be the screen class that
     * kind's branch casts to, or the first callback throws ClassCastException.
     */
    val target: Fragment

    /**
     * Fixed 30-second run ticking once per second, with the caller choosing kind.
     */
    constructor(fragment: Fragment, kind: Int) : super(30 * DateUtils.SECOND_IN_MILLIS, COUNTDOWN_INTERVAL_MS) {
        this.kind = kind
        target = fragment
    }

    /**
     * Runs for the caller's duration at one-second ticks as kind 2; a null totalMillis throws
     * NullPointerException at the !! before the timer exists.
     */
    constructor(totalMillis: Long?, fragment: NearByCabsFragment) : super(totalMillis!!, COUNTDOWN_INTERVAL_MS) {
        kind = 2
        target = fragment
    }

    /**
     * Ticks every 100 ms, so kind 4's band check in onTick runs about ten times a second.
     */
    constructor(fragment: RTConfirmYourRideFragment, totalMillis: Long) : super(totalMillis, 1 * 100L) {
        kind = 4
        target = fragment
    }

    override fun onFinish() {
        when (kind) {
            0 -> {
                val fragment = target as OtpFragment
                // binding!! throws if the view binding is gone when the timer ends; the button
                // gets a grey tint, is enabled and shows the resend title in red.
                val binding = fragment.binding!!
                val btn = binding.btnResendOtp as RTMaterialButton
                btn.backgroundTintList =
                    AppCompatResources.getColorStateList(btn.context, R.color.grey_light)
                btn.isEnabled = true
                btn.text = fragment.getString(R.string.btn_resend_title)
                btn.setTextColor(ContextCompat.getColor(fragment.requireActivity(), R.color.red_1))
            }
            1 -> (target as VoiceNoteFragment).stopAudioRecording()
            2 -> {
                val fragment = target as NearByCabsFragment
                val vm = fragment.getViewModel()
                // Refetches pickup cabs with the "interval" argument and then today's cabs, before
                // the countdown text is replaced with the plain no-cabs message.
                vm.fetchNearbyCabs(true, LocationType.PICKUP, "interval")
                vm.fetchCabsForToday(false)
                val binding = fragment.getRestrictionBinding()
                val message = fragment.getString(R.string.msg_no_cabs_zone)
                (binding.tvRestrictionMessage as TextView).text = message
            }
            3 -> {
                val fragment = target as AddPaytmFragment
                fragment.setSubmitEnabled(true)
                val binding = fragment.binding!!
                val btn = binding.btnResend as RTMaterialButton
                val text = fragment.requireContext().getString(R.string.btn_resend_title)
                btn.text = text
            }
            4 -> {
                // The analytics event is sent before any fragment call, so it is recorded even if
                // resetBookingState or onBookingTimeout throws.
                logFirebaseEvent("RIDE_NOW_BOOKING_TIMEOUT_FROM_LOCAL")
                val fragment = target as RTConfirmYourRideFragment
                fragment.resetBookingState()
                fragment.onBookingTimeout()
            }
            else -> {
                val fragment = target as CountdownFragment
                fragment.onTimerFinished(true)
            }
        }
    }

    override fun onTick(millisRemaining: Long) {
        when (kind) {
            0 -> {
                val fragment = target as OtpFragment
                val binding = fragment.binding!!
                // Integer division truncates, so 12_400 ms remaining shows 12.
                val seconds = millisRemaining / DateUtils.SECOND_IN_MILLIS
                val text = fragment.getString(R.string.btn_title_resend_otp, seconds)
                (binding.btnResendOtp as RTMaterialButton).text = text
            }
            1 -> {
                val fragment = target as VoiceNoteFragment
                // Send is enabled only once the recorder reports a positive max amplitude, and
                // nothing here disables it again.
                if (fragment.recorder!!.maxAmplitude > 0) {
                    fragment.binding!!.btnSend.isEnabled = true
                }
                // Elapsed time counts up from the remaining time: with a 60_000 ms maximum and
                // 45_000 ms left, elapsed is 15_000, and both it and the maximum are formatted for
                // the progress template.
                val elapsed = fragment.maxRecordingDurationMillis - millisRemaining
                val times = arrayOf(
                    BookingHelper.formatMinutesSeconds(elapsed),
                    BookingHelper.formatMinutesSeconds(fragment.maxRecordingDurationMillis),
                )
                fragment.binding!!.tvRecordingTime.text =
                    fragment.getString(R.string.template_recording_progress, *times)
            }
            2 -> {
                val fragment = target as NearByCabsFragment
                try {
                    // Each unit is taken modulo 60 for display: 3_725_000 ms gives hours 1,
                    // minutes 62 % 60 = 2 and seconds 3725 % 60 = 5.
                    val hours = TimeUnit.MILLISECONDS.toHours(millisRemaining) % 60
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millisRemaining) % 60
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millisRemaining) % 60

                    // The plural form is picked from the raw count, while the displayed number
                    // comes from twoDigits.
                    val lblHrs =
                        fragment.requireActivity().resources.getQuantityString(
                            R.plurals.app_common_hour,
                            hours.toInt(),
                            twoDigits(hours),
                        )
                    val lblMins =
                        fragment.requireActivity().resources.getQuantityString(
                            R.plurals.app_common_min,
                            minutes.toInt(),
                            twoDigits(minutes),
                        )
                    val lblSecs =
                        fragment.requireActivity().resources.getQuantityString(
                            R.plurals.app_common_second,
                            seconds.toInt(),
                            twoDigits(seconds),
                        )

                    // Text is written only while the fragment still has a binding, so later ticks
                    // compute labels but change nothing.
                    if (fragment.binding != null) {
                        val binding = fragment.getRestrictionBinding()
                        val template = fragment.requireActivity().getString(R.string.msg_no_cabs_zone_timer)
                        val text = String.format(template, lblHrs, lblMins, lblSecs)
                        (binding.tvRestrictionMessage as TextView).text = text
                    }
                } catch (e: Exception) {
                    // Any exception in this tick is reported as non-fatal and logged, and the
                    // timer keeps running.
                    logCrash(fragment.logTag, "handleRemainingTimer: onTick: Caught exception: ${e.message}", e)
                }
            }
            3 -> {
                val fragment = target as AddPaytmFragment
                val vm = fragment.viewModel as AddPaytmViewModel
                // Ticks outside the verify_otp screen mode leave the button text unchanged.
                if (vm.screenMode == "verify_otp") {
                    val seconds = (millisRemaining / DateUtils.SECOND_IN_MILLIS).toInt()
                    val binding = fragment.binding!!
                    val text = fragment.requireContext().getString(R.string.btn_title_resend_otp_timer, seconds)
                    (binding.btnResend as RTMaterialButton).text = text
                }
            }
            4 -> {
                // Local booking timeout band → update title/desc text
                val elapsed = 84_000L - millisRemaining
                val fragment = target as RTConfirmYourRideFragment
                try {
                    // The defaults equal the first band, so an elapsed value outside every band
                    // (negative when more than 84_000 ms remain) still shows the first-band text.
                    var heading = fragment.requireActivity().getString(R.string.desc_your_booking_is_on)
                    var subheading = fragment.requireActivity().getString(R.string.lbl_we_are_finding_driver)
                    val matchesA = when (elapsed) { in 0..15_000L -> true; else -> false }
                    if (matchesA) {
                        heading = fragment.requireActivity().getString(R.string.desc_your_booking_is_on)
                        subheading = fragment.requireActivity().getString(R.string.lbl_we_are_finding_driver)
                    } else if (15_001L <= elapsed && elapsed <= 30_000L) {
                        heading = fragment.requireActivity().getString(R.string.lbl_cab_not_traveling_route)
                        subheading = fragment.requireActivity().getString(R.string.lbl_cab_wait_because)
                    } else if (30_001L <= elapsed && elapsed <= 45_000L) {
                        heading = fragment.requireActivity().getString(R.string.lbl_start_nearby_area)
                        subheading = fragment.requireActivity().getString(R.string.lbl_driver_reach_soon)
                    } else if (45_001L <= elapsed && elapsed <= 84_000L) {
                        heading = fragment.requireActivity().getString(R.string.lbl_quick_preferring_local_drivers)
                        subheading = fragment.requireActivity().getString(R.string.lbl_quick_closest_first)
                    }

                    // The update runs only when the heading differs from the one remembered in
                    // currentDriverText, so repeated ticks within one band do not re-run the
                    // animation.
                    if (!StringUtils.areEqual(fragment.siteCabViewModel.currentDriverText, heading)) {
                        fragment.siteCabViewModel.currentDriverText = heading
                        val binding = fragment.siteCabLayoutBinding
                        val descView = binding.tvCabAssignDescription as TextView
                        val titleView = binding.tvCabAssignTitle as TextView
                        // Both views are hidden before beginDelayedTransition and shown after it,
                        // so the transition sees the change and slides them in from the end edge.
                        descView.makeInvisible()
                        titleView.makeInvisible()

                        val transition = Slide()
                        transition.setSlideEdge(Gravity.END)
                        TransitionManager.beginDelayedTransition(binding.rootLayout as RTElevatedConstraintLayout, transition)

                        descView.showView()
                        titleView.showView()
                        descView.text = subheading
                        titleView.text = heading
                    }
                } catch (e: Exception) {
                    logCrash(
                        fragment.logTag,
                        "setTitleAndDescription: Caught exception${e.message}",
                        e,
                    )
                }
            }
            else -> {
                val binding = (target as CountdownFragment).binding!!
                // Seconds are the remainder after whole minutes: 125_000 ms gives 2 minutes and
                // 125 - 120 = 5 seconds, shown as 02:05s.
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisRemaining)
                val seconds =
                    TimeUnit.MILLISECONDS.toSeconds(millisRemaining) -
                        TimeUnit.MINUTES.toSeconds(minutes)
                val formatted = String.format("%02d:%02ds", minutes, seconds)
                (binding.tvCabAssignTitle as TextView).text = formatted
            }
        }
    }

    // --- Shared logging ----------------------------------------------------

    private fun logCrash(tag: String, message: String, e: Exception) {
        // Reports a non-fatal only when the app container has a crash reporter; the message
        // reaches Logcat either way.
        val crashReporter = AppContainer.getInstance().crashlytics
        if (crashReporter != null) {
            crashReporter.recordException(e)
        }
        Log.e(tag, message)
    }

    private companion object {
        /**
         * Tick interval for the first two constructors; the kind 4 constructor uses 100 ms
         * instead.
         */
        const val COUNTDOWN_INTERVAL_MS = 1_000L
    }
}
