package app.databinding

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

// View binding of a screen layout: the screen finds the views and hands them in.
class TransactionDetailScreenBinding(
    val root: ConstraintLayout,
    val groupBookingDetails: Group,
    val ivPaymentFailed: AppCompatImageView,
    val ivIcon: AppCompatImageView,
    val tvDescription: TextView,
    val tvAmount: TextView,
    val tvDate: TextView,
    val tvReference: TextView,
    val tvTitle: TextView,
    val tvDetails: TextView
)
