/*
 * Decides where a launch of this screen goes, based on whether the keyboard is already enabled. If
 * it is enabled, the user goes straight to EasyConfig. If not, the launch is debounced through the
 * companion's lastClickTime, which is shared by every instance. The click is then logged to two
 * analytics sinks, and the "input_method_setting_option" flag picks EasyConfig, a plain toast,
 * EnableToastActivity or nothing. The activity never sets a layout, so it only ever passes control
 * on.
 */
package com.ixtebex.easyconfig

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixtebex.easyconfig.enabletoast.EnableToastActivity
import com.ixtebex.easyconfig.options.InputMethodSettingOption
import analytics.Analytics
import app.experiments.FlagsConfig as FeatureFlags
import events.AnalyticsEvent
import onboarding.OnboardingActivity as EasyConfig
import tracking.EventLogger
import utils.InputMethodHelper

class InputMethodSettingsActivity : AppCompatActivity() {

    /**
     * Finishing right after the start keeps this activity out of the back stack, so pressing back
     * from EasyConfig skips it.
     */
    private fun openEasyConfig() {
        val intent = Intent(this, EasyConfig::class.java)
        startActivity(intent)
        finish()
    }

    private fun openEnableToast() {
        val intent = Intent(this, EnableToastActivity::class.java).apply {
            val appName = getString(R.string.app_name)
            // EnableToastActivity reads this string as the text of its app-name view.
            putExtra(
                "enable_button_text_key",
                getString(R.string.enable_button_text, appName)
            )
            // Tells EnableToastActivity to show its title, hide the app-name view and close after
            // 3 seconds instead of 8.
            putExtra("ime_settings_flow_key", true)
        }
        startActivity(intent)
        finish()
    }

    /**
     * The toast outlives the activity, so it stays visible after finish().
     */
    private fun showToggleToast() {
        Toast.makeText(this, getString(R.string.toggle_your_keyboard), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (InputMethodHelper.isImeEnabled(this)) {
            openEasyConfig()
        } else {
            // Ignore repeated launches within a second
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                finish()
                return
            }
            // The time is stored only for launches that pass the check. With launches at 0, 600
            // and 1200 ms, the one at 600 is dropped (600 < 1000) and the one at 1200 goes
            // through.
            lastClickTime = System.currentTimeMillis()
            Analytics.logEvent(
                this,
                AnalyticsEvent.IME_SETTINGS_BEFORE_ENABLE_CLICKED
            )
            EventLogger.logFirebase(AnalyticsEvent.IME_SETTINGS_BEFORE_ENABLE_CLICKED)
            // The flag is matched against InputMethodSettingOption.values(). A result that matches
            // none of the branches, such as null, falls to the else branch and just finishes.
            val option =
                FeatureFlags.getEnumFlag(
                    "input_method_setting_option",
                    Long::class,
                    InputMethodSettingOption.values()
                )
            // Every branch finishes this activity, so it never stays on screen behind the next one.
            when (option) {
                InputMethodSettingOption.OPEN_EASYCONFIG_ALWAYS -> openEasyConfig()
                InputMethodSettingOption.SHOW_TOGGLE_TOAST_IF_DISABLED_ELSE_EASYCONFIG ->
                    showToggleToast()
                InputMethodSettingOption.SHOW_ENABLE_TOAST_IF_DISABLED_ELSE_EASYCONFIG ->
                    openEnableToast()
                InputMethodSettingOption.DO_NOTHING_IF_DISABLED_ELSE_EASYCONFIG -> finish()
                else -> finish()
            }
        }
    }

    companion object {
        /**
         * A companion field lives for the whole process, so the debounce covers separate instances
         * of the activity. Its starting value of 0 lets the first launch through.
         */
        private var lastClickTime: Long = 0
    }
}
