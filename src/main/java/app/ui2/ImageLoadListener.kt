package app.ui2

import android.graphics.drawable.Drawable
import android.widget.ProgressBar
import android.widget.TextView
import app.analytics.hideView
import app.analytics.showView
import app.callbacks.ResponseCallback
import app.holders.ImageViewBinding
import app.listeners.ImageLoadCallback
import app.loading.ImageRequest
import app.loading.MapErrorBinding
import app.targets.ImageTarget

class ImageLoadListener(private val binding: ImageViewBinding, private val owner: ResponseCallback?, private val kind: Int) : ImageLoadCallback {

    override fun onLoadFailed(pair: ImageRequest?, target: ImageTarget) {
        when (kind) {
            0 -> {
                (binding.second as ProgressBar).hideView()
                owner?.let { ((it.target as MapErrorBinding).tvMapFailedMessage as TextView).showView() }
            }
            else -> {
                (binding.second as ProgressBar).hideView()
                owner?.let { ((it.target as MapErrorBinding).tvMapFailedMessage as TextView).showView() }
            }
        }
    }

    override fun onResourceReady(dataSource: Int, drawable: Any?, model: Any) {
        when (kind) {
            0 -> {
                val drawable1: Drawable? = drawable as Drawable?
                (binding.second as ProgressBar).hideView()
            }
            else -> {
                val drawable2: Drawable? = drawable as Drawable?
                (binding.second as ProgressBar).hideView()
            }
        }
    }
}
