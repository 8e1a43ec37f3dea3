/*
 * Starts the app's background pieces the way Android does and checks what they do. CheckInService
 * must go to the foreground and register a unique periodic work, and that work's stored worker
 * class must record a check-in. TimerForegroundService must show its notification, raise the
 * emergency once the last check-in is more than 24 hours old, post the minute reminders of the
 * last hour, and stop when asked. The reminder receiver must post each hours-left broadcast at its
 * own level. The timer tests poll for up to ten seconds because the service checks on its own
 * thread.
 */
package `in`.quaronia.lastseen

import android.app.Notification
import android.content.Intent

import androidx.startup.InitializationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Jobs 12 to 14: the receiver and the two services, started as Android starts them. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {

    private val hour = 60 * 60 * 1000L

    @Test
    fun checkInServiceGoesForegroundAndItsPeriodicWorkChecksIn() {
        // The host's part: Android installs the manifest's providers before the app runs.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "in.quaronia.lastseen.androidx-startup")
        // Start flags 0 and start id 1, as for a first start.
        val service = Robolectric.buildService(CheckInService::class.java).create().startCommand(0, 1).get()
        assertEquals("CheckIn Active", shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("periodic_checkin").get().single()
        // The spec is read on a separate executor, and the same executor then serves as the
        // worker's executors below.
        val executor = Executors.newSingleThreadExecutor()
        val spec = executor.submit<androidx.work.impl.model.WorkSpec> {
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(work.id.toString())
        }.get()
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType)
        assertEquals(TimeUnit.HOURS.toMillis(6), spec.intervalDuration)

        // Built by hand with empty input. The progress and foreground updaters return futures that
        // never complete, and CheckInWorker calls neither.
        val params = WorkerParameters(
            work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 1, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() }
        )
        // Made from the stored class name, which shows that the name in the database resolves to
        // CheckInWorker.
        val worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, spec.workerClassName, params)!!
        assertTrue(worker is CheckInWorker)
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        assertTrue(prefs("LastSeenPrefs").getBoolean("has_checked_in", false))
        // The stored time must be no more than one second before the assertion, so it was written
        // by this run.
        assertTrue(System.currentTimeMillis() - prefs("LastSeenPrefs").getLong("last_check_in", 0) in 0..1000)
    }

    @Test
    fun timerServiceMonitorsInTheForegroundRaisesTheEmergencyAfter24HoursAndStops() {
        // Twenty-five hours ago is already past the 24-hour window, so the first check must raise
        // the emergency.
        prefs("LastSeenPrefs").edit().putLong("last_check_in", System.currentTimeMillis() - 25 * hour).commit()
        val controller = Robolectric.buildService(TimerForegroundService::class.java, Intent(TimerForegroundService.ACTION_START))
        val service = controller.create().startCommand(0, 1).get()
        assertEquals("Last Seen Active", shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        // The check runs at once on the service's timer thread.
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!emergencyPosted() && System.nanoTime() < deadline) Thread.sleep(20)
        assertTrue(emergencyPosted())
        assertTrue(prefs("LastSeenPrefs").getBoolean("emergency_mode", false))

        // A second start with ACTION_STOP and start id 2 reaches the running instance.
        controller.withIntent(Intent(TimerForegroundService.ACTION_STOP)).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun timerServiceRestartedByTheSystemWithNoIntentMonitorsAgain() {
        val controller = Robolectric.buildService(TimerForegroundService::class.java).create()
        // Called directly with a null intent, as after the system restarts a sticky service.
        controller.get().onStartCommand(null, 0, 1)
        val shown = shadowOf(controller.get()).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE)
        // The title is read before destroy so that the assertion does not depend on what destroy
        // leaves.
        controller.destroy()
        assertEquals("Last Seen Active", shown)
    }

    @Test
    fun timerServicePostsTheMinuteRemindersOfTheFinalHour() {
        // 24 hours minus 23 hours 45 minutes leaves 15 minutes, which is the reminder expected.
        prefs("LastSeenPrefs").edit().putLong("last_check_in", System.currentTimeMillis() - 23 * hour - 45 * 60 * 1000L).commit()
        val controller = Robolectric.buildService(TimerForegroundService::class.java, Intent(TimerForegroundService.ACTION_START))
        controller.create().startCommand(0, 1)

        fun posted() = notifications().any { it.extras.getString(Notification.EXTRA_TEXT) == "🚨🚨🚨 15 MINUTES!" }
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!posted() && System.nanoTime() < deadline) Thread.sleep(20)
        // Destroyed before asserting, so the service's thread ends even when the assertion fails.
        controller.destroy()
        assertTrue(posted())
    }

    @Test
    fun reminderBroadcastsPostTheReminderOfTheirLevel() {
        fun send(extra: String, value: Long) {
            app.sendBroadcast(Intent(app, CheckInReminderReceiver::class.java).putExtra(extra, value))
            idle(0)
        }
        // 2 hours left is critical, 10 is urgent and 20 is a plain reminder.
        send("HOURS_LEFT", 2)
        send("HOURS_LEFT", 10)
        send("HOURS_LEFT", 20)
        send("MINUTES_LEFT", 7)
        // The expected set holds exactly three texts, none of them for the MINUTES_LEFT broadcast.
        assertEquals(
            setOf("🚨🚨 CRITICAL: 2 HOURS LEFT!", "⚠️ 10 hours remaining! Remember to check in!", "⏰ 20 hours remaining"),
            notifications().map { it.extras.getString(Notification.EXTRA_TEXT) }.toSet()
        )
        // These are the titles of NotificationHelper's three reminder levels, each of which has
        // its own notification id.
        assertEquals(setOf("CRITICAL: Check In Now", "Urgent: Check In", "Check-in Reminder"), notificationTitles().toSet())
    }
}
