package com.prinorel.sytenor.widgets

import android.graphics.drawable.Drawable
import app.analytics.hideView
import app.network.ResponseCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.prinorel.sytenor.databinding.RtLayoutImageViewBinding

/**
 * RTImageView's Glide listener: the spinner goes away when the load ends either way; a caller's
 * callback hears of the outcome (kind 0: a plain load, 1: the round placeholder-flag load).
 */
class ImageLoadListener(
    private val binding: RtLayoutImageViewBinding,
    private val callback: ResponseCallback?,
    private val kind: Int
) : RequestListener<Drawable> {

    constructor(binding: RtLayoutImageViewBinding, kind: Int) : this(binding, null, kind)

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        binding.pbLoading.hideView()
        callback?.onFailure(e?.message)
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        binding.pbLoading.hideView()
        callback?.onComplete()
        return false
    }
}
