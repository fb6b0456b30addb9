package booking

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

// Base of the booking-detail blocks (driver, cab, documents) placed on the booking-detail screen.
open class BookingDetailView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
