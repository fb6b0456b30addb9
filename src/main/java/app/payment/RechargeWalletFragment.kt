/*
 * Presents a wallet recharge dialog. onCreate turns the JSON provider details in the arguments
 * into view model fields, and onCreateView binds the layout. onViewCreated then keys the four
 * preset amount views, picks the provider, preferring calvelor and preparing a Razorpay Checkout
 * with its payment key, and wires the listeners and the observers of the view model's LiveData. A
 * recharge success, delivered by the sticky event, notifies the parent callback and closes the
 * dialog. The binding exists only between onCreateView and onDestroyView.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.databinding.RechargeWalletBinding
import com.prinorel.sytenor.common.callbacks.RTRechargeSuccessCallback
import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.gson.Gson
import com.razorpay.Checkout
import app.core.AppContainer
import app.booking3.BaseDialogFragment
import app.booking3.CalveLorRechargeSuccessEvent
import app.analytics.hideKeyboardFromView
import app.analytics.trackFragmentScreen
import app.booking.ui.ClickActionHandler
import app.booking.ui.ObserverAdapter
import kotlinx.coroutines.launch
import app.callbacks.NavigationAwareReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import watchers.RechargeAmountTextWatcher
import app.payment.RechargeActionHandler as RechargeWalletObserver

class RechargeWalletFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView only when every required view is found, and cleared in onDestroyView;
     * the binding!! reads elsewhere throw if called outside that window.
     */
    var binding: RechargeWalletBinding? = null

    val viewModel: CalvelorPaymentViewModel by viewModels()

    var paymentHelper: NavigationAwareReceiver? = null
    var razorpayCheckout: Checkout? = null
    /**
     * Set in onAttach only when the parent fragment implements RTRechargeSuccessCallback;
     * otherwise it stays null and navigateAfterRecharge calls nothing.
     */
    var rechargeCallback: RTRechargeSuccessCallback? = null

    /**
     * Runs after onCreate has filled the provider details, so the provider choice below sees them;
     * the cache must be filled before highlightSelectedAmount runs, because that method iterates
     * over it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        val viewModel = viewModel

        val context = requireContext()

        // Each amount key is its string without the first two characters
        val firstAmountKey = context.getString(2131951874).substring(2)
        // substring(2) throws StringIndexOutOfBoundsException for a string shorter than two
        // characters; a string "abcde" gives the key "cde".
        val secondAmountKey = context.getString(2131951877).substring(2)
        val thirdAmountKey = context.getString(2131951873).substring(2)
        val fourthAmountKey = context.getString(2131951876).substring(2)

        // If two strings trim to the same key, mapOf keeps only the last view, and the other is
        // never re-highlighted.
        viewModel.cache = mapOf(
            firstAmountKey to binding.firstAmount,
            secondAmountKey to binding.secondAmount,
            thirdAmountKey to binding.thirdAmount,
            fourthAmountKey to binding.fourthAmount
        )

        // With null, every cached view gets the unselected background, so no preset starts
        // highlighted.
        highlightSelectedAmount(null)

        val calvelorDetail = viewModel.calvelorDetail
        val paytmDetail = viewModel.paytmDetail
        // calvelor wins when both details are present; with neither, lastRequestId is not set
        // here.
        if (calvelorDetail != null) {
            viewModel.lastRequestId = "calvelor"
            Checkout.preload(AppContainer.getInstance().applicationContext)
            razorpayCheckout = Checkout()
            razorpayCheckout!!.setKeyID(calvelorDetail.paymentKey)
        } else if (paytmDetail != null) {
            viewModel.lastRequestId = "paytm"
        }

        binding.etEnterAmount.addTextChangedListener(RechargeAmountTextWatcher(this, 4))
        binding.etEnterAmount.viewTreeObserver.addOnPreDrawListener(EditTextCursorToEndListener(binding))

        // Each preset writes into the field the same trimmed string that serves as its cache key.
        binding.firstAmount.setOnClickListener { setAmountFromResource(2131951874) }
        binding.secondAmount.setOnClickListener { setAmountFromResource(2131951877) }
        binding.thirdAmount.setOnClickListener { setAmountFromResource(2131951873) }
        binding.fourthAmount.setOnClickListener { setAmountFromResource(2131951876) }

        binding.etEnterAmount.setOnEditorActionListener(AmountEditorActionListener(binding, viewModel, 0))
        binding.actionButton.setOnClickListener(ClickActionHandler(this, viewModel, 12, false))
        binding.ivIcon.setOnClickListener(RechargeClickListener(this, binding, 1))
        binding.optionLayout.setOnClickListener(RechargeClickListener(this, binding, 0))
        // A do-nothing click listener makes the root clickable, so taps on its empty areas are
        // consumed there.
        binding.rootLayout.setOnClickListener { }
        // Each LiveData gets its own RechargeActionHandler with a distinct index, 0 to 8;
        // observing with viewLifecycleOwner stops delivery once the view, and with it the binding,
        // is destroyed.
        viewModel.loadingState.observe(viewLifecycleOwner, ObserverAdapter(23, RechargeWalletObserver(this, 0)))
        viewModel.errorEvent.observe(viewLifecycleOwner, ObserverAdapter(23, RechargeWalletObserver(this, 1)))
        viewModel.messageEvent.observe(viewLifecycleOwner, ObserverAdapter(23, RechargeWalletObserver(this, 2)))
        viewModel.completionEvent.observe(viewLifecycleOwner, ObserverAdapter(23, RechargeWalletObserver(this, 3)))
        viewModel.paymentEvent.observe(viewLifecycleOwner, ObserverAdapter(23, RechargeWalletObserver(this, 4)))
        viewModel.toastEvent.observe(viewLifecycleOwner, ObserverAdapter(23, RechargeWalletObserver(this, 5)))
        viewModel.dismissEvent.observe(viewLifecycleOwner, ObserverAdapter(23, RechargeWalletObserver(this, 6)))
        viewModel.paytmOrderModelLiveDataLazy.value.observe(viewLifecycleOwner, ObserverAdapter(23, RechargeWalletObserver(this, 7)))
        viewModel.statusState.observe(viewLifecycleOwner, ObserverAdapter(23, RechargeWalletObserver(this, 8)))
    }

    /**
     * Inflates with attachToRoot false, so the fragment framework attaches the view; on success
     * the returned root is also the binding's root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558648, container, false)
        // Binds the layout, failing with the name of the first missing child view
        var missingId = 2131361961
        val button = ViewBindings.findChildViewById<RTMaterialButton>(view, 2131361961)
        if (button != null) {
            // The root is cast to ConstraintLayout and later passed twice, as the binding's root
            // and as its rootLayout.
            val layout = view as ConstraintLayout
            missingId = 2131362295
            val amountInput = ViewBindings.findChildViewById<EditText>(view, 2131362295)
            if (amountInput != null) {
                missingId = 2131362549
                val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362549)
                if (imageView != null) {
                    missingId = 2131362745
                    val optionLayout = ViewBindings.findChildViewById<LinearLayoutCompat>(view, 2131362745)
                    if (optionLayout != null) {
                        missingId = 2131363364
                        // These three text views must exist, but they are not kept in the binding.
                        if (ViewBindings.findChildViewById<TextView>(view, 2131363364) != null) {
                            missingId = 2131363381
                            if (ViewBindings.findChildViewById<TextView>(view, 2131363381) != null) {
                                missingId = 2131363516
                                if (ViewBindings.findChildViewById<TextView>(view, 2131363516) != null) {
                                    missingId = 2131363552
                                    val amountView1 =
                                        ViewBindings.findChildViewById<RTCurrencyTextView>(view, 2131363552)
                                    if (amountView1 != null) {
                                        missingId = 2131363553
                                        val amountView2 =
                                            ViewBindings.findChildViewById<RTCurrencyTextView>(view, 2131363553)
                                        if (amountView2 != null) {
                                            missingId = 2131363554
                                            val amountView3 =
                                                ViewBindings.findChildViewById<RTCurrencyTextView>(view, 2131363554)
                                            if (amountView3 != null) {
                                                missingId = 2131363555
                                                val amountView4 =
                                                    ViewBindings.findChildViewById<RTCurrencyTextView>(view, 2131363555)
                                                if (amountView4 != null) {
                                                    // Reached only when all eleven lookups succeed; the
                                                    // binding holds the root twice, the button, the
                                                    // field, the icon, the option layout and the four
                                                    // amount views.
                                                    binding = RechargeWalletBinding(
                                                        layout, button, layout, amountInput, imageView,
                                                        optionLayout, amountView1, amountView2, amountView3,
                                                        amountView4
                                                    )
                                                    return layout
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
        }
        // missingId still holds the ID of the failed lookup, because each step updates it before
        // searching.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops references to the destroyed views; a later binding!! read then throws
        // NullPointerException.
        binding = null
    }

    /**
     * Gson returns null for a null string, so a missing argument key leaves that detail null and
     * onViewCreated falls through to the other provider.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            val viewModel = viewModel
            viewModel.calvelorDetail =
                Gson().fromJson(args.getString("calvelor_detail"), RTCalvelorDetail::class.java)
            viewModel.paytmDetail =
                Gson().fromJson(args.getString("paytm_wallet_detail"), RTPaytmDetail::class.java)
        }
    }

    fun setAmountFromResource(resId: Int) {
        val binding = binding!!
        // Uses the same two-character trim as the cache keys; the selection puts the cursor after
        // the text, e.g. "abcde" sets "cde" with the cursor at 3.
        val shortCode = requireContext().getString(resId).substring(2)
        binding.etEnterAmount.setText(shortCode)
        binding.etEnterAmount.setSelection(shortCode.length)
    }

    /**
     * Gives the selected view one background and every other cached view another; null, or a view
     * outside the cache, leaves them all unselected.
     */
    fun highlightSelectedAmount(selectedButton: TextView?) {
        val cache = viewModel.cache
        for (button in cache.values) {
            val drawableRes = if (selectedButton != null && button == selectedButton) {
                2131231607
            } else {
                2131231616
            }
            button.background = ContextCompat.getDrawable(requireContext(), drawableRes)
        }
    }

    override fun onAttach(context: Context) {
        val tag = logTag
        super.onAttach(context)
        // A null parent or one without the callback makes the cast throw; the exception is logged
        // and rechargeCallback stays null.
        try {
            val parent = parentFragment
            rechargeCallback = parent as RTRechargeSuccessCallback
        } catch (e: ClassCastException) {
            Log.i(tag, "onAttach: ClassCastException: " + e.message)
        } catch (e: Exception) {
            Log.i(tag, "onAttach: Exception: " + e.message)
        }
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("RechargeWalletScreen")
    }

    /**
     * A sticky event posted before this subscriber registers is still delivered, on the main
     * thread; removing it after handling stops it being delivered again to a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(onSuccessEvent: CalveLorRechargeSuccessEvent) {
        navigateAfterRecharge()
        EventBus.getDefault().removeStickyEvent(onSuccessEvent)
    }

    fun onDismissRequested() {
        binding!!.etEnterAmount.hideKeyboardFromView()
        dismiss()
    }

    fun navigateAfterRecharge() {
        try {
            // Shows loading and, while a dialog exists, stops back presses and outside taps from
            // closing it before the callback has run.
            viewModel.loadingState.value = true
            val dialog = dialog
            if (dialog != null) {
                isCancelable = false
                dialog.setCanceledOnTouchOutside(false)
            }
            // The callback and dismiss run in a coroutine tied to the fragment's lifecycle, on the
            // main thread.
            lifecycleScope.launch {
                rechargeCallback?.onRechargeSuccess()
                dismiss()
            }
        } catch (e: Exception) {
            val errorMessage = "navigateAfterRechargeSuccess: Caught Exception : ${e.message}"
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(logTag, errorMessage)
        }
    }
}
