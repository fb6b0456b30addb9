/*
 * Observes a PlaceSearchAdapter and, after each full data change, removes section headings from
 * its displayItems when their section has no places. Headings are BoxedId entries keyed by a
 * string resource and places are RTPlace entries grouped by type: recent, prominent and outstation
 * places each have their own heading, and the favourites heading covers every place of any other
 * type. The list is edited in place rather than replaced.
 */
package app.ui.observers

import androidx.recyclerview.widget.RecyclerView
import app.analytics.isNonEmptyList
import app.model.BoxedId
import app.places.PlaceSearchAdapter
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTPlace

class AdapterDataObserver : RecyclerView.AdapterDataObserver {
    val target: Any
    val kind: Int

    /**
     * target has to be a PlaceSearchAdapter, since onChanged casts it; kind is stored, but every
     * value takes the same branch.
     */
    constructor(target: Any, kind: Int) : super() { this.kind = kind; this.target = target }

    override fun onChanged() {
        when (kind) {
            else -> {
                // Drop the section headers whose sections have no places left.
                val adapter = target as PlaceSearchAdapter
                val data = adapter.displayItems
                // Type matching ignores case, so "Recent_Place" still counts as a recent; for
                // example, displayItems holding the favourites heading and only recent_place
                // entries loses that heading here.
                val rtPlaces = data.filterIsInstance<RTPlace>().filter { place ->
                    !place.type.equals("recent_place", ignoreCase = true) &&
                    !place.type.equals("prominent_place", ignoreCase = true) &&
                    !place.type.equals("outstation_place", ignoreCase = true) &&
                    !place.type.equals("google_place", ignoreCase = true)
                }
                if (rtPlaces.isEmpty()) {
                    // removeAll drops every equal heading, not just the first.
                    val heading = data.filterIsInstance<BoxedId>().filter { it.value == R.string.label_favourites }
                    if (heading.isNonEmptyList()) { data.removeAll(heading) }
                }
                // Each check reads data again after earlier removals, but removing headings never
                // changes the place groups, so the order of the four checks does not change the
                // result.
                val recentPlaces = data.filterIsInstance<RTPlace>().filter { place ->
                    place.type.equals("recent_place", ignoreCase = true)
                }
                if (recentPlaces.isEmpty()) {
                    val heading = data.filterIsInstance<BoxedId>().filter { it.value == R.string.label_recents }
                    if (heading.isNonEmptyList()) { data.removeAll(heading) }
                }
                val prominentPlaces = data.filterIsInstance<RTPlace>().filter { place ->
                    place.type.equals("prominent_place", ignoreCase = true)
                }
                if (prominentPlaces.isEmpty()) {
                    val heading = data.filterIsInstance<BoxedId>().filter { it.value == R.string.p_popular_locations }
                    if (heading.isNonEmptyList()) { data.removeAll(heading) }
                }
                val outstationPlaces = data.filterIsInstance<RTPlace>().filter { place ->
                    place.type.equals("outstation_place", ignoreCase = true)
                }
                if (outstationPlaces.isEmpty()) {
                    val heading = data.filterIsInstance<BoxedId>().filter { it.value == R.string.replacing_addresses_for_accuracy }
                    if (heading.isNonEmptyList()) { data.removeAll(heading) }
                }
            }
        }
    }
}
