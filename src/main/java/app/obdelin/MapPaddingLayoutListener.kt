/*
 * Sizes the map controls to the measured bottom sheet on each global layout pass. On the first
 * pass where the address text is visible, it records the sheet height in the view model and pads
 * the map and the icon by that height. It then centres the map on the stored coordinates or on the
 * device location. On every pass it lifts the current-location button above the sheet by an extra
 * dimension.
 */
package app.obdelin

import android.util.Log
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppContainer
import app.place.db.RecentPlacesDao
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout

class MapPaddingLayoutListener(
    private val bottomSheetBinding: RecentPlacesDao,
    private val mapControlsBinding: RecentPlacesDao,
    private val fragment: DragAndSearchFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val b = bottomSheetBinding
        val g = mapControlsBinding
        val xBtn = g.ibCurrentLocation as ImageButton
        val btn = g.ivIcon as ImageView
        val c1 = fragment

        try {
            val bottomSheetHeight = (b.clBottomSheet as RTElevatedConstraintLayout).measuredHeight
            val params = btn.layoutParams as ConstraintLayout.LayoutParams
            val vm = c1.viewModel

            // pendingCount works as a once-only guard: zero means the padding is not yet applied,
            // and storing the height blocks later passes. A zero height leaves it at zero, so the
            // block runs again. Visibility 0 is View.VISIBLE.
            if (vm.pendingCount == 0 && (b.tvLocationAddress as TextView).visibility == 0) {
                vm.pendingCount = bottomSheetHeight
                params.setMargins(0, 0, 0, bottomSheetHeight)
                btn.layoutParams = params

                c1.map?.setPadding(0, 0, 0, bottomSheetHeight)

                val ti = vm.placeTitle
                if (ti == null || ti.isBlank()) {
                    c1.useCurrentLocation()
                } else {
                    val su = vm.placeSubtitle
                    if (su == null || su.isBlank()) {
                        c1.useCurrentLocation()
                    } else {
                        c1.moveMapToCoordinates(ti, su)
                    }
                }
            }

            val params2 = xBtn.layoutParams as ConstraintLayout.LayoutParams
            // Example: a 480 px sheet and a dimension of 36 px give a bottom margin of 516 px.
            val margin = c1.requireContext().getResources().getDimensionPixelSize(R.dimen.d_space_12)
            params2.setMargins(0, 0, 0, bottomSheetHeight + margin)
            xBtn.layoutParams = params2
        } catch (e: Exception) {
            val errorMsg = "updateMapPadding: Caught exception: ${e.message}"
            AppContainer.getInstance().crashlytics?.recordException(e)
            Log.e(c1.logTag, errorMsg)
        }
    }
}
