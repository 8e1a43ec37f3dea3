/*
 * Tests SettingsActivity's four switches, stored in the "settings" preferences, and its emergency
 * test button, whose dialogs are answered through the shared helpers. Each test starts the
 * activity fresh with start(). The emergency flow is then timed by advancing the main looper clock
 * with idle(). The last test collects every started intent at the end and reads them oldest first.
 */
package `in`.quaronia.lastseen

import android.Manifest
import android.content.DialogInterface
import android.view.View

import com.google.android.material.switchmaterial.SwitchMaterial

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 10: the settings switches and the emergency test. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val switches = listOf(R.id.switchNotifications, R.id.switchLocation, R.id.switchVibration, R.id.switchSound)

    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun eachSwitchKeepsItsValueAcrossANewStart() {
        val activity = start()
        // Every switch starts on, so one click each turns all four off; a second start must then
        // show them off, proving the values come from storage and not from the layout.
        switches.forEach { assertTrue(activity.findViewById<SwitchMaterial>(it).isChecked) }
        switches.forEach { activity.findViewById<SwitchMaterial>(it).performClick() }

        val again = start()
        switches.forEach { assertFalse(again.findViewById<SwitchMaterial>(it).isChecked) }
        // With a default of true, a missing key would fail the check, so each key must have been
        // written as false.
        listOf("notifications", "location", "vibration", "sound").forEach { assertFalse(prefs("settings").getBoolean(it, true)) }
    }

    @Test
    fun theEmergencyTestNeedsContactsAndTheCallPermission() {
        val activity = start()
        activity.findViewById<View>(R.id.btnTestEmergency).performClick()
        answerDialog("❌ No Emergency Contacts", DialogInterface.BUTTON_POSITIVE)
        // The positive button of the no-contacts dialog is expected to open the contacts screen.
        assertEquals(EmergencyContactsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        DataManager(app).addEmergencyContact(EmergencyContact("Ann", "111"))
        activity.findViewById<View>(R.id.btnTestEmergency).performClick()
        // With a contact saved but CALL_PHONE not granted, the flow stops at the permission dialog
        // and posts no emergency notification.
        answerDialog("❌ Permission Required", DialogInterface.BUTTON_POSITIVE)
        assertFalse(emergencyPosted())
    }

    @Test
    fun theEmergencyTestNotifiesDraftsSmsAndCallsEachContactInOrder() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        DataManager(app).addEmergencyContact(EmergencyContact("Ann", "111"))
        DataManager(app).addEmergencyContact(EmergencyContact("Bob", "222"))
        val activity = start()

        activity.findViewById<View>(R.id.btnTestEmergency).performClick()
        assertTrue(dialogMessage().contains("1. Ann - 111\n   2. Bob - 222"))
        answerDialog("🚨 EMERGENCY SYSTEM TEST", DialogInterface.BUTTON_POSITIVE)
        answerDialog("⚠️ FINAL CONFIRMATION", DialogInterface.BUTTON_POSITIVE)
        assertTrue(emergencyPosted())

        idle(5000) // SMS drafts at 2 s, the first call at 4 s, its alert at 5 s
        assertEquals("Emergency Test - Call 1/2", dialogTitle())
        idle(11000) // the second call at 9 s, its alert at 10 s, the summary at 16 s
        answerDialog("✅ Emergency Test Complete", DialogInterface.BUTTON_POSITIVE)
        assertFalse(emergencyPosted())

        // Each nextStartedActivity call hands out the latest intent and removes it, so the
        // sequence ends at null and is reversed into launch order: two SMS drafts, two calls, then
        // two summary drafts.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList().reversed()
        assertEquals(
            listOf("sms:111", "sms:222", "tel:111", "tel:222", "sms:111", "sms:222"),
            started.map { it.dataString }
        )
        // Index 2 is the first call, which must use ACTION_CALL, and index 5 is the last summary
        // draft, whose body must carry the completion text.
        assertTrue(started[2].action == android.content.Intent.ACTION_CALL && started[5].getStringExtra("sms_body")!!.contains("Test Complete"))
    }
}
