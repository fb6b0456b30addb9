/*
 * Shows five emoji rating items side by side and keeps their look in step with an integer rating.
 * Setting rating maps it to a RatingState, repaints every item through applyRatingState, and then
 * reports the value to the registered listener. Each item's click handler is built from this bar
 * and the item's position, 0 to 4.
 */
package com.prinorel.sytenor.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.R
import com.prinorel.sytenor.databinding.RtLayoutEmojiRatingBinding
import app.ui2.RatingBarChangeListener

class RTEmojiRatingBar(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    private val emojiViews: RtLayoutEmojiRatingBinding

    private var ratingBarChangeListener: RatingBarChangeListener? = null
    /**
     * Only 1 to 5 select an item; any other value maps to NONE. The initializer writes the field
     * directly, so the setter does not run before emojiViews is bound in init.
     */
    var rating = 0
        set(value) {
            field = value
            applyRatingState(getRatingState())
        }


    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.rt_layout_emoji_rating, this, false)
        this.addView(view)

        emojiViews = RtLayoutEmojiRatingBinding.bind(view)

        emojiViews.rtRatingPoor.setOnClickListener(EmojiClickListener(this, 0))
        emojiViews.rtRatingAverage.setOnClickListener(EmojiClickListener(this, 1))
        emojiViews.rtRatingGood.setOnClickListener(EmojiClickListener(this, 2))
        emojiViews.rtRatingGreat.setOnClickListener(EmojiClickListener(this, 3))
        emojiViews.rtRatingExcellent.setOnClickListener(EmojiClickListener(this, 4))
    }


    fun setOnRatingBarChangeListener(listener: RatingBarChangeListener) {
        this.ratingBarChangeListener = listener
    }


    /**
     * Walks the items from poor to excellent. Items before the selected one get a filled star, the
     * selected one shows its emoji and label, and later ones get an empty star. For GOOD, poor and
     * average show filled stars, good shows its emoji, and great and excellent show empty stars.
     * With NONE nothing is selected, so all five show filled stars. The listener receives the
     * current rating even when this is called directly with a state that differs from it.
     */
    fun applyRatingState(ratingState: RatingState) {
        // Becomes true once the selected item is reached, which turns every later item into an
        // empty star.
        var checkedUntil = false
        //poor
        if (ratingState == RatingState.POOR) {
            checkedUntil = true
            // Poor comes first, so nothing can precede the selection; both of its calls pass true
            // as the first argument.
            emojiViews.rtRatingPoor.setRatingVisuals(true, true)
        }
        else
            emojiViews.rtRatingPoor.setRatingVisuals(true, false)
        //average
        if (ratingState == RatingState.AVERAGE) {
            checkedUntil = true
            emojiViews.rtRatingAverage.setRatingVisuals(true, true)
        }
        else
            emojiViews.rtRatingAverage.setRatingVisuals(!checkedUntil, false)
        //good
        if (ratingState == RatingState.GOOD) {
            checkedUntil = true
            emojiViews.rtRatingGood.setRatingVisuals(true, true)
        }
        else
            emojiViews.rtRatingGood.setRatingVisuals(!checkedUntil, false)
        //great
        if (ratingState == RatingState.GREAT) {
            checkedUntil = true
            emojiViews.rtRatingGreat.setRatingVisuals(true, true)
        }
        else
            emojiViews.rtRatingGreat.setRatingVisuals(!checkedUntil, false)
        //excellent
        if (ratingState == RatingState.EXCELLENT)
            // Nothing follows excellent, so the flag is not updated here.
            emojiViews.rtRatingExcellent.setRatingVisuals(true, true)
        else
            emojiViews.rtRatingExcellent.setRatingVisuals(!checkedUntil, false)

        ratingBarChangeListener?.onRatingChanged(rating)
    }

    fun getRatingState(): RatingState =
        when (rating) {
            1 -> RatingState.POOR
            2 -> RatingState.AVERAGE
            3 -> RatingState.GOOD
            4 -> RatingState.GREAT
            5 -> RatingState.EXCELLENT
            else -> RatingState.NONE
        }

}
