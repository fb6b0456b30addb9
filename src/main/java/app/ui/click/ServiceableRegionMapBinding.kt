package app.ui.click

import android.widget.ImageButton
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** Views of fragment_serviceable_region_map that ServiceableRegionMapFragment uses: the root and b, the current-location button. */
class ServiceableRegionMapBinding(val root: CoordinatorLayout, val b: ImageButton)
