/*
 * Runs the login screen. onCreate may ask for the notification permission and starts a phone
 * number hint request. onCreateView builds the binding by checking each required child view, and
 * onViewCreated wires the consent links, paste handling, the ten-character rule on the submit
 * button and the view model observers. Submitting copies the field into LoginViewModel and calls
 * submitLogin, whose LiveData events come back through ViewStateObserver, where a type number
 * picks the handler. Dialog buttons return through onPositiveClick and onNegativeClick, keyed by
 * their alert tag string.
 */
package app.login

import android.Manifest
import android.app.PendingIntent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import app.booking3.ContactDialerFragment as BaseFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.phone_booking.RTPhoneBookingActivity
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import databinding.ScreenBinding
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest
import app.location.ActionHandler as CallbackReference
import app.location.ShowRationaleCallback as RationaleCallbackReference
import app.analytics.AppUtils
import app.analytics.logFirebaseEvent
import app.analytics.switchActivity
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.analytics.AppUtils as CommonUtils
import app.booking3.UserSession as AppPreferences
import app.measure.DialogHelper

class LoginFragment : BaseFragment() {

    /**
     * Scoped to this fragment; getViewModel exposes it to the helper classes, which cannot reach
     * the private delegate.
     */
    private val viewModelDelegate = viewModels<LoginViewModel>()

    fun getViewModel() = viewModelDelegate.value

    /**
     * Set in onCreateView and cleared in onDestroyView. ClipboardReceiver, PhoneHintResultHandler
     * and the listeners below all read it with !!, so any of them running outside that window
     * throws.
     */
    var binding: ScreenBinding? = null
    /**
     * onPositiveClick calls proceed on this for the rationale alert; dismissRationale clears it
     * before navigating away.
     */
    var rationaleDialog: PermissionRequest? = null

    /**
     * Both launchers are registered as fields because activity result launchers must be registered
     * before the fragment is created. This one's handler, type 1, asks again for the notification
     * permission when the settings screen returns RESULT_OK.
     */
    private val permissionSettingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PhoneHintResultHandler(this, 1)
        )
    /**
     * Launched by ViewStateObserver type 6 from getPhoneNumbers. Its handler, type 2, takes the
     * else branch and fills the phone field from the picked number.
     */
    val phoneHintLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            PhoneHintResultHandler(this, 2)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 is where POST_NOTIFICATIONS becomes a runtime permission. The application-wide
        // flag is cleared in askNotificationPermission2, so recreating this fragment does not ask
        // again.
        if ((Build.VERSION.SDK_INT >= 33) && RTApplication.shouldRequestNotificationPermission) {
            askNotificationPermission2()
        }

        // The hint request starts before any view exists. Its result touches the binding only
        // later, when the picker returns.
        getPhoneNumbers()
    }

    fun askNotificationPermission2() {
        // Also called from the settings result handler, so the isAdded guard stops a request from
        // a detached fragment. The flag is cleared before launching, so a second call in the same
        // process asks nothing.
        if (isAdded) {
            RTApplication.shouldRequestNotificationPermission = false
            val onNeverAskAgain = CallbackReference(
                0, this, LoginFragment::class.java,
                "onPermissionNeverAskAgain", "onPermissionNeverAskAgain()V", 0, 1
            )
            val onPermissionDenied = CallbackReference(
                0, this, LoginFragment::class.java,
                "askNotificationPermission", "askNotificationPermission()V", 0, 2
            )
            // Granting needs no follow-up, so requiresPermission is a no-op. Denial and
            // never-ask-again are routed to the callbacks built above.
            constructPermissionsRequest(
                Manifest.permission.POST_NOTIFICATIONS,
                onShowRationale = RationaleCallbackReference(this, 1),
                onPermissionDenied = onPermissionDenied,
                onNeverAskAgain = onNeverAskAgain,
                requiresPermission = NoOpAction
            ).launch()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up in order, and missingId tracks the one being checked,
        // so the exception at the end names the first view absent from the layout. Only the submit
        // button, phone field and consent text view go into the binding. The other IDs are checked
        // for presence only.
        val view = inflater.inflate(R.layout.layout_login_screen, container, false)
        var missingId = R.id.nextButton
        val btnSubmitLogin =
            ViewBindings.findChildViewById<RTMaterialButton>(view, R.id.nextButton)
        if (btnSubmitLogin != null) {
            missingId = R.id.phoneNumberEditText
            val etPhoneNumber =
                ViewBindings.findChildViewById<RTEditText>(view, R.id.phoneNumberEditText)
            if (etPhoneNumber != null) {
                missingId = 2131362599
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362599) != null) {
                    missingId = 2131363203
                    if (ViewBindings.findChildViewById<TextView>(view, 2131363203) != null) {
                        missingId = 2131363414
                        if (ViewBindings.findChildViewById<TextView>(view, 2131363414) != null) {
                            missingId = R.id.tvPrivacyPolicy
                            val tvPrivacyPolicy =
                                ViewBindings.findChildViewById<TextView>(view, R.id.tvPrivacyPolicy)
                            if (tvPrivacyPolicy != null) {
                                missingId = 2131363659
                                if (ViewBindings.findChildViewById<TextView>(view, 2131363659) != null) {
                                    // The layout root must be a ScrollView; the cast throws
                                    // otherwise.
                                    val root = view as ScrollView
                                    binding =
                                        ScreenBinding(root,
                                            btnSubmitLogin, etPhoneNumber, tvPrivacyPolicy, 10)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so they do not outlive the view. Any binding!! read after this
        // point throws.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val viewModel = getViewModel()
        // PhoneHintResultHandler sets this flag when the hint picker returns, so that resume is
        // not counted as a new screen view. The flag is reset once, so the next resume is tracked
        // again.
        if (viewModel.suppressResumeCheck) {
            viewModel.suppressResumeCheck = false // Reset the flag for next time
        } else {
            trackFragmentScreen(this, "LoginScreen")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        BaseFragment.setToolbarTitle(this, null)

        val sessionId = AppPreferences.sessionId
        // A new session id is created and stored only when none is saved yet.
        if (sessionId.isNullOrBlank()) {
            val newSessionID: String? = CommonUtils.getSessionId()
            AppPreferences.prefs.editor.putString("session_id", newSessionID).apply()
        }

        (binding!!.thirdView as TextView).apply {
            val termsAndConditions = getString(R.string.TERMS_AND_CONDITIONS_TEXT)
            val privacyPolicy = getString(R.string.PRIVACY_POLICY_TEXT)
            val text = getString(R.string.privacy_policy_text, termsAndConditions, privacyPolicy)
            try {
                val privacyPolicyText = SpannableString(text)
                val termsAndConditionsLinkSpan = LinkSpan(this@LoginFragment, 1)
                val privacyPolicyLinkSpan = LinkSpan(this@LoginFragment, 0)
                // indexOf finds the first occurrence. If a label is missing it returns -1, setSpan
                // then throws, and the catch below shows the sentence unstyled.
                val startIndexTermsAndConditions = text.indexOf(termsAndConditions)
                val endIndexTermsAndConditions = startIndexTermsAndConditions + termsAndConditions.length
                val startIndexPrivacyPolicy = text.indexOf(privacyPolicy)
                val endIndexPrivacyPolicy = startIndexPrivacyPolicy + privacyPolicy.length
                privacyPolicyText.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.primary_red)),
                    startIndexTermsAndConditions,
                    endIndexTermsAndConditions,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                privacyPolicyText.setSpan(
                    TextAppearanceSpan(requireContext(), R.style.RTBoldTextAppearance),
                    startIndexTermsAndConditions,
                    endIndexTermsAndConditions,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                privacyPolicyText.setSpan(
                    termsAndConditionsLinkSpan,
                    startIndexTermsAndConditions,
                    endIndexTermsAndConditions,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                privacyPolicyText.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.primary_red)),
                    startIndexPrivacyPolicy,
                    endIndexPrivacyPolicy,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                privacyPolicyText.setSpan(
                    TextAppearanceSpan(requireContext(), R.style.RTBoldTextAppearance),
                    startIndexPrivacyPolicy,
                    endIndexPrivacyPolicy,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                privacyPolicyText.setSpan(
                    privacyPolicyLinkSpan,
                    startIndexPrivacyPolicy,
                    endIndexPrivacyPolicy,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                this.text = privacyPolicyText
                // LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
                // highlight hides the background that is drawn while a link is pressed.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            } catch (e: Exception) {
                val message = "setSpannablePrivacyPolicyText: caught Exception: " + e.message
                RTApplication.instance.crashlytics?.recordException(e)
                Log.e(logTag, message)
                // The fallback keeps the plain sentence and puts one click listener on the whole
                // view instead of per-label spans.
                this.text = text
                this.setOnClickListener(LoginClickListener(this@LoginFragment, 1))
            }
        }

        binding!!.apply {
            (secondView as RTEditText).apply {
                // Only text MIME types are routed to ClipboardReceiver.
                val pt = arrayOf("text/*")
                val ptl = ClipboardReceiver(this@LoginFragment)
                ViewCompat.setOnReceiveContentListener(this, pt, ptl)
                // The submit button is enabled only at exactly ten characters: 9 leaves it
                // disabled, 10 enables it, and 11 disables it again. The isAdded check guards
                // against a change arriving after the fragment is detached.
                setAfterTextChangeListener {
                    if (isAdded) {
                        (binding!!.firstView as RTMaterialButton).isEnabled = it.length == 10
                    }
                }
                setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // Done on the keyboard reuses the submit button's click listener through
                        // performClick and consumes the action. Any other action returns false so
                        // default handling continues.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            (binding!!.firstView as RTMaterialButton).performClick()
                            return true
                        }
                        return false
                    }
                })
            }
            (firstView as RTMaterialButton).setOnClickListener {
                // The field is copied into the view model at click time; validation happens in
                // submitLogin, not here.
                val viewModel = getViewModel()
                viewModel.phoneNumber = (secondView as RTEditText).text.toString()
                viewModel.submitLogin()
            }
        }

        val viewModel = getViewModel()
        // Each stream gets a ViewStateObserver whose type matches what it carries: 0 loading, 1
        // message text, 2 API errors, 3 alert, 4 string resource, 5 user response. Observing with
        // viewLifecycleOwner drops these observers when the view is destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer(ViewStateObserver(this, 0)))
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer(ViewStateObserver(this, 1)))
        viewModel.apiErrors.observe(viewLifecycleOwner, Observer(ViewStateObserver(this, 2)))
        viewModel.alertEvent.observe(viewLifecycleOwner, Observer(ViewStateObserver(this, 3)))
        viewModel.errorMessageResource.observe(viewLifecycleOwner, Observer(ViewStateObserver(this, 4)))
        viewModel.userResponse.observe(viewLifecycleOwner, Observer(ViewStateObserver(this, 5)))
    }

    fun submitLoginState(isLoading: Boolean) {
        setLoading(isLoading)
    }

    fun showAlert(messageRes: Int) {
        // The tag "ALERT_KEY_PHONE_BOOKING" is what routes this dialog's buttons back to
        // onNegativeClick and onPositiveClick.
        DialogHelper.showAlertDialog(
            requireActivity(), getString(messageRes), showNegativeButton = true,
            negativeButtonText = getString(R.string.phone_booking_title), alertKey = "ALERT_KEY_PHONE_BOOKING"
        )
    }

    fun dismissRationale() {
        rationaleDialog = null
    }

    private fun getPhoneNumbers() {
        // Type 6 launches phoneHintLauncher with the IntentSenderRequest built from the returned
        // PendingIntent. If the task fails, it is only logged, through handler type 0.
        val launchHintRequest = ViewStateObserver(this, 6)
        try {
            val phoneRequest = GetPhoneNumberHintIntentRequest.builder().build()
            val client = Identity.getSignInClient(requireContext())
            val phoneHintResult = client.getPhoneNumberHintIntent(phoneRequest)
            val successCallback = SuccessCallback<PendingIntent> {
                item -> launchHintRequest(IntentSenderRequest.Builder(item)
                .build()) }
            phoneHintResult.addOnSuccessListener(successCallback)
            phoneHintResult.addOnFailureListener(PhoneHintResultHandler(this, 0))
        } catch (e: Exception) {
            val message = "getPhoneNumbers: caught Exception: " + e.message
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, message)
        }
    }

    override fun onNegativeClick(tag: String?) {
        // Only the phone booking alert acts on a negative click: it opens RTPhoneBookingActivity.
        // Any other tag is ignored.
        when (tag) {
            "ALERT_KEY_PHONE_BOOKING" -> {
                trackFragmentClick(this,
                    "LoginScreen", "NegativeButtonPhoneBooking")
                logFirebaseEvent("PHONE_BOOKING_IN_LOGIN_SCREEN_PHONE_SELECTED")
                switchActivity(this,
                    RTPhoneBookingActivity::class.java)
            }
        }
    }

    override fun onPositiveClick(tag: String?) {
        when (tag) {
            "ALERT_KEY_PHONE_BOOKING" -> {
                trackFragmentClick(this,
                    "LoginScreen", "PositiveButtonPhoneBooking")
                logFirebaseEvent("PHONE_BOOKING_IN_LOGIN_SCREEN_LOGIN_SIGN_UP_SELECTED")
            }
            "alert_key_permission_show_rationale" -> {
                trackFragmentClick(this,
                    "LoginScreen", "PositiveButtonPermissionShowRationale")
                // This continues the pending permission request. It does nothing if the request
                // was already dismissed.
                rationaleDialog?.proceed()
            }
            "alert_key_permission_never_ask_again" -> {
                trackFragmentClick(this, "LoginScreen", "PositiveButtonPermissionNeverAskAgain")
                // Settings are opened only on API 33 and above, matching the permission check in
                // onCreate. A RESULT_OK return asks for the permission again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionSettingsLauncher.launch(this.settingsIntent)
                }
            }
        }
    }
}
