/*
 * Launches the system Settings screen and watches every Settings.Secure entry through a
 * ContentObserver that re-checks the keyboard state on each change. Watching is registered in
 * onCreate before Settings opens. stopWatchingSettings both unregisters the observer and cancels
 * the pending timeout; it runs before each registration and in onDestroy. The resumed flag
 * finishes the activity when the user comes back to it from Settings without the keyboard having
 * been enabled. A recreated instance finishes at once and never watches.
 */
package com.ixtebex.easyconfig

import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.sql.Timestamp
import java.util.HashMap
import onboarding.OnboardingActivity as EasyConfig
import utils.InputMethodHelper

/**
 * Opens the system settings and watches the secure settings. As soon as the keyboard gets
 * enabled, the user is brought to EasyConfig on its customize page.
 */
class OpenSettingsPseudoTransparentActivity : AppCompatActivity() {
    private lateinit var handler: Handler
    /**
     * Starts true so the first onResume after onCreate keeps the activity alive. Settings covering
     * it triggers onPause, which clears the flag, so the next onResume finishes it.
     */
    private var resumed = true

    /**
     * With a null handler, onChange is delivered off the main thread.
     */
    private val settingsObserver: ContentObserver =
        object : ContentObserver(null) {
            override fun deliverSelfNotifications(): Boolean {
                return false
            }

            override fun onChange(selfChange: Boolean) {
                // Any change to any secure setting lands here, so each call checks whether the
                // keyboard is now enabled rather than assuming it.
                if (checkImeEnabled()) {
                    // The keyboard has been enabled, show EasyConfig.
                    val data: MutableMap<String, Any> = HashMap()
                    data["setup_completed_ts"] = Timestamp(System.currentTimeMillis())
                    data["setup_completed_from_easy_config"] = false

                    // Open EasyConfig on its customize page
                    val picker =
                        Intent().apply {
                            setClass(
                                this@OpenSettingsPseudoTransparentActivity,
                                EasyConfig::class.java
                            )
                            putExtra("show_customize_page", true)
                            // If EasyConfig is already in the task, CLEAR_TOP with SINGLE_TOP
                            // removes the activities above it and hands this intent to that
                            // instance instead of creating a new one.
                            flags =
                                (Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        }
                    startActivity(picker)
                    finish()
                }
            }
        }

    private fun startWatchingSettings() {
        // Clearing first means repeated calls never leave two registrations or two pending
        // timeouts.
        stopWatchingSettings()
        contentResolver.registerContentObserver(
            Settings.Secure.CONTENT_URI,
            true,
            settingsObserver
        )
        // Give up and finish after five minutes.
        handler.postDelayed({ finish() }, 300000L)
    }

    private fun stopWatchingSettings() {
        // Unregister failures are reported to Crashlytics instead of crashing the teardown.
        try {
            contentResolver.unregisterContentObserver(settingsObserver)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // When onCreate took the recreated path, handler was never assigned but onDestroy still
        // calls this method, so the guard is needed.
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun checkImeEnabled(): Boolean {
        return InputMethodHelper.isEnabledForContext(applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            finish()
        } else {
            resumed = true
            // The no-argument Handler binds to the main looper here, so the timeout's finish()
            // runs on the UI thread.
            handler = Handler()
            startWatchingSettings()
            val picker =
                Intent().apply {
                    action = Settings.ACTION_SETTINGS
                    addCategory(Intent.CATEGORY_DEFAULT)
                }
            startActivity(picker)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopWatchingSettings()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        if (!resumed) {
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent =
                Intent(activity, OpenSettingsPseudoTransparentActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
