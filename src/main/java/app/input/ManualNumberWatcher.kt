package app.input

import android.text.Editable
import android.text.TextWatcher
import contacts.ShareRideDetailsViewModel

// Text changes of the manual phone number of the share-ride screen (kind 3): kept in the view model, which re-checks the share button
class ManualNumberWatcher(private val viewModel: ShareRideDetailsViewModel, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        viewModel.manualNumber = s?.toString()
        viewModel.updateEnabledState()
    }
}
