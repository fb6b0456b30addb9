/*
 * A base dialog that removes the title and window background and keeps the attached context for
 * showing alerts. It stays registered on the default EventBus from onStart to onStop, so its
 * main-thread subscriber receives alert button events only while the dialog is started.
 */
package app.booking3

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.analytics.AppUtils
import app.analytics.showToast
import app.measure.DialogHelper
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseDialogFragment : DialogFragment() {

    val logTag: String = this::class.java.simpleName
    internal lateinit var mContext: Context
    @JvmField
    protected var rootLayout: RelativeLayout? = null
    private var isReady: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters what onStart registered; a subclass that overrides it calls super.onStop().
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * onAttach must have run first, because mContext is lateinit and is cast to FragmentActivity.
     * A null message becomes the generic try-again-later string.
     */
    protected fun showAlert(message: String?) {
        DialogHelper.showAlertDialog(
                mContext as FragmentActivity,
                message = message ?: getString(R.string.something_wrong_try_again_later)
        )
    }

    fun requireAppContext(): Context = mContext

    var appContext: Context
        get() = mContext
        set(value) { mContext = value }

    fun setLoading(isLoading: Boolean) = setLoadingOverlay(isLoading)

    fun showNetworkError() = showToast(mContext, R.string.msg_network_error)

    fun showErrorMessage(message: String?) = showAlert(message)

    fun showApiErrors(errors: List<*>) = showAlert(AppUtils.buildApiErrorMessage(mContext, errors.filterNotNull()))

    fun showDefaultMessage() = showAlert(null)

    /** Covers the hosting screen with its loading overlay, or removes it. */
    fun setLoadingOverlay(show: Boolean) {
        val activity = mContext as? RTActivity ?: return
        if (show) activity.showLoadingOverlay() else activity.hideLoadingOverlay()
    }

    /** Called with the alert's key when its positive button is pressed; no action unless overridden. */
    open fun onAlertPositive(tag: String) {}

    /** Called with the alert's key when its negative button is pressed; no action unless overridden. */
    open fun onAlertNegative(tag: String) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertButtonClickedEvent(alertButtonClickEvent: AlertButtonClickEvent) {
        // The neutral key, and any other value, lead to no action.
        when (alertButtonClickEvent.first) {
            "alertButtonPositive" -> onAlertPositive(alertButtonClickEvent.second)
            "alertButtonNegative" -> onAlertNegative(alertButtonClickEvent.second)
            "alertButtonNeutral" -> Unit
        }
    }

}
