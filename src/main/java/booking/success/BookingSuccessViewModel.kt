/*
 * Holds the dialog's arguments and pending message so they outlive configuration changes.
 */
package booking.success

import android.app.Application
import app.booking3.BaseViewModel

class BookingSuccessViewModel(application: Application) : BaseViewModel(application) {
    var rideType: Int? = null
    var bookingId: Int? = null
    var cabDriverStatus: String? = null
    var pendingMessage: String? = null
}
