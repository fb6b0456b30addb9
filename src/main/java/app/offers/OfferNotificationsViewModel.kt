package app.offers

import android.app.Application
import androidx.lifecycle.MutableLiveData as C_2
import api.ErrorCallback
import api.LazyServiceHolder
import app.booking3.BaseViewModel
import app.callbacks.ResponseHandler
import app.network2.NetworkClients
import app.network2.RequestExecutor
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse

class OfferNotificationsViewModel(application:Application) : BaseViewModel(application){
  val viewState: C_2<MutableList<RTNotificationsOffersResponse>> by lazy {
      C_2()
  }

  fun refreshOffers(){
      isLoading.value = true
      val responseHandler = ResponseHandler(this, 1)
      val requestExecutor: RequestExecutor = LazyServiceHolder.requestExecutor
      val callback = ErrorCallback(responseHandler, 11, 0)
      requestExecutor.execute(NetworkClients.service.getNotificationsOffers(), callback)
  }
}
