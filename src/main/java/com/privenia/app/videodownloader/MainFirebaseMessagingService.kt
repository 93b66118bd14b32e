/*
 * Turns each push message that carries a data payload into a notification that opens MainActivity.
 * The message's "package" value is stored in the disk cache and also passed as an intent extra.
 * Messages with an empty data map are ignored, even if they have a notification part. The title
 * and body come from the notification part when present, and otherwise fall back to fixed
 * update-prompt text. Every notification is posted on the "push_notification" channel with id 0.
 */
package com.privenia.app.videodownloader

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MainFirebaseMessagingService() : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // 判断消息是否包含数据
        if (remoteMessage.data.isNotEmpty()) {
            // A missing "package" key becomes an empty string, and that empty value is still
            // cached and sent along.
            val targetPkg = remoteMessage.data["package"] ?: ""
            LogUtils.d("Receive message package: $targetPkg")
            CacheDiskStaticUtils.put("package", targetPkg)
            val intent = Intent(this, MainActivity::class.java).apply {
                putExtra("package", targetPkg)
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are finished instead of a second copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // FLAG_IMMUTABLE exists only from API 23. Older versions use FLAG_ONE_SHOT instead,
            // which lets the intent be sent once.
            val pIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    this, 0, intent, PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this, 0, intent, PendingIntent.FLAG_ONE_SHOT
                )
            }
            val title = remoteMessage.notification?.title ?: "Update Manager"
            val description =
                remoteMessage.notification?.body ?: "You are using an older version. Please update now."
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            NotificationCompat.Builder(this, "push_notification")
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pIntent)
                .apply {
                    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Notification channels exist only from Android O. Creating a channel that
                    // already has this id leaves the existing one unchanged, so this runs on every
                    // message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channel = NotificationChannel(
                            "push_notification",
                            "Push Notification",
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                        manager.createNotificationChannel(channel)
                    }
                    // The notification id is always 0, so each new message replaces the previous
                    // notification instead of adding another.
                    manager.notify(0, build())
                }
        }
    }

}
