/*
 * Shows one rating item as an emoji with a label, a filled star, or an empty star. The emoji
 * drawable and label are read from the view's attributes once, at construction. Each
 * setRatingVisuals call then switches between the three looks.
 */
package com.prinorel.sytenor.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prinorel.sytenor.R
import com.prinorel.sytenor.databinding.RtLayoutEmojiRatingStateBinding

class RTRatingEmoji(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    private val views: RtLayoutEmojiRatingStateBinding
    private val ratingDrawable: Drawable?
    private val ratingLabel: String?

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.rt_layout_emoji_rating_state, this, false)
        this.addView(view)

        views = RtLayoutEmojiRatingStateBinding.bind(view)

        val rtRatingEmoji =
            context.obtainStyledAttributes(attributeSet, R.styleable.RTRatingEmoji)
        // Index 0 holds the emoji drawable and index 1 the label. Either may be null, in which
        // case the image or text is left empty when the emoji is shown.
        ratingDrawable = rtRatingEmoji.getDrawable(0)
        ratingLabel = rtRatingEmoji.getString(1)
        rtRatingEmoji.recycle()
    }

    /**
     * Gives three outcomes. When both flags are true, the emoji and label show and the star is
     * hidden. When only isChecked is true, a filled star shows. When isChecked is false, an empty
     * star shows whatever checkedEmoji is.
     */
    fun setRatingVisuals(isChecked: Boolean, checkedEmoji: Boolean) {
        // INVISIBLE rather than GONE keeps the label's space in the layout even while it is
        // hidden. The emoji below uses GONE instead.
        views.tvRatingState.visibility =
            if (isChecked && checkedEmoji)
                View.VISIBLE
            else
                View.INVISIBLE

        views.ivRatingEmoji.visibility =
            if (isChecked && checkedEmoji)
                View.VISIBLE
            else
                View.GONE

        views.ivRatingStar.visibility =
            if (isChecked && checkedEmoji)
                View.GONE
            else
                View.VISIBLE
        // Both star images are fetched from resources again on every call.
        if (isChecked) {
            if (checkedEmoji) {
                views.ivRatingEmoji.setImageDrawable(ratingDrawable)
                views.tvRatingState.text = ratingLabel
            }
            else
                views.ivRatingStar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rt_ic_filled_star))
        }
        else {
            views.ivRatingStar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rt_ic_empty_star))
        }
    }

}
