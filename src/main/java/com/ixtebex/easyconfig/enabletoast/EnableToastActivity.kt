/*
 * Configures an enable-keyboard prompt from the launching intent's extras. The
 * "ime_settings_flow_key" extra decides whether the title or the app-name view shows and whether
 * the screen closes after 3 or 8 seconds. The prompt text and background come from two other
 * extras, with a default drawable. The "new_enable_toast_lottie" flag selects the tap animation
 * over the default one. One handler holds the delayed finish, and tapping llEnableToast cancels
 * it.
 */
package com.ixtebex.easyconfig.enabletoast

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.experiments.FlagsConfig as FeatureFlags
import app.ui.binding.EnableToastBinding
import utils.ViewUtils as ViewClickUtils

/**
 * This activity shows a full screen toast with an animation for enabling the keyboard. It
 * finishes itself after a timeout or when the user taps the toast.
 */
class EnableToastActivity : AppCompatActivity() {
    private lateinit var binding: EnableToastBinding
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EnableToastBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent = intent
        val isFromImeSettings = intent.getBooleanExtra("ime_settings_flow_key", false)

        binding.enableToastAnimation.tvEnableTitle.visibility =
            if (isFromImeSettings) View.VISIBLE else View.GONE
        binding.enableToastAnimation.tvEnableAppName.visibility =
            if (isFromImeSettings) View.INVISIBLE else View.VISIBLE
        binding.enableToastAnimation.tvEnableAppName.text =
            intent.getStringExtra("enable_button_text_key")
        // InputMethodSettingsActivity doesn't pass this extra, so its launches always get
        // bg_enable_toast_default.
        binding.enableToastAnimation.root.setBackgroundResource(
            intent.getIntExtra("bg_drawable_res_id_key", R.drawable.bg_enable_toast_default)
        )

        // The two animations get opposite visibility from the same flag: off shows the default
        // toggle, on shows the tap toggle.
        binding.enableToastAnimation.lottieDefaultToggle.visibility =
            if (!FeatureFlags.isEnabled("new_enable_toast_lottie"))
                View.VISIBLE
            else View.GONE
        binding.enableToastAnimation.lottieTapToggle.visibility =
            if (!FeatureFlags.isEnabled("new_enable_toast_lottie"))
                View.GONE
            else View.VISIBLE
        binding.enableToastAnimation.lottieTapToggle.speed = 0.8f

        handler.postDelayed(
            { finish() },
            (if (isFromImeSettings) 3000L else 8000L)
        )
        // Removing the pending callback first stops the timeout from calling finish() a second
        // time after the tap.
        ViewClickUtils.setOnClick(
            binding.llEnableToast
        ) { v: View? ->
            handler.removeCallbacksAndMessages(null)
            finish()
        }
    }

    companion object
}
