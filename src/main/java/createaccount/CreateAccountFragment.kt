/*
 * Shows the sign-up form, copies the email and user-name fields into CreateAccountViewModel as
 * they change, and passes button clicks to the view model. The user id and phone come from the
 * fragment arguments. Each of six view-model LiveData streams is observed by a
 * CreateAccountHandler whose action number picks the reaction. These range from toggling loading
 * to opening the dashboard once lazyState receives the created user.
 */
package createaccount

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.prinorel.sytenor.common.RTApplication
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment
import databinding.CreateAccountBinding

class CreateAccountFragment : ContactDialerFragment() {

    private val viewModel: CreateAccountViewModel by viewModels()

    private var _binding: CreateAccountBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Because it is enabled and empty, this callback swallows back presses while the fragment is
     * started, so the back button cannot leave the form.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering with this fragment as lifecycle owner lets the dispatcher drop the callback
        // when the fragment is destroyed. A failure is recorded and logged instead of being thrown
        // from onAttach.
        try {
            requireActivity().onBackPressedDispatcher.addCallback(
                this,
                onBackPressedCallback
            )
        } catch (exp: Exception) {
            val message = "onAttach: Caught Exception" + exp.message
            RTApplication.instance.crashlytics?.recordException(exp)
            Log.e(logTag, message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = CreateAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the old view tree. Reading binding after this point
        // throws a NullPointerException.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("CreateAccountScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showMessage(null)

        // Set Listeners
        binding.etEmail.setAfterTextChangeListener { viewModel.email = it }
        binding.etUserName.setAfterTextChangeListener { viewModel.userName = it }
        binding.btnAction.setOnClickListener { viewModel.onNextClick(this) }


        // Initialize ViewModel
        arguments?.apply {
            // Missing keys give id 0 and a null phone. With no arguments at all, both fields stay
            // null.
            viewModel.userId = getInt("bundle_key_user_id", 0)
            viewModel.userPhone = getString("bundle_key_user_phone", null)
        }

        // Observers are bound to viewLifecycleOwner, so they stop with the view. The numbers 0 to
        // 5 must match the branches in CreateAccountHandler.invoke.
        viewModel.loadingState.observe(viewLifecycleOwner, CreateAccountHandler(this, 0))
        viewModel.messageEvent.observe(viewLifecycleOwner, CreateAccountHandler(this, 1))
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner, CreateAccountHandler(this, 2))
        viewModel.completionEvent.observe(viewLifecycleOwner, CreateAccountHandler(this, 3))
        viewModel.lazyEvent.observe(viewLifecycleOwner, CreateAccountHandler(this, 4))
        viewModel.lazyState.observe(viewLifecycleOwner, CreateAccountHandler(this, 5))
    }
}
