package com.ixtebex.settings.ui

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.settings2.SettingsViewModel as SettingsSharedViewModel

/**
 * Contract for one row in the settings grid; BaseSettingsFragment binds rows and scrolls to
 * highlighted ones.
 */
interface SettingsItemView {
  val view: View

  /**
   * Returns view that needs to be highlighted when corresponding preference setting is
   * highlighted.Returns null if there is no highlight view.
   */
  val highlightView: View?

  /** Returns true if the setting has to be skipped during highlight scroll */
  val isSkipped: Boolean

  /**
   * Sets the corresponding preference value to this view and updates the value when the setting
   * change event is triggered. Returns true when the row is shown.
   */
  fun bindSetting(
    activity: Activity,
    viewModel: SettingsSharedViewModel,
    lifecycleOwner: LifecycleOwner,
    onSettingsChanged: (String) -> Unit,
  ): Boolean

  /** Highlights the setting when the view is moved to top of the screen in the search. */
  fun startHighlight(delayMillis: Long = 500L) {
    // Rows without a highlight view never animate.
    val view = highlightView ?: return

    // Start fully transparent
    view.alpha = 0f

    // After the delay, pulse the highlight twice
    view.postDelayed({ pulseFadeIn(view) }, delayMillis)
  }

  /**
   * Shows or hides the divider below the row.
   */
  fun setDividerVisible(visible: Boolean)

  /**
   * Four chained 200 ms fades: in, out, in, out. The pulse lasts 800 ms and ends at alpha 0, so
   * with the default delay it finishes 1300 ms after startHighlight.
   */
  private fun pulseFadeIn(view: View) {
    view
      .animate()
      .alpha(1f)
      .setDuration(200)
      .withEndAction { pulseFadeOut(view) }
      .start()
  }

  private fun pulseFadeOut(view: View) {
    view
      .animate()
      .alpha(0f)
      .setDuration(200)
      .withEndAction { pulseFadeInAgain(view) }
      .start()
  }

  private fun pulseFadeInAgain(view: View) {
    view
      .animate()
      .alpha(1f)
      .setDuration(200)
      .withEndAction { pulseFadeOutEnd(view) }
      .start()
  }

  private fun pulseFadeOutEnd(view: View) {
    view
      .animate()
      .alpha(0f)
      .setDuration(200)
      .start()
  }

    /**
     * Throws IllegalArgumentException with this message when settingName is null.
     */
    fun String?.requireSettingName(): String = requireNotNull(this) { "settingsName is required" }

    /**
     * -1 means no type was given; 0 maps to primitive boolean, 1 to primitive int, and 2 to any
     * object.
     */
    fun Int.settingsTypeClass(): Class<*> =
      when (this) {
        -1 -> throw IllegalArgumentException("settingsType is required")
        0 -> java.lang.Boolean.TYPE
        1 -> Integer.TYPE
        2 -> Any::class.java
        else -> throw IllegalArgumentException("Invalid settingsType")
      }
}
