/*
 * Hides a loading spinner when a Glide image request ends, whether it succeeded or failed, on
 * whichever view binding the caller passed in. The action number decides which binding type target
 * is cast to and what else changes. Actions 0 and 2 treat it as a DocumentBinding, 1 as the
 * image-view binding, and any other value as a NoteBinding. Both callbacks return false, so this
 * listener only adjusts the views around the image.
 */
package app.ui.clicks

import com.bumptech.glide.request.RequestListener
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.databinding.NoteBinding
import binding.DocumentBinding
import com.bumptech.glide.request.target.Target
import app.analytics.hideView
import app.analytics.showView
import com.prinorel.sytenor.databinding.RtLayoutImageViewBinding as ImageViewBinding

/**
 * target must be the binding that matches action. For example, action 1 with a DocumentBinding
 * throws ClassCastException at the cast.
 */
class ImageLoadListener(private val target: Any, private val action: Int) : RequestListener<Drawable> {

    /**
     * On failure, only actions 0 and 2 reveal tvLoadFailed. The other bindings just lose their
     * spinner.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, imageTarget: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when (action) {
            0 -> {
                val b = target as DocumentBinding
                b.pbLoading.hideView()
                b.tvLoadFailed.showView()
            }
            1 -> {
                val b = target as ImageViewBinding
                b.pbLoading.hideView()
            }
            2 -> {
                val b = target as DocumentBinding
                b.pbLoading.hideView()
                b.tvLoadFailed.showView()
            }
            else -> {
                val b = target as NoteBinding
                b.pbLoading.hideView()
            }
        }
        // Glide still sets the image or the error placeholder.
        return false
    }


    override fun onResourceReady(resource: Drawable, model: Any, imageTarget: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        when (action) {
            0 -> {
                val b = target as DocumentBinding
                b.pbLoading.hideView()
                // Only action 0 enables ivDocument after a successful load. With action 2, its
                // enabled state stays as the layout or the caller left it.
                b.ivDocument.isEnabled = true
            }
            1 -> {
                val b = target as ImageViewBinding
                b.pbLoading.hideView()
            }
            2 -> {
                val b = target as DocumentBinding
                b.pbLoading.hideView()
            }
            else -> {
                val b = target as NoteBinding
                b.pbLoading.hideView()
            }
        }
        // Glide still sets the image or the error placeholder.
        return false
    }
}
