/*
 * Dialog that asks for contact-sharing consent, loads the phone's contacts into a selectable list
 * and returns the choice. onViewCreated wires the views and view-model observers, then shows a
 * non-dismissable disclosure alert. A positive answer runs loadContacts, which starts
 * LoadContactsCoroutine in the fragment's lifecycle scope; the permission outcomes come back
 * through the callbacks near the end. Loaded contacts arrive through viewModel.lazyEvent and reach
 * showContacts, while ticks made in the rows are kept in the view model's selection lists. Many
 * paths end in dismiss().
 */
package contacts

import app.booking3.BaseDialogFragment
import app.booking3.BookingStatusUpdatedEvent
import app.booking3.ObservableValue
import app.measure.DialogHelper
import layouts.ContactSelectBinding
import app.model.ContactDetail
import permissions.dispatcher.PermissionRequest
import app.booking.otp.FieldTextWatcher as SearchTextWatcher
import app.booking.ui.BookingUiLambda
import app.location.ActionHandler
import app.location.ShowRationaleCallback
import app.ui.CallbackLambda

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTSelectedContactsCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactSelectFragment : BaseDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! reads here are only valid
     * between those two calls.
     */
    var binding: ContactSelectBinding? = null
    var adapter: ContactsAdapter? = null
    /**
     * The view model is scoped to this fragment.
     */
    val viewModel by viewModels<ContactSelectViewModel>()
    /**
     * Taken from the parent fragment in onAttach; it stays null when the parent does not implement
     * RTSelectedContactsCallback.
     */
    private var listener: RTSelectedContactsCallback? = null
    /**
     * Kept so a positive answer to the rationale alert can call proceed() on the pending
     * permission request.
     */
    var rationaleHandler: PermissionRequest? = null
    /**
     * Rebuilt on each read and points at this app's details page in system settings.
     * requireContext() means it must only be read while attached.
     */
    private val settingsIntent: Intent
        get() = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))

    /**
     * Registered during field initialisation, before the fragment is created, as the Activity
     * Result API requires. Whatever comes back from settings, the dialog dismisses.
     */
    private val contactPickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            dismissSelf()
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is only logged, leaving listener null.
        try {
            listener = parentFragment as RTSelectedContactsCallback
        } catch (ex: ClassCastException) {
            Log.e(logTag, "onAttach: ClassCastException: ${ex.message}")
        } catch (e: Exception) {
            Log.e(logTag, "onAttach: Exception: ${e.message}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt gives 0 for a missing key, so bookingId is null only when there are no
        // arguments at all.
        viewModel.bookingId = arguments?.getInt("booking_id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContactSelectBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The done button uses ContactsClickListener kind 0, whose results show up in
        // selectionSummary and errorEvent.
        binding!!.button.setOnClickListener(ContactsClickListener(this, 0))
        binding!!.closeIcon.setOnClickListener { dismissSelf() }

        binding!!.searchBar.apply {
            // A touch on the list clears focus from the search field; returning false leaves the
            // touch for the list to scroll.
            binding!!.recycler.setOnTouchListener { _, _ ->
                etSearchName.clearFocus()
                false
            }
            // Emptying the text also passes through the search watcher added below.
            searchCloseImageID.setOnClickListener { etSearchName.setText("") }
            etSearchName.addTextChangedListener(SearchTextWatcher(1, this, this@ContactSelectFragment))
        }

        // Each emission is cast unchecked to a contact list and replaces the adapter.
        viewModel.lazyEvent.observe(viewLifecycleOwner) {
            showContacts(it as List<ContactDetail>)
        }

        (viewModel.lazyRepository.value as ObservableValue<Any?>).observe(viewLifecycleOwner) {
            // Any change to the repository value rebinds every row.
            adapter?.notifyDataSetChanged()
        }

        // Reading .value creates the lazy ObservableValue if it does not exist yet.
        viewModel.selectionSummary.value.observe(viewLifecycleOwner) { BookingUiLambda(5, this, viewModel).invoke(it) }
        viewModel.errorEvent().observe(viewLifecycleOwner) { CallbackLambda(this, 4).invoke(it) }

        // Shown on every onViewCreated and not dismissable. The answer comes back through
        // onAlertPositive or onAlertNegative with this alertKey. The context cast fails if the
        // fragment is not hosted by a FragmentActivity.
        DialogHelper.showAlertDialog(
            requireContext() as FragmentActivity,
            title = getString(R.string.title_contact_sharing),
            message = getString(R.string.contact_sharing_prominent_disclosure_message),
            showNegativeButton = true,
            positiveButtonText = getString(R.string.btn_sure),
            negativeButtonText = getString(R.string.btn_cancel),
            alertKey = "alert_key_contacts_prominent_disclosure",
            isDismissable = false,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // itself lives on.
        binding = null
    }

    fun onDialogClosed() {
        dismissSelf()
    }

    fun loadContacts() {
        // Runs on the main dispatcher in lifecycleScope, so the load is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            LoadContactsCoroutine(this@ContactSelectFragment).invoke(this)
        }
    }

    /**
     * Builds a new ContactsAdapter on every call, and the list is shown through it.
     */
    fun showContacts(contactList: List<ContactDetail>) {
        try {
            adapter = ContactsAdapter(contactList, this)
            binding!!.recycler.apply {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(requireContext())
                itemAnimator = DefaultItemAnimator()
                val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                val divider = ContextCompat.getDrawable(context, R.drawable.divider)
                // When the divider drawable cannot be loaded, the decoration keeps its default
                // divider.
                if (divider != null)
                    dividerItemDecoration.setDrawable(divider)
                addItemDecoration(dividerItemDecoration)
                // Qualified because inside apply, a plain adapter would mean the RecyclerView's
                // own property.
                adapter = this@ContactSelectFragment.adapter
            }
        } catch (e: Exception) {
            val message = "createAdapter: Caught exception: ${e.message}"
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(logTag, message)
        }
    }

    /**
     * Consent or a prior denial retries the load. The rationale alert resumes the stored request,
     * and never-ask-again opens settings, after which the launcher dismisses the dialog.
     */
    override fun onAlertPositive(key: String) {
        when (key) {
            "alert_key_contacts_prominent_disclosure",
            "alert_key_permission_denied" -> loadContacts()

            "alert_key_permission_show_rationale" -> rationaleHandler?.proceed()
            "alert_key_permission_never_ask_again" -> contactPickLauncher.launch(settingsIntent)
        }
    }

    /**
     * Declining any of these four alerts closes the dialog; other keys are ignored.
     */
    override fun onAlertNegative(key: String) {
        when (key) {
            "alert_key_permission_show_rationale",
            "alert_key_permission_denied",
            "alert_key_permission_never_ask_again",
            "alert_key_contacts_prominent_disclosure" -> closeDialog()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        dismissSelf()
    }

    /**
     * When EventBus delivers a booking status change on the main thread, the dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingStatusChangedEvent(statusUpdatedEvent: BookingStatusUpdatedEvent) {
       dismissSelf()
    }

    // The contacts permission's callbacks (LoadContactsCoroutine)
    fun showRationaleForPermissions(request: PermissionRequest) = ShowRationaleCallback(this, 3).invoke(request)

    /**
     * Permission denied goes to ActionHandler kind 7, and never-ask-again below goes to kind 6.
     */
    fun onPermissionDenied() = ActionHandler(0, this, null, null, null, 0, 7).invoke()

    fun onPermissionNeverAskAgain() = ActionHandler(0, this, null, null, null, 0, 6).invoke()

    /** The adapter over the loaded contacts (ContactsDeferredAction kind 0). */
    fun createAdapter(contactList: List<ContactDetail>) = showContacts(contactList)

    /**
     * handleSecondaryAction, dismissSelf and closeDialog all end in the same dismiss() call.
     */
    fun handleSecondaryAction() = dismissSelf()

    fun dismissSelf() {
        dismiss()
    }

    fun closeDialog() {
        dismiss()
    }
}
