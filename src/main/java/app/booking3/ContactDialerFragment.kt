/*
 * A shared base fragment whose subclasses override the open hooks to receive contact, date,
 * date-time and alert-button results. onAttach keeps the host context and casts it to three
 * listener interfaces, which then carry the loading overlay, fragment replacement and toolbar
 * messages to the host. While the fragment is started it is registered with EventBus. Date-picker
 * results reach it as DateTimeSetEvent and are sent to onDateSelected or onDateTimeSelected, and
 * alert clicks are sent by their button key to onPositiveClick, onNegativeClick or onNeutralClick.
 * Most methods read mContext, so they must run after onAttach.
 */
package app.booking3

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics.AppUtils
import app.analytics.hideKeyboardFromActivity
import app.analytics.showToast
import app.callbacks.BookingAlertReceiver
import app.callbacks.CabClearReceiver
import app.callbacks.NavigationAwareReceiver
import app.core.AppContainer
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import app.booking3.OtpListener as ActivityResultHandler

/**
 * Base fragment that handles contact picking, dialing, date-time pickers, API errors,
 * network errors, and alert dialog callbacks via EventBus.
 */
open class ContactDialerFragment : Fragment() {

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    val logTag: String = javaClass.simpleName
    /**
     * Set in onAttach; any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Moving this call into a click handler would throw
     * IllegalStateException. The result goes to an ActivityResultHandler built with this fragment.
     */
    private val contactPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this))

    /**
     * These three stay null unless onAttach's casts succeed. Every call through them uses ?., so a
     * host without the interface silently ignores the call.
     */
    var progressListener: BookingAlertReceiver? = null
    var navigationListener: NavigationAwareReceiver? = null
    var messageListener: CabClearReceiver? = null

    /**
     * Opens the system app-details screen for the package named here, not for the running
     * context's package.
     */
    val settingsIntent: Intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", "com.prinorel.sytenor", null)
    }

    /**
     * Subject to the same lateinit rule as mContext.
     */
    fun requireAppContext(): Context = mContext

    /**
     * Replacing the context here does not rebind the three listeners assigned in onAttach.
     */
    var appContext: Context
        get() = mContext
        set(value) { mContext = value }

    // ---- Contact picking ----

    fun pickContact() {
        // Both catches record to crashlytics when it is present and log the error. Only a missing
        // picker app also shows a toast.
        try {
            val pickIntent = Intent(Intent.ACTION_PICK, Uri.parse("content://contacts")).apply {
                // The phone content type makes the picker offer phone-number entries rather than
                // whole contacts.
                type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            }
            contactPickerLauncher.launch(pickIntent)
        } catch (e: ActivityNotFoundException) {
            val msg = "callContactPick: Caught ActivityNotFoundException: ${e.message}"
            AppContainer.instance().crashlytics?.recordException(e)
            Log.e(logTag, msg)
            showToast(mContext as FragmentActivity, R.string.str_something_went_wrong)
        } catch (e: Exception) {
            val msg = "callContactPick: Caught exception: ${e.message}"
            AppContainer.instance().crashlytics?.recordException(e)
            Log.e(logTag, msg)
        }
    }

    // ---- Contact picked callback (override in subclass) ----

    open fun onContactPicked(data: Intent) {}

    // ---- Dialer ----

    fun openDialer(mobilePhone: String?) {
        // Null, empty and whitespace-only numbers return without building an intent.
        if (mobilePhone == null || mobilePhone.isBlank()) {
            Log.i(logTag, "openDialer: Mobile number is empty")
            return
        }
        try {
            // ACTION_DIAL only pre-fills the dialer, so no call permission is needed. fromParts
            // encodes characters such as # that a raw tel: string would mangle.
            val dialIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobilePhone, null))
            // When no app can handle the intent, nothing happens and no message is shown.
            if (dialIntent.resolveActivity(mContext.packageManager) != null) {
                startActivity(dialIntent)
            }
        } catch (e: ActivityNotFoundException) {
            val msg = "openDialer: Caught ActivityNotFoundException: ${e.message}"
            AppContainer.instance().crashlytics?.recordException(e)
            Log.e(logTag, msg)
            showToast(mContext as FragmentActivity, R.string.str_something_went_wrong)
        } catch (e: Exception) {
            val msg = "openDialer: Caught exception: ${e.message}"
            AppContainer.instance().crashlytics?.recordException(e)
            Log.e(logTag, msg)
        }
    }

    // ---- Navigation ----

    fun navigateTo(fragment: ContactDialerFragment, clearTask: Boolean, requestCode: Int) {
        // Both navigation methods hand their three arguments unchanged to the same listener
        // method.
        navigationListener?.replaceFragment(fragment, clearTask, requestCode)
    }

    /** Puts [fragment] into the host's [containerId] in place of what it shows. */
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, containerId: Int) {
        navigationListener?.replaceFragment(fragment, addToBackStack, containerId)
    }

    // ---- Date Time callbacks (override in subclass) ----

    /** Opens the date picker on today's date; the chosen date comes back through onDateSelected. */
    fun handleDateSelect() {
        // Calendar.MONTH is zero-based, so on 15 March the dialog gets month 2, day 15.
        val today = Calendar.getInstance()
        DateTimePickerDialogFragment().apply {
            year = today.get(Calendar.YEAR)
            month = today.get(Calendar.MONTH)
            day = today.get(Calendar.DAY_OF_MONTH)
        }.show(childFragmentManager, DateTimePickerDialogFragment::class.java.simpleName)
    }

    open fun onDateSelected(day: Int, month: Int, year: Int) {}
    open fun onDateTimeSelected(day: Int, month: Int, year: Int, hour: Int, minute: Int) {}

    // ---- EventBus: date-time dialog events ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDateTimeDismissedEvent(dateTimeDismissedEvent: DateTimeDismissedEvent) {
    }

    /**
     * Runs on the main thread and only while registered, which is between onStart and onStop.
     * EventBus delivers each post to every registered subscriber, so every started fragment of
     * this type handles the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDateTimeSetEvent(dateTimeSetEvent: DateTimeSetEvent) {
        // Both values are nullable. The date-time hook runs only when both are present. For
        // example, hour 14 with a null minute goes to onDateSelected.
        val hour = dateTimeSetEvent.hour
        val minute = dateTimeSetEvent.min
        if (hour != null && minute != null) {
            onDateTimeSelected(
                dateTimeSetEvent.day,
                dateTimeSetEvent.month,
                dateTimeSetEvent.year,
                hour,
                minute
            )
        } else {
            onDateSelected(dateTimeSetEvent.day, dateTimeSetEvent.month, dateTimeSetEvent.year)
        }
    }

    // ---- EventBus: alert button clicks ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertButtonClickedEvent(alertButtonClickEvent: AlertButtonClickEvent) {
        // The constant goes on the left so that a null key is simply unmatched. Keys other than
        // the three names are ignored.
        val buttonClick = alertButtonClickEvent.first
        val data = alertButtonClickEvent.second
        if ("alertButtonPositive" == buttonClick) {
            onPositiveClick(data)
        } else if ("alertButtonNegative" == buttonClick) {
            onNegativeClick(data)
        } else if ("alertButtonNeutral" == buttonClick) {
            onNeutralClick(data)
        }
    }

    // ---- Alert button callbacks (override in subclass) ----

    open fun onPositiveClick(data: String?) {}
    open fun onNegativeClick(data: String?) {}
    open fun onNeutralClick(data: String?) {}

    // ---- Error display ----

    fun showApiErrors(apiErrorList: List<*>) {
        // Null entries are dropped before the message is built.
        showErrorMessage(AppUtils.buildApiErrorMessage(mContext, apiErrorList.filterNotNull()))
    }

    fun showErrorMessage(message: String?) {
        // Only null falls back to the generic text; an empty string is shown as is.
        val displayMessage = message ?: getString(R.string.str_unknown_error)
        // Like the toasts, this needs a host that is a FragmentActivity, or the cast throws.
        DialogHelper.showAlertDialog(mContext as FragmentActivity, displayMessage)
    }

    /** Shows [title] in the host's toolbar (with the up button); null or empty hides the toolbar. */
    fun showMessage(title: String?) {
        // Always passes true as the second argument.
        messageListener?.showMessage(title, true)
    }

    /**
     * getString throws IllegalStateException if the fragment is not attached.
     */
    fun showErrorRes(messageRes: Int) {
        showErrorMessage(getString(messageRes))
    }

    /**
     * Network errors use a toast rather than the alert dialog used for other errors.
     */
    fun showNetworkError() {
        showToast(mContext as FragmentActivity, R.string.msg_network_error)
    }

    // ---- OTP listener ----

    fun startOtpListener() {
        // The retriever listens for a matching SMS for a limited time, about five minutes.
        // Asynchronous failures go to the handler; exceptions thrown while starting are caught
        // below.
        try {
            SmsRetriever.getClient(mContext).startSmsRetriever()
                .addOnSuccessListener {
                    Log.i(logTag, "startOTPListener: success")
                }
                .addOnFailureListener(ActivityResultHandler(this))
        } catch (e: Exception) {
            val msg = "startOTPListener Exception: ${e.message}"
            AppContainer.instance().crashlytics?.recordException(e)
            Log.e(logTag, msg)
        }
    }

    // ---- Loading ----

    fun setLoading(isLoading: Boolean) {
        // With no progress listener, neither branch has any effect.
        if (isLoading) {
            progressListener?.showLoadingOverlay()
        } else {
            progressListener?.hideLoadingOverlay()
        }
    }

    // ---- Lifecycle ----

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The casts run in order, and a failing cast skips the rest. A host that implements
        // BookingAlertReceiver but not NavigationAwareReceiver ends up with only progressListener
        // set.
        try {
            progressListener = context as BookingAlertReceiver
            navigationListener = context as NavigationAwareReceiver
            messageListener = context as CabClearReceiver
        } catch (e: ClassCastException) {
            val msg = "onAttach: ClassCastException: ${e.message}"
            Log.e(logTag, msg)
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus.register throws if this subscriber is already registered, while unregistering
        // an unregistered one only logs. Unregistering first makes a repeated onStart harmless.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().register(this)
    }

    /**
     * Non-sticky events posted while stopped are not delivered to this fragment at all.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        (mContext as FragmentActivity).hideKeyboardFromActivity()
    }

    // ---- Companion helpers ----

    companion object {
        /** Shows [title] in the hosting activity's toolbar, or hides the toolbar when it is empty. */
        @JvmStatic
        fun setToolbarTitle(fragment: Fragment, title: String?, showBack: Boolean = false) {
            (fragment.activity as? RTActivity)?.setupToolbar(title, showBack)
        }

        /**
         * Same effect as the instance showMessage, for callers that hold a fragment reference.
         */
        fun showMessage(fragment: ContactDialerFragment, message: String) {
            fragment.messageListener?.showMessage(message, true)
        }

        fun showMessageRes(fragment: ContactDialerFragment, messageRes: Int) {
            // Needs the fragment attached, because getString throws otherwise.
            val message = fragment.getString(messageRes)
            fragment.messageListener?.showMessage(message, true)
        }
    }
}
