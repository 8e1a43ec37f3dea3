/*
 * Runs MainActivity with all permissions granted and exact alarms allowed, and checks the check-in
 * flow. A tap records the check-in, starts the countdown and schedules one reminder alarm for each
 * hours-left value. Running out the day or confirming a long press starts emergency mode, which is
 * stored, so it survives a new activity and ends only on a tap. Further tests check the reminders
 * kept after a relaunch, the service start, the permission dialogs and the three navigation
 * buttons.
 */
package `in`.quaronia.lastseen

import android.Manifest
import android.app.AlarmManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.google.android.material.button.MaterialButton

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** Jobs 3 to 8: the main screen's check-in, emergency, permissions and buttons. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val day = 24 * 60 * 60 * 1000L

    /**
     * Permissions and the exact-alarm setting are set before setup, so onCreate already sees them.
     */
    private fun startController() = Robolectric.buildActivity(MainActivity::class.java).also {
        grantAll()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }.setup()

    private fun start(): MainActivity = startController().get()

    private fun MainActivity.button() = findViewById<MaterialButton>(R.id.btnTapToLive)
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.bannerShown() = findViewById<View>(R.id.emergencyBanner).visibility == View.VISIBLE

    @Test
    fun tapToLiveChecksInCountsDownAndSchedulesTheReminders() {
        val activity = start()
        activity.button().performClick()

        assertTrue(prefs("LastSeenPrefs").getBoolean("has_checked_in", false))
        assertEquals("CHECKED IN ✓", activity.button().text.toString())
        assertEquals(0.5f, activity.button().alpha)
        assertEquals("✓ Checked In - Safe for 24 hours", activity.text(R.id.tvStatus))
        idle(1000)
        // One second after the tap, 23:59:59 remains, which the timer shows in whole minutes.
        assertEquals("23H 59M", activity.text(R.id.tvTimer))

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        val hoursLeft = alarms.map { shadowOf(it.operation).savedIntent.getLongExtra("HOURS_LEFT", 0) }
        // An alarm for N hours left fires 24 − N hours after the check-in. The 23-hour alarm, for
        // example, fires one hour in.
        assertEquals(listOf(23L, 20L, 18L, 16L, 14L, 12L, 10L, 8L, 6L, 5L, 4L, 3L, 2L, 1L), hoursLeft.sortedDescending())
        assertTrue(alarms.all { shadowOf(it.operation).savedIntent.component!!.className == CheckInReminderReceiver::class.java.name })
    }

    @Test
    fun theWindowRunningOutStartsEmergencyModeThatOutlivesARestart() {
        val controller = startController()
        val activity = controller.get()
        activity.button().performClick()
        // The whole 24-hour window runs out.
        idle(day)

        assertTrue(activity.bannerShown())
        assertEquals("00H 00M", activity.text(R.id.tvTimer))
        assertTrue(emergencyPosted())
        assertTrue(prefs("LastSeenPrefs").getBoolean("emergency_mode", false))

        controller.pause().stop().destroy()
        // A new activity must restore the banner and the deactivate label from the stored
        // emergency mode.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(again.bannerShown())
        assertEquals("TAP TO DEACTIVATE", again.button().text.toString())
    }

    @Test
    fun aConfirmedLongPressStartsEmergencyAndATapEndsIt() {
        val activity = start()
        activity.button().performClick()
        // Held as a finger holds it, after the check-in.
        activity.button().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        idle(1000)
        answerDialog("⚠️ Trigger Emergency?", DialogInterface.BUTTON_POSITIVE)

        assertTrue(activity.bannerShown())
        assertTrue(emergencyPosted())
        assertEquals("TAP TO DEACTIVATE", activity.button().text.toString())

        // The same button ends the emergency, clears its notification and flag, and checks in
        // again, so the countdown restarts.
        activity.button().performClick()
        assertFalse(activity.bannerShown())
        assertFalse(emergencyPosted())
        assertFalse(prefs("LastSeenPrefs").getBoolean("emergency_mode", true))
        assertEquals("CHECKED IN ✓", activity.button().text.toString())
        idle(1000)
        assertEquals("23H 59M", activity.text(R.id.tvTimer))
    }

    @Test
    fun aRelaunchKeepsTheRemindersOfTheStoredCheckIn() {
        // A check-in five hours ago puts the 23-hour and 20-hour alarms (at +1 and +4 hours) in
        // the past, and the 18-hour alarm (at +6 hours) is next.
        val checkIn = System.currentTimeMillis() - 5 * 60 * 60 * 1000L
        prefs("LastSeenPrefs").edit().putLong("last_check_in", checkIn).putBoolean("has_checked_in", true).commit()
        start()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        val hoursLeft = alarms.associate { shadowOf(it.operation).savedIntent.getLongExtra("HOURS_LEFT", 0) to it.triggerAtMs }
        assertEquals(listOf(18L, 16L, 14L, 12L, 10L, 8L, 6L, 5L, 4L, 3L, 2L, 1L), hoursLeft.keys.sortedDescending())
        // 1 hour left means 23 hours after the check-in.
        assertEquals(checkIn + 23 * 60 * 60 * 1000L, hoursLeft[1L])
    }

    @Test
    fun withAllPermissionsTheChannelRemindersAndMonitoringStart() {
        start()
        val manager = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        assertTrue(manager.notificationChannels.isNotEmpty())
        // Fourteen alarms, the same as the hours-left list in the tap test.
        assertEquals(14, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
        val service = shadowOf(app).nextStartedService
        assertEquals(TimerForegroundService::class.java.name, service.component!!.className)
        assertEquals(TimerForegroundService.ACTION_START, service.action)
    }

    @Test
    fun aDeniedPermissionShowsTheRationaleAndExactAlarmsAreAskedFor() {
        grantAll()
        // Exact alarms are not allowed here, so their dialog comes up first.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Exact Alarm Permission Required", dialogTitle())

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.SEND_SMS), request.requestedPermissions.toList())
        // The denied SMS permission is answered by hand, which must bring up the rationale and
        // start no monitoring service.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle(0)
        assertEquals("Permissions Required", dialogTitle())
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun theButtonsOpenContactsSettingsAndAbout() {
        val activity = start()
        activity.findViewById<View>(R.id.btnContacts).performClick()
        activity.findViewById<View>(R.id.btnSettings).performClick()
        activity.findViewById<View>(R.id.btnInfo).performClick()
        // Popped newest first and reversed, so the list is in click order.
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList().reversed()
        assertEquals(listOf(EmergencyContactsActivity::class.java.name, SettingsActivity::class.java.name, AboutActivity::class.java.name), opened)
    }

    @Test
    fun withoutTheContactsPermissionTheContactsButtonAsksFirst() {
        val activity = start()
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        activity.findViewById<View>(R.id.btnContacts).performClick()
        // Declining the contacts permission still opens the contacts screen.
        answerDialog("Contacts Permission Required", DialogInterface.BUTTON_NEGATIVE)
        assertEquals(EmergencyContactsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
