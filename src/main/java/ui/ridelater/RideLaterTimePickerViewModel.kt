/*
 * Holds the picker's chosen date and time; updateSelectedTime turns the stored fields plus a real
 * minute into a string from BookingHelper.formatCalendarApi and a parsed value on timeLiveData.
 */
package ui.ridelater

import app.booking.callbacks.BaseBookingViewModel
import android.app.Application
import app.booking3.BookingHelper
import java.util.Calendar

class RideLaterTimePickerViewModel(
    mApplication: Application
) : BaseBookingViewModel(mApplication) {

    var selectedDateTime: String? = null

    var minDateMillis: Long = 0

    /**
     * i2 is an actual minute, not a slot index, and seconds are zeroed.
     */
    fun updateSelectedTime(i2: Int) {
        Calendar.getInstance().apply {
            set(selectedYear, selectedMonth, selectedDay, selectedHour, i2, 0)
            set(14, 0)
            setCalendarFields(this)

            selectedDateTime = BookingHelper.formatCalendarApi(this)
            timeLiveData.value =
                BookingHelper.getCalendar(
                    selectedDateTime, "yyyy-MM-dd HH:mm:ss"
                )
        }
    }
}
