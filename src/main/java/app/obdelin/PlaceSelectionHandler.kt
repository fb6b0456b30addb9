/*
 * Applies a resolved place to the drag-and-search screen, by kind. Kind 0 stores a place under
 * fixed source tags and shows an error message. Any other kind selects the place directly, unless
 * it is a pickup with special-polygon details, the details group is hidden, and the point was not
 * found outside the polygons; in that case the special-polygon view is updated.
 */
package app.obdelin

import androidx.constraintlayout.widget.Group
import app.analytics.AppUtils
import app.analytics.isPickupStop
import app.analytics.toBooleanOrFalse
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.google.android.gms.maps.model.LatLng

class PlaceSelectionHandler(
    private val viewModel: LocationViewModel,
    private val fragment: DragAndSearchFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                val (messageId, place) = data as Pair<Int, RTPlace>
                viewModel.place = place
                viewModel.source = "geo_data"
                viewModel.extra = "places_api"
                fragment.showErrorMessage(fragment.getString(messageId))
            }
            else -> {
                val rtPlace = data as RTPlace
                // Unparsable or null stored values become 0.0; for example, a title of "abc" gives
                // latitude 0.0.
                val latLng = LatLng(
                    viewModel.placeTitle?.toDoubleOrNull() ?: 0.0,
                    viewModel.placeSubtitle?.toDoubleOrNull() ?: 0.0
                )
                val stopType = AppUtils.parseStopType(viewModel.locationType)
                if (!isPickupStop(stopType)) {
                    fragment.selectPlaceWithDefaults(rtPlace, viewModel.source, viewModel.extra)
                } else {
                    val boundaries = viewModel.specialPolygonDetails?.specialPolygons
                    if (boundaries != null) {
                        // With no map fragment the test yields null, which is read as false, so
                        // the place counts as outside and is selected directly.
                        val inside = (if (fragment.mapFragment != null) RTMapFragment.isPointInPolygon(latLng, boundaries) else null).toBooleanOrFalse()
                        if (!inside) {
                            fragment.selectPlaceWithDefaults(rtPlace, viewModel.source, viewModel.extra)
                            return
                        }
                    }
                    val group = fragment.getSpecialPolygonBinding().groupSpecialLocationDetails as Group
                    // Visibility 0 is View.VISIBLE: a group already showing, or missing details,
                    // leads to plain selection.
                    if (group.visibility == 0 || viewModel.specialPolygonDetails == null) {
                        fragment.selectPlaceWithDefaults(rtPlace, viewModel.source, viewModel.extra)
                    } else {
                        fragment.updateSpecialPolygon(viewModel)
                    }
                }
            }
        }
    }
}
