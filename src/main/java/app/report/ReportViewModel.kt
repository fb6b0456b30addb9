/*
 * Holds report screen state; the sync data is read once, on first access, and kept for this view
 * model's lifetime.
 */
package app.report

import android.app.Application
import app.booking3.BaseViewModel
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse

class ReportViewModel(application: Application) : BaseViewModel(application) {
    val syncData: RTSyncResponse? by lazy(ViewModelFactory)
    var bookingId: Int? = null
    var isBookingHistoryFlow: Boolean = false
}
