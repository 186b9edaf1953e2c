/*
 * Shows a phone number screen during setup, prefilled with "+91 - ", and saves the number once it
 * passes a length check. shouldShowPhoneLogin decides whether the screen should appear. A flag
 * forces it and a stored hide setting suppresses it. Otherwise the first installed version code
 * and the current language must both match one PhoneLoginVersions entry. The Next button and the
 * keyboard action both call submit, and Skip logs an event and finishes. onDestroy sets the hide
 * setting, so once the screen has been closed by any path it is not offered again unless the flag
 * forces it.
 */
package com.ixtebex.easyconfig.phonelogin

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import analytics.Analytics
import utils.ActivityUtils
import app.common.Language
import utils.onClick
import events.AnalyticsEvent
import app.experiments.FlagsConfig
import app.resources.DrawableIds
import app.resources.ResourceIdsPrimary
import app.resources.ViewIds
import app.settings.AppSettings
import app.setup.SetupStep
import app.ui.binding.ActivityPhoneLoginBinding

class PhoneLoginActivity : AppCompatActivity() {

  /**
   * An entry matches only when its version set contains the first installed version and its
   * language set contains the current language.
   */
  data class PhoneLoginVersion(
      val firstAppVersions: Set<Int>,
      val languages: Set<Language>,
  )

  private lateinit var binding: ActivityPhoneLoginBinding

  companion object {
    fun shouldShowPhoneLogin(): Boolean {
      // Flag that forces the phone login to be shown
      if (FlagsConfig.isEnabled("force_show_phone_login")) return true

      if (AppSettings.getInstance().isHidePhoneLogin) return false

      // The value is -1 when no first version is stored, and that matches only an entry that lists
      // -1.
      val firstAppVersion = AppSettings.getInstance().getFirstAppVersionCode(-1)
      return PhoneLoginVersions.all().any {
        firstAppVersion in it.firstAppVersions && Language.current() in it.languages
      }
    }

    private fun onNextClicked(activity: PhoneLoginActivity, view: View) {
      activity.submit()
    }

    private fun onSkipClicked(activity: PhoneLoginActivity, view: View) {
      Analytics.logEvent(AnalyticsEvent.SKIPPED_PHONE_LOGIN)
      activity.finish()
    }

    /**
     * Every actionId and key event is consumed and leads to submit, so any editor action submits
     * the form.
     */
    private fun onEditorAction(
        activity: PhoneLoginActivity,
        view: TextView,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
      activity.submit()
      return true
    }
  }

  /**
   * At least 5 characters after the "+91 - " prefix and at most 20 in all are accepted. Shorter or
   * longer input keeps the screen open and refocuses the field.
   */
  private fun submit() {
    binding.tilPhoneNumber.error = null
    val phone = binding.etPhoneNumber.text.toString()
    // "+91 - 9876" leaves 4 characters after the prefix and is rejected, while "+91 - 98765"
    // passes; the 20-character limit includes the 6-character prefix. If the prefix has been
    // edited away, the whole text is counted.
    when {
      (phone.removePrefix("+91 - ").length < 5 || phone.length > 20) -> {
        binding.tilPhoneNumber.error = "Enter a valid phone number"
        focusPhoneInput()
      }

      else -> {
        Analytics.trackEvent(AnalyticsEvent.USED_PHONE_LOGIN)
        Analytics.logEventWithParams(AnalyticsEvent.LOGIN, "phone", phone)
        // The number is stored before setup is notified and the screen closes.
        AppSettings.getInstance().setPhoneNumber(phone)
        SetupStep.notifyPhoneLoginCompleted()
        finish()
      }
    }
  }

  private fun focusPhoneInput() {
    binding.etPhoneNumber.requestFocus()
    val windowInsetsController = WindowInsetsControllerCompat(window, binding.etPhoneNumber)
    windowInsetsController.show(WindowInsetsCompat.Type.ime())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The window is set up before super.onCreate.
    ActivityUtils.setupWindow(this, true, true)
    super.onCreate(savedInstanceState)
    binding = ActivityPhoneLoginBinding.inflate(layoutInflater)
    setContentView(binding.root)

    with(binding) {
      ActivityUtils.applyInsets(root)
      btnNext.root.setBackgroundResource(DrawableIds.nextButtonBackground)
      with(btnNext.ivButtonNext) { visibility = View.GONE }
      btnNext.tvButtonNext.apply {
        text = getString(ResourceIdsPrimary.nextButtonText)
        setTextColor(ContextCompat.getColor(this@PhoneLoginActivity, ViewIds.nextButtonTextColor))
      }
      btnNext.root.onClick { onNextClicked(this@PhoneLoginActivity, it) }
      tvSkip.onClick { onSkipClicked(this@PhoneLoginActivity, it) }
      etPhoneNumber.setText("+91 - ")
      // Puts the cursor after the prefix so that typing continues after it.
      etPhoneNumber.setSelection(etPhoneNumber.text!!.length)
      etPhoneNumber.setOnEditorActionListener { view, actionId, event ->
        onEditorAction(this@PhoneLoginActivity, view, actionId, event)
      }

      focusPhoneInput()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // This runs on every destroy, whether after submit, after skip or otherwise.
    AppSettings.getInstance().isHidePhoneLogin = true
  }
}
