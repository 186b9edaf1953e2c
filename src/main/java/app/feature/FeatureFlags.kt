/*
 * Keeps three flags: enabled, spell check and showing. show() makes the row visible only while
 * enabled. hide() and the calls that route to it clear showing and hide both the row and the
 * overlay, and setEnabled(false) hides at once. Each top-bar state change rebuilds the row's first
 * child as a strip of equal-width words. attach must come first; before it, the visibility calls
 * only change the flags.
 */
package app.feature

import android.content.ComponentName
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ime.ViewSlot
import app.keyboard.KeyboardController
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.TopViewViewModel

/**
 * The suggestion strip's switch: whether suggestions and spell checking are on, and whether the
 * strip is showing in its row. The strip shows the top bar's suggestions; tapping one picks it.
 */
class FeatureFlags(private val controller: KeyboardController, private val translationBar: ViewSlot) :
  TopViewViewModel.StateListener {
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

  override fun onStateChanged(state: TopViewState) {
    val row = row as? ViewGroup ?: return
    // Uses the row's first child when it is a LinearLayout, and otherwise adds a new strip to the
    // row. A missing row, or one that is not a ViewGroup, skips the rebuild.
    val strip = row.getChildAt(0) as? LinearLayout ?: LinearLayout(row.context).also { row.addView(it) }
    strip.removeAllViews()
    for (info in state.suggestionState.suggestions) {
      // Zero width with weight 1 splits the strip evenly: with three suggestions, each word gets a
      // third of the width.
      strip.addView(TextView(row.context).apply {
        text = info.word
        gravity = Gravity.CENTER
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        setPadding(4, 16, 4, 16)
        setOnClickListener { controller.inputService.topViewViewModel.handleIconClick(info) }
      }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    }
  }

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
    // Re-applies show() only while showing, so a hidden strip stays hidden.
    if (showing) show()
  }

  fun finishInput() = hide()

  /** Each input starts with the strip in its row, which a shown window leaves there. */
  fun startInput() {
    showing = false
    row?.visibility = if (enabled) View.VISIBLE else View.GONE
  }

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
