/*
 * Turns view-model results for the drag-and-search screen into UI actions, with one instance per
 * kind and the payload type fixed by that kind. The payload can be a message response, an alert
 * triple, a loading flag, an error string, an API error list, a Boolean, an address pair, a
 * LocationError or a fare response. Each branch casts the untyped payload, so a payload of the
 * wrong type throws ClassCastException. Most branches show a dialog through DialogHelper with its
 * own alert key, and the address branch resets the search panel and favourite icon.
 */
package app.obdelin

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.analytics.hideView
import app.analytics.showToast as showMessage
import app.measure.DialogHelper
import app.place.db.RecentPlacesDao
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTCheckLocationAndFareResponse
import com.prinorel.sytenor.widgets.RTMaterialButton
import app.sytenor.droplocation.RTInvalidDropLocationError as InvalidDropLocationError
import app.sytenor.droplocation.RTInvalidDropLocationForAuto as InvalidDropLocationForAuto
import app.sytenor.droplocation.RTInvalidDropOffRegionError as InvalidDropOffRegionError
import app.sytenor.droplocation.RTInvalidPickupRegionError as InvalidPickupRegionError
import app.sytenor.droplocation.RTInvalidStopLocationError as InvalidStopLocationError
import app.sytenor.droplocation.RTInvalidStopLocationForAuto as InvalidStopLocationForAuto
import app.sytenor.droplocation.RTInvalidStopOffRegionError as InvalidStopOffRegionError
import app.sytenor.droplocation.LocationError
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse

class ObdeLinResultHandler(
    private val fragment: DragAndSearchFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                // A null response or message becomes an empty string, passed as the pair's second
                // element with true as the first. All other arguments are null or false.
                val address = (data as RTCommonMessageResponse?)?.getMessage().orEmpty()
                fragment.selectPlaceWithDefaults(null, null, null, false, false, false, true to address)
            }
            1 -> {
                // The dialog shows only when the title is non-null. The first element is a string
                // resource id resolved to the body text, and null gives no body. The third element
                // serves as the alert key, defaulting to "alert_dialog".
                val (msgRes, title, message) = data as Triple<Int?, String?, String?>
                if (title != null) {
                    val msg = msgRes?.let { fragment.requireActivity().getString(it) }
                    DialogHelper.showAlertDialog(
                        fragment.requireActivity() as FragmentActivity,
                        title, msg, false,
                        fragment.getString(R.string.ok), null,
                        alertKey = message ?: "alert_dialog"
                    )
                }
            }
            2 -> {
                val isLoading = data as Boolean
                fragment.setLoading(isLoading)
            }
            3 -> {
                // A null error falls back to the generic something-went-wrong text.
                val error = data as String?
                DialogHelper.showAlertDialog(
                    fragment.requireActivity() as FragmentActivity,
                    error ?: fragment.getString(R.string.something_went_wrong)
                )
            }
            4 -> {
                val apiErrors = data as List<*>
                fragment.showApiErrors(apiErrors)
            }
            5 -> {
                // The Boolean is cast but its value is not used, so any Boolean shows the same
                // message.
                data as Boolean
                fragment.showMessage(R.string.app_name_red)
            }
            6 -> {
                // Updates the address panel once an address resolves: the fetching label hides,
                // the confirm button is re-enabled at full opacity, and the address text is set.
                val (address, isSpecial) = data as Pair<String?, Boolean?>
                val binding = fragment.binding!!
                val specialBinding = fragment.getSpecialPolygonBinding()
                (specialBinding.tvFetchingLocation as TextView).hideView()
                (specialBinding.primaryView as RTMaterialButton).apply {
                    isEnabled = true
                    alpha = 1.0f
                }
                val panelBinding = binding.layoutAddress as RecentPlacesDao
                (panelBinding.tvLocationAddress as TextView).text = address
                // Only isSpecial true shows the disabled favourite icon and makes it unclickable;
                // false and null keep it active.
                val iconRes = if (isSpecial == true) R.drawable.ic_favourite_disabled else R.drawable.ic_favourite
                val icon = ContextCompat.getDrawable(fragment.requireActivity(), iconRes)
                (panelBinding.ivIcon as ImageView).apply {
                    setImageDrawable(icon)
                    isEnabled = isSpecial != true
                }
                fragment.showMapView()
                (fragment.binding!!.primaryView as EditText).setText("")
                fragment.placeSearchAdapter?.apply {
                    filter.filter("")
                    notifyDataSetChanged()
                }
                val vm = fragment.viewModel
                // The map recentres on the stored coordinates only for a selection that came from
                // search.
                if (vm.isFromSearch) {
                    fragment.moveMapToCoordinates(vm.placeTitle, vm.placeSubtitle)
                }
            }
            7 -> {
                val error = data as LocationError
                // The drop and stop errors use fixed strings. The auto variants use the error's
                // own message with a generic fallback. The three region errors show their
                // serviceable regions. Any other LocationError subtype is ignored, since this when
                // is a statement.
                when (error) {
                    is InvalidDropLocationError -> {
                        DialogHelper.showAlertDialog(
                            fragment.requireActivity() as FragmentActivity,
                            fragment.getString(R.string.invalid_drop_location),
                            fragment.getString(R.string.tootlbar_update_drop_location),
                            true,
                            fragment.getString(R.string.update_drop_location),
                            fragment.getString(R.string.cancel),
                            alertKey = "alert_key_invalid_drop_location_drag_and_search"
                        )
                    }
                    is InvalidStopLocationError -> {
                        DialogHelper.showAlertDialog(
                            fragment.requireActivity() as FragmentActivity,
                            fragment.getString(R.string.invalid_drop_location),
                            fragment.getString(R.string.tootlbar_update_drop_location),
                            true,
                            fragment.getString(R.string.update_stop_location),
                            fragment.getString(R.string.cancel),
                            alertKey = "alert_key_invalid_stop_location_drag_and_search"
                        )
                    }
                    is InvalidDropLocationForAuto -> {
                        DialogHelper.showAlertDialog(
                            fragment.requireActivity() as FragmentActivity,
                            error.message ?: fragment.getString(R.string.something_went_wrong),
                            fragment.getString(R.string.toolbar_update_drop),
                            true,
                            fragment.getString(R.string.update_drop_location),
                            fragment.getString(R.string.cancel),
                            alertKey = "alert_key_invalid_drop_location_for_auto_drag_and_search"
                        )
                    }
                    is InvalidStopLocationForAuto -> {
                        DialogHelper.showAlertDialog(
                            fragment.requireActivity() as FragmentActivity,
                            error.message ?: fragment.getString(R.string.something_went_wrong),
                            fragment.getString(R.string.toolbar_update_drop),
                            true,
                            fragment.getString(R.string.update_stop_location),
                            fragment.getString(R.string.cancel),
                            alertKey = "alert_key_invalid_stop_location_for_auto_drag_and_search"
                        )
                    }
                    is InvalidPickupRegionError -> {
                        fragment.showServiceableRegions(error.serviceableRegions)
                    }
                    is InvalidDropOffRegionError -> {
                        fragment.showServiceableRegions(error.serviceableRegions)
                    }
                    is InvalidStopOffRegionError -> {
                        fragment.showServiceableRegions(error.serviceableRegions)
                    }
                }
            }
            else -> {
                val response = data as RTCheckLocationAndFareResponse?
                val overrideText = response?.getRouteFareApproximateRange()
                if (overrideText != null) {
                    DialogHelper.showAlertDialog(
                        fragment.requireActivity() as FragmentActivity,
                        fragment.getString(R.string.update_fare_title),
                        fragment.getString(R.string.update_fare_text, overrideText),
                        true,
                        fragment.getString(R.string.update),
                        fragment.getString(R.string.dismiss),
                        alertKey = "alert_key_update_drop_location_confirmation_in_drag"
                    )
                }
            }
        }
    }
}
