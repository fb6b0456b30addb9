/*
 * Shows the help and support screen. On creation it switches to the ticket screen if a ticket id
 * was passed. On every resume it starts a help-and-support request whose response goes into
 * SupportViewModel. Once the view exists, it wires the view model's live data and the screen's
 * buttons to handlers that hold this fragment. The binding outlives the view and is cleared only
 * in onDestroy.
 */
package app.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import api.CheckoutRequests
import api.ResponseErrorCallback
import app.analytics.switchActivity as switchFromFragment
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment
import app.editprofile.ViewModelResponseHandler
import app.network2.NetworkClients
import app.network2.NetworkState
import app.ui.lists.FunctionObserver
import app.ui.lists.ItemListAdapter
import com.prinorel.sytenor.R
import com.prinorel.sytenor.help_support.all_tickets.RTSupportTicketsActivity

class HelpSupportFragment : ContactDialerFragment() {
   var binding : HelpSupportBinding? = null
   var adapter : ItemListAdapter? = null
   val viewModel : SupportViewModel by viewModels()

   override fun onCreate(savedInstanceState : Bundle?) {
      super.onCreate(savedInstanceState)
      // getInt returns 0 for a missing key, so containsKey is checked first. A bundle without the
      // key gives null and no switch, while an id of 0 that was put in the bundle still switches.
      val ticketId = arguments?.takeIf { it.containsKey("bundle_key_ticket_id") }?.getInt("bundle_key_ticket_id")
      if (ticketId != null) {
         // The same key is passed on, so the ticket screen receives the id unchanged.
         switchFromFragment(RTSupportTicketsActivity::class.java, bundleOf("bundle_key_ticket_id" to ticketId))
      }
   }

   override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View {
      // The binding is kept until onDestroy, so a recreated view reuses it
      return binding?.root ?: HelpSupportBinding.inflate(inflater, container, false).also { this.binding = it }.root
   }

   /**
    * The binding is cleared here rather than in onDestroyView so that onCreateView can reuse it
    * while the fragment lives.
    */
   override fun onDestroy() {
      super.onDestroy()
      binding = null
   }

   override fun onResume() {
      super.onResume()
      trackFragmentScreen("HelpAndSupportScreen")
      // loadingState is set before the call is enqueued, so the loading observer fires before any
      // response arrives.
      if (isAdded) {
         viewModel.loadingState.value = true
         // The request repeats on each resume, so coming back to this screen reloads the help
         // data.
         NetworkState.enqueueCall(
            NetworkClients.userService().getHelpAndSupport(),
            ResponseErrorCallback(ViewModelResponseHandler(viewModel, 4))
         )
      }
   }

   override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
      ContactDialerFragment.showMessage(this, getString(R.string.app_tickets_loading))
      // The observers are bound to viewLifecycleOwner, so they are registered again each time the
      // view is recreated, even though the binding is reused.
      viewModel.run {
         loadingState.observe(viewLifecycleOwner, FunctionObserver(25, HelpSupportStateHandler(this@HelpSupportFragment, 0)))
         messageEvent.observe(viewLifecycleOwner, FunctionObserver(25, HelpSupportStateHandler(this@HelpSupportFragment, 1)))
         apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(25, HelpSupportStateHandler(this@HelpSupportFragment, 2)))
         completionEvent.observe(viewLifecycleOwner, FunctionObserver(25, HelpSupportStateHandler(this@HelpSupportFragment, 3)))
         ticketsState.observe(viewLifecycleOwner, FunctionObserver(25, HelpSupportStateHandler(this@HelpSupportFragment, 4)))
         ticketDetailState.observe(viewLifecycleOwner, FunctionObserver(25, HelpSupportStateHandler(this@HelpSupportFragment, 5)))
      }
      // This relies on onCreateView having set the binding before this method runs.
      binding!!.run {
         details.setRideDetailsListener(HelpSupportClickListener(this@HelpSupportFragment, 0))
         ticketItem.root.setOnClickListener(HelpSupportClickListener(this@HelpSupportFragment, 1))
         button.setOnClickListener(HelpSupportClickListener(this@HelpSupportFragment, 2))
         button1.setOnClickListener(HelpSupportClickListener(this@HelpSupportFragment, 3))
         toolbar.button.setOnClickListener(HelpSupportClickListener(this@HelpSupportFragment, 4))
      }
   }
}
