/*
 * Shows a text field with a submit button and connects its input events to InputViewModel. It also
 * shows that view model's loading, message, completion, error and state values. onCreateView
 * inflates the layout and builds the binding, and throws if any of four required views is missing.
 * onViewCreated relies on that binding to attach listeners and observers scoped to
 * viewLifecycleOwner. onDestroyView clears the binding so it does not outlive the views.
 */
package app.form.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.ImageViewBinding
import app.booking3.ContactDialerFragment
import androidx.fragment.app.viewModels
import app.callback.CallbackAdapter
import app.ui.click.ScreenClickListener
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton
import contacts.ClipPasteListener
import androidx.core.view.ViewCompat
import app.ui.lists.FunctionObserver
import app.payment.AmountEditorActionListener
import app.booking.ui.BookingUiLambda
import app.core.AppContainer as ViewFinder

class TextInputFragment : ContactDialerFragment() {

    /**
     * Null before onCreateView returns and after onDestroyView; set only while the view exists.
     */
    var binding: ImageViewBinding? = null
    val viewModelLazy = viewModels<InputViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.lib_widgets_ticket_info_item, container, false)
        // Tracks the first required view that could not be found
        var missingId = R.id.btn_submit
        val submitBtn = ViewFinder.findChildView(root, R.id.btn_submit) as RTMaterialButton?
        if (submitBtn != null) {
            missingId = R.id.et_iban
            val ibanEt = ViewFinder.findChildView(root, R.id.et_iban) as RTEditText?
            if (ibanEt != null) {
                missingId = R.id.tv_iban_status
                // The two status text views are only checked for presence; the binding does not
                // keep them.
                if (ViewFinder.findChildView(root, R.id.tv_iban_status) as TextView? != null) {
                    missingId = R.id.tv_iban_status2
                    if (ViewFinder.findChildView(root, R.id.tv_iban_status2) as TextView? != null) {
                        // The cast requires the inflated root to be a ConstraintLayout.
                        val layout = root as ConstraintLayout
                        this.binding = ImageViewBinding(layout, submitBtn, ibanEt, 16)
                        return layout
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(missingId),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cardNumberTitle = getString(R.string.amount_iban_title)
        showMessage(this, cardNumberTitle)
        // Non-null here because onCreateView either set the binding or threw.
        val b = binding!!

        val vm = viewModelLazy.value as InputViewModel
        (b.button as RTMaterialButton).setOnClickListener(ScreenClickListener(vm, 8))
        (b.text as RTEditText).apply {
            // Only content with a text MIME type is routed to ClipPasteListener.
            ViewCompat.setOnReceiveContentListener(this, arrayOf("text/*"), ClipPasteListener(this@TextInputFragment, b, 3))
            setAfterTextChangeListener(CallbackAdapter(vm, 8))  // textWatcher
            setOnEditorActionListener(AmountEditorActionListener(this@TextInputFragment, vm, 1))
        }

        // The kind given to ResultHandler sets the handling. 0 is the loading flag, 1 a message
        // string, 2 a network error, and 3 the string resource id posted by submit.
        vm.loadingState.observe(viewLifecycleOwner, FunctionObserver(9, ResultHandler(this, 0)))
        vm.messageEvent.observe(viewLifecycleOwner, FunctionObserver(9, ResultHandler(this, 1)))
        vm.completionEvent.observe(viewLifecycleOwner, FunctionObserver(9, ResultHandler(this, 2)))
        vm.lazyEvent.observe(viewLifecycleOwner, FunctionObserver(9, ResultHandler(this, 3)))
        vm.state.observe(
            viewLifecycleOwner,
            FunctionObserver(9, BookingUiLambda(12, this, vm)),
        )
    }
}
