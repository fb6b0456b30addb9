/*
 * Adds live data for the ticket list and for a single ticket's detail to the base view model.
 */
package app.help

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel

class SupportViewModel(application : Application) : BaseViewModel(application) {
   val ticketsState by lazy { MutableLiveData<Any>() }

   val ticketDetailState by lazy { MutableLiveData<Any>() }
}
