/*
 * Lets the user choose whom a booking is for: themself ("personal"), a picked phone contact
 * ("others") or a typed number ("manual"), with the choice held as strings in BookingForViewModel.
 * Clicks, contact results and text edits write the choice, number and name into the view model and
 * then call refreshCanProceed, whose canProceed LiveData enables the continue button. State is
 * read from saved state or arguments in onCreate, drawn into the radio buttons in onViewCreated
 * and written back in onSaveInstanceState under the same four keys. Contact access goes through a
 * READ_CONTACTS request, and alert positive clicks come back through the view model's lazyEvent
 * into onAlertPositive.
 */
package app.booking.bookingfor

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.viewModels
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTBookingForSelectionCallback
import app.booking3.AlertButtonClickEvent
import android.provider.Settings
import android.net.Uri
import android.util.Log
import androidx.core.content.ContextCompat
import app.analytics.AppUtils
import app.analytics.VehicleUiUtils
import app.analytics.hideKeyboardFromFragment
import app.analytics.hideView
import app.analytics.isOutstationPackage as isOutstation
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen as trackScreenView
import app.location.ActionHandler
import app.location.ShowRationaleCallback
import app.ui.click.ScreenClickListener
import contacts.ClickListener as ContinueClickListener
import app.booking3.BaseDialogFragment
import app.network.HelpSupportBinding
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest

internal class BookingForFragment : BaseDialogFragment() {
    //region INITIALIZE

    private val viewModel by viewModels<BookingForViewModel>()

    /**
     * Set in onAttach only when the parent fragment implements the callback; it stays null
     * otherwise, and onDismiss then notifies no one.
     */
    var listener: RTBookingForSelectionCallback? = null

    /**
     * Valid only between onCreateView and onDestroyView; the !! uses below assume the view exists.
     */
    private var binding: HelpSupportBinding? = null

    var permissionCallback: PermissionRequest? = null

    private val contactPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.let { onActivityResultData(it) }
    }

    /** The contact picker's launcher (ActionHandler kind 11 starts the pick through it). */
    val activityResultLauncher get() = contactPickLauncher

    /**
     * Rebuilt on each read, pointing at this app's details screen in system settings;
     * requireContext throws if the fragment is detached.
     */
    private val settingsIntent: Intent
        get() = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))

    //endregion

    // Shows the picked contact and switches the selection to "others"
    fun onActivityResultData(data: Intent) {
        with(binding!!) {
            val (number, name) = AppUtils.getContactNumberFromUri(requireAppContext(), data.data)
            tvAddOptions.text = requireAppContext().getString(R.string.add_options, number)
            rbOthers.isChecked = true
            rbPersonal.isChecked = false
            rbManual.isChecked = false
            // Clearing the field fires the TextWatcher, which sets otherNumber to ""; the picked
            // number is assigned afterwards so it wins.
            etManualNumber.setText("")
            etManualNumber.hideView()
            hideKeyboardFromFragment(etManualNumber)
            viewModel.bookingFor = "others"
            viewModel.otherNumber = number
            viewModel.otherName = name
            viewModel.refreshCanProceed()
        }
    }

    //region FRAGMENT METHODS

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent that does not implement the callback throws ClassCastException; a null
            // parent fails the non-null cast and lands in the generic Exception branch. Both are
            // only logged.
            listener = parentFragment as RTBookingForSelectionCallback
        } catch (cce: ClassCastException) {
            Log.d(logTag, "onAttach: ClassCastException: ${cce.message}")
        } catch (cce: Exception) {
            Log.d(logTag, "onAttach: Exception: ${cce.message}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state wins over arguments, so a recreated dialog keeps the user's last choice
        // instead of the initial one. A missing "booking_for" key falls back to "personal", and
        // the other keys fall back to null.
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.let { args ->
            viewModel.otherNumber = args.getString("other_number", null)
            viewModel.otherName = args.getString("other_name", null)
            viewModel.cabType = args.getString("cab_type", null)
            viewModel.bookingFor = args.getString("booking_for", "personal")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = HelpSupportBinding.inflate(inflater, container, false)
        this.binding = binding
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding!!) {
            // Any value other than the three known strings leaves the radio buttons as the layout
            // defines them.
            val bookingFor = viewModel.bookingFor
            val isPersonal = bookingFor == "personal"
            if (isPersonal) {
                rbPersonal.isChecked = true
                rbOthers.isChecked = false
                rbManual.isChecked = false
            } else if (bookingFor == "others") {
                rbPersonal.isChecked = false
                rbOthers.isChecked = true
                rbManual.isChecked = false
                tvAddOptions.text = requireAppContext().getString(R.string.add_options, viewModel.otherNumber)
            } else if (bookingFor == "manual") {
                rbPersonal.isChecked = false
                rbOthers.isChecked = false
                rbManual.isChecked = true
                etManualNumber.showView()
                // This runs before the TextWatcher is attached further down, so restoring the text
                // does not trigger refreshCanProceed.
                etManualNumber.setText(viewModel.otherNumber)
            }
            // The continue button is tinted with the outstation or the local primary colour,
            // depending on cabType.
            btnEnd.backgroundTintList = ContextCompat.getColorStateList(requireAppContext(),
                if (viewModel.cabType.isOutstation()) R.color.color_primary_outstation else R.color.color_primary_local
            )
            val colorList = VehicleUiUtils.createCheckedColorStateList(requireAppContext(), viewModel.cabType)
            CompoundButtonCompat.setButtonTintList(rbPersonal, colorList)
            CompoundButtonCompat.setButtonTintList(rbOthers, colorList)
            CompoundButtonCompat.setButtonTintList(rbManual, colorList)
        }

        with(binding!!) {
            btnClose.setOnClickListener {
                dismiss()
            }
            // The continue listener receives the fragment, the view model and the binding together
            // with its own kind value.
            btnEnd.setOnClickListener(ContinueClickListener(this@BookingForFragment, viewModel, this, 3))
            btnAddContacts.setOnClickListener(ScreenClickListener(this@BookingForFragment, 4))
            vgSelectPersonal.setOnClickListener {
                viewModel.bookingFor = "personal"
                // Clearing the number and name makes sure a stale contact is not carried into a
                // personal booking.
                viewModel.otherNumber = ""
                viewModel.otherName = ""
                rbPersonal.isChecked = true
                rbOthers.isChecked = false
                rbManual.isChecked = false
                viewModel.refreshCanProceed()
            }
            vgAddOthers.setOnClickListener {
                if (viewModel.bookingFor == "others") {
                    hideKeyboardFromFragment(etManualNumber)
                }
                viewModel.bookingFor = "others"
                // The number is cleared until a contact is actually picked, so canProceed reads
                // false for "others" in the meantime.
                viewModel.otherNumber = ""
                viewModel.otherName = ""
                rbOthers.isChecked = true
                rbPersonal.isChecked = false
                rbManual.isChecked = false
                etManualNumber.hideView()
                viewModel.refreshCanProceed()
            }
            // Only plain text may be pasted into the manual number field
            ViewCompat.setOnReceiveContentListener(etManualNumber, arrayOf("text/*")) { _, payload ->
                val clip = payload.clip
                // Only the first clip item is used, and setText replaces the whole field instead
                // of inserting at the cursor. Returning null tells AndroidX that all of the
                // content was consumed.
                if (clip.itemCount > 0) {
                    etManualNumber.setText(clip.getItemAt(0).coerceToText(requireContext()))
                }
                null
            }
            etManualNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Each edit stores the raw text and rechecks it. For example, in "manual" mode
                    // a partial number fails isValidPhoneNumber and disables the continue button.
                    viewModel.otherNumber = s.toString()
                    viewModel.refreshCanProceed()
                }
            })
        }

        with(viewModel) {
            lazyEvent.observe(viewLifecycleOwner) {
                if (it is AlertButtonClickEvent) {
                    // Only alert click events are handled here; the event's second value is the
                    // alert key.
                    onAlertPositive(it.second)
                }
            }
            canProceed.observe(viewLifecycleOwner) {
                // Safe calls are used because the LiveData may emit while no binding exists.
                binding?.btnEnd?.isEnabled = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views, since the fragment can outlive its view.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("other_number", viewModel.otherNumber)
        outState.putString("other_name", viewModel.otherName)
        outState.putString("cab_type", viewModel.cabType)
        outState.putString("booking_for", viewModel.bookingFor)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether from the close button, dismissSelf or selectManual.
        listener?.onBookingForDismissed()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return from the contact picker or from settings.
        trackScreenView("BookForScreen")
    }

    //endregion

    // Handle positive button clicks from alert dialogs
    override fun onAlertPositive(clickedKey: String) {
        // Keys not listed here are ignored.
        when (clickedKey) {
            "alert_key_contacts_for_other_prominent_disclosure" -> {
                trackFragmentClick(
                    "BookForScreen", "PositiveButtonContactsForOtherProminentDisclosure"
                )
                // Accepting the disclosure starts the READ_CONTACTS request.
                requestContactsPermission()
            }

            "alert_key_permission_show_rationale" -> {
                trackFragmentClick(
                    "BookForScreen", "PositiveButtonPermissionShowRationale"
                )
                // Continues the pending permission request if one has been stored; if none is
                // stored, nothing happens.
                permissionCallback?.proceed()
            }

            "alert_key_permission_never_ask_again" -> {
                trackFragmentClick(
                    "BookForScreen", "PositiveButtonPermissionNeverAskAgain"
                )
                // Opens app settings so that the user can grant the permission by hand. The
                // contact launcher is reused, so onActivityResultData runs only if the result
                // carries data.
                contactPickLauncher.launch(settingsIntent)
            }
        }
    }

    /** Closes the dialog once a choice is sent to the parent (contacts.ClickListener kind 3, the continue button). */
    fun dismissSelf() {
        dismiss()
    }

    // Hides the keyboard and closes the dialog
    fun selectManual() {
        // Hides the keyboard first so that it does not stay open over the screen beneath.
        hideKeyboardFromFragment(binding!!.etManualNumber)
        dismiss()
    }

    // Request contacts permission with BookingForFragment-specific callbacks
    fun requestContactsPermission() {
        // If the fragment is not added, the request is skipped silently.
        if (isAdded) {
            // Following PermissionsDispatcher, requiresPermission runs once READ_CONTACTS is
            // granted, while the rationale, denial and never-ask-again outcomes each go to their
            // own handler. Each ActionHandler names a fragment method and carries a different
            // trailing kind value.
            constructPermissionsRequest(
                Manifest.permission.READ_CONTACTS,
                onShowRationale = ShowRationaleCallback(this, 5),
                onPermissionDenied = ActionHandler(0, this, BookingForFragment::class.java, "askContactsPermission", "askContactsPermission()V", 0, 13),
                onNeverAskAgain = ActionHandler(0, this, BookingForFragment::class.java, "onPermissionNeverAskAgain", "onPermissionNeverAskAgain()V", 0, 12),
                requiresPermission = ActionHandler(0, this, BookingForFragment::class.java, "callContactPick", "callContactPick()V", 0, 11)
            ).launch()
        }
    }
}
