/*
 * Holds the offers as LiveData and reloads them from the network. refreshOffers sets loadingState,
 * enqueues the getGarvoVia call, and on success clears loading and publishes the list.
 */
package app.offers

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api.ErrorCallback
import app.booking3.BaseViewModel
import listener.ClickListener
import app.network2.NetworkClients
import app.network2.NetworkState as RequestExecutor
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse

class OfferNotificationsViewModel(application:Application) : BaseViewModel(application){
  val viewState: MutableLiveData<MutableList<RTNotificationsOffersResponse>> by lazy {
      MutableLiveData()
  }

  fun refreshOffers(){
      loadingState.value = true
      val responseHandler = object : ClickListener {
          override fun onSuccess(result: Any?) {
              loadingState.value = false
              // A null result becomes an empty list and items of other types are dropped, so
              // observers always get a non-null list.
              viewState.value = (result as List<*>?).orEmpty().filterIsInstance<RTNotificationsOffersResponse>().toMutableList()
          }
          override fun onError(message: String?) = handleError(message)
          override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
      }
      val callback = ErrorCallback(responseHandler, 11, 0)
      RequestExecutor.enqueueCall(NetworkClients.userService().getGarvoVia(), callback)
  }
}
