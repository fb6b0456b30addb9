package offerbinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.network.ToolbarBinding
import com.prinorel.sytenor.widgets.RTImageView
import couponbinding.CouponDetailBinding

// View binding of a screen layout: the screen finds the views and hands them in.
class NotificationOfferDetailedBinding(
    val root: ConstraintLayout,
    val groupOffer: Group,
    val includeToolbar: ToolbarBinding,
    val ivNotificationOfferDetailedImage: RTImageView,
    val couponDetailInclude: CouponDetailBinding,
    val offerCreationDate: TextView,
    val offerStartDate: TextView,
    val offerTitleTv: TextView
)
