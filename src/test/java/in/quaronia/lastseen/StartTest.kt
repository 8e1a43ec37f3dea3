/*
 * Tests the first start. launch() builds the manifest's launcher activity, screenAfterSplash()
 * waits out the splash and returns the intent it fires, and openEula() builds the agreement screen
 * from that intent. Each test gets a fresh application, so the first pass reaches the agreement.
 * After acceptance, a second pass through the splash in the same test must lead to the main
 * screen, driven by the "legal" preferences.
 */
package `in`.quaronia.lastseen

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.gif.GifDrawable

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import unnamed.EulaContent

/** Jobs 1 and 2: the start from the launcher, through the splash, to the agreement or the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
        ).setup().get()
    }

    /** Launches from the launcher and returns the screen the splash opens after its time. */
    private fun screenAfterSplash(): Intent {
        val splash = launch()
        assertTrue(splash is SplashActivity)
        // Glide decodes the GIF on its own threads
        val gif = splash.findViewById<ImageView>(R.id.gifSplash)
        // Waits up to 100 × 50 ms, about 5 s, for the drawable, running posted main thread work
        // after each sleep so that Glide's result can be delivered.
        repeat(100) { if (gif.drawable == null) { Thread.sleep(50); idle(0) } }
        assertTrue(gif.drawable is GifDrawable)
        // At 2400 ms nothing has started yet; a back press must then not close the splash, and a
        // further 100 ms must finish it, which bounds the splash time between 2.4 and 2.5 s.
        idle(2400)
        assertNull(shadowOf(splash).nextStartedActivity)
        @Suppress("DEPRECATION")
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
        idle(100)
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    private fun openEula(): EulaActivity {
        val intent = screenAfterSplash()
        assertEquals(EulaActivity::class.java.name, intent.component!!.className)
        val eula = Robolectric.buildActivity(EulaActivity::class.java, intent).setup().get()
        // The shown text must equal EulaContent.TEXT exactly, compared as a plain string so any
        // styling is ignored.
        assertEquals(EulaContent.TEXT, eula.findViewById<TextView>(R.id.eulaText).text.toString())
        return eula
    }

    @Test
    fun acceptingTheTickedAgreementOpensTheMainScreenNowAndOnTheNextStart() {
        val eula = openEula()
        eula.findViewById<CheckBox>(R.id.acceptCheck).performClick()
        eula.findViewById<Button>(R.id.acceptBtn).performClick()

        assertTrue(prefs("legal").getBoolean("eulaAccepted", false))
        assertEquals(MainActivity::class.java.name, shadowOf(eula).nextStartedActivity.component!!.className)
        assertTrue(eula.isFinishing)

        assertEquals(MainActivity::class.java.name, screenAfterSplash().component!!.className)
    }

    @Test
    fun acceptWithoutTheTickDoesNotPass() {
        val eula = openEula()
        // Without the tick the button must only warn: no saved flag, no new screen and no finish.
        eula.findViewById<Button>(R.id.acceptBtn).performClick()

        assertFalse(prefs("legal").getBoolean("eulaAccepted", false))
        assertNull(shadowOf(eula).nextStartedActivity)
        assertFalse(eula.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("tick"))
    }
}
