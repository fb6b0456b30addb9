/*
 * Drives a place-search list that mixes header rows (BoxedId) with RTPlace rows, and also supplies
 * a Filter. allPlaces keeps the full local list and displayItems is what the RecyclerView shows.
 * refreshDisplay rebuilds displayItems from searchQuery, predictionsResponse and selectedPlace.
 * buildPredictionRequest makes a Places autocomplete request biased to the city that contains the
 * current location, and addPredictionItems merges local matches with the returned predictions.
 * onCreateViewHolder and onBindViewHolder pick header or suggestion rows by view type 1, and
 * colorCursor cycles the icon colours.
 */
package app.places

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.hideView
import app.analytics.isLocationInBounds
import app.analytics.isLocationValid
import app.analytics.isNonEmptyList
import app.analytics.AppUtils.pulseAnimator
import app.analytics.setViewVisibleFlag
import app.analytics.showView
import app.analytics.toBounds
import app.analytics.trackedFragmentClasses
import app.booking.BookingClickListener
import app.core.AppContainer
import bindings.HeaderBinding
import listeners.LatLngProvider as AnimationHolder
import listeners.PlaceSelectionListener as LazyKeys
import app.places.PlaceSuggestionViewHolder as AlertButtonClickEvent
import androidx.appcompat.content.res.AppCompatResources
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import contacts.SearchFilter
import app.model.BoxedId
import app.ui.observers.AdapterDataObserver
import layouts.ButtonsBinding
import app.booking3.BookingConfig
import model.PlaceType
import java.util.Locale

class PlaceSearchAdapter(
    allPlaces: ArrayList<Any?>,
    val placeSearchCallback: LazyKeys,
    val pickupLocationCallback: AnimationHolder,
    val sourceTag: String?,
    val isFavouriteList: Boolean,
    val restrictToTamilNadu: Boolean,
    val screenName: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Unfiltered source list: the blank-query path copies it whole and filterLocalPlaces scans it.
     */
    var allPlaces: ArrayList<Any?> = allPlaces
    var handler: Handler? = null
    /**
     * Last autocomplete result, which refreshDisplay uses only once the query has at least 3
     * characters.
     */
    var predictionsResponse: FindAutocompletePredictionsResponse? = null
    /**
     * Backing list for getItemCount, getItemViewType and onBindViewHolder.
     */
    var displayItems: ArrayList<Any?> = ArrayList<Any?>()
    var searchQuery: CharSequence? = null
    var selectedPlace: RTPlace? = null
    /**
     * Counts bind calls, not positions: each header bind resets it to -1 and each place bind adds
     * 1. Under header, A, B, C, D it reaches 0, 1, 2, 3, giving red, yellow, green, red, so a
     * row's colour depends on the order in which rows are bound.
     */
    var colorCursor = -1
    private var dataObserver: AdapterDataObserver? = null

    companion object {
        /**
         * Southwest and northeast corners for RectangularBounds.newInstance. This is the bias
         * whenever no city bias is chosen.
         */
        @JvmField
        val BOUNDS_TAMIL_NADU = RectangularBounds.newInstance(
            LatLng(7.970393, 76.186034),
            LatLng(13.612185, 80.382812)
        )
    }

    /**
     * Assigned in onAttachedToRecyclerView. Reading it earlier throws
     * UninitializedPropertyAccessException, and header binding depends on it.
     */
    lateinit var context: Context

    init {
        // Copies the entries, so clearing displayItems later leaves allPlaces intact.
        displayItems.addAll(allPlaces)
    }

    // -------------------- Prediction Requests --------------------

    fun buildPredictionRequest(query: String): FindAutocompletePredictionsRequest {
        val requestBuilder = FindAutocompletePredictionsRequest.builder()
        // Uses the synced city map and falls back to BookingConfig.bookingCities when the sync
        // data or its cities are null.
        val cities =
            AppContainer.component().preferences.getSyncData()?.cities
                ?: BookingConfig.bookingCities

        // When restricted, the city scan is skipped and the fixed bounds are always used.
        if (!restrictToTamilNadu) {
            val currentLocation = pickupLocationCallback.getCurrentLatLng()

            // Returns on the first city whose bounds contain a valid current location. A city
            // whose toBounds gives null never matches because of the == true check.
            for (city in cities.values) {
                val cityBounds = city?.toBounds()

                if (cityBounds?.isLocationInBounds(currentLocation) == true &&
                    currentLocation.isLocationValid()
                ) {
                    return requestBuilder
                        .setLocationBias(cityBounds)
                        .setCountry("IN")
                        .setQuery(query)
                        .build()
                }
            }
        }

        // Reached when restricted, when no city contains the location, or when the location isn't
        // valid.
        return requestBuilder
            .setLocationBias(BOUNDS_TAMIL_NADU)
            .setCountry("IN")
            .setQuery(query)
            .build()
    }

    // -------------------- Data Handling --------------------

    fun addPredictionItems(
        response: FindAutocompletePredictionsResponse,
        query: String
    ) {
        // Rebuilds the list as local matches, then a predictions header if there are any
        // predictions, then one GOOGLE_PLACE RTPlace per prediction with empty area and nickName.
        // The notify after the predictions are added comes from refreshDisplay, which calls this.
        val predictions = response.autocompletePredictions

        displayItems.clear()

        filterLocalPlaces(query.lowercase(Locale.getDefault()))

        if (predictions.isNonEmptyList()) {
            displayItems.add(BoxedId(R.string.label_google_predictions))
        }

        for (prediction in predictions) {
            val placeId = prediction.placeId
            // Passing null as the style returns the text without match highlighting.
            val placeName = prediction.getPrimaryText(null).toString()
            val description = prediction.getSecondaryText(null).toString()
            displayItems.add(
                RTPlace(
                    placeName = placeName,
                    area = "",
                    nickName = "",
                    googlePlaceId = placeId,
                    description = description,
                    type = PlaceType.GOOGLE_PLACE.value,
                    addressComponents = null
                )
            )
        }
    }

    /**
     * Appends to displayItems without clearing it, so every caller clears first. An RTPlace is
     * kept when its name or description contains the query, ignoring case, so "air" keeps
     * "Airport". Non-RTPlace rows such as headers are always kept, even when none of their places
     * match.
     */
    fun filterLocalPlaces(query: String) {
        for (item in allPlaces) {
            when (item) {
                is RTPlace -> {
                    if (item.placeName.contains(query, ignoreCase = true) ||
                        item.description.contains(query, ignoreCase = true)
                    ) {
                        displayItems.add(item)
                    }
                }

                else -> {
                    // No filtering for headers
                    displayItems.add(item)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Picks one of four paths from searchQuery. A blank query shows the full list. Queries of 1 or
     * 2 characters, such as "ch", filter local places only. A query of 3 or more characters, such
     * as "che", adds predictions when a response is stored, and otherwise falls back to local
     * filtering.
     */
    fun refreshDisplay() {
        val query = searchQuery

        if (query.isNullOrBlank()) {
            displayItems.clear()
            displayItems.addAll(allPlaces)
        } else if (query.length < 3) {
            displayItems.clear()
            filterLocalPlaces(query.toString().lowercase(Locale.getDefault()))
        } else if (predictionsResponse != null) {
            addPredictionItems(predictionsResponse!!, searchQuery.toString())
        } else {
            displayItems.clear()
            filterLocalPlaces(query.toString().lowercase(Locale.getDefault()))
        }

        // Drops the first row whose googlePlaceId matches the selected place, so the chosen place
        // isn't offered again. Rows with a null id never match.
        for (item in displayItems) {
            if (item is RTPlace &&
                item.googlePlaceId != null &&
                item.googlePlaceId == selectedPlace?.googlePlaceId
            ) {
                displayItems.remove(item)
                // Stopping right after remove avoids a ConcurrentModificationException on the next
                // loop step.
                break
            }
        }

        notifyDataSetChanged()
    }

    // -------------------- RecyclerView Overrides --------------------

    override fun getFilter(): Filter = SearchFilter(this, 2)

    /**
     * Follows displayItems, so it changes only after one of the rebuild methods runs.
     */
    override fun getItemCount(): Int = displayItems.size

    /**
     * Headers get type 1 and place rows get the default type 0. onCreateViewHolder branches on the
     * same value.
     */
    override fun getItemViewType(position: Int): Int =
        if (displayItems[position] is BoxedId) 1 else super.getItemViewType(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        // The null check registers the observer once, even if the adapter is attached again.
        if (dataObserver == null) {
            dataObserver = AdapterDataObserver(this, 3)
            recyclerView.adapter?.registerAdapterDataObserver(dataObserver!!)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Indexes displayItems by the holder's current adapter position instead of the position
        // argument.
        val index = holder.bindingAdapterPosition
        val viewType = holder.itemViewType

        if (viewType == 1) {
            // Header row
            colorCursor = -1
            val headerItem = displayItems[index] as BoxedId
            val headerHolder = holder as HeaderViewHolder

            // A header value may be a literal String or a string resource id. Any other type
            // leaves the title as it was.
            when (val res = headerItem.value) {
                is String -> headerHolder.binding.title.text = res
                is Int -> headerHolder.binding.title.text = context.getString(res)
            }
        } else {
            colorCursor++

            val viewHolder = holder as AlertButtonClickEvent
            val place = displayItems[index] as RTPlace
            val trackedFrags = trackedFragmentClasses
            val placeType = place.type

            // Case-insensitive match. These four types hide the delete icon and use the generic
            // location icon. Home and Office show delete with their own icons, and any other type
            // shows delete with the generic icon.
            val hideDeleteButton =
                "recent_place".equals(placeType, ignoreCase = true) ||
                        "prominent_place".equals(placeType, ignoreCase = true) ||
                        "outstation_place".equals(placeType, ignoreCase = true) ||
                        "google_place".equals(placeType, ignoreCase = true)

            val iconRes = when {
                hideDeleteButton -> {
                    hideView(viewHolder.binding.ivPlaceDelete)
                    R.drawable.ic_place_location
                }

                "Home".equals(placeType, ignoreCase = true) -> {
                    showView(viewHolder.binding.ivPlaceDelete)
                    pulseAnimator
                    R.drawable.ic_bottom_bar_home_normal
                }

                "Office".equals(placeType, ignoreCase = true) -> {
                    showView(viewHolder.binding.ivPlaceDelete)
                    pulseAnimator
                    R.drawable.ic_bottom_bar_offfice_normal
                }

                else -> {
                    showView(viewHolder.binding.ivPlaceDelete)
                    pulseAnimator
                    R.drawable.ic_place_location
                }
            }

            // The add-favourite icon shows only in a favourite list and only on Google prediction
            // rows.
            viewHolder.binding.ivAddFavourite.setViewVisibleFlag(
                viewHolder.adapter.isFavouriteList &&
                        "google_place".equals(placeType, ignoreCase = true)
            )

            viewHolder.binding.tvPlaceName.text = place.placeName
            val description = place.description
            viewHolder.binding.tvPlaceArea.text = description
            // Hides the area line when the description is blank, for example on prediction rows
            // whose secondary text is empty.
            viewHolder.binding.tvPlaceArea.setViewVisibleFlag(!(description.isBlank()))

            val clickListener = BookingClickListener(
                place,
                sourceTag ?: "",
                viewHolder.adapter,
                2
            )

            viewHolder.binding.root.setOnClickListener(clickListener)

            val context = viewHolder.adapter.context

            pulseAnimator

            viewHolder.binding.ivPlaceIcon.background =
                AppCompatResources.getDrawable(
                    context,
                    when (viewHolder.adapter.colorCursor % 3) {
                        0 -> R.drawable.circle_icon_red
                        1 -> R.drawable.circle_icon_yellow
                        else -> R.drawable.circle_icon_green
                    }
                )

            viewHolder.binding.ivPlaceIcon.setImageResource(iconRes)

            // The delete and add-favourite icons use the same listener class, differing only in
            // its last argument.
            viewHolder.binding.ivPlaceDelete.setOnClickListener(
                PlaceActionListener(viewHolder.adapter, place, 0)
            )

            viewHolder.binding.ivAddFavourite.setOnClickListener(
                PlaceActionListener(viewHolder.adapter, place, 1)
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 1 inflates the header layout, which needs the title view. Every other type inflates
        // the suggestion row, which needs five child views.
        val inflater = LayoutInflater.from(parent.context)

        if (viewType == 1) {
            val headerView = inflater.inflate(
                R.layout.row_header_place_selection,
                parent,
                false
            )

            val viewName = AppContainer.findChildViewById(headerView, R.id.title) as TextView?

            if (viewName == null) {
                // A header layout without the title view fails at once with that view's resource
                // name.
                throw NullPointerException(
                    "Missing required view with ID: ${headerView.resources.getResourceName(R.id.title)}"
                )
            }

            val binding = HeaderBinding(
                headerView as ConstraintLayout,
                viewName
            )

            return HeaderViewHolder(binding.root).apply {
                this.binding = binding
            }
        }

        val itemView = inflater.inflate(
            R.layout.row_place_suggestion,
            parent,
            false
        )
        val rowLayout = itemView as ConstraintLayout

        // Each lookup may return null. The nested checks below return a holder only when all five
        // views exist. Otherwise idIndex holds the first missing id, checked in the order
        // ivAddFavourite, ivPlaceDelete, ivPlaceIcon, tvPlaceArea, tvPlaceName. If ivPlaceIcon and
        // tvPlaceName are both missing, the error names ivPlaceIcon.
        val ivAddFavourite = AppContainer.findChildViewById(itemView, R.id.ivAddFavourite) as ImageView?
        val ivPlaceDelete = AppContainer.findChildViewById(itemView, R.id.ivPlaceDelete) as ImageView?
        val ivPlaceIcon = AppContainer.findChildViewById(itemView, R.id.ivPlaceIcon) as ImageView?
        val tvPlaceArea = AppContainer.findChildViewById(itemView, R.id.tvPlaceArea) as TextView?
        val tvPlaceName = AppContainer.findChildViewById(itemView, R.id.tvPlaceName) as TextView?

        val idIndex = if (ivAddFavourite != null) {
            if (ivPlaceDelete != null) {
                if (ivPlaceIcon != null) {
                    if (tvPlaceArea != null) {
                        if (tvPlaceName != null) {
                            // The row root is passed twice, in the first two binding slots.
                            return AlertButtonClickEvent(
                                this,
                                ButtonsBinding(
                                    rowLayout,
                                    rowLayout,
                                    ivAddFavourite,
                                    ivPlaceDelete,
                                    ivPlaceIcon,
                                    tvPlaceArea,
                                    tvPlaceName
                                )
                            )
                        } else {
                            R.id.tvPlaceName
                        }
                    } else {
                        R.id.tvPlaceArea
                    }
                } else {
                    R.id.ivPlaceIcon
                }
            } else {
                R.id.ivPlaceDelete
            }
        } else {
            R.id.ivAddFavourite
        }

        // Reached only when one of the five views is missing.
        throw NullPointerException(
            "Missing required view with ID: ${itemView.resources.getResourceName(idIndex)}"
        )
    }
}
