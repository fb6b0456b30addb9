package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTRatingEmoji

// Binding of rt_layout_emoji_rating: the five rating steps of the emoji rating bar, poor to excellent.
class RtLayoutEmojiRatingBinding(
    private val rootView: LinearLayout,
    @JvmField val rtRatingPoor: RTRatingEmoji,
    @JvmField val rtRatingAverage: RTRatingEmoji,
    @JvmField val rtRatingGood: RTRatingEmoji,
    @JvmField val rtRatingGreat: RTRatingEmoji,
    @JvmField val rtRatingExcellent: RTRatingEmoji
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RtLayoutEmojiRatingBinding {
            val root = inflater.inflate(R.layout.rt_layout_emoji_rating, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): RtLayoutEmojiRatingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun bind(view: View): RtLayoutEmojiRatingBinding {
            val ids = intArrayOf(R.id.rtRatingPoor, R.id.rtRatingAverage, R.id.rtRatingGood, R.id.rtRatingGreat, R.id.rtRatingExcellent)
            val steps = ids.map { id ->
                ViewBindings.findChildViewById<RTRatingEmoji>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return RtLayoutEmojiRatingBinding(view as LinearLayout, steps[0], steps[1], steps[2], steps[3], steps[4])
        }
    }
}
