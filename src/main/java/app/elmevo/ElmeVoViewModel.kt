/*
 * Holds the details of one cab type for the fare details bottom sheet, filled from fragment
 * arguments and read back when the sheet's views are bound.
 */
package app.elmevo

import android.app.Application
import app.booking.confirm.LocalBookingViewModel
import com.prinorel.sytenor.repository.network.responses.RTFeature as CabFeature

/**
 * ViewModel for RTElmeVoAndFareDetailsBottomSheetDialogFragment to store cab information
 */
class ElmeVoViewModel(
    application: Application,
) : LocalBookingViewModel(
    application = application,
) {
    override var cabType: String? = null
    /**
     * The JVM annotations rename the accessors, so Java callers see getElmeVoCabTypeId and
     * setElmeVoCabTypeId instead of the default names.
     */
    @get:JvmName("getElmeVoCabTypeId") @set:JvmName("setElmeVoCabTypeId")
    var cabTypeId: Int? = null
    var seatCapacity: Int = 0
    var approximateFareRange: String? = null
    var fareDescription: String? = null
    var cabFeatures: MutableList<CabFeature?>? = null
}
