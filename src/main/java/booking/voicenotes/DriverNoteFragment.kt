/*
 * Dialog where the user types a text note for a booking and saves it. Arguments carry the booking
 * id and any existing text into NoteViewModel, and onCreateView builds the view holder.
 * onViewCreated then pre-fills the editor, wires the save and clear controls and observes the view
 * model's loading, error, completion and saved-notes streams. A saved response goes to the
 * callback found in onAttach, and then the dialog closes.
 */
package booking.voicenotes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.analytics.hideKeyboardFromFragment
import app.analytics.trackFragmentScreen
import app.booking.ui.ClickActionHandler
import app.ui.lists.FunctionObserver as ObserverAdapter
import app.booking.ui2.TextWatcherAdapter
import app.booking3.BaseDialogFragment
import com.prinorel.sytenor.databinding.DialogAddTextNotesBinding as BindingHolder
import app.ui.CallbackLambda
import app.ui2.ViewClickHandler
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTBookingNotesSavedCallback
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import app.booking.tracking.CabTrackingFragment as RTInProgressBookingFragment
import com.prinorel.sytenor.repository.network.responses.RTBookingNotes
import com.prinorel.sytenor.widgets.RTEditTextNew
import com.prinorel.sytenor.widgets.RTMaterialButton
import util.text.TextHelpers

class DriverNoteFragment : BaseDialogFragment() {

    /**
     * Stays null if neither the parent fragment nor the context could be cast, and then a save
     * only closes the dialog.
     */
    var notesCallback: RTBookingNotesSavedCallback? = null

    /**
     * Non-null only between onCreateView and onDestroyView, so the `!!` reads elsewhere throw
     * outside that window.
     */
    var binding: BindingHolder? = null

    val viewModelLazy = viewModels<NoteViewModel>()

    fun onCloseRequested() {
        // Hides the keyboard attached to the note field before closing, so it does not stay open
        // over the screen underneath.
        val binding = binding!!
        hideKeyboardFromFragment(binding.etTextNoteDescription)
        dismissNotes()
    }

    override fun onAttach(context: Context) {
        val tag = logTag
        super.onAttach(context)
        try {
            // The in-progress and cab-tracking parent fragments receive the saved notes
            // themselves, and any other host must be the activity context.
            notesCallback = if (parentFragment is RTInProgressBookingFragment || parentFragment is RTAdvancedCabTrackingFragment)
                parentFragment as RTBookingNotesSavedCallback
            else
                context as RTBookingNotesSavedCallback
        } catch (cce: java.lang.ClassCastException) {
            // Cast failures are only logged, so attaching never fails, but notesCallback keeps its
            // previous value.
            TextHelpers.logError("onAttach: ClassCastException: ", cce.message.orEmpty(), "message", tag)
        } catch (e: Exception) {
            TextHelpers.logError("onAttach: Exception: ", e.message.orEmpty(), "message", tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the view model keeps a null booking id and null text; if only the key
        // is missing, getInt stores 0.
        arguments?.let { args ->
            val viewModel = viewModelLazy.value
            viewModel.bookingId = args.getInt("booking_id")
            viewModel.addTextNotes = args.getString("add_text_notes")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_add_text_notes, container, false)
        // Tracks which required view is being looked up, so the exception names the first one
        // absent; if ivClear is missing, the message shows its resource name.
        var missingId = R.id.btnSave

        val button: RTMaterialButton? = ViewBindings.findChildViewById(view, R.id.btnSave)
        if (button != null) {
            missingId = R.id.etTextNoteDescription
            val editText: RTEditTextNew? = ViewBindings.findChildViewById(view, R.id.etTextNoteDescription)
            if (editText != null) {
                missingId = R.id.ivClear
                val imageView: ImageView? = ViewBindings.findChildViewById(view, R.id.ivClear)
                if (imageView != null) {
                    missingId = R.id.tvQuickTextTitle
                    // The quick-text title is only checked for presence and is not kept in the
                    // holder.
                    val textView: TextView? = ViewBindings.findChildViewById(view, R.id.tvQuickTextTitle)
                    if (textView != null) {
                        return BindingHolder(view as ConstraintLayout, button, editText, imageView)
                            .also { binding = it }.root
                    }
                }
            }
        }

        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    /** Closes the note dialog. */
    fun dismissNotes() {
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the holder so the fragment does not keep destroyed views alive.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("DriverNoteScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = viewModelLazy.value
        // Existing text is restored with the cursor placed after it; for "Gate 4" the selection is
        // set to 6.
        viewModel.addTextNotes?.let { notes ->
            binding!!.etTextNoteDescription.apply {
                setText(notes)
                setSelection(notes.length)
            }
        }

        val b = binding!!
        b.etTextNoteDescription.addTextChangedListener(TextWatcherAdapter(viewModel, 1))
        b.btnSave.setOnClickListener(ClickActionHandler(this, viewModel, 4, false))
        b.ivClear.setOnClickListener(ViewClickHandler(3, this, b))
        val vm = viewModelLazy.value
        val ab = binding!!
        // Reading textState.value creates the observable on first access.
        vm.textState.value.observe(viewLifecycleOwner, ObserverAdapter(11, CallbackLambda(ab, 3)))
        // The values are cast without checks, so a value of another type throws
        // ClassCastException.
        vm.loadingState.observe(viewLifecycleOwner, ObserverAdapter(11) { setLoadingOverlay(it as Boolean) })
        vm.messageEvent.observe(viewLifecycleOwner, ObserverAdapter(11) { showErrorMessage(it as String?) })
        vm.apiErrorsEvent.observe(viewLifecycleOwner, ObserverAdapter(11) { showApiErrors(it as List<String>) })
        vm.completionEvent.observe(viewLifecycleOwner, ObserverAdapter(11) { showDefaultMessage() })
        // A saved-notes response is forwarded to the host when a callback exists, and the dialog
        // closes either way.
        vm.messageState.value.observe(viewLifecycleOwner, ObserverAdapter(11) { response ->
            notesCallback?.saveBookingNotes(response as RTBookingNotes)
            dismissNotes()
        })
    }
}
