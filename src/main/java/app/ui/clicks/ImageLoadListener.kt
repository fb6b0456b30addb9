package app.ui.clicks

import imageload.ImageRequestListener
import notes.NoteBinding
import binding.DocumentBinding
import imagetarget.ImageTarget
import app.analytics.hideView
import app.analytics.showView
import imageviewer.ImageViewBinding
import imagerequest.ImageRequest

class ImageLoadListener(private val target: Any, private val action: Int) : ImageRequestListener {

    override fun onLoadEnded(request: ImageRequest?, imageTarget: ImageTarget) {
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
    }


    override fun onResourceReady(dataSource: Int, resource: Any?, model: Any) {
        when (action) {
            0 -> {
                val b = target as DocumentBinding
                b.pbLoading.hideView()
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
    }
}
