/*
 * Holds the report form's booking id, subject and body, which the fragment fills in, plus
 * errorsState. A value posted on errorsState makes the fragment finish its activity.
 */
package app.reportmail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse

class ReportMailViewModel(application : Application) : BaseViewModel(application) {
   var bookingId : Int? = null
   var subject : String? = null
   var body : String? = null

   val errorsState by lazy { MutableLiveData<RTCommonMessageResponse>() }
}
