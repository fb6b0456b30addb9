package favourites

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel
import app.booking3.ObservableValue

/** State of the add-favourite dialog: the place to save, the name typed, and the saved place once the server answers. */
class FavouriteLocationViewModel(application: Application) : BaseViewModel(application) {
    var favouriteName: String? = null
    var address: String? = null
    var latitude: String? = null
    var longitude: String? = null
    /** Where the address came from (address_fetched_from), sent with the request. */
    var placeId: String? = null
    var cabType: String? = null
    val loading: MutableLiveData<Boolean> get() = loadingState
    private val errorResEvent = ObservableValue<Int>()
    /** The saved place (RTPlace), published when the add-favourite reply arrives. */
    val addedPlace: Lazy<ObservableValue<Any?>> = lazy { ObservableValue<Any?>() }

    fun errorEvent(): MutableLiveData<Int> = errorResEvent

    fun showErrorMessage(message: String?) = postMessage(message)

    fun showErrors(errors: List<*>) = postApiErrors(errors)
}
