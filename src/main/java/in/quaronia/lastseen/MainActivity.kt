/*
 * Runs a 24-hour check-in countdown that the user restarts by tapping the main button; if the
 * count reaches zero, or the user long-presses and confirms, the screen switches to emergency mode
 * and posts an emergency notification. State is kept in three SharedPreferences keys (last
 * check-in time, emergency flag, checked-in flag), with in-memory fields mirroring them. onCreate
 * and onResume rebuild the countdown from the stored check-in time, and onPause writes a check-in
 * time back, derived from the remaining milliseconds. Once the runtime permissions are held, the
 * notification channel is created, reminder alarms are scheduled from the stored check-in, and a
 * foreground service is started.
 */
package `in`.quaronia.lastseen

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

class MainActivity : AppCompatActivity() {

    private lateinit var tvTimer: TextView
    private lateinit var btnTapToLive: MaterialButton
    private lateinit var circularProgress: ProgressBar
    private lateinit var emergencyBanner: MaterialCardView
    private lateinit var tvEmergencyStatus: TextView
    private lateinit var tvStatus: TextView
    private lateinit var btnContacts: ImageButton
    private lateinit var btnSettings: ImageButton
    private lateinit var btnInfo: ImageButton

    private lateinit var prefs: SharedPreferences
    private lateinit var notificationHelper: NotificationHelper

    /**
     * Remaining time in ms, starting at 86,400,000 (24 h) and overwritten by restoreTimerState
     * before any timer runs. Zero means expired or emergency, and startTimer then refuses to run.
     */
    private var timeLeftInMillis: Long = 24 * 60 * 60 * 1000
    private var countDownTimer: CountDownTimer? = null
    /**
     * The full check-in window of 86,400,000 ms. It is the divisor for the progress percentage and
     * the base for the remaining-time message and the reminder offsets.
     */
    private val totalTime: Long = 24 * 60 * 60 * 1000

    /**
     * These two flags mirror KEY_EMERGENCY_MODE and KEY_HAS_CHECKED_IN, and every method that
     * changes one also writes the matching preference.
     */
    private var isEmergencyMode = false
    private var hasCheckedIn = false

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. The startup request and the contacts-only request from
     * btnContacts share this callback, so a full grant from either one sets up notifications and
     * starts the service.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.values.all { it }
        // An empty result map counts as fully granted, because all on an empty collection returns
        // true.
        if (allGranted) {
            Toast.makeText(this, "✓ Permissions granted", Toast.LENGTH_SHORT).show()
            setupNotifications()
            startForegroundService()
        } else {
            val deniedPermissions = permissions.filter { !it.value }.keys
            Toast.makeText(
                this,
                "Some permissions denied: ${deniedPermissions.size}",
                Toast.LENGTH_SHORT
            ).show()
            // Denial of any permission leads to a dialog whose Grant Again button repeats the
            // whole startup request.
            showPermissionRationaleDialog()
        }
    }

    companion object {
        private const val PREFS_NAME = "LastSeenPrefs"
        private const val KEY_LAST_CHECK_IN = "last_check_in"
        private const val KEY_EMERGENCY_MODE = "emergency_mode"
        private const val KEY_HAS_CHECKED_IN = "has_checked_in"
    }

    /**
     * Prefs and the helper must exist before restoreTimerState, and the views before it too,
     * because it writes to the banner, status text and button. startTimer comes after it because
     * it reads the timeLeftInMillis and isEmergencyMode values that restoreTimerState sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        notificationHelper = NotificationHelper(this)

        initializeViews()
        setupClickListeners()
        restoreTimerState()
        startTimer()
        updateButtonState()
        // This runs last. If every permission is already held, notifications and the service start
        // right away instead of waiting for the launcher callback.
        requestNecessaryPermissions()
    }

    private fun initializeViews() {
        tvTimer = findViewById(R.id.tvTimer)
        btnTapToLive = findViewById(R.id.btnTapToLive)
        circularProgress = findViewById(R.id.circularProgress)
        emergencyBanner = findViewById(R.id.emergencyBanner)
        tvEmergencyStatus = findViewById(R.id.tvEmergencyStatus)
        tvStatus = findViewById(R.id.tvStatus)
        btnContacts = findViewById(R.id.btnContacts)
        btnSettings = findViewById(R.id.btnSettings)
        btnInfo = findViewById(R.id.btnInfo)

        // Progress is a 0–100 percentage of the time left. It shows full until the first tick
        // recalculates it.
        circularProgress.max = 100
        circularProgress.progress = 100
    }

    /**
     * Only permissions not yet held are requested. For example, if only SEND_SMS is missing, the
     * launcher gets a one-element array, and if none are missing, setup runs directly.
     * POST_NOTIFICATIONS is added only on Android 13 (TIRAMISU) and later.
     */
    private fun requestNecessaryPermissions() {
        val permissionsToRequest = mutableListOf<String>()

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.SEND_SMS)
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.CALL_PHONE)
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.READ_CONTACTS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        if (permissionsToRequest.isNotEmpty()) {
            requestPermissionLauncher.launch(permissionsToRequest.toTypedArray())
        } else {
            setupNotifications()
            startForegroundService()
        }

        // The exact-alarm check runs whatever the runtime-permission outcome, and only on Android
        // 12 (S) and later, where canScheduleExactAlarms exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager
            if (!alarmManager.canScheduleExactAlarms()) {
                requestExactAlarmPermission()
            }
        }
    }

    /**
     * On Android 13 and later, without notification permission, this shows a toast and returns
     * without starting anything.
     */
    private fun startForegroundService() {
        // Check if notification permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Notification permission required for background monitoring", Toast.LENGTH_SHORT).show()
                return
            }
        }

        try {
            val intent = Intent(this, TimerForegroundService::class.java).apply {
                action = "ACTION_START"
            }

            // From Android O onward a foreground service is started with startForegroundService,
            // and the service must then promote itself to the foreground. Older versions use a
            // plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            Toast.makeText(this, "✓ Background monitoring active", Toast.LENGTH_SHORT).show()
        } catch (e: SecurityException) {
            Toast.makeText(this, "Security error: ${e.message}", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, "Could not start service: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Grant opens the system screen where the user allows exact alarms. Cancel only closes the
     * dialog, and scheduling then falls into the SecurityException catch.
     */
    private fun requestExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlertDialog.Builder(this)
                .setTitle("Exact Alarm Permission Required")
                .setMessage("This app needs exact alarm permission to send timely check-in reminders.")
                .setPositiveButton("Grant") { _, _ ->
                    val intent = Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                    startActivity(intent)
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    private fun showPermissionRationaleDialog() {
        AlertDialog.Builder(this)
            .setTitle("Permissions Required")
            .setMessage(
                "This app needs location, SMS, contacts, and notification permissions to function properly and alert your emergency contacts."
            )
            .setPositiveButton("Grant Again") { _, _ ->
                requestNecessaryPermissions()
            }
            .setNegativeButton("Cancel") { _, _ ->
                Toast.makeText(
                    this,
                    "App may not function correctly without permissions",
                    Toast.LENGTH_LONG
                ).show()
            }
            .show()
    }

    /**
     * The channel is created before any reminder is scheduled, so reminders have a channel to post
     * to.
     */
    private fun setupNotifications() {
        notificationHelper.createNotificationChannel()
        scheduleCheckInReminders()
    }

    /**
     * A tap in emergency mode checks in, which also clears the emergency. A tap while checked in
     * only reports the time left, and any other tap checks in.
     */
    private fun setupClickListeners() {
        btnTapToLive.setOnClickListener {
            if (isEmergencyMode) {
                performCheckIn()
            } else if (hasCheckedIn) {
                // Example: with a check-in 5 h 30 m ago, elapsed is 19,800,000 and remaining is
                // 66,600,000, giving "18h 30m". A missing key defaults to now, giving "24h 0m".
                val lastCheckIn = prefs.getLong(KEY_LAST_CHECK_IN, System.currentTimeMillis())
                val elapsed = System.currentTimeMillis() - lastCheckIn
                val remaining = totalTime - elapsed
                val hours = remaining / (1000 * 60 * 60)
                val minutes = (remaining % (1000 * 60 * 60)) / (1000 * 60)
                Toast.makeText(
                    this,
                    "Already checked in! Next check-in in ${hours}h ${minutes}m",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                performCheckIn()
            }
        }

        btnTapToLive.setOnLongClickListener {
            AlertDialog.Builder(this)
                .setTitle("⚠️ Trigger Emergency?")
                .setMessage("This will immediately alert all your emergency contacts!")
                .setPositiveButton("Yes, Emergency!") { _, _ ->
                    triggerEmergency()
                }
                .setNegativeButton("Cancel", null)
                .show()
            // Returning true consumes the long press, so the click listener does not also fire
            // when the finger lifts.
            true
        }

        // Without READ_CONTACTS a dialog appears first. Grant requests only that permission and
        // does not open the contacts screen, while Cancel still opens it.
        btnContacts.setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder(this)
                    .setTitle("Contacts Permission Required")
                    .setMessage("This app needs access to your contacts to add emergency contacts.")
                    .setPositiveButton("Grant") { _, _ ->
                        requestPermissionLauncher.launch(arrayOf(android.Manifest.permission.READ_CONTACTS))
                    }
                    .setNegativeButton("Cancel") { _, _ ->
                        startActivity(Intent(this, EmergencyContactsActivity::class.java))
                    }
                    .show()
            } else {
                startActivity(Intent(this, EmergencyContactsActivity::class.java))
            }
        }

        btnSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        btnInfo.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    /**
     * The button stays enabled in every branch, and only its label and alpha change. Emergency is
     * checked first, so it wins over hasCheckedIn.
     */
    private fun updateButtonState() {
        if (isEmergencyMode) {
            btnTapToLive.text = "TAP TO DEACTIVATE"
            btnTapToLive.isEnabled = true
            btnTapToLive.alpha = 1.0f
        } else if (hasCheckedIn) {
            btnTapToLive.text = "CHECKED IN ✓"
            // Stays enabled, only dimmed, so the long-press emergency still works.
            btnTapToLive.isEnabled = true
            btnTapToLive.alpha = 0.5f
        } else {
            btnTapToLive.text = "TAP TO LIVE"
            btnTapToLive.isEnabled = true
            btnTapToLive.alpha = 1.0f
        }
    }

    /**
     * Remaining time is totalTime minus the time since the stored check-in. Example: a check-in 25
     * h ago gives 86,400,000 − 90,000,000 = −3,600,000, which is coerced to 0 and triggers an
     * emergency. A missing key defaults to now, so a first launch shows the full 24 h.
     */
    private fun restoreTimerState() {
        val lastCheckIn = prefs.getLong(KEY_LAST_CHECK_IN, System.currentTimeMillis())
        val elapsed = System.currentTimeMillis() - lastCheckIn
        hasCheckedIn = prefs.getBoolean(KEY_HAS_CHECKED_IN, false)

        isEmergencyMode = prefs.getBoolean(KEY_EMERGENCY_MODE, false)

        if (isEmergencyMode) {
            emergencyBanner.visibility = View.VISIBLE
            tvEmergencyStatus.text = "🚨 Emergency Mode Active"
            tvStatus.text = "Emergency Mode Active"
            tvStatus.setTextColor(getColor(android.R.color.holo_red_light))
            tvStatus.visibility = View.VISIBLE
            // Zero keeps startTimer from running and keeps onPause from rewriting the stored
            // check-in while the emergency lasts.
            timeLeftInMillis = 0
        } else {
            timeLeftInMillis = (totalTime - elapsed).coerceAtLeast(0)
            if (timeLeftInMillis == 0L) {
                hasCheckedIn = false
                prefs.edit().putBoolean(KEY_HAS_CHECKED_IN, false).apply()
                // This runs during onCreate or onResume, before startTimer, which then returns at
                // once because the emergency flag is now set.
                triggerEmergency()
            }
        }

        updateButtonState()
    }

    /**
     * Any previous timer is cancelled first, so repeated calls (onCreate followed by onResume, or
     * a check-in) leave only one countdown ticking. The display and progress first update on the
     * first tick, one second in.
     */
    private fun startTimer() {
        countDownTimer?.cancel()

        if (timeLeftInMillis == 0L || isEmergencyMode) {
            return
        }

        countDownTimer = object : CountDownTimer(timeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeftInMillis = millisUntilFinished
                updateTimerDisplay()
                updateProgress()
            }

            // The cleared checked-in flag is persisted before triggerEmergency, which writes the
            // same flag again along with the emergency flag.
            override fun onFinish() {
                hasCheckedIn = false
                prefs.edit().putBoolean(KEY_HAS_CHECKED_IN, false).apply()
                updateButtonState()
                triggerEmergency()
            }
        }.start()
    }

    /**
     * Example: 5,430,000 ms is 5430 s, which gives 1 hour and 30 minutes, displayed as "01H 30M"
     * in orange. Under 1 h the text is red, under 6 h orange, and otherwise white.
     */
    private fun updateTimerDisplay() {
        val hours = (timeLeftInMillis / 1000) / 3600
        val minutes = ((timeLeftInMillis / 1000) % 3600) / 60

        val timeFormatted = String.format("%02dH %02dM", hours, minutes)
        tvTimer.text = timeFormatted

        when {
            hours < 1 -> tvTimer.setTextColor(getColor(android.R.color.holo_red_dark))
            hours < 6 -> tvTimer.setTextColor(getColor(android.R.color.holo_orange_dark))
            else -> tvTimer.setTextColor(getColor(android.R.color.white))
        }
    }

    private fun updateProgress() {
        // Computed in float and truncated. For example, 43,200,000 / 86,400,000 = 0.5 gives 50.
        val progress = ((timeLeftInMillis.toFloat() / totalTime.toFloat()) * 100).toInt()
        circularProgress.progress = progress
    }

    /**
     * The new check-in time is written before scheduleCheckInReminders, which reads
     * KEY_LAST_CHECK_IN; SharedPreferences.apply updates the in-memory values at once, so the
     * reminders count from currentTime.
     */
    private fun performCheckIn() {
        val currentTime = System.currentTimeMillis()

        timeLeftInMillis = totalTime
        hasCheckedIn = true

        prefs.edit().apply {
            putLong(KEY_LAST_CHECK_IN, currentTime)
            putBoolean(KEY_EMERGENCY_MODE, false)
            putBoolean(KEY_HAS_CHECKED_IN, true)
            apply()
        }

        // Existing notifications are cleared through the helper before the new round of reminders
        // is set.
        notificationHelper.cancelAllNotifications()
        scheduleCheckInReminders()

        tvStatus.text = "✓ Checked In - Safe for 24 hours"
        tvStatus.setTextColor(getColor(android.R.color.holo_green_light))
        tvStatus.visibility = View.VISIBLE

        // The stored emergency flag was already cleared above, so this check relies on the
        // in-memory field, which is still true here.
        if (isEmergencyMode) {
            deactivateEmergencyMode()
        }

        // After deactivation, so the emergency flag no longer stops the countdown.
        startTimer()
        updateButtonState()

        // The confirmation text hides itself after 3000 ms.
        tvStatus.postDelayed({
            tvStatus.visibility = View.GONE
        }, 3000)

        Toast.makeText(
            this,
            "✓ Check-in successful! Button disabled for 24 hours",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Fourteen reminders are scheduled, one for each entry in reminderHours. For example,
     * hoursLeft 23 fires at check-in + 1 h, and hoursLeft 1 fires at check-in + 23 h. The request
     * code is hoursLeft, so each reminder has its own PendingIntent, and rescheduling with
     * FLAG_UPDATE_CURRENT replaces the earlier one instead of adding a duplicate.
     */
    private fun scheduleCheckInReminders() {
        // The safe cast yields null rather than throwing if the service is unavailable or of
        // another type.
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as? android.app.AlarmManager
        if (alarmManager == null) {
            Toast.makeText(this, "Cannot schedule reminders", Toast.LENGTH_SHORT).show()
            return
        }

        val reminderHours = listOf(23L, 20L, 18L, 16L, 14L, 12L, 10L, 8L, 6L, 5L, 4L, 3L, 2L, 1L)

        // Counted from the stored check-in, so a relaunch or a late permission grant keeps the times.
        val lastCheckIn = prefs.getLong(KEY_LAST_CHECK_IN, System.currentTimeMillis())
        reminderHours.forEach { hoursLeft ->
            val triggerTime = lastCheckIn + ((24 - hoursLeft) * 60 * 60 * 1000)
            // A reminder whose time has passed is not scheduled, as it would fire at once.
            if (triggerTime <= System.currentTimeMillis()) return@forEach

            val intent = Intent(this, CheckInReminderReceiver::class.java).apply {
                putExtra("HOURS_LEFT", hoursLeft)
            }

            val pendingIntent = PendingIntent.getBroadcast(
                this,
                hoursLeft.toInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            try {
                // RTC_WAKEUP with setExactAndAllowWhileIdle fires at wall-clock time even in Doze.
                // The catch is per reminder, so the remaining reminders are still attempted.
                alarmManager.setExactAndAllowWhileIdle(
                    android.app.AlarmManager.RTC_WAKEUP,
                    triggerTime,
                    pendingIntent
                )
            } catch (e: SecurityException) {
                Toast.makeText(this, "Cannot schedule exact alarms", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The stored check-in time is left unchanged. The countdown is cancelled and the display
     * forced to zero, but timeLeftInMillis is not reset on this path; onPause checks the emergency
     * flag first, so it does not write a check-in time.
     */
    private fun triggerEmergency() {
        isEmergencyMode = true
        hasCheckedIn = false

        prefs.edit().apply {
            putBoolean(KEY_EMERGENCY_MODE, true)
            putBoolean(KEY_HAS_CHECKED_IN, false)
            apply()
        }

        emergencyBanner.visibility = View.VISIBLE
        tvEmergencyStatus.text = "🚨 Emergency Mode Active"
        tvStatus.text = "🚨 EMERGENCY ALERTS SENT!"
        tvStatus.setTextColor(getColor(android.R.color.holo_red_light))
        tvStatus.visibility = View.VISIBLE

        countDownTimer?.cancel()
        tvTimer.text = "00H 00M"
        tvTimer.setTextColor(getColor(android.R.color.holo_red_dark))

        updateButtonState()
        notificationHelper.sendEmergencyNotification()

        Toast.makeText(this, "🚨 EMERGENCY MODE ACTIVATED!", Toast.LENGTH_LONG).show()
    }

    /**
     * Only the emergency flag is cleared here. The caller restarts the countdown afterwards.
     */
    private fun deactivateEmergencyMode() {
        isEmergencyMode = false

        prefs.edit().apply {
            putBoolean(KEY_EMERGENCY_MODE, false)
            apply()
        }

        emergencyBanner.visibility = View.GONE
        notificationHelper.cancelEmergencyNotification()
        updateButtonState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // CountDownTimer posts its callbacks to the main looper, so cancelling stops ticks from
        // reaching this activity's views after destruction.
        countDownTimer?.cancel()
    }

    /**
     * The remaining time is converted back into a check-in time. Example: pausing with 10 h left
     * gives 14 h elapsed, so the stored check-in becomes now − 14 h, and restoreTimerState later
     * recomputes about 10 h left.
     */
    override fun onPause() {
        super.onPause()
        if (!isEmergencyMode && timeLeftInMillis > 0) {
            // Calculate what the last check-in time should be based on the remaining time
            val timeElapsed = totalTime - timeLeftInMillis
            val estimatedLastCheckIn = System.currentTimeMillis() - timeElapsed
            prefs.edit().putLong(KEY_LAST_CHECK_IN, estimatedLastCheckIn).apply()
        }
    }

    /**
     * State is rebuilt from preferences on every resume, so changes made while the screen was away
     * are picked up. startTimer is also skipped in emergency mode.
     */
    override fun onResume() {
        super.onResume()
        restoreTimerState()
        if (!isEmergencyMode) {
            startTimer()
        }
    }
}
