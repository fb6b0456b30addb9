package app.ui.click

import androidx.lifecycle.ViewModel

/**
 * State of the serviceable-regions map: the location type the screen was opened for and the
 * regions to draw, each a list of [latitude, longitude] points (from the screen's arguments).
 */
class ServiceableRegionsViewModel : ViewModel() {
    var locationType: String = ""
    var serviceableRegions: List<List<List<Double>>> = emptyList()
}
