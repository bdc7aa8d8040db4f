/*
 * Turns the outcome of a Glide bitmap request into a posted notification, so the notification goes
 * out whether or not the image arrives. Both Glide callbacks route into showNotification, passing
 * the loaded bitmap or null. showNotification adds the colour and sound URI and passes everything
 * to ZennenixNotificationManager.postNotification.
 */
package com.zennenix.sdk.core.events

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class BitmapLoadListener(
    private val notificationManager: ZennenixNotificationManager,
    private val context: Context,
    private val messageText: String,
    private val contentIntent: Intent,
    private val notificationId: Int,
    private val largeIconResource: Int,
    private val soundResource: Int,
    private val title: String,
    private val imageUrl: String,
) : RequestListener<Bitmap> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // Handle load failure here
        // Show default notification without image
        showNotification(null)
        // Returning false lets Glide still hand the failure on to the target; the notification has
        // already been posted without an image.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Resource is loaded, show notification with image
        showNotification(resource)
        return false
    }

    private fun showNotification(bitmap: Bitmap?) {
        // The colour comes from the data manager on every post rather than being fixed at
        // construction.
        val notificationColor = notificationManager.zennenixDataManager.getNotificationColor().toString()
        val soundUri = Uri.parse("android.resource://${context.packageName}/$soundResource")

        notificationManager.postNotification(
            context = context,
            notificationId = notificationId,
            contentIntent = contentIntent,
            largeIconResource = largeIconResource,
            bitmap = bitmap,
            imageUri = imageUrl,
            title = title,
            color = notificationColor,
            soundUri = soundUri,
            messageText = messageText
        )
    }
}
