/*
 * Holds the rating screen's inputs from the fragment arguments, together with two observable
 * holders created lazily through ViewModelFactory.
 */
package app.rating

import android.app.Application
import com.prinorel.sytenor.repository.network.responses.RatingQuestion
import app.booking3.BaseViewModel

class RatingViewModel(application: Application) : BaseViewModel(application) {
    var bookingId: Int? = null
    var cabType: String? = null
    var driverName: String? = null
    var driverImage: String? = null
    var minRating: Float?=null

    /**
     * Each holder is built on the first read of .value. The fragment casts them to the types that
     * ViewModelFactory creates for kinds 0 and 1.
     */
    val stateLiveData: Lazy<Any> = lazy(ViewModelFactory.lifecycleStoreFactory)
    val submitFlow: Lazy<Any> = lazy(ViewModelFactory.liveEventFactory)
    var maxRating: Float?=null
    var ratingLabels: Map<Any, Any> = emptyMap()
    var cachedLabels: Map<Any, Any> = emptyMap()
    var questions: List<RatingQuestion> = mutableListOf()
    var answers: List<RatingQuestion> = mutableListOf()
}
