/*
 * Turns a broadcast into a countdown notification by reading the HOURS_LEFT and MINUTES_LEFT
 * extras and choosing a message and urgency tier from fixed values. Hours 23 to 12 use the normal
 * reminder, 10 to 3 the urgent one, and 2 and 1 the critical one; every listed minute mark uses
 * the critical one.
 */
package `in`.quaronia.lastseen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CheckInReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras default to 0, which matches no branch below, so an intent without them
        // posts nothing; unlisted values such as 22 hours or 7 minutes are ignored as well.
        val hoursLeft = intent.getLongExtra("HOURS_LEFT", 0)
        val minutesLeft = intent.getLongExtra("MINUTES_LEFT", 0)
        val notificationHelper = NotificationHelper(context)

        // Matching is exact on the Long value; the hour marks are 23, then every two hours from 20
        // down to 6, then hourly down to 1.
        when (hoursLeft) {
            23L -> notificationHelper.sendCheckInReminder("⏰ 23 hours left - Timer started!")
            20L -> notificationHelper.sendCheckInReminder("⏰ 20 hours remaining")
            18L -> notificationHelper.sendCheckInReminder("⏰ 18 hours remaining")
            16L -> notificationHelper.sendCheckInReminder("⏰ 16 hours remaining")
            14L -> notificationHelper.sendCheckInReminder("⚠️ 14 hours remaining - Don't forget!")
            12L -> notificationHelper.sendCheckInReminder("⚠️ 12 hours left until check-in deadline!")
            10L -> notificationHelper.sendUrgentReminder("⚠️ 10 hours remaining! Remember to check in!")
            8L -> notificationHelper.sendUrgentReminder("⚠️ 8 hours remaining! Check in soon!")
            6L -> notificationHelper.sendUrgentReminder("🚨 Only 6 hours remaining! Check in now!")
            5L -> notificationHelper.sendUrgentReminder("🚨 5 HOURS LEFT! CHECK IN NOW!")
            4L -> notificationHelper.sendUrgentReminder("🚨 4 HOURS LEFT! URGENT!")
            3L -> notificationHelper.sendUrgentReminder("🚨🚨 URGENT: Only 3 hours left!")
            2L -> notificationHelper.sendCriticalReminder("🚨🚨 CRITICAL: 2 HOURS LEFT!")
            1L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 FINAL HOUR! CHECK IN IMMEDIATELY!")
        }

        // This check runs independently of the hours check, so an intent carrying, say, HOURS_LEFT
        // 1 and MINUTES_LEFT 30 posts two notifications, one from each when.
        when (minutesLeft) {
            50L -> notificationHelper.sendCriticalReminder("🚨 50 MINUTES LEFT!")
            45L -> notificationHelper.sendCriticalReminder("🚨 45 MINUTES LEFT!")
            40L -> notificationHelper.sendCriticalReminder("🚨 40 MINUTES LEFT!")
            35L -> notificationHelper.sendCriticalReminder("🚨🚨 35 MINUTES LEFT!")
            30L -> notificationHelper.sendCriticalReminder("🚨🚨 30 MINUTES - FINAL WARNING!")
            25L -> notificationHelper.sendCriticalReminder("🚨🚨 25 MINUTES - CHECK IN NOW!")
            20L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 20 MINUTES LEFT!")
            15L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 15 MINUTES - EMERGENCY IMMINENT!")
            10L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 10 MINUTES - LAST CHANCE!")
            5L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 5 MINUTES - CHECK IN NOW OR EMERGENCY ALERT!")
            3L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 3 MINUTES TO EMERGENCY!")
            2L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 2 MINUTES TO EMERGENCY!")
            1L -> notificationHelper.sendCriticalReminder("🚨🚨🚨 1 MINUTE - FINAL WARNING!")
        }
    }
}
