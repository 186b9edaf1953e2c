/*
 * Opens the onboarding activity, imported as EasyConfig, when the keyboard is already enabled.
 * Otherwise it shows a short toast, throttled to at most one per second, and closes.
 */
package com.ixtebex.easyconfig.utils

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import analytics.Analytics
import app.resources.ResourceIdsPrimary
import events.AnalyticsEvent
import onboarding.OnboardingActivity as EasyConfig
import utils.ActivityUtils

/** Redirects users to easy config. */
class InputMethodSettingsActivity : AppCompatActivity() {
  companion object {
    /**
     * Kept in the companion object, so the throttle spans every instance for the life of the
     * process.
     */
    private var lastClickTime = 0L
  }

  private fun openEasyConfig() {
    val intent = Intent(this, EasyConfig::class.java)
    startActivity(intent)
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (ActivityUtils.isKeyboardEnabled(this)) {
      openEasyConfig()
      return
    }

    // Prevent showing multiple toasts when the user clicks more than once
    if (System.currentTimeMillis() - lastClickTime < 1000L) {
      finish()
      return
    }

    // The timestamp is updated only when a toast is actually shown.
    lastClickTime = System.currentTimeMillis()

    Analytics.logEvent(AnalyticsEvent.IME_SETTINGS_BEFORE_ENABLE_CLICKED)
    Toast.makeText(
            this,
            getString(ResourceIdsPrimary.imeSettingsBeforeEnableMessage),
            Toast.LENGTH_SHORT,
        )
        .show()
    finish()
  }
}
