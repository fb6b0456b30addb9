/*
 * Shows one wallet, either the "calvelor" or the "paytm" type, from a JSON detail passed in the
 * fragment arguments, and lets the user remove a linked "paytm" wallet. onViewCreated parses the
 * arguments into WalletViewModel fields, then fills the views, sets which action rows are visible,
 * and wires click handlers and observers. Deleting goes through a dialog: onPositiveClick with the
 * delete tag sends the request and posts the result to the view model's state, and the success tag
 * navigates back. The binding and all observers exist only for the view lifecycle.
 */
package app.wallet

import api.ErrorCallback
import api.PaytmRequests
import app.analytics.AppUtils.getAmountText
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking.ui.BookingUiLambda
import app.booking.ui.ObserverAdapter
import app.booking3.ContactDialerFragment
import listener.ClickListener
import app.network2.NetworkState
import app.databinding.WalletBinding
import app.dialog.DialogClickListener as AlertDialogListener
import app.network2.NetworkClients
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail
import com.google.gson.Gson

class WalletFragment : ContactDialerFragment(), AlertDialogListener {
    private var _binding: WalletBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the parsed fields outlive a view recreation, although
     * onViewCreated parses the arguments again each time.
     */
    val viewModel by viewModels<WalletViewModel>()

    /**
     * Dispatches on the dialog tag; null or unknown tags do nothing.
     */
    override fun onPositiveClick(tag: String?) {
        when (tag) {
            "alert_key_payment_delete" -> {
                trackFragmentClick("WalletScreen", "PositiveButtonPaymentDelete")
                viewModel.apply {
                    // Deregister the linked Paytm wallet
                    paymentId?.let { id ->
                        loadingState.value = true

                        NetworkState.enqueueCall(
                            NetworkClients.userService().deletePaytmDetails(id),
                            ErrorCallback(object : ClickListener {
                                override fun onSuccess(result: Any?) {
                                    loadingState.postValue(false)
                                    state.postValue(result)
                                }
                                override fun onError(message: String?) = handleError(message)
                                override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
                            }, 17)
                        )
                    }
                }
            }

            "alert_key_payment_delete_success" -> {
                // The host activity must be an RTActivity; any other host makes the cast below
                // throw a ClassCastException.
                trackFragmentClick("WalletScreen", "PositiveButtonPaymentDeleteSuccess")
                (requireActivity() as RTActivity).navigateBack()
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stores the context as soon as the fragment is attached, before any view is created.
        appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = WalletBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps destroyed views from being held while the fragment itself may
        // live on in the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("WalletScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showMessage(this, " ")

        viewModel.apply {
            // Both keys are read independently; if both are present, the "paytm" block runs second
            // and overwrites balance, footnote, icon and walletType.
            arguments?.let { args ->
                args.getString("calvelor")?.let {
                    val walletDetails = Gson().fromJson(it, RTCalvelorDetail::class.java)
                    walletDetails?.let {
                        calvelorDetail = walletDetails
                        balance = calvelorDetail?.balanceAmount
                        footnote = calvelorDetail?.description
                        iconRes = R.drawable.img_money_outline_main
                        walletType = "calvelor"
                    }
                }

                args.getString("paytm")?.let {
                    val walletDetails = Gson().fromJson(it, RTPaytmDetail::class.java)
                    walletDetails?.let {
                        paytmDetail = walletDetails
                        balance = paytmDetail?.balanceAmount
                        footnote = paytmDetail?.description
                        iconRes = R.drawable.img_money_outline_paytm
                        walletType = "paytm"
                        paymentId = paytmDetail?.id
                    }
                }
            }

            binding.apply {
                walletViews.apply {
                    ivWalletIcon.setImageDrawable(
                        iconRes?.let {
                            ContextCompat.getDrawable(
                                requireActivity(), it
                            )
                        }
                    )
                    tvWalletType.text =
                        if (viewModel.walletType == "calvelor")
                            getString(R.string.account_easy_pay_calvelor) else getString(R.string.paytm)

                    updateBalance()

                    if (!footnote.isNullOrEmpty()) {
                        ivInfo.showView()
                    }
                }

                clRemoveWallet.visibility = if (viewModel.walletType == "paytm") View.VISIBLE else View.GONE
                clTransactionHistory.visibility = if (viewModel.walletType == "calvelor") View.VISIBLE else View.GONE

                if (walletType == "calvelor") {
                    // A missing detail or a null flag counts as enabled.
                    val enableAddAmount = viewModel.calvelorDetail?.enableAddAmount ?: true
                    clRechargeWallet.visibility = if (enableAddAmount) View.VISIBLE else View.GONE
                    // clTransactionHistory was just made visible for this type, so tvActions ends
                    // up visible in this branch whatever the flag says.
                    tvActions.visibility = if (enableAddAmount || clTransactionHistory.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                } else if (walletType == "paytm") {
                    // Putting the literal first means a null status gives false rather than
                    // throwing, so it counts as not expired.
                    val isExpired = "expired" == viewModel.paytmDetail?.status
                    val enableAddAmount = viewModel.paytmDetail?.enableAddAmount ?: true
                    // Example: enableAddAmount true with status "expired" still hides the recharge
                    // row.
                    clRechargeWallet.visibility = if (enableAddAmount && !isExpired) View.VISIBLE else View.GONE
                }
            }
        }

        viewModel.apply {
            binding.apply {
                // Each row gets its own WalletClickListener, told apart only by the integer
                // argument.
                clRechargeWallet.setOnClickListener(WalletClickListener(this@WalletFragment, 0))
                clRemoveWallet.setOnClickListener(WalletClickListener(this@WalletFragment, 1))
                walletViews.ivInfo.setOnClickListener(WalletClickListener(this@WalletFragment, 2))
                clTransactionHistory.setOnClickListener(WalletClickListener(this@WalletFragment, 3))
            }

            // Observing with viewLifecycleOwner removes these observers at onDestroyView, when the
            // binding they write to becomes null.
            loadingState.observe(viewLifecycleOwner, ObserverAdapter(26, WalletResultHandler(this@WalletFragment, 0)))
            messageEvent.observe(viewLifecycleOwner, ObserverAdapter(26, WalletResultHandler(this@WalletFragment, 1)))
            apiErrorsEvent.observe(viewLifecycleOwner, ObserverAdapter(26, WalletResultHandler(this@WalletFragment, 2)))
            completionEvent.observe(viewLifecycleOwner, ObserverAdapter(26, WalletResultHandler(this@WalletFragment, 3)))

            details.observe(viewLifecycleOwner, ObserverAdapter(26, WalletResultHandler(this@WalletFragment, 4)))
            state.observe(viewLifecycleOwner, app.ui.lists.FunctionObserver(26, BookingUiLambda(10, this@WalletFragment, this)))
        }
    }

    /** Shows the balance of [viewModel] again once its state says it changed. */
    fun openItem(viewModel: WalletViewModel) = viewModel.updateBalance()

    private fun WalletViewModel.updateBalance() {

        // Target size in pixels for the decimal part; the span ratio is taken against the view's
        // current textSize, which is also in pixels.
        val pxBalance = requireActivity().resources.getDimensionPixelSize(R.dimen.text_size_xlarge).toFloat()

        binding.walletViews.apply {
            var rupeeBalance = getAmountText(balance, 2)

            // Only amounts containing the rupee sign are written; any other text leaves
            // tvWalletBalance as it was.
            if (rupeeBalance.contains("₹")) tvWalletBalance.apply {


                rupeeBalance = rupeeBalance.replace("₹", "₹ ")
                val dotIndex = rupeeBalance.indexOf('.')

                // The span needs at least one character after the dot. Example: "₹ 120.50" has the
                // dot at index 5 and length 8, so the span covers ".50".
                if (dotIndex != -1 && dotIndex < rupeeBalance.length - 1) {
                    // The span starts at the dot, so the dot shrinks along with the decimals; with
                    // textSize 48px and an xlarge dimension of 24px, the ratio is 0.5.
                    val startIndex = dotIndex
                    val endIndex = rupeeBalance.length

                    // Create a SpannableString
                    val spannableString = SpannableString(rupeeBalance)

                    // Apply size change to the part after the dot
                    spannableString.setSpan(
                        RelativeSizeSpan(
                            pxBalance / textSize
                        ),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Set the spannable string to the TextView
                    tvWalletBalance.setText(spannableString)
                } else {
                    // With no decimal part, the whole amount is shown at one size.
                    tvWalletBalance.text = rupeeBalance
                }
            }
        }

        // A non-blank error is shown once and then cleared, so the next balance refresh does not
        // repeat it; a blank one stays set.
        errorMessage?.let { error ->
            if (error.isNotBlank()) {
                Toast.makeText(requireActivity(), getString(R.string.network_api_error_with_message, error), Toast.LENGTH_SHORT)
                    .show()
                errorMessage = null
            }
        }
    }
}
