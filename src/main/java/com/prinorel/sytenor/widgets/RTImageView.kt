/*
 * Wraps an image view and a progress indicator in one layout and loads remote images into it with
 * Glide. The static helpers and loadImage follow one pattern. They optionally show the progress
 * indicator and optionally set the scale type. They then start a Glide request whose listener is
 * an ImageLoadListener built from the same binding. The requests differ only in cache strategy,
 * transforms, error image, and whether a ResponseCallback is passed on.
 */
package com.prinorel.sytenor.widgets

import app.analytics.showView
import app.network.ResponseCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.prinorel.sytenor.R
import com.prinorel.sytenor.databinding.RtLayoutImageViewBinding
import com.prinorel.sytenor.widgets.ImageLoadListener
import com.prinorel.sytenor.widgets.ImageLoadListener as ImageRequestListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

class RTImageView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * The layout is inflated without attaching, added as this view's child, and then bound. This
     * property initializer runs before init.
     */
    private val viewBinding =
        RtLayoutImageViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.rt_layout_image_view, this, false).apply {
                addView(this)
            }
        )

    /**
     * Read from the first RTImageView attribute in init, defaulting to true. When it is false,
     * every loader leaves pbLoading untouched.
     */
    private var showProgress = true

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RTImageView).run {
            showProgress =
                getBoolean(0, true)
            recycle()
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun loadImageWithCallback(view: RTImageView, imageUrl: String, type: ImageView.ScaleType? = null, callback: ResponseCallback? = null) {
            // The indicator is passed to showView before the request starts. A null type keeps the
            // image view's current scale type.
            if (view.showProgress)
                showView(view.viewBinding.pbLoading)

            if (type != null)
                view.viewBinding.imageView.scaleType = type

            val listener = ImageLoadListener(view.viewBinding, callback, 0)
            // DATA caches the downloaded source data, and placeholder(null) means no placeholder
            // image is set while loading.
            Glide.with(view.context).load(imageUrl)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .placeholder(null)
                .listener(listener)
                .into(view.viewBinding.imageView)
        }

        /** An image from a URL or content URI string, with no load callback. */
        @JvmStatic
        fun loadImageURI(view: RTImageView, imageUrl: String?, type: ImageView.ScaleType?) =
            loadImageWithCallback(view, imageUrl.orEmpty(), type)

        @JvmStatic
        @JvmOverloads
        fun loadImageWithDefaults(view: RTImageView, imageUrl: String, @DrawableRes placeHolder: Int? = null) {
            // Delegates to the instance loadImage with source-data caching, using the optional
            // drawable as the error image.
            view.loadImage(imageUrl, DiskCacheStrategy.DATA, placeHolder)
        }

        @JvmStatic
        @JvmOverloads
        fun loadPlaceholderImage(view: RTImageView, imageUrl: String, type: ImageView.ScaleType?) {
            // This flag drawable is used only when the load fails, because it is passed to error()
            // rather than placeholder().
            val placeholder: Int? = R.drawable.rt_ic_placeholder_flag
            if (view.showProgress)
                showView(view.viewBinding.pbLoading)

            if (type != null)
                view.viewBinding.imageView.scaleType = type

            val listener = ImageLoadListener(view.viewBinding, null, 1)
            // Disables Glide's animation and crops the result to a circle. AUTOMATIC lets Glide
            // choose what to cache.
            Glide.with(view.context).load(imageUrl)
                .dontAnimate()
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(CircleCrop())
                )
                .error(placeholder)
                .listener(listener)
                .into(view.viewBinding.imageView)
        }
    }

    /**
     * Unlike loadImageWithCallback and loadPlaceholderImage, this path never changes the scale
     * type and always center-crops the result.
     */
    fun loadImage(imageUrl: String, diskCacheStrategy: DiskCacheStrategy, @DrawableRes placeholder: Int? = null) {
        if (showProgress)
            showView(viewBinding.pbLoading)

        val listener = ImageRequestListener(viewBinding, 1)
        Glide.with(this.context).load(imageUrl)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(diskCacheStrategy)
                    .centerCrop()
            )
            .error(placeholder)
            .centerCrop()
            .listener(listener)
            .into(viewBinding.imageView)
    }

}
