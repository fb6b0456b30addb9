package app.binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of a guided-tour page, whose adapter finds the image and hands it in; kind tells which page layout. */
class ImageViewBinding(val kind: Int, private val rootView: ConstraintLayout, val image: ImageView) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
