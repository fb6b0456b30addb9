/*
 * Shows the signed-in user's profile and a three-row settings list (emergency contact, logout,
 * delete account), and runs the dialogs, the permission flow and the network calls those rows
 * start. Dialogs opened with alertKey strings report back through onPositiveClick and
 * onNegativeClick, which match the key to act. Network results reach callbacks built around
 * ProfileViewModel. Observers registered in onViewCreated turn its holder updates into UI changes,
 * saved contact data and EventBus posts. onCreateView must set binding before onViewCreated reads
 * it, and onDestroyView clears it.
 */
package profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import api.ResponseErrorCallback as ApiCallback
import api.ResponseErrorCallback as ApiUnitCallback
import api.ProfileApi
import app.account.AccountCallback
import app.analytics.AppUtils
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment
import app.booking3.ObservableValue
import app.booking3.PaymentHelper
import app.booking3.UserSession
import app.callback.CallbackAdapter
import app.obdelin.MultiActionClickListener
import app.editprofile.HelpAndReportBinding
import app.location.ActionHandler
import app.location.ShowRationaleCallback
import app.measure.DialogHelper
import app.network2.NetworkClients
import app.network2.NetworkState
import app.payment.PaymentOptionsAdapter
import app.ui.lists.FunctionObserver
import c8.TaggedCallback
import com.prinorel.sytenor.repository.network.requests.RTUpdateSOSPhoneRequest
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import com.prinorel.sytenor.R
import profile.ProfileSettingCallback
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import app.pelreto.BookingRequestState
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest
import app.core.AppContainer as ViewFinder

class ProfileViewFragment : ContactDialerFragment() {

    /**
     * Set only by onCreateView once every required child is found. Observers read it with !!,
     * which holds only while the view exists.
     */
    var binding: HelpAndReportBinding? = null
    /**
     * Scoped to the fragment by viewModels(), so it outlives view recreation while settingItems is
     * rebuilt.
     */
    val viewModel: ProfileViewModel by viewModels()
    /**
     * Assigned only inside the settingsState observer. The contactState observer calls
     * notifyDataSetChanged on it, so a settings emission must arrive first or the lateinit read
     * throws.
     */
    lateinit var profileSettingAdapter: PaymentOptionsAdapter
    /**
     * Index 0 is the emergency-contact row whose description both observers rewrite.
     */
    val settingItems = ArrayList<RTProfileSettingModel>()
    /**
     * Pending request from the rationale step. onPositiveClick calls proceed on it when the
     * rationale dialog is accepted and does nothing while it is null.
     */
    var permissionRequest: PermissionRequest? = null

    // ShowRationaleCallback (its ProfileViewFragment case) hands the pending request in under this name
    var rationaleCallback: PermissionRequest?
        get() = permissionRequest
        set(value) {
            permissionRequest = value
        }
    /**
     * Registered as a property so registration happens during construction, before the fragment
     * starts, as registerForActivityResult requires. A result without data is ignored.
     */
    val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let { this.onContactPicked(it) }
    }

    override fun onContactPicked(contactData: Intent) {
        // The first element of the returned pair is taken as the phone number; the cast throws if
        // it is not a String.
        val contactInfo = AppUtils.getContactNumberFromUri(appContext, contactData.getData())
        val contactNumber = contactInfo.first as String
        val vm = viewModel
        vm.selectedPhone = contactNumber
        // Loading is shown before the SOS update is enqueued, and the response goes to a
        // ProfileSettingCallback built around the view model.
        vm.loadingState.value = true
        ProfileApi.updateSosPhone(
            RTUpdateSOSPhoneRequest(vm.selectedPhone),
            ProfileSettingCallback(vm, 22)
        )
    }

    /**
     * Only logs which confirmation was dismissed; any other key, including null, is ignored.
     */
    override fun onNegativeClick(alertKey: String?) {
        if (alertKey == "alert_key_confirm_logout") {
            trackFragmentClick(this, "ProfileViewScreen", "NegativeButtonLogoutSelected")
        } else if (alertKey == "alert_key_confirm_delete_account") {
            trackFragmentClick(this, "ProfileViewScreen", "NegativeButtonConfirmDeleteAccount")
        }
    }

    override fun onPositiveClick(alertKey: String?) {
        // Each key matches a dialog opened elsewhere with the same alertKey; unknown or null keys
        // do nothing.
        when (alertKey) {
            "alert_key_contacts_prominent_disclosure" -> {
                trackFragmentClick(this, "ProfileViewScreen", "PositiveButtonContactsProminentDisclosure")
                requestContactsPermission()
            }
            "alert_key_permission_show_rationale" -> {
                trackFragmentClick(this, "ProfileViewScreen", "PositiveButtonPermissionShowRationale")
                val request = permissionRequest
                if (request != null) {
                    // Resumes the permission request that the rationale step paused.
                    request.proceed()
                }
            }
            "alert_key_confirm_logout" -> {
                trackFragmentClick(this, "ProfileViewScreen", "PositiveButtonLogoutSelected")
                val vm = viewModel
                vm.loadingState.value = true
                val callback = CallbackAdapter(vm, 27)
                // The logout body is the JSON of a BookingRequestState carrying loggedOutEvent
                // LOGGED_OUT; the reply is routed through a CallbackAdapter around the view model.
                val body = Gson().toJson(
                    BookingRequestState(loggedOutEvent = "LOGGED_OUT")
                )
                NetworkState.enqueueCall(
                    NetworkClients.userService().logout(body),
                    ApiCallback(callback)
                )
            }
            "alert_key_confirm_delete_account" -> {
                trackFragmentClick(this, "ProfileViewScreen", "PositiveButtonConfirmDeleteAccount")
                val vm = viewModel
                // Same pattern as logout: show loading, enqueue deleteProfile, and hand the reply
                // to a callback around the view model. The success dialog handled below is opened
                // by the deleteState observer.
                vm.loadingState.value = true
                val callback = AccountCallback(vm, 1)
                NetworkState.enqueueCall(
                    NetworkClients.userService().deleteProfile(),
                    ApiUnitCallback(callback)
                )
            }
            "alert_key_delete_account_success" -> {
                trackFragmentClick(this, "ProfileViewScreen", "PositiveButtonDeleteAccountSuccess")
                // Posts the same PaymentHelper event that AccountChangedPoster sends for
                // logoutState, so deletion and logout end in one event.
                EventBus.getDefault().post(PaymentHelper())
            }
            "alert_key_permission_never_ask_again" -> {
                trackFragmentClick(this, "ProfileViewScreen", "PositiveButtonPermissionNeverAskAgain")
                // Goes through the launcher registered above, so any result carrying data is
                // passed on to onContactPicked.
                requestPermissionLauncher.launch(settingsIntent)
            }
        }
    }

    fun requestContactsPermission() {
        val permissionsArray = arrayOf<String>("android.permission.READ_CONTACTS")
        // Each ActionHandler names a method of this fragment: callContactPick when access is
        // granted, askContactsPermission when it is denied, and onPermissionNeverAskAgain for
        // never ask again.
        var helper2 = ActionHandler(0, this, ProfileViewFragment::class.java, "callContactPick", "callContactPick()V", 0, 16)
        val helper3 = ActionHandler(0, this, ProfileViewFragment::class.java, "onPermissionNeverAskAgain", "onPermissionNeverAskAgain()V", 0, 17)
        var helper4 = ActionHandler(0, this, ProfileViewFragment::class.java, "askContactsPermission", "askContactsPermission()V", 0, 18)
        // The built request does nothing until launch is called.
        constructPermissionsRequest(
            *permissionsArray,
            onShowRationale = ShowRationaleCallback(this, 6),
            onPermissionDenied = helper4, onNeverAskAgain = helper3, requiresPermission = helper2
        ).launch()
    }

    /**
     * Despite its name, returns the session user's SOS mobile number, or the text_add_now string
     * when there is no user or no number. This feeds the emergency-contact row description.
     */
    fun getUserName(): String {
        val user = UserSession.getUser()
        if (user != null) {
            val number = user.sosMobileNumber
            if (number != null) {
                return number
            }
        }
        return getString(R.string.text_add_now)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, since the fragment manager adds the returned root itself.
        val view: View = inflater.inflate(R.layout.fragment_profile_view, container, false)
        // Id of the first required child that is missing, reported in the exception below
        var missingId = 2131362350
        // Lookups run one after another, and missingId advances just before each one. For example,
        // if the first two children are found and the third is not, the chain falls through with
        // missingId holding the third id.
        if (ViewFinder.findChildViewById<FrameLayout>(view, 2131362350) != null) {
            missingId = 2131362630
            if (ViewFinder.findChildViewById<ImageView>(view, 2131362630) != null) {
                missingId = 2131362880
                if (ViewFinder.findChildViewById<Guideline>(view, 2131362880) != null) {
                    missingId = 2131362881
                    if (ViewFinder.findChildViewById<Guideline>(view, 2131362881) != null) {
                        missingId = 2131363014
                        val settingsList = ViewFinder.findChildViewById<RecyclerView>(view, 2131363014)
                        if (settingsList != null) {
                            missingId = 2131363398
                            if (ViewFinder.findChildViewById<TextView>(view, 2131363398) != null) {
                                missingId = 2131363503
                                val actionText = ViewFinder.findChildViewById<TextView>(view, 2131363503)
                                if (actionText != null) {
                                    missingId = 2131363504
                                    val emailText = ViewFinder.findChildViewById<TextView>(view, 2131363504)
                                    if (emailText != null) {
                                        missingId = 2131363507
                                        val phoneText = ViewFinder.findChildViewById<TextView>(view, 2131363507)
                                        if (phoneText != null) {
                                            missingId = 2131363508
                                            val nameText = ViewFinder.findChildViewById<TextView>(view, 2131363508)
                                            if (nameText != null) {
                                                missingId = 2131363720
                                                if (ViewFinder.findChildViewById<View>(view, 2131363720) != null) {
                                                    // The root must be a ScrollView or this cast throws.
                                                    val root = view as ScrollView
                                                    // The binding keeps the root, the list and four of
                                                    // the text views; the other children only have to
                                                    // exist.
                                                    binding = HelpAndReportBinding(
                                                        root,
                                                        settingsList,
                                                        actionText,
                                                        emailText,
                                                        phoneText,
                                                        nameText,
                                                        11
                                                    )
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
        // Reached only when a lookup returned null; the resource name makes the error point at the
        // layout entry.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy; the next onCreateView builds a new binding.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, "ProfileViewScreen")
        val vm = viewModel
        // A userId of 0 counts as unset and falls back to the stored user's id. If that is null
        // too, no request is made.
        var userId: Int? = UserSession.userId
        if (userId == 0) {
            val user = UserSession.getUser()
            userId = user?.id
        }
        userId?.let { uid ->
            vm.loadingState.value = true
            // The user is fetched again on every resume, with loading shown and the reply handed
            // to a TaggedCallback around the view model.
            val callback = TaggedCallback(vm, 27)
            NetworkState.enqueueCall(
                NetworkClients.userService().getUser(uid),
                ApiCallback(callback)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.showMessage(this, getString(R.string.text_profile_help_description))
        // This holds because onCreateView either sets binding or throws.
        val currentBinding = binding!!
        currentBinding.actionText.setOnClickListener(
            MultiActionClickListener(this, 1)
        )
        // Every observer uses the view lifecycle owner, so each one is tied to the current view
        // and registered again whenever onViewCreated runs.
        this.viewModel.loadingState.observe(getViewLifecycleOwner(), FunctionObserver(24) { state ->
            this.setLoading(state as Boolean)
        })
        this.viewModel.messageEvent.observe(getViewLifecycleOwner(), FunctionObserver(24) { message ->
            this.showErrorMessage(message as String?)
        })
        this.viewModel.apiErrorsEvent.observe(getViewLifecycleOwner(), FunctionObserver(24) { apiErrors ->
            this.showApiErrors(apiErrors as List<*>)
        })
        // Any completion event shows the network error; the emitted value is not read.
        this.viewModel.completionEvent.observe(getViewLifecycleOwner(), FunctionObserver(24) { completed ->
            this.showNetworkError()
        })
        val itemsList = settingItems
        // Clearing first keeps the three rows from being added twice when the view is recreated on
        // the same fragment instance.
        itemsList.clear()
        val emergencyContact = getString(R.string.emergency_contact_settings)
        val userName = this.getUserName()
        itemsList.add(RTProfileSettingModel(R.drawable.ic_emergency_contct, emergencyContact, userName))
        val logout = getString(R.string.title_logout)
        itemsList.add(RTProfileSettingModel(R.drawable.ic_log_out, logout, null))
        val deleteAccount = getString(R.string.title_delete_account)
        itemsList.add(RTProfileSettingModel(R.drawable.ic_baseline_delete_24, deleteAccount, null))
        // The cast relies on ProfileViewModelInitializer creating an ObservableValue for this
        // kind.
        val settingsState = viewModel.settingsState.value as ObservableValue<RTUserResponse?>
        // Each emission refreshes row 0, fills the header texts, and builds a new adapter over the
        // same list; this is what first sets profileSettingAdapter.
        settingsState.observe(getViewLifecycleOwner(), FunctionObserver(24) { userResponse ->
            this.settingItems.get(0).profileSettingDesc = this.getUserName()
            // A null response leaves the header texts unchanged but still rebuilds the list, and
            // missing fields show as "-".
            if (userResponse is RTUserResponse) {
                val textBinding = this.binding!!
                textBinding.nameText.setText(userResponse.name ?: "-")
                textBinding.phoneText.setText(userResponse.phone ?: "-")
                textBinding.emailText.setText(userResponse.email ?: "-")
            }
            val list = this.settingItems
            val profileOptionClickListener = ProfileSettingCallback(this, 21)
            this.profileSettingAdapter = PaymentOptionsAdapter(list, profileOptionClickListener)
            val listBinding = this.binding!!
            this.appContext
            val layoutManager = LinearLayoutManager(requireContext())
            val recyclerView = listBinding.settingsList
            recyclerView.setLayoutManager(layoutManager)
            // Nested scrolling is turned off so the list moves with the ScrollView root instead of
            // scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false)
            recyclerView.setItemAnimator(DefaultItemAnimator())
            recyclerView.setAdapter(this.profileSettingAdapter)
        })
        val contactState = viewModel.contactState.value as ObservableValue<String>
        contactState.observe(getViewLifecycleOwner(), FunctionObserver(24) { contactNumber ->
            val user = UserSession.getUser()
            if (user != null) {
                user.sosMobileNumber = contactNumber as String?
            }
            UserSession.prefs.editor
                .putString("key_user_data", Gson().toJson(user))
                .apply()
            // getUserName reads the user that was just updated, so row 0 shows the new contact.
            this.settingItems.get(0).profileSettingDesc = this.getUserName()
            this.profileSettingAdapter.notifyDataSetChanged()
        })
        val logoutState = viewModel.logoutState.value as MutableLiveData<String>
        // Logout results post PaymentHelper through AccountChangedPoster, and the message value is
        // ignored.
        logoutState.observe(getViewLifecycleOwner(), FunctionObserver(24, AccountChangedPoster.instance))
        val deleteState = viewModel.deleteState.value as MutableLiveData<String>
        // The delete message appears without a cancel button, and its alertKey makes
        // onPositiveClick post PaymentHelper.
        deleteState.observe(getViewLifecycleOwner(), FunctionObserver(24) { message ->
            DialogHelper.showAlertDialog(
                this.appContext as FragmentActivity,
                message = message as String,
                showNegativeButton = false,
                alertKey = "alert_key_delete_account_success"
            )
        })
    }
}
