/*
 * Shows a form for adding a bank account, forwarding input changes and the button click to a
 * RefundViewModel and reacting to its events through ScreenEventHandler. onCreateView inflates the
 * layout and builds binding from the looked-up children. onViewCreated wires listeners and
 * observers through that binding, and onDestroyView and onDestroy clear it. When the view model's
 * data holder yields a response with a message, the alert it opens comes back through
 * onPositiveClick with its key, and the screen goes back.
 */
package app.calvelor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import app.analytics.trackFragmentScreen
import androidx.fragment.app.viewModels
import app.booking3.ContactDialerFragment
import app.booking3.ObservableValue
import app.callback.CallbackAdapter
import app.calvelor.ui.AddBankAccountBinding as TaskQueue
import app.ui.clicks.MultiClickListener
import app.ui.lists.FunctionObserver
import c8.TaggedCallback
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton

class AddBankAccountFragment : ContactDialerFragment()
{
    /**
     * Non-null only from onCreateView until onDestroyView; the !! reads in onViewCreated rely on
     * that window.
     */
    var binding: TaskQueue? = null
    /**
     * A Lazy that keeps returning the same RefundViewModel once created, so viewModel and
     * viewModel2 below are one object.
     */
    val viewModelDelegate = viewModels<RefundViewModel>()

    override fun onPositiveClick(purpose: String?)
    {
        // Matches the alertKey that ScreenEventHandler puts on its dialog; every other purpose is
        // ignored.
        if (purpose == "alert_key_add_bank_account")
        {
            (requireAppContext() as FragmentActivity).onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val inflate = inflater.inflate(2131558649, container, false)
        // i always holds the id being looked up, so when a lookup returns null the exception below
        // names that view.
        var i = 2131361945
        // Each lookup runs only if the previous one succeeded, so children are checked in this
        // fixed order and the first missing one ends the chain.
        val button = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131361945) as RTMaterialButton?
        if (button != null)
        {
            i = 2131362283
            val firstNameInput = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131362283) as RTEditText?
            if (firstNameInput != null)
            {
                i = 2131362284
                val lastNameInput = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131362284) as RTEditText?
                if (lastNameInput != null)
                {
                    i = 2131362285
                    val phoneNumberInput = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131362285) as RTEditText?
                    if (phoneNumberInput != null)
                    {
                        i = 2131362880
                        // The guidelines and text views must exist, but binding below stores only
                        // the root, the button and the three inputs.
                        val leftGuideline = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131362880) as Guideline?
                        if (leftGuideline != null)
                        {
                            i = 2131362881
                            val rightGuideline = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131362881) as Guideline?
                            if (rightGuideline != null)
                            {
                                i = 2131363216
                                val welcomeText = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131363216) as TextView?
                                if (welcomeText != null)
                                {
                                    i = 2131363217
                                    val labelText = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131363217) as TextView?
                                    if (labelText != null)
                                    {
                                        i = 2131363218
                                        val titleText = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131363218) as TextView?
                                        if (titleText != null)
                                        {
                                            // The layout root must be a ScrollView; any other root
                                            // makes this cast throw.
                                            val root = inflate as ScrollView
                                            binding = TaskQueue(
                                                root = root,
                                                button = button,
                                                text = firstNameInput,
                                                text1 = lastNameInput,
                                                text2 = phoneNumberInput,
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
        // Reached only when a lookup returned null; getResourceName turns the id held in i into a
        // readable name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(i)))
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Drops the view references so the fragment holds no destroyed view; clearing again in
        // onDestroy has no effect when already null.
        binding = null
    }

    override fun onDestroy()
    {
        super.onDestroy()
        binding = null
    }

    override fun onResume()
    {
        super.onResume()
        // Logged on every resume, so returning to this screen records it again.
        trackFragmentScreen(this, "AddBankAccountScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // Shows a message from string resources as soon as the view exists, before any listener is
        // wired.
        showMessage(this, getString(2131951651))
        val viewModel = viewModelDelegate.value as RefundViewModel

        // Text changes from all three inputs and clicks on the button all reach the same view
        // model through the adapters built here.
        binding!!.text.setAfterTextChangeListener(CallbackAdapter(viewModel, 14))
        binding!!.text1.setAfterTextChangeListener(TaggedCallback(viewModel, 12))
        binding!!.text2.setAfterTextChangeListener(CallbackAdapter(viewModel, 10))
        binding!!.button.setOnClickListener(MultiClickListener(viewModel, 24))

        val viewModel2 = viewModelDelegate.value as RefundViewModel
        // The kind given to ScreenEventHandler picks its branch. In the order observed here, 0 to
        // 5 handle a string-resource error, the loading flag, a text error, API errors, a network
        // error and the add-account response.
        viewModel2.lazyEvent.observe(viewLifecycleOwner, FunctionObserver(13, ScreenEventHandler(this, 0)))
        viewModel2.loadingState.observe(viewLifecycleOwner, FunctionObserver(13, ScreenEventHandler(this, 1)))
        viewModel2.messageEvent.observe(viewLifecycleOwner, FunctionObserver(13, ScreenEventHandler(this, 2)))
        viewModel2.apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(13, ScreenEventHandler(this, 3)))
        viewModel2.completionEvent.observe(viewLifecycleOwner, FunctionObserver(13, ScreenEventHandler(this, 4)))
        // The cast holds because RefundViewModel builds this holder with refundFactory, whose kind
        // 0 falls to the ObservableValue branch.
        val data = viewModel2.repositoryLazy.value as ObservableValue<*>
        data.observe(viewLifecycleOwner, FunctionObserver(13, ScreenEventHandler(this, 5)))
    }
}
