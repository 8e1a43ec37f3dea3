/*
 * The loop builds each activity from the intent the previous one started, giving each three
 * seconds of main looper time. It stops at the first screen that starts nothing. It also stops at
 * a screen that started something but did not finish itself. That screen is the one described and
 * captured.
 */
package `in`.quaronia.lastseen

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.io.File
import java.time.Duration

/**
 * The app's start under Robolectric, its host here (README: the start command). It launches the
 * manifest's launcher activity as Android would, lets the splash time pass, follows the screen it
 * opens, then prints that screen's texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity
        while (true) {
            activity = Robolectric.buildActivity(
                Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
            ).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
            intent = shadowOf(activity).nextStartedActivity ?: break
            // A screen that launched another but stays open is taken as the screen to show.
            if (!activity.isFinishing) break
        }

        println("Screen open: ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView)

        val view = activity.window.decorView
        // The size comes from the decor view's layout after setup, and NATIVE graphics mode is
        // what lets draw() render real pixels into the bitmap.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Hidden views are skipped along with their whole subtrees, so texts in invisible or gone
        // parts are not printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
