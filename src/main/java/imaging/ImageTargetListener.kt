package imaging

import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Shows a push notification once its image has loaded (with the picture), or without it when loading fails. */
class ImageTargetListener(
    private val builder: NotificationCompat.Builder,
    private val manager: NotificationManager,
    private val notificationId: Int
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        builder.setLargeIcon(resource).setStyle(NotificationCompat.BigPictureStyle().bigPicture(resource))
        manager.notify(notificationId, builder.build())
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        manager.notify(notificationId, builder.build())
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
