/*
 * Builds and posts one notification per call on a single channel, which it creates on first use.
 * The data manager is read from the application component once, at construction. A tap opens the
 * given intent through a PendingIntent keyed by the notification id. A bitmap, when given, becomes
 * both the large icon and the expanded picture.
 */
package com.zennenix.sdk.core.events

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.zennenix.sdk.core.Zennenix

/**
 * Posts the SDK's notifications on its own channel: title, text, small icon, an optional picture,
 * the colour the app set, the sound, and the intent a tap opens.
 */
class ZennenixNotificationManager {

    lateinit var zennenixDataManager: ZennenixDataManager

    init {
        zennenixDataManager = (Zennenix.component.applicationComponent as DaggerAppComponent).dataManager()
    }

    fun postNotification(
        context: Context,
        notificationId: Int,
        contentIntent: Intent,
        largeIconResource: Int,
        bitmap: Bitmap?,
        title: String,
        messageText: String,
        color: String,
        soundUri: Uri,
        imageUri: String?
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A channel's sound cannot change once the channel exists, so on Android O and later the
        // soundUri of the first post stays for every later one. The builder's setSound only
        // reaches older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Zennenix", NotificationManager.IMPORTANCE_DEFAULT).apply {
                setSound(soundUri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            })
        }
        // Using the notification id as request code keeps each notification's intent apart;
        // posting the same id again updates the earlier intent's extras.
        val pendingIntent = PendingIntent.getActivity(context, notificationId, contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // A largeIconResource of 0 falls back to the system info icon; the value is used as the
        // small icon.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(if (largeIconResource != 0) largeIconResource else android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(messageText)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(pendingIntent)
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot read; an empty string means no colour.
        if (color.isNotEmpty()) builder.color = Color.parseColor(color)
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(messageText))
        }
        manager.notify(notificationId, builder.build())
    }

    companion object {
        const val CHANNEL_ID = "com.zennenix.sdk.core.NOTIFICATIONS"
    }
}
