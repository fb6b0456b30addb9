/*
 * Builds the city list once, when the view model is created, from the sync data saved in
 * preferences. Cities without a phone booking number are dropped, the rest are sorted with
 * CityComparator, and missing sync data gives an empty list.
 */
package app.cities

import android.app.Application
import app.booking3.BaseViewModel
import app.comparators.CityComparator
import app.core.AppContainer
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse

class CityListViewModel(application: Application) : BaseViewModel(application) {
    val citiesLiveData = lazy(CityListFactory.FACTORY)

    init {
        val response: RTSyncResponse? = AppContainer.instance().preferences.getSyncData()
        val syncResponse = response?.cities?.values?.toList()
        // citiesLiveData is a Lazy, so .value creates the LiveData here.
        citiesLiveData.value.setValue(
            syncResponse
                ?.filterNot { it.phoneBookingNumber.isNullOrBlank() }
                ?.sortedWith(CityComparator())
                .orEmpty()
        )
    }
}
