/*
 * Routes values from the recharge screen to the fragment. The kind passed to the constructor picks
 * one branch in invoke, which casts the untyped value and calls a private handler. The handlers
 * toggle the loading overlay, show error or default messages, show alert dialogs, open the
 * Razorpay checkout with JSON options, start a Paytm transaction, or navigate after recharge. A
 * value whose type does not fit its kind throws ClassCastException before any handler runs.
 */
package app.payment

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.analytics.toBooleanOrFalse
import app.core.AppContainer
import app.measure.DialogHelper
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService as PaytmService
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import org.json.JSONObject

// One callback type per recharge screen event; [kind] selects which handler runs.
class RechargeActionHandler(private val fragment: RechargeWalletFragment, private val kind: Int) : Function1<Any?, Unit> {
	override fun invoke(value: Any?) {
		when (kind) {
			0 -> _invoke(value as Boolean?)
			1 -> _invoke(value as String)
			2 -> showNullableError(value as String?)
			3 -> showDefaultMessage(value as Boolean)
			4 -> _invoke(value as JSONObject)
			// Any Number is accepted and truncated by toInt, and the result is used as a string
			// resource id for the alert text.
			5 -> _invoke((value as Number).toInt())
			6 -> showAlert(value as String?)
			// Any kind outside 0 to 7, negatives included, falls through to navigation.
			7 -> _invoke(value as PaytmOrder)
			else -> navigateAfterRecharge(value as Boolean)
		}
	}

	private fun _invoke(isLoading: Boolean?) {
		fragment.setLoadingOverlay(isLoading.toBooleanOrFalse())
	}

	private fun _invoke(value: String) {
		fragment.showErrorMessage(value)
	}

	private fun showNullableError(value: String?) {
		fragment.showErrorMessage(value)
	}

	private fun showDefaultMessage(value: Boolean) {
		fragment.showDefaultMessage()
	}

	private fun _invoke(options: JSONObject) {
		RTApplication.appVersion = "red_wallet_recharge"
		fragment.razorpayCheckout?.setImage(R.drawable.rp_toolbar_logo_v1)
		// When razorpayCheckout is null, both the logo call and the open call are skipped, but the
		// app version is still set.
		fragment.razorpayCheckout?.open(fragment.requireAppContext() as FragmentActivity, options)
	}

	private fun _invoke(messageRes: Int) {
		// The context from requireAppContext must be a FragmentActivity, or the cast throws before
		// the dialog is built.
		DialogHelper.showAlertDialog(fragment.requireAppContext() as FragmentActivity, fragment.getString(messageRes))
	}

	private fun showAlert(message: String?) {
		// A null message throws NullPointerException here, unlike kind 2, which passes null on to
		// the fragment.
		DialogHelper.showAlertDialog(fragment.requireAppContext() as FragmentActivity, message!!)
	}

	private fun _invoke(order: PaytmOrder) {
		try {
			val service = PaytmService.getInstance()
			service.initialize(order)
			service.startTransaction(fragment.requireAppContext(), fragment.viewModel.paytmRequestCode)
		} catch (ex: Exception) {
			val errorMsg = "loadMoneyPaytmTransaction: caught exception : ${ex.message}"
			AppContainer.getInstance().crashlytics?.recordException(ex)
			Log.e(fragment.logTag, errorMsg)
		}
	}

	private fun navigateAfterRecharge(value: Boolean) {
		fragment.navigateAfterRecharge()
	}
}
