/*
 * Shows a full-screen dialog with a cashback message, a looping Lottie animation and a
 * notification sound, then closes itself after five seconds or when its image view is tapped.
 * newInstance puts the message in the arguments. onCreate copies it into CashbackViewModel, and
 * onViewCreated reads it back to fill the views and start the sound. The timer, the click and
 * onPause all exit through stopSoundAndDismiss, which clears the stored cashback details, cancels
 * the timer, notifies the callback, stops the sound and dismisses. onAttach picks up the callback
 * from a parent fragment that implements the dismiss interface.
 */
package app.cashback

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.analytics.getCashbackSoundUri
import app.booking3.BaseDialogFragment
import app.booking3.PreferenceStore
import bindings.ContentBinding
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.prinorel.sytenor.common.callbacks.RTCashbackAnimationDismissCallback
import app.core.AppContainer
import java.util.concurrent.TimeUnit

/**
A dialog fragment that displays the cashback rewards transferred message
 */
class CashbackDialogFragment : BaseDialogFragment() {

    /**
     * Five seconds converted to milliseconds (5000), used as the delay before dismissRunnable
     * fires.
     */
    private val AUTO_DISMISS_DELAY_MS = TimeUnit.SECONDS.toMillis(5)

    companion object {
        /** The dialog for a confirmed booking's cashback message (BookingSuccessFragment). */
        fun newInstance(message: String?) = CashbackDialogFragment().apply {
            // onCreate reads the message back under this same key. A null message is stored as
            // null, and onViewCreated then skips the text, animation and sound.
            arguments = Bundle().apply { putString("rw_cash_back_message", message) }
        }
    }

    /**
     * Set in onAttach only when the parent fragment implements the interface. While it is null,
     * dismissal skips the banner call through the safe call.
     */
    var callback: RTCashbackAnimationDismissCallback? = null

    private val viewModel by viewModels<CashbackViewModel>()
    /**
     * Read when the fragment is constructed, so AppContainer's application must be available
     * before this fragment is created.
     */
    private val preferences: PreferenceStore = AppContainer.getApplication().preferences

    /**
     * Bound to the main looper so dismissRunnable runs on the UI thread, where dismiss and view
     * work are allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable {
        stopSoundAndDismiss()
    }

    // The ringtone started in onViewCreated, kept so that the same instance gets stopped
    private var ringtone: Ringtone? = null

    /**
     * The dialog's own window draws nothing, and the screen behind it is dimmed, so only the
     * inflated layout shows on top.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Transparent window background
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Set the amount of dim to 0.5 (50% dim)
            val dimAmount = 0.5f
            window?.setDimAmount(dimAmount)
        }
    }

    /**
     * This is the shared exit path for the timer, the click and onPause. Removing the pending
     * runnable keeps the timer from running this a second time after an earlier close.
     */
    fun stopSoundAndDismiss() {
        // Clear the stored cashback details
        preferences.rwCashbackDetails = null
        // Cancel the pending auto-dismiss
        handler.removeCallbacks(dismissRunnable)
        // Provide callback to parent fragment
        callback?.showRewardPointsBannerIfNeeded()
        // Stop the notification sound
        val context = requireContext()
        try {
            (ringtone ?: RingtoneManager.getRingtone(context, getCashbackSoundUri()))?.stop()
        } catch (e: Exception) {
            val message = "stopCashbackEligibleNotificationSound: Caught exception: " + e.message
            AppContainer.getApplication().crashlytics?.recordException(e)
            Log.e("RTExtensions", message)
        }
        // Dismiss
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Use the parent fragment as the dismiss callback
        try {
            // Thanks to the is check, callback is replaced only when the parent implements the
            // interface. Otherwise any callback set from outside is kept.
            if (parentFragment is RTCashbackAnimationDismissCallback) {
                callback = parentFragment as RTCashbackAnimationDismissCallback
            }
        } catch (e: ClassCastException) {
            Log.e(logTag, "onAttach: ClassCastException: " + e.message)
        } catch (e: Exception) {
            Log.e(logTag, "onAttach: Exception: " + e.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, so the message is copied from the arguments into the view model
        // again after recreation.
        arguments?.let { args ->
            viewModel.cashbackMessage = args.getString("rw_cash_back_message")
        }
        // Normal style with a full-screen, no-title theme. It is set here because the style must
        // be in place before onCreateDialog builds the dialog.
        setStyle(0, android.R.style.Theme_NoTitleBar_Fullscreen)
    }

    private var _binding: ContentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy clears the backing field.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558594, container, false)
        val layout = view as ConstraintLayout
        // Each lookup first records its ID in missingId, so a null result makes the exception
        // below name exactly that view. For example, if the first two views exist but the third
        // does not, missingId holds the third ID.
        var missingId = 2131362185
        if (AppContainer.findChildViewById<View>(view, 2131362185) as CardView? != null) {
            missingId = 2131362569
            val closeButton = AppContainer.findChildViewById<View>(view, 2131362569) as ImageView?
            if (closeButton != null) {
                missingId = 2131362676
                val animationView = AppContainer.findChildViewById<View>(view, 2131362676) as LottieAnimationView?
                if (animationView != null) {
                    missingId = 2131363331
                    val messageView = AppContainer.findChildViewById<View>(view, 2131363331) as TextView?
                    if (messageView != null) {
                        missingId = 2131363355
                        if (AppContainer.findChildViewById<View>(view, 2131363355) as TextView? != null) {
                            missingId = 2131363373
                            if (AppContainer.findChildViewById<View>(view, 2131363373) as TextView? != null) {
                                // Built only after all six lookups succeed. Three of the six views
                                // are only checked for presence and are not passed in.
                                _binding = ContentBinding(layout, closeButton, animationView, messageView, 5)
                                return layout
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        this._binding = null
    }

    override fun onPause() {
        super.onPause()
        // Any pause, such as leaving the screen, clears the stored details and closes the dialog
        // rather than keeping it for later.
        stopSoundAndDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            val rewardPointsTransferredMessage = viewModel.cashbackMessage
            // A null or blank message leaves the text, animation and sound untouched. The timer
            // and click handling below still run, so an empty dialog still closes after 5000 ms.
            if (!rewardPointsTransferredMessage.isNullOrBlank()) {
                (tertiaryView as TextView).text = rewardPointsTransferredMessage

                val lottieAnimationView = secondaryView as LottieAnimationView
                lottieAnimationView.apply {
                    setAnimation(2131886080)
                    // INFINITE never ends playback on its own, so the animation loops until the
                    // dialog goes away.
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                }
                // Play audio
                val context = requireContext()
                try {
                    // Kept in the field so stopSoundAndDismiss stops this same instance. Errors
                    // are logged and recorded instead of failing the view setup.
                    ringtone = RingtoneManager.getRingtone(context, getCashbackSoundUri())
                    ringtone?.play()
                } catch (e: Exception) {
                    val message = "playCashbackEligibleNotificationSound: Caught exception: " + e.message
                    AppContainer.getApplication().crashlytics?.recordException(e)
                    Log.e("RTExtensions", message)
                }
            }

            // Remove a previously scheduled dismiss to avoid multiple dismiss callbacks
            handler.removeCallbacks(dismissRunnable)
            // Auto-dismiss after the delay
            handler.postDelayed(dismissRunnable, AUTO_DISMISS_DELAY_MS)

            (primaryView as ImageView).setOnClickListener {
                // Tapping closes early through the same path as the timer.
                stopSoundAndDismiss()
            }
        }
    }

}
