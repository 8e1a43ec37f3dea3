/*
 * Shows a settings screen that keeps four on/off switches in the "settings" SharedPreferences file
 * and runs a live emergency-system test. onCreate creates the helpers, binds the views, loads the
 * stored values and only then attaches listeners. The test path runs from a contact check and a
 * permission check, through two confirmation dialogs, into startRealEmergencyTest. That method
 * schedules the notification, SMS, calls and a completion dialog on one main-thread Handler. The
 * isTestRunning flag is shared by the scheduler, the per-call alert and the completion step, and
 * onDestroy drops every pending step.
 */
package `in`.quaronia.lastseen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial

class SettingsActivity : AppCompatActivity() {

    private lateinit var dataManager: DataManager
    private lateinit var notificationHelper: NotificationHelper
    private lateinit var toolbar: MaterialToolbar
    private lateinit var switchNotifications: SwitchMaterial
    private lateinit var switchLocation: SwitchMaterial
    private lateinit var switchVibration: SwitchMaterial
    private lateinit var switchSound: SwitchMaterial
    private lateinit var btnTestEmergency: MaterialButton
    private lateinit var cardDanger: MaterialCardView

    /**
     * Every delayed test step is posted to this main-looper handler, so all of them run on the UI
     * thread and one call in onDestroy can clear them together.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set when a test is scheduled and cleared only by the completion runnable; it blocks
     * overlapping runs and lets showCallAlert skip dialogs once the test is over.
     */
    private var isTestRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        dataManager = DataManager(this)
        notificationHelper = NotificationHelper(this)

        initializeViews()
        // The switches get their stored values before setupClickListeners runs, so this first load
        // does not fire the listeners and write straight back through saveSetting.
        loadSettings()
        setupClickListeners()
    }

    private fun initializeViews() {
        toolbar = findViewById(R.id.toolbar)
        switchNotifications = findViewById(R.id.switchNotifications)
        switchLocation = findViewById(R.id.switchLocation)
        switchVibration = findViewById(R.id.switchVibration)
        switchSound = findViewById(R.id.switchSound)
        btnTestEmergency = findViewById(R.id.btnTestEmergency)
        cardDanger = findViewById(R.id.cardDangerZone)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow simply finishes this activity instead of navigating to a parent screen.
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun loadSettings() {
        val prefs = getSharedPreferences("settings", MODE_PRIVATE)
        // A default of true applies when a key has never been saved, so on a fresh install all
        // four switches show as on.
        switchNotifications.isChecked = prefs.getBoolean("notifications", true)
        switchLocation.isChecked = prefs.getBoolean("location", true)
        switchVibration.isChecked = prefs.getBoolean("vibration", true)
        switchSound.isChecked = prefs.getBoolean("sound", true)
    }

    private fun setupClickListeners() {
        switchNotifications.setOnCheckedChangeListener { _, isChecked ->
            saveSetting("notifications", isChecked)
        }

        switchLocation.setOnCheckedChangeListener { _, isChecked ->
            saveSetting("location", isChecked)
        }

        switchVibration.setOnCheckedChangeListener { _, isChecked ->
            saveSetting("vibration", isChecked)
        }

        switchSound.setOnCheckedChangeListener { _, isChecked ->
            saveSetting("sound", isChecked)
        }

        btnTestEmergency.setOnClickListener {
            showEmergencyTestDialog()
        }
    }

    /**
     * apply() writes asynchronously. The keys must match those read in loadSettings, or the switch
     * would fall back to its true default the next time the screen opens.
     */
    private fun saveSetting(key: String, value: Boolean) {
        val prefs = getSharedPreferences("settings", MODE_PRIVATE)
        prefs.edit().putBoolean(key, value).apply()
    }

    private fun showEmergencyTestDialog() {
        // The contact list is read once here and passed down through both confirmations, so the
        // test uses this snapshot even if contacts change while the dialogs are open.
        val contacts = dataManager.getEmergencyContacts()

        // With no contacts, the dialog only offers to open the contacts screen and the method
        // returns, so the user must start the test again afterwards.
        if (contacts.isEmpty()) {
            AlertDialog.Builder(this)
                .setTitle("❌ No Emergency Contacts")
                .setMessage("You must add at least one emergency contact before testing the emergency system.\n\nThis is a REAL test - contacts will actually be called!")
                .setPositiveButton("Add Contacts") { _, _ ->
                    startActivity(Intent(this, EmergencyContactsActivity::class.java))
                }
                .setNegativeButton("Cancel", null)
                .show()
            return
        }

        // Check for CALL permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without CALL_PHONE, the ACTION_CALL intents in makeRealCall would throw a
            // SecurityException, so the test stops here. No permission is requested; the user is
            // only told.
            AlertDialog.Builder(this)
                .setTitle("❌ Permission Required")
                .setMessage("Call permission is required to test the emergency system.\n\nPlease grant the permission first.")
                .setPositiveButton("OK", null)
                .show()
            return
        }

        val message = buildString {
            append("⚠️ REAL EMERGENCY TEST ⚠️\n\n")
            append("This will ACTUALLY:\n\n")
            append("📱 Send emergency notification\n")
            append("💬 Send SMS to all contacts\n")
            append("📞 Call contacts in priority order:\n\n")

            // Numbering uses index + 1, the same 1-based position later passed to makeRealCall, so
            // this list lines up with the "Call n/total" dialogs.
            contacts.forEachIndexed { index, contact ->
                append("   ${index + 1}. ${contact.name} - ${contact.phone}\n")
            }

            append("\n⚠️ WARNING: THIS IS NOT A SIMULATION!\n")
            append("Your contacts will receive REAL calls and SMS.\n\n")
            append("🔴 Make sure to inform your contacts before testing!")
        }

        AlertDialog.Builder(this)
            .setTitle("🚨 EMERGENCY SYSTEM TEST")
            .setMessage(message)
            .setPositiveButton("START REAL TEST") { _, _ ->
                confirmEmergencyTest(contacts)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun confirmEmergencyTest(contacts: List<EmergencyContact>) {
        // Because setCancelable(false) is set, this second dialog can only be left through one of
        // its two buttons.
        AlertDialog.Builder(this)
            .setTitle("⚠️ FINAL CONFIRMATION")
            .setMessage(
                "Are you absolutely sure?\n\n" +
                "This will call ${contacts.size} contact(s) and send SMS alerts.\n\n" +
                "Your contacts should be expecting this test call!"
            )
            .setPositiveButton("YES, START TEST") { _, _ ->
                startRealEmergencyTest(contacts)
            }
            .setNegativeButton("Cancel", null)
            .setCancelable(false)
            .show()
    }

    private fun startRealEmergencyTest(contacts: List<EmergencyContact>) {
        // A repeat tap while a test is already scheduled only shows a toast.
        if (isTestRunning) {
            Toast.makeText(this, "Test already running", Toast.LENGTH_SHORT).show()
            return
        }

        isTestRunning = true
        // delay holds each step's offset from now. Example with 3 contacts: the notification fires
        // immediately, the SMS at 2000 ms, the calls at 4000, 9000 and 14000 ms, delay ends at
        // 19000, and completion is posted at 21000 ms.
        var delay = 0L

        Toast.makeText(this, "🚨 EMERGENCY TEST STARTED", Toast.LENGTH_LONG).show()

        // 1. Send emergency notification
        notificationHelper.sendEmergencyNotification()
        Toast.makeText(this, "📱 Emergency notification sent", Toast.LENGTH_SHORT).show()
        delay += 2000

        // 2. Send SMS to all contacts
        handler.postDelayed({
            sendTestSMS(contacts)
        }, delay)
        delay += 2000

        // 3. Call contacts in order
        contacts.forEachIndexed { index, contact ->
            handler.postDelayed({
                // position is 1-based and total is the list size; both feed the "n/total" toast
                // and the next-or-last branch in showCallAlert.
                makeRealCall(contact, index + 1, contacts.size)
            }, delay)
            delay += 5000 // 5 second delay between calls
        }

        // 4. Show completion
        handler.postDelayed({
            showTestComplete(contacts.size)
            // The extra 2000 ms on this step keeps it after the last call's alert, which fires
            // 1000 ms after its call (15000 ms in the 3-contact example).
            isTestRunning = false
        }, delay + 2000)
    }

    private fun sendTestSMS(contacts: List<EmergencyContact>) {
        // Each contact gets one ACTION_VIEW sms: intent prefilled with sms_body. This opens a
        // messaging app with the text ready rather than sending it directly.
        try {
            contacts.forEach { contact ->
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("sms:${contact.phone}")
                    putExtra("sms_body",
                        "🚨 EMERGENCY TEST from Last Seen App\n\n" +
                        "This is a TEST message. In a real emergency, you would receive " +
                        "location and emergency details.\n\n" +
                        "Please acknowledge this test."
                    )
                }
                startActivity(intent)
            }
            Toast.makeText(this, "💬 SMS app opened for ${contacts.size} contact(s)", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            // A failure on any contact, such as no app handling sms:, skips the remaining contacts
            // and shows only this error toast.
            Toast.makeText(this, "❌ Could not send SMS: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun makeRealCall(contact: EmergencyContact, position: Int, total: Int) {
        try {
            Toast.makeText(
                this,
                "📞 Calling ${contact.name} ($position/$total)",
                Toast.LENGTH_LONG
            ).show()

            val intent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:${contact.phone}")
                // FLAG_ACTIVITY_NEW_TASK starts the call screen in its own task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // ACTION_CALL places the call directly. If CALL_PHONE was revoked after the earlier
            // check, this throws and lands in the catch below.
            startActivity(intent)

            // Show alert that call was made
            handler.postDelayed({
                // This is only reached when startActivity returned, so a failed call shows the
                // error toast and no alert.
                showCallAlert(contact, position, total)
            }, 1000)

        } catch (e: Exception) {
            Toast.makeText(
                this,
                "❌ Failed to call ${contact.name}: ${e.message}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showCallAlert(contact: EmergencyContact, position: Int, total: Int) {
        // Returns when the test has already finished, so a late alert never shows after the
        // completion step.
        if (!isTestRunning) return

        // Example with total 3: positions 1 and 2 report 2 and 1 calls remaining, and position 3
        // takes the else branch. The "5 seconds" matches the 5000 ms spacing set in
        // startRealEmergencyTest.
        val nextContact = if (position < total) {
            "\n\nNext contact will be called in 5 seconds...\n\nCalls remaining: ${total - position}"
        } else {
            "\n\nThis was the last contact.\n\nTest will complete shortly."
        }

        AlertDialog.Builder(this)
            .setTitle("Emergency Test - Call $position/$total")
            .setMessage(
                "📞 Called: ${contact.name}" +
                nextContact
            )
            .setPositiveButton("OK", null)
            .setCancelable(false)
            .show()
    }

    private fun showTestComplete(contactCount: Int) {
        // Cancel emergency notification
        notificationHelper.cancelEmergencyNotification()

        // The notification from step 1 has already been cancelled. This dialog cannot be dismissed
        // any other way, so the follow-up SMS round only starts from Done.
        AlertDialog.Builder(this)
            .setTitle("✅ Emergency Test Complete")
            .setMessage(
                "Test Summary:\n\n" +
                "✓ Emergency notification sent\n" +
                "✓ $contactCount contact(s) called\n" +
                "✓ SMS alerts sent\n\n" +
                "How it worked:\n" +
                "• Emergency notification displayed\n" +
                "• SMS sent to all contacts\n" +
                "• Contacts called in priority order\n" +
                "• 5 second delay between calls\n\n" +
                "⚠️ Remember to inform your contacts that this was just a test!\n\n" +
                "In a real emergency, this process will continue automatically until someone answers."
            )
            .setPositiveButton("Done") { _, _ ->
                // Send follow-up SMS
                sendTestCompleteSMS()
            }
            .setCancelable(false)
            .show()
    }

    private fun sendTestCompleteSMS() {
        // Reads the contacts again instead of reusing the test's snapshot, so the follow-up goes
        // to whoever is stored now.
        val contacts = dataManager.getEmergencyContacts()

        try {
            contacts.forEach { contact ->
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("sms:${contact.phone}")
                    putExtra("sms_body",
                        "✅ Last Seen App - Emergency Test Complete\n\n" +
                        "The test is now finished. Thank you for participating!\n\n" +
                        "You can ignore the previous test message."
                    )
                }
                startActivity(intent)
            }
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending runnable, including the alerts posted from
        // makeRealCall, so no test step runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
