/*
 * Rebuilds the clipboard panel's rows on each show call. Rows reach the input method service,
 * which is found by unwrapping the view's context.
 */
package com.ixtebex.clipboard.clipboardview

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.ime.ImeService
import app.settings.AppSettings

/**
 * The clipboard panel: a key back to the letters, then the pinned and the recent clipboard
 * items; a tapped item is committed.
 */
class ClipboardView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
  private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
  /**
   * Walks the ContextWrapper chain until it finds the ImeService. first throws if none is on the
   * chain, so this view must be created with the service's context.
   */
  private val service = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<ImeService>().first()

  init {
    addView(list)
  }

  private fun row(text: String, onClick: () -> Unit) = TextView(context).apply {
    this.text = text
    textSize = 18f
    setPadding(24, 24, 24, 24)
    setOnClickListener { onClick() }
  }

  fun show() {
    // Rows are rebuilt from settings on every call, so the old ones are dropped first.
    list.removeAllViews()
    list.addView(row("ABC") { service.mKeyboardSwitcher.showMainKeyboard() })
    val settings = AppSettings.getInstance()
    // Pinned items come before recent ones, and a text held in both lists gets two rows.
    for (item in settings.pinnedClipboard + settings.recentClipboard) {
      list.addView(row(item.text) { service.onText(item.text) })
    }
  }
}
