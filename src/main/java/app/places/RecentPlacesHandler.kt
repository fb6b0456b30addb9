/*
 * Appends the recent places from a message bundle to the list FavouritePlacesHandler built, with a
 * header first when there are any. It publishes the combined list, then requests prominent places
 * when the view model has a selected index.
 */
package app.places

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import api.RemoteRequests
import api.ResponseErrorCallback
import app.analytics.isNonEmptyList
import app.network2.NetworkClients
import c8.TaggedCallback
import com.prinorel.sytenor.R
import app.model.BoxedId

class RecentPlacesHandler(
    val viewModel: RolloutViewModel,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        var recentPlaces: MutableList<Any> = ArrayList()

        msg.data?.let {
            recentPlaces = it.getParcelableArrayList<Parcelable>("recent_places") as MutableList<Any>
        }

        if (recentPlaces.isNonEmptyList()) {
            recentPlaces.add(0, BoxedId(R.string.label_recents))
        }

        val items = viewModel.items

        // Nothing is cleared here, so favourites loaded earlier stay ahead of the recents.
        items.addAll(recentPlaces)

        viewModel.getSessionStore().value = items

        // No prominent-places request is made while selectedIndex is null.
        viewModel.selectedIndex?.let {
            val callback = TaggedCallback(viewModel, 17)
            RemoteRequests.api().enqueueCall(
                NetworkClients.userService().getProminentPlaces(it),
                ResponseErrorCallback(callback, 22)
            )
        }
    }
}
