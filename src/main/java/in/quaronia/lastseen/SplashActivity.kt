package `in`.quaronia.lastseen

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Shows the splash GIF for 2.5 seconds, then opens the EULA or the main screen.
 */
class SplashActivity : AppCompatActivity() {

    // Duration to show the splash screen (in milliseconds)
    private val splashDuration = 2500L
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Make the app full-screen
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_splash)

        val splashImageView = findViewById<ImageView>(R.id.gifSplash)

        // Load the splash GIF using Glide
        Glide.with(this)
            .asGif()
            .load(R.raw.splashscreen)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(splashImageView)

        // After the splash duration, navigate to the next screen
        handler.postDelayed({
            // Removed on destroy, so a recreated splash opens the next screen only once.
            navigateToNextScreen()
        }, splashDuration)
    }

    private fun navigateToNextScreen() {
        // Check if user accepted EULA
        val sharedPrefs = getSharedPreferences("legal", MODE_PRIVATE)
        // A missing key reads as false, so a first launch always goes to the EULA screen.
        val eulaAccepted = sharedPrefs.getBoolean("eulaAccepted", false)

        // Navigate to the correct screen
        val intent = if (eulaAccepted) {
            // User has accepted EULA before, go to main screen
            Intent(this, MainActivity::class.java)
        } else {
            // EULA not accepted yet, show EULA screen
            Intent(this, EulaActivity::class.java)
        }

        // Start the next activity and close splash screen
        startActivity(intent)
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish()

        // Fade transition
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    // This prevents the user from using back button on the splash screen
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Do nothing
    }
}
