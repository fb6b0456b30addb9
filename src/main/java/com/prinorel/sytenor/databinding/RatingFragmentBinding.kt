package com.prinorel.sytenor.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prinorel.sytenor.widgets.RTEmojiRatingBar
import com.prinorel.sytenor.widgets.RTImageView
import com.prinorel.sytenor.widgets.RTMaterialButton

/** Views of layout/fragment_rating.xml, in the order RatingFragment looks them up. */
class RatingFragmentBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonSubmitFeedback: RTMaterialButton,
    @JvmField val groupCabRating: Group,
    @JvmField val groupDriverRating: Group,
    @JvmField val vehicleTypeImage: ImageView,
    @JvmField val ivDriverPhoto: RTImageView,
    @JvmField val cpbBasic: RTEmojiRatingBar,
    @JvmField val cpbCab: RTEmojiRatingBar,
    @JvmField val rvCabRatingQuestions: RecyclerView,
    @JvmField val rvDriverRatingQuestions: RecyclerView,
    @JvmField val scrollView: ScrollView,
    @JvmField val tvHeader: TextView,
    @JvmField val driverName: TextView,
    @JvmField val viewDisableCabRating: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** Names the rating-bar handlers read. */
    val ratingBar: RTEmojiRatingBar get() = cpbBasic
    val cabRatingBar: RTEmojiRatingBar get() = cpbCab
    val submitButton: RTMaterialButton get() = buttonSubmitFeedback
    val btnSubmit: RTMaterialButton get() = buttonSubmitFeedback
    val questionsList: RecyclerView get() = rvCabRatingQuestions
}
