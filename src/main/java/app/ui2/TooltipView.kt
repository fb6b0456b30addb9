/*
 * ConstraintLayout that inflates the booking tooltip layout into itself and binds its child views
 * once, during construction. updateTooltip then switches between a text bubble and an icon-only
 * state. The icon depends on the address type and on whether the text is being removed; for STOP
 * it also depends on whether id equals "pink" ignoring case. createBinding checks the required
 * children in a fixed order and throws, naming the first one missing.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.TooltipBinding
import app.booking3.AddressType
import app.core.AppContainer
import com.prinorel.sytenor.R

class TooltipView(context: Context) : ConstraintLayout(context) {

    private val binding: TooltipBinding

    init {
        // Inflating with attachToRoot false and then calling addView makes the inflated root the
        // single child of this view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_booking_tooltip_v2, this, false)
        addView(view)
        binding = createBinding(view)
    }

    fun updateTooltip(type: AddressType, text: String?, id: String?, removeText: Boolean) {
        with(binding) {
            // When removing, the old text is left in place and only its container is hidden.
            if (!removeText) tvTooltip.text = text

            clTooltip.visibility = if (removeText) View.GONE else View.VISIBLE
            // The receiver is the literal, so a null id compares as not equal rather than
            // throwing.
            val isPink = "pink".equals(id, ignoreCase = true)
            val iconId = when (type) {
                AddressType.PICKUP -> {
                    if (removeText) R.drawable.ic_bubble_icon else R.drawable.ic_pickup_icon
                }
                AddressType.STOP -> {
                    if (removeText) {
                        R.drawable.ic_bubble_icon
                    } else if (isPink) {
                        R.drawable.ic_home_icon
                    } else {
                        R.drawable.ic_custom_favorites_icon
                    }
                }
                AddressType.DROPOFF -> {
                    if (removeText) R.drawable.ic_bubble_icon else R.drawable.ic_destination_icon
                }
            }
            ivIcon.setImageDrawable(ContextCompat.getDrawable(context, iconId))
        }
    }

    private fun createBinding(parent: View): TooltipBinding {
        // missingId always names the view about to be checked, so the exception names the first
        // absent one, e.g. R.id.icon when the container exists but the icon does not.
        var missingId = R.id.clTooltip
        val clTooltip = AppContainer.findChildViewById(parent, R.id.clTooltip) as ConstraintLayout?
        if (clTooltip != null) {
            missingId = R.id.icon
            val icon = AppContainer.findChildViewById(parent, R.id.icon) as ImageView?
            if (icon != null) {
                missingId = R.id.icon_circle_border
                // icon_circle_border only has to be present; it is not kept in the binding.
                if (AppContainer.findChildViewById(parent, R.id.icon_circle_border) as ImageView? != null) {
                    missingId = R.id.text
                    val text = AppContainer.findChildViewById(parent, R.id.text) as TextView?
                    if (text != null) {
                        return TooltipBinding(clTooltip, icon, text)
                    }
                }
            }
        }

        // getResourceName turns the id into its full package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: ".plus(parent.resources.getResourceName(missingId)))
    }
}
