/*
 * Rebuilds the view model's place list from favourites when a message arrives on the given looper.
 * It reads a parcelable list from the message bundle, puts a header first when the list isn't
 * empty, and replaces viewModel.items with the result. If the view model is active, it publishes
 * the list and requests outstation places for the pickup coordinates. Otherwise it starts a thread
 * that feeds RecentPlacesHandler, which appends recents after these favourites.
 */
package app.places

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import api.RemoteRequests
import api.ResponseErrorCallback
import app.analytics.isNonEmptyList
import app.callback.CallbackAdapter
import app.network2.NetworkClients
import app.task.MultiTaskRunnable
import com.prinorel.sytenor.R
import app.model.BoxedId

class FavouritePlacesHandler(
    val viewModel: RolloutViewModel,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        // Starts as an empty list and is replaced by whatever the bundle holds under
        // "favourite_places".
        var favouritePlaces: MutableList<Any> = ArrayList()

        msg.data?.let {
            favouritePlaces = it.getParcelableArrayList<Parcelable>("favourite_places") as MutableList<Any>
        }

        if (favouritePlaces.isNonEmptyList()) {
            // The header goes in only when there is at least one favourite, so an empty result
            // adds no header row.
            favouritePlaces.add(0, BoxedId(R.string.label_favourites))
        }

        // Clearing here makes favourites lead the list, and RecentPlacesHandler later appends to
        // this same list without clearing it.
        viewModel.items.clear()
        viewModel.items.apply {
            addAll(favouritePlaces)

            if (viewModel.isActive) {
                viewModel.getSessionStore().value = this

                // A null pickup latitude or longitude is sent as an empty string.
                val primaryKey = viewModel.pickupLat ?: ""
                val secondaryKey = viewModel.pickupLong ?: ""
                val callback = CallbackAdapter(viewModel, 18)
                RemoteRequests.api().enqueueCall(
                    NetworkClients.userService().getOutstationPlaces(primaryKey, secondaryKey),
                    ResponseErrorCallback(callback)
                )
            } else {
                // RecentPlacesHandler is bound to the main looper, so its handleMessage runs on
                // the main thread even though the work starts on this new thread.
                Thread(
                    MultiTaskRunnable(
                        RecentPlacesHandler(viewModel, Looper.getMainLooper()),
                        4
                    )
                ).start()
            }
        }
    }
}
