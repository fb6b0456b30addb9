package app.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.prinorel.sytenor.R

/** View binding of layout/note.xml: the dashboard poster (image, loading bar, title, description, close button). */
class NoteBinding(
    private val rootView: ConstraintLayout,
    val ivPosterImage: ShapeableImageView,
    val pbLoading: ProgressBar,
    val tvPosterTitle: TextView,
    val tvPosterDescription: TextView,
    val btnClose: View
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): NoteBinding = NoteBinding(
            rootView as ConstraintLayout,
            find(rootView, R.id.ivPosterImage),
            find(rootView, R.id.pbLoading),
            find(rootView, R.id.tvPosterTitle),
            find(rootView, R.id.tvPosterDescription),
            find(rootView, R.id.btnClose)
        )

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
