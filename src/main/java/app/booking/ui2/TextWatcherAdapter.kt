package app.booking.ui2

import android.text.Editable
import android.text.TextWatcher
import booking.voicenotes.NoteViewModel

/**
 * Watches the driver note field (kind 1): keeps the typed text in [NoteViewModel.addTextNotes] and
 * posts whether there is any text to its textState, which enables the save button.
 */
class TextWatcherAdapter(private val viewModel: NoteViewModel, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        viewModel.addTextNotes = s?.toString()
        viewModel.textState.value.value = !s.isNullOrBlank()
    }
}
