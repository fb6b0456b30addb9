/*
 * Lets the user edit their profile's name, email, date of birth and gender, then submit it.
 * onCreateView inflates the layout, checks that every required child view exists and wraps them in
 * a binding that lives until onDestroyView. onViewCreated then wires the inputs to the
 * fragment-scoped view model and observes its state. Typing pushes name and email straight to the
 * view model, the date picker result flows through onDateSelected into dob and dobDisplay, and
 * gender changes go through GenderCheckedListener. After a successful update an alert appears, and
 * its positive button runs the back callback to leave the screen.
 */
package app.editprofile

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.prinorel.sytenor.databinding.FragmentEditProfileBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import android.content.res.ColorStateList
import app.booking.ui.ClickActionHandler
import com.google.android.material.color.MaterialColors
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking.ui.BackPressCallback
import app.booking3.ContactDialerFragment
import app.booking3.BookingHelper.formatDate as convertDateFormat
import app.measure.DialogHelper

class EditProfileFragment : ContactDialerFragment() {

    /**
     * Set only in onCreateView and cleared in onDestroyView, so it holds views only while the
     * fragment's view exists; GenderCheckedListener also reads it.
     */
    var binding: FragmentEditProfileBinding? = null
    /**
     * Scoped to this fragment rather than its view, so entered values outlive view recreation and
     * onViewCreated refills the fields from it.
     */
    val viewModel: EditProfileViewModel by viewModels()

    /**
     * Registered in onAttach and also invoked directly from onPositiveClick, so system back and
     * the success alert take the same exit path.
     */
    private val backCallback = BackPressCallback(this, 19)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this fragment as lifecycle owner removes the callback once the fragment is
        // destroyed; a failure is recorded and logged rather than rethrown, so attachment still
        // completes.
        try {
            requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        } catch (e: Exception) {
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, "onAttach: Caught Exception${e.message}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(2131558646, container, false)
        // Each required view is looked up in turn; the first missing one is reported
        var missingId = 2131361990
        // missingId is reassigned before each lookup, so when any lookup returns null the
        // fall-through below reports that view; for example, if the email lookup fails, missingId
        // still holds the value assigned just before it.
        val submitButton = ViewBindings.findChildViewById<RTMaterialButton>(view, 2131361990)
        if (submitButton != null) {
            missingId = 2131362318
            val dobInput = ViewBindings.findChildViewById<RTEditText>(view, 2131362318)
            if (dobInput != null) {
                missingId = 2131362319
                val emailInput = ViewBindings.findChildViewById<RTEditText>(view, 2131362319)
                if (emailInput != null) {
                    missingId = 2131362320
                    val nameInput = ViewBindings.findChildViewById<RTEditText>(view, 2131362320)
                    if (nameInput != null) {
                        missingId = 2131362962
                        val femaleRadio = ViewBindings.findChildViewById<AppCompatRadioButton>(view, 2131362962)
                        if (femaleRadio != null) {
                            missingId = 2131362963
                            val maleRadio = ViewBindings.findChildViewById<AppCompatRadioButton>(view, 2131362963)
                            if (maleRadio != null) {
                                missingId = 2131362964
                                val othersRadio = ViewBindings.findChildViewById<AppCompatRadioButton>(view, 2131362964)
                                if (othersRadio != null) {
                                    missingId = 2131362981
                                    val genderGroup = ViewBindings.findChildViewById<RadioGroup>(view, 2131362981)
                                    if (genderGroup != null) {
                                        missingId = 2131363499
                                        // These four text views are only checked for presence and
                                        // are not passed to the binding.
                                        if (ViewBindings.findChildViewById<TextView>(view, 2131363499) != null) {
                                            missingId = 2131363500
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131363500) != null) {
                                                missingId = 2131363501
                                                if (ViewBindings.findChildViewById<TextView>(view, 2131363501) != null) {
                                                    missingId = 2131363502
                                                    if (ViewBindings.findChildViewById<TextView>(view, 2131363502) != null) {
                                                        // The layout root must be a ScrollView; any other
                                                        // root type makes this cast throw.
                                                        val root = view as ScrollView
                                                        binding = FragmentEditProfileBinding(
                                                            root, submitButton, dobInput, emailInput, nameInput,
                                                            femaleRadio, maleRadio, othersRadio, genderGroup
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
        }
        // getResourceName turns the numeric id into its full resource name for a readable message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers below are tied to viewLifecycleOwner, which ends with the view, so they go
        // away together with this binding.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so each return to this screen counts again.
        trackFragmentScreen("EditProfileScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.showMessage(this, getString(R.string.title_edit_profile))
        // Requires onCreateView to have completed and set the binding.
        with(binding!!) {
            (d as RTEditText).setAfterTextChangeListener(viewModel::setFullName)

            (c as RTEditText).setAfterTextChangeListener(viewModel::setEmail)

            (b as RTEditText).setOnClickListener { showDatePickerDialog() }

            (a as RTMaterialButton).setOnClickListener { updateProfile() }

            (h as RadioGroup).setOnCheckedChangeListener(GenderCheckedListener(this@EditProfileFragment))

            (d as RTEditText).setText(viewModel.fullName)
            (c as RTEditText).setText(viewModel.email)
            (b as RTEditText).isLongClickable = false
            // dob is held as yyyy-MM-dd; the field shows it as abbreviated month, two-digit day
            // and four-digit year.
            if (viewModel.dob != null) {
                viewModel.dobDisplay.value =
                    convertDateFormat(
                        viewModel.dob,
                        "yyyy-MM-dd",
                        "MMM dd, yyyy"
                    )
            }
            // A single-colour state list, so every radio state takes the theme's primary colour as
            // resolved from this view.
            val themeColor = ColorStateList.valueOf(MaterialColors.getColor(view, androidx.appcompat.R.attr.colorPrimary))

            val maleRadio: CompoundButton = f as AppCompatRadioButton
            CompoundButtonCompat.setButtonTintList(maleRadio, themeColor)
            val femaleRadio: CompoundButton = e as AppCompatRadioButton
            CompoundButtonCompat.setButtonTintList(femaleRadio, themeColor)
            val othersRadio: CompoundButton = g as AppCompatRadioButton
            CompoundButtonCompat.setButtonTintList(othersRadio, themeColor)

            // Checking a radio here fires the group's listener, which writes the same string back;
            // a gender matching none of these three, including null, leaves every radio unchecked.
            when (viewModel.gender) {
                "male" -> maleRadio.isChecked = true
                "female" -> femaleRadio.isChecked = true
                "others" -> othersRadio.isChecked = true
            }
        }

        // All observers use viewLifecycleOwner, so they stop with the view and are added again
        // when it is recreated.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading: Boolean? ->
            setLoading(isLoading!!)
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { error: String? ->
            showErrorMessage(error)
        }
        viewModel.apiErrors.observe(viewLifecycleOwner) { apiErrors ->
            showApiErrors(apiErrors)
        }
        // The emitted flag is ignored; any emission shows the network error.
        viewModel.networkError.observe(viewLifecycleOwner) { _: Boolean ->
            showNetworkError()
        }
        viewModel.errorResourceEvent.observe(viewLifecycleOwner) { resId: Int ->
            showErrorMessage(getString(resId))
        }
        // The only writer of the date field's text; LiveData hands its latest value to a newly
        // active observer, so a dobDisplay set above before this registration still reaches the
        // field.
        viewModel.dobDisplay.observe(viewLifecycleOwner) { dob: String ->
            (binding!!.b as RTEditText).setText(dob)
        }
        // The alert key sent here is the one onPositiveClick matches to leave the screen.
        viewModel.updateSuccess.observe(viewLifecycleOwner) {
            DialogHelper.showAlertDialog(
                fragmentActivity = appContext as FragmentActivity,
                message = getString(R.string.profile_updated_success),
                alertKey = "alert_key_profile_update_success"
            )
        }
    }

    /**
     * Keys other than the success alert's are ignored.
     */
    override fun onPositiveClick(key: String?) {
        when (key) {
            "alert_key_profile_update_success" -> {
                trackFragmentClick("EditProfileScreen", "PositiveButtonProfileUpdateSuccess")
                backCallback.handleOnBackPressed()
            }
        }
    }

    /**
     * Delegates to the inherited handleDateSelect; the chosen date comes back through
     * onDateSelected.
     */
    private fun showDatePickerDialog() {
        handleDateSelect()
    }

    private fun updateProfile() {
        // A new handler is built on each tap with the same code as the back callback and this view
        // model.
        ClickActionHandler(19, this, viewModel).onSafeClick(null)
    }


    /**
     * month must be zero-based, since it goes unchanged into Calendar.set.
     */
    override fun onDateSelected(dayOfMonth: Int, month: Int, year: Int) {
        with(viewModel) {
            Calendar.getInstance().run {
                set(year, month, dayOfMonth)
                // Locale.ENGLISH keeps the stored text independent of the device locale; the time
                // of day left over from getInstance is dropped by the pattern.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                dob = dateFormat.format(time)
                // Derived from the new dob; the dobDisplay observer then puts it in the date
                // field.
                dobDisplay.value = convertDateFormat(dob, "yyyy-MM-dd", "MMM dd, yyyy")
            }
        }
    }
}
