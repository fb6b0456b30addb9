/*
 * Shows the list of payment modes and wallets and routes every action on it. While the view
 * exists, the view model's loading, message, error, completion and lazy streams are observed, each
 * through a handler picked by a kind code. Clicks on the mode buttons go to listener objects that
 * receive the fragment and the view model. Confirmed alerts arrive in onPositiveClick by key.
 * Payment details are fetched again on each resume, after a booking-status event and after a
 * mode-change alert is confirmed.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.analytics.showDialogInChildFragment
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking3.BookingStatusUpdatedEvent
import app.booking3.ContactDialerFragment
import app.payment.modes.PaymentDetailsHandler as PaymentListCallback
import app.payment.modes.PaymentActionClickListener
import app.payment.modes.PaymentClickListener
import app.payment.modes.PaymentFragmentCallback
import app.ui.click.ScreenClickListener
import api.ErrorCallback
import app.network2.NetworkClients
import app.network2.NetworkState
import listener.ClickListener
import app.payment.modes.PaymentResultCallback
import app.payment.modes.WalletViewModel
import app.measure.DialogHelper
import androidx.activity.result.contract.ActivityResultContracts
import com.prinorel.sytenor.common.RTActivity
import app.viewbinding.PaymentModeBinding
import app.wallet.WalletFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTPaytmConfigureSuccessCallback
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaymentModeListFragment : ContactDialerFragment(), RTPaytmConfigureSuccessCallback {
    /**
     * Set in onCreateView. onViewCreated reads it with !!, so the view must be inflated through
     * onCreateView first.
     */
    var binding: PaymentModeBinding? = null
    override val viewModel: WalletViewModel by viewModels()
    /**
     * These are registered as properties so they exist before the fragment is created, which
     * registerForActivityResult requires. Each launcher hands its result to PaymentResultCallback
     * with its own kind, from 0 to 3.
     */
    val paytmLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 0))
    val upiLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 1))
    val cashLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 2))
    val walletLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 3))
    /**
     * Dispatches a confirmed alert by its key, and keys not listed are ignored. The delete branch
     * runs only when the stored detail has an id. It turns loading on before the request, and a
     * successful response goes to PaymentListCallback with kind 1.
     */
    override fun onPositiveClick(alertKey: String?) {
        when (alertKey) {
            "alert_paytm_wallet" -> {
                trackFragmentClick("PaymentModeListScreen", "PositiveButtonPaytmWallet")
                showDialogInChildFragment(AddPaytmFragment().apply {
                    arguments = null
                })
            }
            "alert_payment_mode_change" -> viewModel.fetchPaymentDetails()
            "alert_key_payment_delete" -> viewModel.paytmDetail?.id?.let { id ->
                viewModel.loadingState.value = true
                NetworkState.enqueueCall(NetworkClients.userService().deletePaytmDetails(id), ErrorCallback(object : ClickListener {
                    override fun onSuccess(result: Any?) = PaymentListCallback(1, this@PaymentModeListFragment, viewModel)(result)
                    override fun onError(message: String?) = viewModel.handleError(message)
                    override fun onErrors(errors: ArrayList<*>) = viewModel.handleErrors(errors)
                }, 17))
            }
        }
    }

    /**
     * Keeps its value between calls. If the menu type is neither of the two named below, the
     * wallet screen gets the bundle built by an earlier call, or an empty one the first time.
     */
    var pendingArgs: Bundle = Bundle()
    /**
     * Serializes the matching detail to JSON with Gson under a key equal to the menu type. It then
     * adds a WalletFragment carrying that bundle into container_payment on the back stack.
     */
    fun showPaymentMethod(menuType: String?) {
        viewModel.apply {
            if (menuType == "calvelor")
                pendingArgs = bundleOf("calvelor" to Gson().toJson(this.calvelorDetail))
            else if (menuType == "paytm")
                pendingArgs = bundleOf("paytm" to Gson().toJson(this.paytmDetail))

        }
        (requireActivity() as RTActivity).addFragment(
            fragment = WalletFragment().apply {
                arguments = pendingArgs
            },
            addToBackStack = true,
            containerId = R.id.container_payment
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingStatusChangedEvent(statusUpdatedEvent: BookingStatusUpdatedEvent) {
        viewModel.fetchPaymentDetails()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays null when the arguments lack this key.
            viewModel.selectionSource = it.getString("bundle_key_load_money")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.payment_mode, container, false).also {
        binding = PaymentModeBinding.bind(it)
    }

    override fun onResume() {
        super.onResume()
        // Details are fetched on every resume, so returning from the wallet screen shows current
        // balances.
        viewModel.fetchPaymentDetails()
        trackFragmentScreen("PaymentModeListScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The busy message is shown before any observer is attached.
        showMessage(this, getString(R.string.msg_hold_on_server_busy))
        viewModel.apply {
            // The observers are tied to viewLifecycleOwner, so they stop when the view is
            // destroyed. Their kinds 0 to 3 map to loading, error message, API errors and network
            // error in PaymentModeObserver.
            loadingState.observe(viewLifecycleOwner, PaymentModeObserver(this@PaymentModeListFragment, 0))
            messageEvent.observe(viewLifecycleOwner, PaymentModeObserver(this@PaymentModeListFragment, 1))
            apiErrorsEvent.observe(viewLifecycleOwner, PaymentModeObserver(this@PaymentModeListFragment, 2))
            completionEvent.observe(viewLifecycleOwner, PaymentModeObserver(this@PaymentModeListFragment, 3))
            lazyState.value.observe(viewLifecycleOwner, PaymentListCallback(0, this@PaymentModeListFragment, this))
            (loadingLazy as MutableLiveData<Any?>).observe(viewLifecycleOwner) { PaymentFragmentCallback(this@PaymentModeListFragment, 4).invoke(it) }
        }
        // The payment modes: choosing the default, each wallet's actions and notes
        binding!!.apply {
            val fragment = this@PaymentModeListFragment
            // Cash uses a generic screen listener with kind 6. The other buttons use payment
            // listeners whose kinds select the action.
            rbCash.setOnClickListener(ScreenClickListener(viewModel, 6))
            rbPaytm.setOnClickListener(PaymentActionClickListener(viewModel, fragment, 0))
            rbCalvelor.setOnClickListener(PaymentActionClickListener(viewModel, fragment, 1))
            btnAddMoney.setOnClickListener(PaymentActionClickListener(viewModel, fragment, 2))
            btnWithdrawMoney.setOnClickListener(PaymentActionClickListener(viewModel, fragment, 3))
            btnPaytmAddMoney.setOnClickListener(PaymentActionClickListener(viewModel, fragment, 4))
            btnAddPaytm.setOnClickListener(PaymentClickListener(fragment, 0))
            ivPaytmDelete.setOnClickListener(PaymentClickListener(fragment, 1))
            ivPaytmCashbackInfo.setOnClickListener(PaymentClickListener(fragment, 2))
            ivRwCashbackInfo.setOnClickListener(PaymentClickListener(fragment, 3))
            btnTransactionHistory.setOnClickListener(PaymentClickListener(fragment, 4))
        }
        // When a wallet is removed, PaymentResultListener2 with kind 0 sets showOnResume on this
        // view model.
        setFragmentResultListener("key_remove_wallet_success",
            PaymentResultListener2(this@PaymentModeListFragment, 0)
        )
    }

    companion object {
        /** Shows a wallet's cashback note (the info icon beside its balance). */
        @JvmStatic
        fun showErrorDialog(fragment: PaymentModeListFragment, message: String?) {
            // A null message shows nothing.
            message?.let { DialogHelper.showAlertDialog(fragment.requireActivity(), it) }
        }
    }
}
