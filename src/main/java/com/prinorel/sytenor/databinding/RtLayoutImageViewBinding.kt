package com.prinorel.sytenor.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of layout/rt_layout_image_view.xml (RTImageView): the image and its loading bar. */
class RtLayoutImageViewBinding(
    private val rootView: ConstraintLayout,
    val imageView: ImageView,
    val pbLoading: ProgressBar
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): RtLayoutImageViewBinding = RtLayoutImageViewBinding(
            rootView as ConstraintLayout,
            find(rootView, R.id.imageView),
            find(rootView, R.id.pbLoading)
        )

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
