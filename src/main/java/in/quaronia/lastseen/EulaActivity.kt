package `in`.quaronia.lastseen

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import `in`.quaronia.lastseen.databinding.ActivityEulaBinding
import unnamed.EulaContent

/**
 * Shows the licence agreement on first start. Accepting needs the tick; it is stored in
 * preferences "legal" as eulaAccepted, which SplashActivity reads.
 */
class EulaActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEulaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEulaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.eulaText.text = EulaContent.TEXT

        binding.acceptBtn.setOnClickListener {
            if (!binding.acceptCheck.isChecked) {
                Toast.makeText(this, "Please tick the box to accept the agreement", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            getSharedPreferences("legal", MODE_PRIVATE).edit().putBoolean("eulaAccepted", true).apply()
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing keeps back on the main screen from returning here.
            finish()
        }
    }
}
