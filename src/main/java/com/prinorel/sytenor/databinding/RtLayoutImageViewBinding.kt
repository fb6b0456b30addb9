package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// Binding of rt_layout_image_view (RTImageView): the image and its loading spinner.
class RtLayoutImageViewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val imageView: ImageView,
    @JvmField val pbLoading: ProgressBar
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RtLayoutImageViewBinding {
            val root = inflater.inflate(R.layout.rt_layout_image_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): RtLayoutImageViewBinding {
            var id = R.id.image_view
            val imageView = ViewBindings.findChildViewById<ImageView>(view, id)
            if (imageView != null) {
                id = R.id.pb_loading
                val pbLoading = ViewBindings.findChildViewById<ProgressBar>(view, id)
                if (pbLoading != null) {
                    return RtLayoutImageViewBinding(view as ConstraintLayout, imageView, pbLoading)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
