/*
 * Drives AboutActivity under Robolectric and checks what each button starts. Clicks are recorded
 * as started intents, and the test pops them back into click order. One test covers the version
 * text, the three web links, the share chooser, the store link, the licences dialog and the copy
 * of the version on a long press. A second test makes only a web page resolvable, so rating has to
 * fall back to the web.
 */
package `in`.quaronia.lastseen

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 11: the about screen. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    private fun start() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    @Test
    fun aboutShowsTheVersionAndOpensLinksLicencesShareAndRating() {
        val activity = start()
        assertEquals("Version 1.0.0 (Build 1)", activity.findViewById<TextView>(R.id.tvVersion).text.toString())

        listOf(R.id.btnWebsite, R.id.btnGithub, R.id.btnPrivacy, R.id.btnShare, R.id.btnRateApp)
            .forEach { activity.findViewById<View>(it).performClick() }
        // Each call pops the most recently started intent, and null ends the sequence, so
        // reversing the list gives the click order.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList().reversed()
        assertEquals(
            listOf("https://vendor.example", "https://github.com/example-vendor/last-seen.git", "https://vendor.example/privacy"),
            started.take(3).map { it.dataString }
        )
        // Sharing is wrapped in a chooser. The send intent itself is carried in the chooser's
        // extra.
        assertEquals(Intent.ACTION_CHOOSER, started[3].action)
        assertEquals(Intent.ACTION_SEND, (started[3].getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.action)
        assertEquals("market://details?id=in.quaronia.lastseen", started[4].dataString)

        activity.findViewById<View>(R.id.btnLicenses).performClick()
        assertEquals("Licenses & Legal", dialogTitle())

        activity.findViewById<View>(R.id.tvVersion).performLongClick()
        // The long press puts the version and the package name on the clipboard.
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.contains("App Version: 1.0.0 (1)") && clip.contains("Package: in.quaronia.lastseen"))
    }

    @Test
    fun rateFallsBackToTheWebWithoutAStore() {
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.quaronia.lastseen"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // With activity checking on, an intent that nothing resolves fails to start. Only the web
        // intent is registered, so the store link fails and the web link is started instead.
        shadowOf(app).checkActivities(true)
        val activity = start()
        activity.findViewById<View>(R.id.btnRateApp).performClick()
        assertEquals(web.dataString, shadowOf(activity).nextStartedActivity.dataString)
    }
}
