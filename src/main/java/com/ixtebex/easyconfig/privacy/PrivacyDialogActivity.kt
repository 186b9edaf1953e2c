/*
 * Shows the consent dialog from a layout with an accept and a decline button. Only accept writes
 * anything: it stores the consent, logs it and sets a result before closing.
 */
package com.ixtebex.easyconfig.privacy

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.settings.AppSettings
import com.ixtebex.R
import tracking.EventLogger

/** Asks for the privacy consent; accepting answers RESULT_ACCEPTED, declining just closes. */
class PrivacyDialogActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.privacy_dialog)
    // A missing extra becomes "", so the event name is then just "consent_accepted_".
    val from = intent.getStringExtra("extra_from") ?: ""
    requireViewById<View>(R.id.privacy_accept).setOnClickListener {
      // The consent is stored before the result is set and the activity finishes, so the caller
      // finds it saved when the result arrives.
      AppSettings.getInstance().setNewConsent(CONSENT_ACCEPTED)
      EventLogger.saveValue(this, "new_consent", CONSENT_ACCEPTED)
      EventLogger.logEvent(this, "consent_accepted_$from")
      setResult(RESULT_ACCEPTED)
      finish()
    }
    // Declining sets no result, so the caller gets RESULT_CANCELED and the stored consent is left
    // as it was.
    requireViewById<View>(R.id.privacy_decline).setOnClickListener { finish() }
  }

  companion object {
    const val CONSENT_ACCEPTED = "yes"
    /**
     * Chosen apart from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can tell acceptance
     * from those results.
     */
    const val RESULT_ACCEPTED = 4
  }
}
