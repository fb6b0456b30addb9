/*
 * Shows a wallet screen: it reads the wallet detail from its arguments, builds its view binding by
 * hand, fills a chip group from a string array, and wires the button and text field to
 * PaymentViewModel. onCreate sets the view model's paytmDetail before onViewCreated reads it.
 * onCreateView sets binding, onViewCreated reads it with !!, and onDestroyView clears it. Each
 * view-model LiveData is observed through a FunctionObserver wrapping a PaytmFragmentLambda, whose
 * type number picks the reaction.
 */
package app.paytm

import app.analytics.trackFragmentScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.paytm.AddPaytmBinding as PagerHolder
import app.callback.CallbackAdapter
import app.ui.clicks.MultiClickListener
import java.util.Arrays
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import app.booking3.ContactDialerFragment
import androidx.core.content.res.ResourcesCompat
import app.ui2.ViewClickHandler
import app.ui.lists.FunctionObserver
import app.core.AppContainer

public class AddPaytmFragment : ContactDialerFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; a !! read outside that window throws.
     */
    public var binding: PagerHolder? = null
    public val viewModel: PaymentViewModel by viewModels()
    /**
     * Built on first access through ViewModelFactoryLambda type 0. PaytmFragmentLambda type 6
     * reads it to set the order and start the transaction.
     */
    public val lazyTracker: Lazy<Any?> = lazy(ViewModelFactoryLambda.viewModelInit);

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        val bundle = arguments;
        if (bundle != null) {
            // The argument holds the wallet detail as JSON. If the key is absent, getString gives
            // null and Gson returns null, so paytmDetail stays null and onViewCreated skips the
            // balance.
            viewModel.paytmDetail = Gson().fromJson(bundle.getString("paytm_wallet_detail"), RTPaytmDetail::class.java) as RTPaytmDetail?;
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558644, container, false);
        // id always holds the ID of the view being looked up, so a failed lookup leaves the
        // missing view's ID for the exception message.
        var id = R.id.button;
        val button = AppContainer.findChildViewById<View>(view, R.id.button) as RTMaterialButton?;
        // Required children are checked one by one, nested; the first missing one falls through to
        // the throw. Two of them, both TextViews, are only checked for presence and not kept in
        // the binding.
        if (button != null) {
            id = 2131362040;
            val chipGroup = AppContainer.findChildViewById<View>(view, 2131362040) as ChipGroup?;
            if (chipGroup != null) {
                id = 2131362180;
                if ((AppContainer.findChildViewById<View>(view, 2131362180) as CardView?) != null) {
                    id = 2131362293;
                    val editText = AppContainer.findChildViewById<View>(view, 2131362293) as RTEditText?;
                    if (editText != null) {
                        id = 2131363215;
                        if ((AppContainer.findChildViewById<View>(view, 2131363215) as TextView?) != null) {
                            id = 2131363341;
                            if ((AppContainer.findChildViewById<View>(view, 2131363341) as TextView?) != null) {
                                id = 2131363654;
                                val walletBalance = AppContainer.findChildViewById<View>(view, 2131363654) as RTCurrencyTextView?;
                                if (walletBalance != null) {
                                    // The inflated root becomes both the binding root and the
                                    // returned fragment view.
                                    val layout = view as ConstraintLayout;
                                    binding = PagerHolder(layout, button, chipGroup, editText, walletBalance);
                                    return layout;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing, so the message names that child, resolved
        // from its ID.
        val resourceName = view.resources.getResourceName(id);
        throw NullPointerException("Missing required view with ID: " + resourceName);
    }

    override fun onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    override fun onResume() {
        super.onResume();
        trackFragmentScreen(this, "AddPaytmScreen");
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding!! relies on onCreateView having set binding just before this callback.
        ContactDialerFragment.showMessage(this, getString(2131951654));
        val currentBinding = binding!!;
        val paytmDetail = viewModel.paytmDetail;
        // The balance is set only when onCreate parsed a detail; otherwise the balance view is
        // left untouched.
        if (paytmDetail != null) {
            val walletBalance = currentBinding.tvWalletBalance as RTCurrencyTextView;
            walletBalance.setCurrencyText(paytmDetail.balanceAmount.toString());
        }
        val stringArray = resources.getStringArray(2130903041);
        // One Chip is made per array entry, in array order. Each chip gets the chip style, a font
        // and its own ViewClickHandler bound to this fragment and that chip.
        val list = ArrayList<String>(Arrays.asList(*stringArray));
        val chipGroup: ViewGroup = currentBinding.chipGroup as ChipGroup;
        for (s in list) {
            val chip = Chip(requireContext(), null, com.google.android.material.R.attr.chipStyle);
            chip.setText(s);
            chip.setTypeface(ResourcesCompat.getFont(requireContext(), 2131296260));
            chip.setOnClickListener(ViewClickHandler(14, this, chip));
            chipGroup.addView(chip);
        }

        val paymentViewModel = viewModel;
        val listenerBinding = binding!!;
        // Button clicks and text changes go straight to the view model through numbered adapters;
        // the fragment keeps no input state of its own.
        val clickListener = MultiClickListener(paymentViewModel, 21);
        (listenerBinding.button as RTMaterialButton).setOnClickListener(clickListener);
        val textListener = CallbackAdapter(paymentViewModel, 5);
        (listenerBinding.editText as RTEditText).setAfterTextChangeListener(textListener);

        val observedViewModel = viewModel;
        // Observers are bound to viewLifecycleOwner, so they stop after the view is destroyed. The
        // PaytmFragmentLambda number picks the handler: 0 passes loadingState's Boolean to
        // setLoading, and 6 starts a transaction for an emitted order.
        observedViewModel.loadingState.observe(viewLifecycleOwner, FunctionObserver(8, PaytmFragmentLambda(this, 0)));
        observedViewModel.errorMessageEvent.observe(viewLifecycleOwner, FunctionObserver(8, PaytmFragmentLambda(this, 1)));
        observedViewModel.apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(8, PaytmFragmentLambda(this, 2)));
        observedViewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver(8, PaytmFragmentLambda(this, 3)));
        observedViewModel.completionEvent.observe(viewLifecycleOwner, FunctionObserver(8, PaytmFragmentLambda(this, 4)));
        observedViewModel.lazyEvent.observe(viewLifecycleOwner, FunctionObserver(8, PaytmFragmentLambda(this, 5)));
        observedViewModel.orderEvent.observe(viewLifecycleOwner, FunctionObserver(8, PaytmFragmentLambda(this, 6)));
        observedViewModel.refreshEvent.observe(viewLifecycleOwner, FunctionObserver(8, PaytmFragmentLambda(this, 7)));
    }
}
