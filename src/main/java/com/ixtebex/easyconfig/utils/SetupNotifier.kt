/*
 * Posts and clears a single setup reminder notification whose tap opens the onboarding activity.
 * bind must run first: it fetches the NotificationManager from the application context and clears
 * any reminder already posted. Until bind runs, show and cancel do nothing because the manager is
 * null. show and cancel use the same notification id, so a new reminder replaces an existing one
 * and cancel removes it.
 */
package com.ixtebex.easyconfig.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import onboarding.OnboardingActivity as EasyConfig
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsPrimary

class SetupNotifier {

    private var notificationManager: NotificationManager? = null

    fun bind(context: Context) {
        notificationManager = context.applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        cancel()
    }

    fun show(context: Context) {
        val builder = NotificationCompat.Builder(context, "default")
            .setSmallIcon(DrawableIds.Settings)
            .setColor(ContextCompat.getColor(context, ColorIds.notificationColor))
            .setContentTitle(context.getString(ResourceIdsPrimary.setupReminderTitle, context.getString(ResourceIdsPrimary.appName)))
            .setContentText("Tap to setup")
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        val intent = Intent(context, EasyConfig::class.java)
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // From Android O the channel's IMPORTANCE_LOW, not the builder's priority, decides how the
        // reminder is presented. Creating the existing "default" channel again on each show does
        // not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("default", "Setup reminder", NotificationManager.IMPORTANCE_LOW)
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager?.createNotificationChannel(channel)
        }

        notificationManager?.notify(4567890, builder.build())
    }

    fun cancel() {
        notificationManager?.cancel(4567890)
    }

    companion object
}
