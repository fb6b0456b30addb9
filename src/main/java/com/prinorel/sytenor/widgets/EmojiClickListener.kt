package com.prinorel.sytenor.widgets

import android.view.View

// Sets the rating of the emoji rating bar to the step tapped (index 0 = one star).
class EmojiClickListener(private val ratingBar: RTEmojiRatingBar, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        ratingBar.rating = index + 1
    }
}
