/*
 * Runs as a started foreground service whose only ongoing job is to make sure the periodic
 * check-in work is enqueued. Each start command creates the low-importance channel, posts the
 * foreground notification on it, and enqueues CheckInWorker under a unique name. onBind returns
 * null, so clients cannot bind to it.
 */
package `in`.quaronia.lastseen

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

class CheckInService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The channel must exist before startForeground posts a notification that names its id;
        // creating it again on each start is permitted by NotificationManager.
        createNotificationChannel()
        startForeground(1, createNotification())
        schedulePeriodicCheckIn()
        // START_STICKY makes the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY // Restart if killed
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            "checkin_service",
            "Check-In Service",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Keeps app running for automatic check-ins"
        }
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }

    private fun createNotification(): Notification {
        return NotificationCompat.Builder(this, "checkin_service")
            .setContentTitle("CheckIn Active")
            .setContentText("Monitoring status")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    private fun schedulePeriodicCheckIn() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // 6 hours is the repeat interval; with the CONNECTED constraint, each run waits until a
        // network is available.
        val periodicWork = PeriodicWorkRequest.Builder(
            CheckInWorker::class.java,
            6, TimeUnit.HOURS // Every 6 hours
        )
            .setConstraints(constraints)
            .build()

        // KEEP leaves an already enqueued periodic_checkin untouched, so repeated start commands
        // do not reset the 6-hour schedule.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "periodic_checkin",
            ExistingPeriodicWorkPolicy.KEEP,
            periodicWork
        )
    }
}
