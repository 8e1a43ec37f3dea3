/*
 * Top-level helpers shared by the test classes, all working through the current Robolectric
 * application and the main looper. The app getter is read again on each use, so it follows the
 * fresh application each test gets. answerDialog pairs with the dialog readers. It asserts the
 * newest dialog's title, clicks the button, then runs queued main thread work so that the next
 * dialog or screen exists before the caller checks.
 */
package `in`.quaronia.lastseen

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

/** Shared steps of the tests: the app, its permissions, the clock and dialogs. */
val app: Application get() = RuntimeEnvironment.getApplication()

val allPermissions = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
    Manifest.permission.POST_NOTIFICATIONS
)

fun grantAll() = shadowOf(app).grantPermissions(*allPermissions)

fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * Advances the paused main looper's clock by the given time and runs every task due by then;
 * idle(0) runs only what is already due.
 */
fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

/**
 * The !! makes any posted notification without a title fail the calling test.
 */
fun notificationTitles() = notifications().map { it.extras.getString("android.title")!! }

fun emergencyPosted() = notificationTitles().any { it.contains("EMERGENCY") }

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

fun dialogTitle() = latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

fun dialogMessage() = latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

/** Taps a button of the newest dialog, checking its title first. */
fun answerDialog(title: String, which: Int) {
    val dialog = latestDialog()
    org.junit.Assert.assertEquals(title, dialogTitle())
    dialog.getButton(which).performClick()
    idle(0)
}
