package base

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

// Base of the ride rows (past and cancelled rides) in the ride lists.
open class BaseRideView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
