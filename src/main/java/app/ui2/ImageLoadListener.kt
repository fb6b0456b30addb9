/*
 * Glide listener for an image-view layout that hides the layout's progress bar when a load ends
 * either way, and on failure also shows the failure message held by the owner callback's target.
 * The kind value picks a branch, but in both callbacks every branch takes the same steps, so kind
 * does not change the outcome.
 */
package app.ui2

import android.graphics.drawable.Drawable
import android.widget.ProgressBar
import android.widget.TextView
import app.analytics.hideView
import app.analytics.showView
import app.callbacks.ResponseCallback
import com.prinorel.sytenor.databinding.RtLayoutImageViewBinding as ImageViewBinding
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.loading.MapErrorBinding
import com.bumptech.glide.request.target.Target

/**
 * owner may be null; a failed load then only hides the progress bar and shows no message.
 */
class ImageLoadListener(private val binding: ImageViewBinding, private val owner: ResponseCallback?, private val kind: Int) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when (kind) {
            0 -> {
                (binding.pbLoading as ProgressBar).hideView()
                // The owner's target is cast to MapErrorBinding, so it must hold that binding or
                // this line throws ClassCastException.
                owner?.let { ((it.target as MapErrorBinding).tvMapFailedMessage as TextView).showView() }
            }
            else -> {
                (binding.pbLoading as ProgressBar).hideView()
                owner?.let { ((it.target as MapErrorBinding).tvMapFailedMessage as TextView).showView() }
            }
        }
        // Glide still sets the image or the error placeholder.
        return false
    }

    /**
     * Success only hides the progress bar and never hides the failure message, so a message shown
     * by an earlier failed load stays visible.
     */
    override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        when (kind) {
            0 -> {
                val drawable1: Drawable? = drawable as Drawable?
                (binding.pbLoading as ProgressBar).hideView()
            }
            else -> {
                val drawable2: Drawable? = drawable as Drawable?
                (binding.pbLoading as ProgressBar).hideView()
            }
        }
        // Glide still sets the image or the error placeholder.
        return false
    }
}
