/*
 * Shows a report form for a booking. The booking id from the arguments is stored on the view
 * model. The two text fields copy their text into the view model as they change, and the button
 * passes the fragment and view model to a click handler. The view model's live data drives
 * loading, messages and API errors, and any value on errorsState finishes the activity with
 * RESULT_OK.
 */
package app.reportmail

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment
import app.editprofile.HelpAndReportBinding
import app.ui2.ViewClickHandler
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity

class ReportMailFragment : ContactDialerFragment() {

   private val viewModel : ReportMailViewModel by viewModels()
   private var binding : HelpAndReportBinding? = null

   override fun onCreate(savedInstanceState : Bundle?) {
      super.onCreate(savedInstanceState)
      // getInt never returns null, so only missing arguments skip the assignment. Arguments
      // without booking_id store 0.
      val bookingId = arguments?.getInt("booking_id")
      if (bookingId != null) {
         viewModel.bookingId = bookingId
      }
   }

   override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View {
      return HelpAndReportBinding.inflate(inflater, container, false).also { binding = it }.root
   }

   /**
    * The binding is tied to the view here and cleared with it.
    */
   override fun onDestroyView() {
      super.onDestroyView()
      binding = null
   }

   override fun onResume() {
      super.onResume()
      trackFragmentScreen("ReportMailScreen")
   }

   override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
      val title = getString(R.string.app_reportPopup_title)
      (messageListener as RTActivity?)?.showMessage(title, true)
      viewModel.run {

         binding!!.run {
            button.setOnClickListener(ViewClickHandler(21, this@ReportMailFragment, viewModel))
            // subject and body always hold the latest text, so the click handler reads current
            // values without touching the views.
            text1.setAfterTextChangeListener { viewModel.subject = it }
            text.setAfterTextChangeListener { viewModel.body = it }

            viewModel.loadingState.observe(viewLifecycleOwner, this@ReportMailFragment::setLoading)
            viewModel.lazyEvent.observe(viewLifecycleOwner) { showErrorMessage(getString(it)) }
            viewModel.messageEvent.observe(viewLifecycleOwner, this@ReportMailFragment::showErrorMessage)
            viewModel.apiErrorsEvent.observe(viewLifecycleOwner, this@ReportMailFragment::showApiErrors)
            viewModel.completionEvent.observe(viewLifecycleOwner) { showNetworkError() }

            // The posted value is ignored, so any value closes the screen and reports success to
            // the caller.
            viewModel.errorsState.observe(viewLifecycleOwner) {
               val activity = requireActivity()
               activity.setResult(Activity.RESULT_OK)
               activity.finish()
            }
         }
      }
   }
}
