/*
 * A screen that gathers extra details for a support ticket. In onCreate it reads the chosen issue
 * and sub-issue from the arguments into the view model. In onCreateView it inflates the layout and
 * checks every required view before building the binding. In onViewCreated it fills the issue
 * labels, limits the description length, observes eight view model streams and wires the
 * listeners. The attachment callbacks keep the adapter list and the view model's attachment list
 * aligned by index. The binding exists only between onCreateView and onDestroyView, so the code
 * that uses binding!! depends on that window.
 */
package app.support

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import app.analytics.hideGroup
import app.analytics.setViewVisibleFlag
import app.analytics.showGroup
import app.analytics.switchActivity
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.attachments.AttachmentActions
import app.binding.ButtonBarBinding
import app.booking.ui.ClickActionHandler
import app.booking.ui.SupportItemAdapter
import app.booking3.ContactDialerFragment
import app.booking3.FragmentResultCallback
import bundles.BundleBuilder
import app.ui.click.ScreenClickListener
import app.ui.lists.FunctionObserver
import app.ui.text.ContentBinding
import app.ui.touch.ViewTouchListener
import app.core.AppContainer as ViewFinder

import com.prinorel.sytenor.help_support.ticket_details.show_ticket_document.RTShowTicketDocumentActivity
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import com.prinorel.sytenor.repository.network.responses.RTSupportIssue
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.gson.Gson
import com.prinorel.sytenor.databinding.FragmentAdditionalInformationBinding

/**
 * Extends ContactDialerFragment for its dialog and message helpers, and implements
 * AttachmentActions so the attachment list can report taps and deletions back here.
 */
class AdditionalInformationFragment : ContactDialerFragment(),
    AttachmentActions {

    /**
     * Nullable; when it is null, deletion leaves the adapter alone and counts it as holding 0
     * items.
     */
    var attachmentAdapter: SupportItemAdapter? = null

    /**
     * Non-null only between onCreateView and onDestroyView; any use through !! outside that window
     * throws.
     */
    var binding: FragmentAdditionalInformationBinding? = null

    /**
     * The fragment-scoped view model that holds the issues, the attachments and the event streams
     * the screen observes.
     */
    val viewModel: SupportComplaintViewModel by viewModels()

    /**
     * Registered as the fragment is built, because the activity result API requires registration
     * before the fragment is created; results go to the FragmentResultCallback.
     */
    val filePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FragmentResultCallback(this, 11))

    val filePickerIntent: Intent = Intent().apply {
        setAction(Intent.ACTION_GET_CONTENT)
        setType("*/*")

        putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "application/pdf"))
    }

    /**
     * Removes the same index from both lists so they stay aligned. An out-of-range position
     * matches nothing and leaves each list unchanged, and a null list stays null.
     */
    override fun onAttachmentDeleted(position: Int) {
        trackFragmentClick("AdditionalInformationScreen", "TicketAttachmentDeleted")
        attachmentAdapter?.run {
            items = items?.filterIndexed { index, _ -> index != position }
            notifyDataSetChanged()
        }
        // Assigns a new filtered list instead of editing the old one, so observers of the
        // attachment holder are notified.
        val attachments = viewModel.getAttachments().value
        viewModel.getAttachments().value = attachments?.filterIndexed { index, _ -> index != position }

        // For example, deleting one of two attachments leaves a count of 1, and since 1 < 2 the
        // upload area is shown again.
        val binding = this.binding!!
        // The upload area is offered only while fewer than two files are attached.
        (binding.b as ConstraintLayout).setViewVisibleFlag((attachmentAdapter?.items?.size ?: 0) < 2)
    }

    /**
     * Opens the document viewer on the picked file, passing its URI as a string and flagging that
     * the path is a URI rather than a file path.
     */
    override fun onAttachmentSelected(attachment: RTAttachmentDetails) {
        trackFragmentClick("AdditionalInformationScreen", "TicketAttachmentSelected")
        switchActivity(
            RTShowTicketDocumentActivity::class.java,
            BundleBuilder.create(
                "bundle_key_ticket_document_path" to attachment.fileUri.toString(),
                "bundle_key_is_uri" to true
            )
        )
    }

    /**
     * Gson returns null for a null JSON string, so an absent issue key leaves that issue null,
     * which later sends onViewCreated into its hidden-group branch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            viewModel.primaryIssue = Gson().fromJson(getString(
                "bundle_key_support_issue"), RTSupportIssue::class.java)
            viewModel.secondaryIssue = Gson().fromJson(getString(
                "bundle_key_support_sub_issue"), RTSupportIssue::class.java)
            // Bundle.getInt returns 0 when "booking_id" is absent.
            viewModel.categoryId = getInt("booking_id")
        }
    }

    /**
     * Sets missingId before each lookup, so the single throw at the end names the first view that
     * was not found.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558604, container, false)
        // Each required view is looked up in turn; the first missing one is reported.
        var missingId = 2131361932
        // The button bar is a nested layout. A missing button inside it throws at once with the
        // button's own ID, without going through missingId.
        val buttonBarView = ViewFinder.findChildViewById<View>(view, 2131361932)
        if (buttonBarView != null) {
            val button = ViewFinder.findChildViewById(buttonBarView, 2131362001) as RTMaterialButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + buttonBarView.resources.getResourceName(2131362001))
            // The button bar's root must be a ConstraintLayout.
            buttonBarView as ConstraintLayout
            val buttonBar = ButtonBarBinding(button)
            missingId = 2131362139
            val uploadFileLayout = ViewFinder.findChildViewById(view, 2131362139) as ConstraintLayout?
            if (uploadFileLayout != null) {
                missingId = 2131362317
                val descriptionInput = ViewFinder.findChildViewById(view, 2131362317) as RTEditText?
                if (descriptionInput != null) {
                    missingId = 2131362364
                    val issuesGroup = ViewFinder.findChildViewById(view, 2131362364) as Group?
                    if (issuesGroup != null) {
                        missingId = 2131362498
                        // This view and the four TextViews checked last are only required to
                        // exist; the binding does not keep them.
                        if (ViewFinder.findChildViewById<View>(view, 2131362498) != null) {
                            missingId = 2131363025
                            val attachmentsList = ViewFinder.findChildViewById(view, 2131363025) as RecyclerView?
                            if (attachmentsList != null) {
                                missingId = 2131363197
                                val primaryIssueText = ViewFinder.findChildViewById(view, 2131363197) as TextView?
                                if (primaryIssueText != null) {
                                    missingId = 2131363198
                                    val secondaryIssueText = ViewFinder.findChildViewById(view, 2131363198) as TextView?
                                    if (secondaryIssueText != null) {
                                        missingId = 2131363337
                                        val characterLimitText = ViewFinder.findChildViewById(view, 2131363337) as TextView?
                                        if (characterLimitText != null) {
                                            missingId = 2131363405
                                            if ((ViewFinder.findChildViewById(view, 2131363405) as TextView?) != null) {
                                                missingId = 2131363445
                                                if ((ViewFinder.findChildViewById(view, 2131363445) as TextView?) != null) {
                                                    missingId = 2131363634
                                                    if ((ViewFinder.findChildViewById(view, 2131363634) as TextView?) != null) {
                                                        missingId = 2131363635
                                                        if ((ViewFinder.findChildViewById(view, 2131363635) as TextView?) != null) {
                                                            // Reached only when every lookup succeeded; the
                                                            // inflated root is kept in the binding and returned
                                                            // as the fragment's view.
                                                            val root = view as ConstraintLayout
                                                            binding = FragmentAdditionalInformationBinding(root, buttonBar, uploadFileLayout, descriptionInput,
                                                                issuesGroup, attachmentsList, primaryIssueText,
                                                                secondaryIssueText, characterLimitText)
                                                            return root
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
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the failing ID into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The fragment can outlive its view, so the binding is dropped here to avoid holding views
     * that have been destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only the prominent-disclosure dialog's positive button opens the file picker; a null tag or
     * any other tag does nothing.
     */
    override fun onPositiveClick(tag: String?) {
        if (tag == "alert_key_image_prominent_disclosure") {
            trackFragmentClick("AdditionalInformationScreen", "PositiveButtonImageProminentDisclosure")
            filePickerLauncher.launch(filePickerIntent)
        }
    }

    /**
     * Requires the binding from onCreateView. The issue group is shown with both names only when
     * both issues are set; otherwise it is hidden and a different message is shown. The input
     * filter and the limit label both use 1000, so changing one means changing the other.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding!!
        val issuesGroup = binding.d as Group
        if (viewModel.primaryIssue != null && viewModel.secondaryIssue != null) {
            ContactDialerFragment.showMessage(this, getString(2131951666))
            issuesGroup.showGroup()
            (binding.f as TextView).text = getString(2131952050, viewModel.primaryIssue?.name)
            (binding.g as TextView).text = viewModel.secondaryIssue?.name
        } else {
            ContactDialerFragment.showMessage(this, getString(2131951853))
            issuesGroup.hideGroup()
        }
        (binding.c as RTEditText).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1000))
        (binding.h as TextView).text = appContext.getString(2131951771, 1000)

        // Each observer is tied to viewLifecycleOwner, so it stops with the view and is registered
        // again on a new view. Each of the eight streams gets its own index, 0 through 7.
        viewModel.loadingState.observe(viewLifecycleOwner,
            FunctionObserver(27, AdditionalInformationObserver(this, 0)))
        viewModel.messageEvent.observe(viewLifecycleOwner,
            FunctionObserver(27, AdditionalInformationObserver(this, 1)))
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner,
            FunctionObserver(27, AdditionalInformationObserver(this, 2)))
        viewModel.completionEvent.observe(viewLifecycleOwner,
            FunctionObserver(27, AdditionalInformationObserver(this, 3)))
        viewModel.lazyEvent.observe(viewLifecycleOwner,
            FunctionObserver(27, AdditionalInformationObserver(this, 4)))
        viewModel.messageHelper.observe(viewLifecycleOwner,
            FunctionObserver(27, AdditionalInformationObserver(this, 5)))
        viewModel.issueTypeProvider.observe(viewLifecycleOwner,
            FunctionObserver(27, AdditionalInformationObserver(this, 6)))
        // This is the same holder that onAttachmentDeleted writes to, so a deletion also reaches
        // this observer.
        viewModel.getAttachments().observe(viewLifecycleOwner,
            FunctionObserver(27, AdditionalInformationObserver(this, 7)))

        (binding.b as ConstraintLayout).setOnClickListener(ScreenClickListener(this, 14))
        (binding.a as ButtonBarBinding).button.setOnClickListener(ClickActionHandler(this, viewModel, 21, false))
        // The touch and text listeners get the binding, and the text listener also gets the
        // fragment and the view model, so they can update the screen while the user types.
        val descriptionInput = binding.c as RTEditText
        descriptionInput.setOnTouchListener(ViewTouchListener(binding, 2))
        descriptionInput.setAfterTextChangeListener(ContentBinding(binding, this, viewModel, 19))
    }

    /**
     * Logs the screen view on every resume, not only the first time the screen is shown.
     */
    override fun onResume() {
        super.onResume()
        trackFragmentScreen("AdditionalInformationScreen")
    }
}
