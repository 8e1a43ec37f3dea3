/*
 * Keeps an ongoing foreground notification and, once a minute on a Timer thread, compares the
 * stored last check-in time with now to send countdown reminders through NotificationHelper.
 * onCreate builds the helper and channel before onStartCommand posts the notification and starts
 * or restarts the timer, and onDestroy cancels it. Each tick reads "last_check_in" from the
 * "LastSeenPrefs" preferences, picks a reminder from whole hours or minutes left, and sets
 * "emergency_mode" once 24 hours have passed.
 */
package `in`.quaronia.lastseen

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import java.util.Timer
import java.util.TimerTask

class TimerForegroundService : Service() {

    private lateinit var notificationHelper: NotificationHelper
    /**
     * Kept so startTimerCheck and onDestroy can cancel the running schedule; null until the first
     * start.
     */
    private var timer: Timer? = null

    override fun onCreate() {
        super.onCreate()

        notificationHelper = NotificationHelper(this)
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Actions other than start, stop or null match neither branch and only fall through to the
        // sticky return.
        when (intent?.action) {
            // A system restart of the sticky service delivers a null intent, which starts it again.
            ACTION_START, null -> {
                // If starting with the data-sync type throws, the catch retries without a type,
                // and if that also throws the service stops itself.
                try {
                    // Start foreground service
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(NOTIFICATION_ID, createNotification(),
                            android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                    } else {
                        startForeground(NOTIFICATION_ID, createNotification())
                    }

                    startTimerCheck()
                } catch (e: Exception) {
                    // Try with default type
                    try {
                        startForeground(NOTIFICATION_ID, createNotification())
                        startTimerCheck()
                    } catch (e2: Exception) {
                        stopSelf()
                    }
                }
            }
            ACTION_STOP -> {
                stopForeground(true)
                stopSelf()
            }
        }

        // Returned for every action, including ACTION_STOP.
        return START_STICKY
    }

    /**
     * Called once from onCreate; on Android O and above the channel must exist before a
     * notification using CHANNEL_ID can be shown, and IMPORTANCE_LOW keeps it quiet.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Timer Service",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Keeps check-in timer running"
            }
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
    }

    private fun createNotification(): android.app.Notification {
        // Tapping the notification opens MainActivity; request code 0 with FLAG_UPDATE_CURRENT
        // reuses one PendingIntent across calls.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Last Seen Active")
            .setContentText("Monitoring your check-in status")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .build()
    }

    private fun startTimerCheck() {
        // Cancelling first stops repeated start commands from stacking timers; the initial delay
        // of 0 runs a check at once.
        timer?.cancel()
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's own background thread, not the main thread.
                    checkTimerStatus()
                }
            }, 0, 60000) // Check every minute
        }
    }

    private fun checkTimerStatus() {
        val sharedPref = getSharedPreferences("LastSeenPrefs", MODE_PRIVATE)
        // A missing key defaults to now, so timeDiff is 0, hoursLeft is 24 and nothing is sent.
        val lastCheckIn = sharedPref.getLong("last_check_in", System.currentTimeMillis())
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastCheckIn

        // Calculate hours and minutes
        val hoursDiff = timeDiff / (1000 * 60 * 60)
        val minutesDiff = timeDiff / (1000 * 60)

        // Integer division truncates: 90 minutes after check-in gives hoursDiff 1, minutesDiff 90,
        // hoursLeft 23 and minutesLeft 1350.
        val hoursLeft = 24 - hoursDiff
        val minutesLeft = 24 * 60 - minutesDiff

        // Show hours notifications first (24-hour timer)
        when {
            // hoursLeft keeps one value for a whole hour, so the matching reminder is sent on each
            // one-minute tick in that hour.
            hoursLeft == 23L -> notificationHelper.sendCheckInReminder("⏰ 23 hours left")
            hoursLeft == 20L -> notificationHelper.sendCheckInReminder("⏰ 20 hours left")
            hoursLeft == 18L -> notificationHelper.sendCheckInReminder("⏰ 18 hours left")
            hoursLeft == 16L -> notificationHelper.sendCheckInReminder("⏰ 16 hours left")
            hoursLeft == 14L -> notificationHelper.sendCheckInReminder("⚠️ 14 hours left")
            hoursLeft == 12L -> notificationHelper.sendCheckInReminder("⚠️ 12 hours left!")
            hoursLeft == 10L -> notificationHelper.sendUrgentReminder("⚠️ 10 hours left!")

            hoursLeft == 8L -> notificationHelper.sendUrgentReminder("⚠️ 8 hours left!")
            hoursLeft == 6L -> notificationHelper.sendUrgentReminder("🚨 6 HOURS LEFT!")
            hoursLeft == 5L -> notificationHelper.sendUrgentReminder("🚨 5 HOURS LEFT!")
            hoursLeft == 4L -> notificationHelper.sendUrgentReminder("🚨 4 HOURS LEFT!")
            hoursLeft == 3L -> notificationHelper.sendUrgentReminder("🚨🚨 3 HOURS LEFT!")
            hoursLeft == 2L -> notificationHelper.sendCriticalReminder("🚨🚨 2 HOURS LEFT!")
            hoursLeft == 1L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 FINAL HOUR!")
        }

        // Minute notifications in the final hour
        if (hoursLeft <= 1) {
            when {
                minutesLeft == 50L -> notificationHelper.sendCriticalReminder("🚨 50 MINUTES!")
                minutesLeft == 45L -> notificationHelper.sendCriticalReminder("🚨 45 MINUTES!")
                minutesLeft == 40L -> notificationHelper.sendCriticalReminder("🚨 40 MINUTES!")

                minutesLeft == 35L -> notificationHelper.sendCriticalReminder("🚨🚨 35 MINUTES!")
                minutesLeft == 30L -> notificationHelper.sendCriticalReminder("🚨🚨 30 MINUTES!")
                minutesLeft == 25L -> notificationHelper.sendCriticalReminder("🚨🚨 25 MINUTES!")

                minutesLeft == 20L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 20 MINUTES!")
                minutesLeft == 15L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 15 MINUTES!")
                minutesLeft == 10L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 10 MINUTES!")

                minutesLeft == 5L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 5 MINUTES!")
                minutesLeft == 3L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 3 MINUTES!")
                minutesLeft == 2L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 2 MINUTES!")
                minutesLeft == 1L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 1 MINUTE!")
            }
        }

        // EMERGENCY: If 24 hours passed
        if (timeDiff >= 86400000) { // 24 hours
            // The condition stays true on later ticks, so the flag is rewritten and the emergency
            // notification sent each minute until last_check_in changes.
            sharedPref.edit().putBoolean("emergency_mode", true).apply()
            notificationHelper.sendEmergencyNotification()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer thread so no check runs after the service is gone.
        timer?.cancel()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Started-only service; binding returns no interface.
        return null
    }

    companion object {
        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"
        const val CHANNEL_ID = "timer_service"
        /**
         * Every startForeground call uses this ID, so each start replaces the one ongoing
         * notification.
         */
        const val NOTIFICATION_ID = 9999
    }
}
