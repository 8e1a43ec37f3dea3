/*
 * Shows an About screen: it binds the toolbar, two info labels and six buttons, fills the labels
 * from the package manager and Build constants, and sends each button to a view, share, dialog or
 * store intent. onCreate binds the views first, because the click setup and the info display both
 * read the lateinit fields it assigns. Each outward action sits in try/catch and falls back to a
 * toast. The version code is read in two places with the same API-level split: displayAppInfo for
 * the label and getVersionInfo for the clipboard report.
 */
package `in`.quaronia.lastseen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

class AboutActivity : AppCompatActivity() {

    /**
     * Each view field is lateinit and is assigned only in initializeViews; reading one before that
     * call throws.
     */
    private lateinit var toolbar: MaterialToolbar
    private lateinit var tvVersion: TextView
    private lateinit var tvBuildInfo: TextView
    private lateinit var btnGithub: MaterialButton
    private lateinit var btnWebsite: MaterialButton
    private lateinit var btnPrivacy: MaterialButton
    private lateinit var btnLicenses: MaterialButton
    private lateinit var btnShare: MaterialButton
    private lateinit var btnRateApp: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        // Must come first, since setupClickListeners and displayAppInfo dereference the lateinit
        // views that this call assigns.
        initializeViews()
        setupClickListeners()
        displayAppInfo()
    }

    private fun initializeViews() {
        toolbar = findViewById(R.id.toolbar)
        tvVersion = findViewById(R.id.tvVersion)
        tvBuildInfo = findViewById(R.id.tvBuildInfo)

        btnGithub = findViewById(R.id.btnGithub)
        btnWebsite = findViewById(R.id.btnWebsite)
        btnPrivacy = findViewById(R.id.btnPrivacy)
        btnLicenses = findViewById(R.id.btnLicenses)
        btnShare = findViewById(R.id.btnShare)
        btnRateApp = findViewById(R.id.btnRateApp)

        // Registering the toolbar as the action bar lets setDisplayHomeAsUpEnabled show the up
        // arrow; tapping it closes this activity with finish instead of navigating to a parent.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun displayAppInfo() {
        try {
            // Flags 0 asks for no extra sections; a failure here, or anywhere else in the block,
            // drops to the fixed fallback text in the catch.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            // longVersionCode exists from API 28 (P); older devices read the deprecated int field
            // widened to Long, so both branches yield a Long. For example, versionName 2.1 and
            // code 7 give the label Version 2.1 (Build 7).
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }

            tvVersion.text = "Version $versionName (Build $versionCode)"

            // trimIndent removes the shared leading whitespace and the blank first and last lines,
            // leaving two lines: release and SDK level, then manufacturer and model.
            val buildInfo = """
                Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})
                ${Build.MANUFACTURER} ${Build.MODEL}
            """.trimIndent()

            tvBuildInfo.text = buildInfo
        } catch (e: Exception) {
            tvVersion.text = "Version 1.0.0"
            tvBuildInfo.text = "Build info unavailable"
        }
    }

    private fun setupClickListeners() {
        btnWebsite.setOnClickListener {
            openUrl("https://vendor.example")
        }

        btnGithub.setOnClickListener {
            openUrl("https://github.com/example-vendor/last-seen.git")
        }

        btnPrivacy.setOnClickListener {
            openUrl("https://vendor.example/privacy")
        }

        btnLicenses.setOnClickListener {
            showOpenSourceLicenses()
        }

        btnShare.setOnClickListener {
            shareApp()
        }

        btnRateApp.setOnClickListener {
            rateApp()
        }

        // Long press version to copy build info
        tvVersion.setOnLongClickListener {
            copyBuildInfo()
            // Returning true consumes the long press, so no further long-click handling runs.
            true
        }
    }

    /**
     * Fires an ACTION_VIEW intent for the given URI string; when no activity can handle it,
     * startActivity throws and the exception message is shown in a short toast.
     */
    private fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Cannot open URL: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareApp() {
        try {
            // Plain-text ACTION_SEND carrying a subject and a multi-line body; createChooser below
            // makes the system show the app picker every time instead of using a default.
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "Last Seen - Safety Check-in App")
                putExtra(Intent.EXTRA_TEXT,
                    """
                    Check out Last Seen - A safety app that helps you stay connected with loved ones!
                    
                    Features:
                    ✓ 24-hour check-in timer
                    ✓ Emergency contact alerts
                    ✓ Automatic notifications
                    ✓ Location sharing
                    ✓ Background monitoring
                    
                    Download: https://github.com/example-vendor/lastseen
                    Website: https://vendor.example
                    """.trimIndent()
                )
            }

            startActivity(Intent.createChooser(shareIntent, "Share Last Seen"))
        } catch (e: Exception) {
            Toast.makeText(this, "Cannot share app", Toast.LENGTH_SHORT).show()
        }
    }

    private fun rateApp() {
        // Tries the store app's market URI first; when no app handles it, startActivity throws and
        // the catch retries the same package page over https.
        try {
            // Try to open Play Store
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            // NEW_TASK is added only to the market intent; the https fallback starts without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            // If Play Store is not available, open browser
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
                startActivity(intent)
            } catch (e2: Exception) {
                // Reached only when both the market and the https intents fail to start.
                Toast.makeText(this, "Cannot open Play Store", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showOpenSourceLicenses() {
        // Builds a static legal-notice dialog; View Online reuses openUrl, so a failed launch
        // still ends in a toast, and Close passes a null listener, which just dismisses the
        // dialog.
        AlertDialog.Builder(this)
            .setTitle("Licenses & Legal")
            .setMessage(
                """
            APP LICENSE
            
            One Tap Survival is proprietary software.
            
            Copyright © 2026 Example Vendor Private Limited
            All Rights Reserved.
            
            This application is NOT open source.
            Unauthorized copying, redistribution, modification, reverse engineering,
            or commercial usage is strictly prohibited.
            
            --------------------------------------------
            
            THIRD-PARTY OPEN SOURCE COMPONENTS
            
            This app uses the following open source libraries:
            
            📦 Material Components for Android  
            License: Apache License 2.0  
            Copyright © Google LLC  
            
            📦 AndroidX Libraries  
            License: Apache License 2.0  
            Copyright © The Android Open Source Project  
            
            📦 Kotlin Standard Library  
            License: Apache License 2.0  
            Copyright © JetBrains s.r.o.  
            
            --------------------------------------------
            
            For full third-party license texts, visit:
            https://vendor.example/licenses
        """.trimIndent()
            )
            .setPositiveButton("View Online") { _, _ ->
                openUrl("https://vendor.example/licenses")
            }
            .setNegativeButton("Close", null)
            .show()
    }

    /**
     * Gathers the app version, package and Build fields into a multi-line report and puts it on
     * the primary clip as plain text; any exception shows a toast with its message instead.
     */
    private fun copyBuildInfo() {
        try {
            // SUPPORTED_ABIS is an array, so it is joined with commas onto one line; Build Time
            // holds epoch milliseconds read at the moment of copying.
            val buildInfo = """
                Last Seen - Build Information
                ═══════════════════════════════
                
                App Version: ${getVersionInfo()}
                Package: $packageName
                
                Device Information:
                ─────────────────────
                Manufacturer: ${Build.MANUFACTURER}
                Model: ${Build.MODEL}
                Device: ${Build.DEVICE}
                Product: ${Build.PRODUCT}
                
                Android Information:
                ─────────────────────
                Version: ${Build.VERSION.RELEASE}
                SDK: ${Build.VERSION.SDK_INT}
                Build ID: ${Build.ID}
                
                Hardware:
                ─────────────────────
                Board: ${Build.BOARD}
                Hardware: ${Build.HARDWARE}
                CPU ABI: ${Build.SUPPORTED_ABIS.joinToString(", ")}
                
                Build Time: ${System.currentTimeMillis()}
            """.trimIndent()

            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Last Seen Build Info", buildInfo)
            clipboard.setPrimaryClip(clip)

            Toast.makeText(this, "✓ Build info copied to clipboard", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "Cannot copy build info: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same lookup as displayAppInfo, but returns name and code as one string, e.g. 2.1 (7); any
     * exception yields the fixed text 1.0.0.
     */
    private fun getVersionInfo(): String {
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
            "${packageInfo.versionName} ($versionCode)"
        } catch (e: Exception) {
            "1.0.0"
        }
    }
}
