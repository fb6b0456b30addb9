package app.ui.text

import app.support.AdditionalInformationFragment
import app.support.SupportComplaintViewModel
import api.ClickListener
import com.prinorel.sytenor.databinding.FragmentAdditionalInformationBinding

// Text changes of the ticket description (kind 19), kept in the view model for the submit request
class ContentBinding(
    private val binding: FragmentAdditionalInformationBinding,
    private val fragment: AdditionalInformationFragment,
    private val viewModel: SupportComplaintViewModel,
    private val kind: Int
) : ClickListener {

    override fun onInputChanged(text: String) {
        viewModel.description = text
    }
}
