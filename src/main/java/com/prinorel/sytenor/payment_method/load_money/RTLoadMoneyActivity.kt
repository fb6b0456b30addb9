/*
 * Collects an amount to load for the account in an RTCalvelorDetail decoded from the intent, and
 * hands payment to the view model, with Checkout keyed from that detail. onCreate preloads
 * Checkout, checks the layout, decodes the detail, shows the balance and note, and adds one chip
 * per preset amount. It then connects four view-model events and the input listeners. Checkout
 * results come back through the PaymentResultListener methods. Success shows the loading overlay
 * and closes with RESULT_OK after three seconds, while an error is turned into a message set on
 * dismissEvent.
 */
package com.prinorel.sytenor.payment_method.load_money

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import app.analytics.AppUtils
import app.analytics.setViewVisibleFlag as setVisibleIf
import app.analytics.trackActivityScreen as trackScreenView

import app.ui2.ViewClickHandler as IndexedClickListener

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import androidx.core.content.res.ResourcesCompat

import java.util.ArrayList

import loadmoney.LoadMoneyFunction
import app.payment.CalvelorPaymentViewModel as LoadMoneyViewModel

import app.booking.ui.BackPressCallback

import app.ui.lists.FunctionObserver

import app.network.ToolbarBinding

import androidx.viewbinding.ViewBindings

import walletbinding.LoadMoneyBinding

class RTLoadMoneyActivity : RTActivity(), PaymentResultListener {

    override fun getToolbar(): ToolbarBinding {
        return loadMoneyBinding.includeToolbar
    }

    private val viewModel by viewModels<LoadMoneyViewModel>()
    lateinit var loadMoneyBinding: LoadMoneyBinding

    /**
     * Built with this activity and the value 11, and registered first in onCreate so it is in
     * place before the layout is even checked.
     */
    val backPressedCallback = BackPressCallback(this, 11)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Checkout is preloaded with the application context rather than the activity, and the
        // instance is created before the layout is checked, so it exists when the payment key is
        // set below.
        Checkout.preload(applicationContext)
        checkoutRazorpay = Checkout()
        val view = layoutInflater.inflate(2131558552, null, false)
        // missingViewId follows each lookup so that the final exception names the first required
        // view that was not found.
        var missingViewId = 2131361881
        if ((ViewBindings.findChildViewById<View>(view, 2131361881) as AppBarLayout?) != null) {
            missingViewId = 2131361971
            val buttonView = ViewBindings.findChildViewById<View>(view, 2131361971) as RTMaterialButton?
            if (buttonView != null) {
                missingViewId = 2131362040
                val chipGroupView = ViewBindings.findChildViewById<View>(view, 2131362040) as ChipGroup?
                if (chipGroupView != null) {
                    missingViewId = 2131362180
                    if ((ViewBindings.findChildViewById<View>(view, 2131362180) as CardView?) != null) {
                        missingViewId = 2131362293
                        val editTextView = ViewBindings.findChildViewById<View>(view, 2131362293) as RTEditText?
                        if (editTextView != null) {
                            missingViewId = 2131362487
                            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487) as View?
                            if (toolbarView != null) {
                                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                                missingViewId = 2131363215
                                if ((ViewBindings.findChildViewById<View>(view, 2131363215) as TextView?) != null) {
                                    missingViewId = 2131363341
                                    if ((ViewBindings.findChildViewById<View>(view, 2131363341) as TextView?) != null) {
                                        missingViewId = 2131363623
                                        val noteView = ViewBindings.findChildViewById<View>(view, 2131363623) as TextView?
                                        if (noteView != null) {
                                            missingViewId = 2131363654
                                            val amountView =
                                                ViewBindings.findChildViewById<View>(view, 2131363654) as RTCurrencyTextView?
                                            if (amountView != null) {
                                                val root = view as ConstraintLayout
                                                val bind = LoadMoneyBinding(
                                                    root,
                                                    buttonView,
                                                    chipGroupView,
                                                    editTextView,
                                                    toolbarBinding,
                                                    noteView,
                                                    amountView
                                                )
                                                setContentView(root)
                                                loadMoneyBinding = bind
                                                val loadMoneyViewModel = viewModel
                                                val gson = Gson()
                                                // A missing extra gives a null string, for which
                                                // Gson returns null, so calvelorDetail stays null
                                                // and the balance, key and note are left unset.
                                                val calvelorJson = intent.extras?.getString("calvelor_detail")
                                                loadMoneyViewModel.calvelorDetail = gson.fromJson(calvelorJson, RTCalvelorDetail::class.java)
                                                setupToolbar(getString(R.string.load_money), true)
                                                with(loadMoneyBinding) {
                                                    val calvelorDetail = viewModel.calvelorDetail
                                                    if (calvelorDetail != null) {
                                                        val amountForPayment = calvelorDetail.balanceAmount
                                                        // The balance goes through AppUtils.getAmountText
                                                        // with 2 as its second argument; a null balance is
                                                        // passed on as it is.
                                                        addMoneyAmount.text = AppUtils.getAmountText(amountForPayment, 2)
                                                        // The Checkout key comes from the decoded detail, so
                                                        // every payment this screen starts uses the key sent
                                                        // with that detail.
                                                        checkoutRazorpay.setKeyID(calvelorDetail.paymentKey)
                                                        // A disabled wallet only shows the note when it has text
                                                        val showTransactionNote = amountForPayment != null && amountForPayment > 0.0 &&
                                                                (calvelorDetail.enableAddAmount != false || !calvelorDetail.message.isNullOrBlank())
                                                        // A balance of 150.0 with enableAddAmount null or
                                                        // true shows the note, the same balance with
                                                        // enableAddAmount false and a blank message hides
                                                        // it, and a balance of 0.0 or null hides it whatever
                                                        // the flags are.
                                                        tvTransactionNote.setVisibleIf(showTransactionNote)
                                                    }
                                                    // Each entry of the quick_add_amounts array becomes
                                                    // one chip in array order, with the entry as its
                                                    // text, the theme's chipStyle and the regular Nunito
                                                    // Sans font.
                                                    val quickAddAmounts = resources.getStringArray(R.array.quick_add_amounts)
                                                    ArrayList(
                                                        listOf(*quickAddAmounts)
                                                    ).forEach { amount ->
                                                        val chip = Chip(
                                                            this@RTLoadMoneyActivity, null, com.google.android.material.R.attr.chipStyle
                                                        )

                                                        chip.text = amount
                                                        chip.typeface = ResourcesCompat.getFont(this@RTLoadMoneyActivity, R.font.nunito_sans_regular)
                                                        // Each chip gets an IndexedClickListener built with
                                                        // 13, this activity and the chip itself.
                                                        chip.setOnClickListener(IndexedClickListener(13, this@RTLoadMoneyActivity, chip))
                                                        chipGroup.addView(chip)
                                                    }
                                                    with(viewModel) {
                                                        // The four events are observed with this activity as
                                                        // lifecycle owner, so LiveData delivers them only
                                                        // while the activity is at least started; each
                                                        // observer wraps a LoadMoneyFunction given this
                                                        // activity and its own index from 0 to 3.
                                                        errorEvent.observe(this@RTLoadMoneyActivity, FunctionObserver(6, LoadMoneyFunction(this@RTLoadMoneyActivity, 0)))
                                                        toastEvent.observe(this@RTLoadMoneyActivity, FunctionObserver(6, LoadMoneyFunction(this@RTLoadMoneyActivity, 1)))
                                                        paymentEvent.observe(this@RTLoadMoneyActivity, FunctionObserver(6, LoadMoneyFunction(this@RTLoadMoneyActivity, 2)))
                                                        dismissEvent.observe(this@RTLoadMoneyActivity, FunctionObserver(6, LoadMoneyFunction(this@RTLoadMoneyActivity, 3)))
                                                    }

                                                    // The button does not read the edit text;
                                                    // payWithCalvelor works from viewModel.amount, which
                                                    // the listener below updates after every text
                                                    // change.
                                                    addMoneyBtn.setOnClickListener { viewModel.payWithCalvelor() }

                                                    addMoneyEditText.setAfterTextChangeListener { viewModel.amount = it }
                                                }
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    /**
     * The home item in the app bar goes through navigateBack instead of the default up handling;
     * other items go to RTActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            navigateBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The payment id is not used. The overlay shows at once, and after 3000 ms on the main looper
     * the activity sets RESULT_OK and finishes, so the caller sees the result only after that
     * delay.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?) {
        showLoadingOverlay()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ setResult(RESULT_OK); finish() }, 3000)
    }

    /**
     * Codes 0 and 2 map to fixed string resources, and any other code passes the raw description,
     * which may be null. The result is set on dismissEvent, which the observer with index 3 from
     * onCreate receives.
     */
    override fun onPaymentError(errorCode: Int, errorDescription: String?) {
        viewModel.dismissEvent.setValue(
            when (errorCode) {
                0 -> getString(2131951974)
                2 -> getString(2131952189)
                else -> errorDescription
            }
        )
        Log.e(tag, "onPaymentError: Razorpay code = $errorCode\nresponse = $errorDescription")
    }

    /**
     * Assigned in onCreate before the layout is checked; any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkoutRazorpay: Checkout

    override fun onResume() {
        super.onResume()
        trackScreenView("LoadMoneyScreen")
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
