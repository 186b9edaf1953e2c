package app.feature

import android.content.ComponentName
import android.view.View
import app.ime.ViewSlot
import app.keyboard.KeyboardController

/**
 * The suggestion strip's switch: whether suggestions and spell checking are on, and whether the
 * strip is showing in its row.
 */
class FeatureFlags(private val controller: KeyboardController, private val translationBar: ViewSlot) {
  private var row: View? = null
  private var overlay: View? = null
  private var enabled = true
  private var spellCheck = false
  private var showing = false

  fun attach(row: View, overlay: View) {
    this.row = row
    this.overlay = overlay
  }

  fun isActive() = enabled && showing

  fun show() {
    showing = enabled
    row?.visibility = if (showing) View.VISIBLE else View.GONE
  }

  fun hide() {
    showing = false
    row?.visibility = View.GONE
    overlay?.visibility = View.GONE
  }

  fun onCursorMoved(paddingDifference: Int) {}

  fun clearAll() = hide()

  fun refresh() {
    if (showing) show()
  }

  fun finishInput() = hide()

  fun destroy() {
    hide()
    row = null
    overlay = null
  }

  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
    if (!enabled) hide()
  }

  fun setSpellCheckEnabled(enabled: Boolean) {
    spellCheck = enabled
  }

  fun isSpellCheckOn() = spellCheck

  fun onInputMethodChanged(previous: ComponentName?) = hide()
}
