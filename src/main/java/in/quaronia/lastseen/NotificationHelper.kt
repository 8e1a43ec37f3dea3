package `in`.quaronia.lastseen

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

/**
 * Posts the check-in reminders and the emergency notification. The switches of SettingsActivity
 * (preferences "settings", on when never set) apply here: with "notifications" off no reminder is
 * posted, though the emergency notification still is; "sound" and "vibration" off give channels
 * without sound or vibration, as a channel's settings can't change once it exists.
 */
class NotificationHelper(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * One channel and notification id a level, in rising importance.
     */
    private enum class Level(
        val channelId: String,
        val channelName: String,
        val importance: Int,
        val priority: Int,
        val notificationId: Int,
        val title: String
    ) {
        CHECK_IN("checkin_reminder", "Check-in Reminders", NotificationManager.IMPORTANCE_DEFAULT,
            NotificationCompat.PRIORITY_DEFAULT, 1001, "Check-in Reminder"),
        URGENT("urgent_reminder", "Urgent Reminders", NotificationManager.IMPORTANCE_HIGH,
            NotificationCompat.PRIORITY_HIGH, 1002, "Urgent: Check In"),
        CRITICAL("critical_reminder", "Critical Reminders", NotificationManager.IMPORTANCE_HIGH,
            NotificationCompat.PRIORITY_MAX, 1003, "CRITICAL: Check In Now"),
        EMERGENCY("emergency_alert", "Emergency Alerts", NotificationManager.IMPORTANCE_MAX,
            NotificationCompat.PRIORITY_MAX, 2001, "🚨 EMERGENCY MODE ACTIVE")
    }

    /**
     * Makes the channels for the current sound and vibration settings. Each post also makes its
     * own channel when missing, so callers that never call this still post.
     */
    fun createNotificationChannel() {
        Level.values().forEach { channelFor(it) }
    }

    fun sendCheckInReminder(message: String) = sendReminder(Level.CHECK_IN, message)

    fun sendUrgentReminder(message: String) = sendReminder(Level.URGENT, message)

    fun sendCriticalReminder(message: String) = sendReminder(Level.CRITICAL, message)

    fun sendEmergencyNotification() {
        post(Level.EMERGENCY, "Your 24-hour check-in was missed. Open Last Seen and tap to deactivate.")
    }

    fun cancelEmergencyNotification() {
        manager.cancel(Level.EMERGENCY.notificationId)
    }

    fun cancelAllNotifications() {
        Level.values().forEach { manager.cancel(it.notificationId) }
    }

    private fun sendReminder(level: Level, message: String) {
        if (settings.getBoolean("notifications", true)) {
            post(level, message)
        }
    }

    private fun post(level: Level, message: String) {
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            context, level.notificationId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, channelFor(level))
            .setContentTitle(level.title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setSmallIcon(android.R.drawable.ic_dialog_alert)
            .setPriority(level.priority)
            .setContentIntent(pendingIntent)
            .setAutoCancel(level != Level.EMERGENCY)
            .build()

        manager.notify(level.notificationId, notification)
    }

    private fun channelFor(level: Level): String {
        val sound = settings.getBoolean("sound", true)
        val vibration = settings.getBoolean("vibration", true)
        val channelId = level.channelId + (if (sound) "" else "_silent") + (if (vibration) "" else "_no_vibration")

        if (manager.getNotificationChannel(channelId) == null) {
            val channel = NotificationChannel(channelId, level.channelName, level.importance)
            if (!sound) {
                channel.setSound(null, null)
            }
            channel.enableVibration(vibration)
            manager.createNotificationChannel(channel)
        }
        return channelId
    }
}
