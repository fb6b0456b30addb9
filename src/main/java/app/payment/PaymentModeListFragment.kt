package app.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.analytics.showDialogInChildFragment
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking3.BookingStatusUpdatedEvent
import app.booking3.ContactDialerFragment
import app.common.PaymentListCallback
import app.viewbinding.PaymentModeBinding
import app.wallet.WalletFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTPaytmConfigureSuccessCallback
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaymentModeListFragment : ContactDialerFragment(), RTPaytmConfigureSuccessCallback {
    var binding: PaymentModeBinding? = null
    override val viewModel: PaymentDetailsViewModel by viewModels()
    override fun onPositiveClick(alertKey: String) {
        when (alertKey) {
            "alert_paytm_wallet" -> {
                trackFragmentClick("PaymentModeListScreen", "PositiveButtonPaytmWallet")
                showDialogInChildFragment(AddPaytmFragment().apply {
                    arguments = null
                })
            }
        }
    }

    var pendingArgs: Bundle = Bundle()
    fun showPaymentMethod(menuType: String?) {
        viewModel.apply {
            if (menuType == "calvelor")
                pendingArgs = bundleOf("calvelor" to Gson().toJson(this.calveLorDetail))
            else if (menuType == "paytm")
                pendingArgs = bundleOf("paytm" to Gson().toJson(this.paytmDetail))

        }
        addFragment(
            f = WalletFragment().apply {
                arguments = pendingArgs
            },
            addToBackStack = true,
            id = R.id.container_payment
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingStatusChangedEvent(statusUpdatedEvent: BookingStatusUpdatedEvent) {
        viewModel.loadPaymentModes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            viewModel.selectedMenuType = it.getString("bundle_key_load_money")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.payment_mode, container, false).also {
        binding = PaymentModeBinding.bind(it)
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadPaymentModes()
        trackFragmentScreen("PaymentModeListScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showMessage(this, getString(R.string.msg_hold_on_server_busy))
        viewModel.apply {
            loadingState.observe(viewLifecycleOwner, PaymentModeObserver(this@PaymentModeListFragment, 0))
            messageEvent.observe(viewLifecycleOwner, PaymentModeObserver(this@PaymentModeListFragment, 1))
            apiErrorsEvent.observe(viewLifecycleOwner, PaymentModeObserver(this@PaymentModeListFragment, 2))
            completionEvent.observe(viewLifecycleOwner, PaymentModeObserver(this@PaymentModeListFragment, 3))
            lazyState.value.observe(viewLifecycleOwner, PaymentListCallback(8, this@PaymentModeListFragment, this))
        }
        setFragmentResultListener("key_remove_wallet_success",
            PaymentResultListener2(this@PaymentModeListFragment, 0)
        )
    }
}
