package `in`.quaronia.lastseen

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * The automatic check-in that CheckInService schedules every 6 hours. It records a check-in under
 * the keys MainActivity and TimerForegroundService read. emergency_mode is left as it is: only the
 * user's tap ends an emergency.
 */
class CheckInWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        applicationContext.getSharedPreferences("LastSeenPrefs", Context.MODE_PRIVATE).edit()
            .putLong("last_check_in", System.currentTimeMillis())
            .putBoolean("has_checked_in", true)
            .apply()
        return Result.success()
    }
}
