package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// Binding of rt_layout_emoji_rating_state: one rating step shown as a star, or as an emoji with its label.
class RtLayoutEmojiRatingStateBinding(
    private val rootView: ConstraintLayout,
    @JvmField val ivRatingEmoji: ImageView,
    @JvmField val ivRatingStar: ImageView,
    @JvmField val tvRatingState: TextView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RtLayoutEmojiRatingStateBinding {
            val root = inflater.inflate(R.layout.rt_layout_emoji_rating_state, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): RtLayoutEmojiRatingStateBinding = inflate(inflater, null, false)

        @JvmStatic
        fun bind(view: View): RtLayoutEmojiRatingStateBinding {
            var id = R.id.ivRatingEmoji
            val ivRatingEmoji = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ivRatingEmoji != null) {
                id = R.id.ivRatingStar
                val ivRatingStar = ViewBindings.findChildViewById<ImageView>(view, id)
                if (ivRatingStar != null) {
                    id = R.id.tvRatingState
                    val tvRatingState = ViewBindings.findChildViewById<TextView>(view, id)
                    if (tvRatingState != null) {
                        return RtLayoutEmojiRatingStateBinding(view as ConstraintLayout, ivRatingEmoji, ivRatingStar, tvRatingState)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
