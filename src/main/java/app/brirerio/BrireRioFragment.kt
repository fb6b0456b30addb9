/*
 * A dialog that edits an email address for the booking id passed in its arguments. onCreate copies
 * that id into the view model, onCreateView sets up binding, and onViewCreated prefills the
 * address from the session user and keeps viewModel.email in step with the field. A button tap
 * hands control to MultiClickListener kind 6. The view-model streams then drive the overlay, the
 * messages, the field error and the closing of the dialog.
 */
package app.brirerio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.hideKeyboardFromFragment
import app.analytics.logFirebaseEvent
import app.analytics.trackFragmentScreen
import app.binding.FragmentBrireRioBinding
import app.booking3.BaseDialogFragment
import app.booking3.UserSession
import app.ui.clicks.MultiClickListener
import com.prinorel.sytenor.R

class BrireRioFragment : BaseDialogFragment() {

    lateinit var binding: FragmentBrireRioBinding
    val viewModel: BrireRioViewModel by viewModels()

    /**
     * Clears focus and hides the keyboard before dismissing, so the keyboard is not left open over
     * the host screen.
     */
    fun onCancelRequested() {
        logFirebaseEvent("MAIL_INVOICE_CANCELLED")
        binding.etInvoiceMail.let { editText ->
            editText.clearFocus()
            hideKeyboardFromFragment(this, editText)
            closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack the key, Bundle.getInt returns 0, so bookingId becomes 0. It
        // stays null only when arguments is null.
        arguments?.getInt("booking_id")?.let {
            viewModel.bookingId = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        inflater.inflate(R.layout.fragment_mail_invoice, container, false).also {
            // binding is lateinit, so reading it before this assignment throws
            // UninitializedPropertyAccessException.
            binding = FragmentBrireRioBinding.bind(it)
            return it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When no user is signed in, the view model starts with a null email.
        val email = UserSession.getUser()?.email
        viewModel.email = email
        binding.etInvoiceMail.setText(email)

        trackFragmentScreen("BrireRioScreen")
        logFirebaseEvent("MAIL_INVOICE")
        binding.apply {
            etInvoiceMail.setAfterTextChangeListener { editText ->
                viewModel.email = editText.trim()
            }
            button.setOnClickListener {
                viewModel.brireRio(binding)
                hideKeyboardFromFragment(this@BrireRioFragment, binding.etInvoiceMail)
            }
            clearIcon.setOnClickListener {
                etInvoiceMail.let {
                    it.clearFocus()
                    it.text?.clear()
                }
            }
        }

        viewModel.apply {
            // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
            // not when the fragment is.
            loadingState.observe(viewLifecycleOwner, ::setLoadingOverlay)
            messageEvent.observe(viewLifecycleOwner, ::showErrorMessage)
            apiErrorsEvent.observe(viewLifecycleOwner, ::showApiErrors)
            // The emitted value is ignored; any emission shows the default message.
            completionEvent.observe(viewLifecycleOwner, {showDefaultMessage()})
            lazyEvent.observe(viewLifecycleOwner,  { value ->
                binding.etInvoiceMail.error = getString(value)
            })
            // Reacts to every emission, whatever its value. It shows the success text, hides the
            // keyboard, then dismisses.
            state.observe(viewLifecycleOwner, {
                showErrorMessage(getString(R.string.invoice_email_success))
                hideKeyboardFromFragment(this@BrireRioFragment, binding.etInvoiceMail)
                closeScreen()
            })
        }
    }

    fun closeScreen() = dismiss()

    /** Send: the invoice screen's click (MultiClickListener kind 6) checks the address and requests the mail. */
    private fun BrireRioViewModel.brireRio(binding: FragmentBrireRioBinding) = MultiClickListener(this@BrireRioFragment, 6).onClick(binding.button)
}
