/*
 * Drives NotificationHelper against Robolectric's shadow NotificationManager and reads back what
 * it posted: each notification's text, channel importance, priority and tap target, and then what
 * the cancel calls leave behind. The second test writes the "settings" preferences between two
 * rounds of posts to see how they change the channel used. Both tests rely on notifications()
 * returning posts in send order, since indices 0 to 3 are matched to the four send calls.
 */
package `in`.quaronia.lastseen

import android.app.Notification
import android.app.NotificationManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 15: the channels, reminders, emergency notification and cancelling. */
@RunWith(RobolectricTestRunner::class)
class NotificationHelperTest {

    private val manager = app.getSystemService(NotificationManager::class.java)

    /**
     * Looks up the channel by the id the notification carries, so importance, sound and vibration
     * are read from the channel rather than from the notification itself.
     */
    private fun channelOf(notification: Notification) = manager.getNotificationChannel(notification.channelId)

    @Test
    fun remindersRiseInImportanceTheEmergencyIsHighestAndCancellingRemovesThem() {
        val helper = NotificationHelper(app)
        helper.sendCheckInReminder("check in")
        helper.sendUrgentReminder("urgent")
        helper.sendCriticalReminder("critical")
        helper.sendEmergencyNotification()

        val posted = notifications()
        assertEquals(listOf("check in", "urgent", "critical"), posted.take(3).map { it.extras.getString(Notification.EXTRA_TEXT) })
        val importance = posted.map { channelOf(it).importance }
        val priority = posted.map { it.priority }
        // A list that equals its sorted copy never falls from one send to the next, but equal
        // neighbours still pass, which is why the strict comparisons below are added.
        assertEquals(importance.sorted(), importance)
        assertEquals(priority.sorted(), priority)
        assertTrue(importance[0] < importance[3] && priority[1] < priority[2])
        assertTrue(emergencyPosted())
        val opens = posted.map { shadowOf(it.contentIntent).savedIntent.component!!.className }.toSet()
        assertEquals(setOf(MainActivity::class.java.name), opens)

        helper.cancelEmergencyNotification()
        // Of the four posts, only the emergency one is removed, so the three reminders stay.
        assertEquals(3, notifications().size)
        assertFalse(emergencyPosted())
        helper.cancelAllNotifications()
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun theSettingsSwitchesStopRemindersAndQuietTheRest() {
        val helper = NotificationHelper(app)
        helper.createNotificationChannel()
        helper.sendEmergencyNotification()
        val loud = channelOf(notifications().single())
        assertNotNull(loud.sound)
        assertTrue(loud.shouldVibrate())
        helper.cancelAllNotifications()

        // commit() writes synchronously, so the sends below already see all three switches off;
        // with notifications off the critical reminder is expected not to post, leaving single()
        // to find only the emergency notification.
        prefs("settings").edit().putBoolean("notifications", false).putBoolean("sound", false)
            .putBoolean("vibration", false).commit()
        helper.sendCriticalReminder("critical")
        helper.sendEmergencyNotification()
        val quiet = channelOf(notifications().single())
        assertTrue(emergencyPosted())
        assertNull(quiet.sound)
        assertFalse(quiet.shouldVibrate())
    }
}
