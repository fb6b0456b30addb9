package app.ui.text

import app.support.AdditionalInformationFragment
import app.support.SupportComplaintViewModel
import app.ui2.ErrorHandler
import com.prinorel.sytenor.databinding.FragmentAdditionalInformationBinding

// Text changes of the ticket description (kind 19), kept in the view model for the submit request
class ContentBinding(
    private val binding: FragmentAdditionalInformationBinding,
    private val fragment: AdditionalInformationFragment,
    private val viewModel: SupportComplaintViewModel,
    private val kind: Int
) : ErrorHandler {

    override fun handle(text: String) {
        viewModel.description = text
    }
}
