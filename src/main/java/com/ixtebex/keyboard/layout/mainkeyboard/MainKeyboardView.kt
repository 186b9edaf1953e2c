/*
 * Each row of the layout is split across the full width into equal cells, one row height tall,
 * below the top padding, and drawing and touch hit-testing share this geometry. A touch marks the
 * key under the finger as pressed, restarts the long-press timer and may show a preview; lifting
 * the finger sends that key's code to the service. reset ends the press, the timer and the preview
 * together. pauseInput makes the view ignore touches until resumeInput or attachToWindow.
 */
package com.ixtebex.keyboard.layout.mainkeyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ime.ImeService
import app.input.session.InputSession
import app.settings.AppSettings
import app.ui.binding.KeyboardWindowRoot
import com.ixtebex.R
import com.ixtebex.keyboard.layout.builder.Key
import com.ixtebex.keyboard.layout.preview.KeyPreviewView
import tooltip.KeyTooltip

/**
 * Draws the keys of the current [MainKeyboard] in the theme's colours and sends the code of each
 * tapped key to the service.
 */
class MainKeyboardView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
  /**
   * A new keyboard remeasures the view, since its height comes from the row count, and redraws it.
   */
  var keyboard: MainKeyboard? = null
    set(value) {
      field = value
      requestLayout()
      invalidate()
    }
  private var service: ImeService? = null
  private var pressed: Key? = null
  /**
   * While true, onTouchEvent returns false and handles no touches.
   */
  private var paused = false
  private var previewEnabled = false
  private var tooltip: KeyTooltip? = null
  private val keyPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
  private val keyColor: Int
  private val pressedColor: Int
  private val textColor: Int
  /**
   * Three density-independent pixels of inset on each side of a cell, so neighbouring keys sit six
   * apart; the corner radius is twice this.
   */
  private val gap = resources.displayMetrics.density * 3
  // A held language key opens the input-layout list instead of switching.
  private val longPress = Runnable {
    // Acts only if the key still held when the timeout ends is code -14. Moving onto another key
    // reposts the timer, so the wait starts over.
    if (pressed?.code == -14) {
      // Reset clears pressed, so the coming ACTION_UP sends no code and the held key is not typed
      // as well.
      reset()
      service?.topViewViewModel?.showKeyboardSwitcher()
    }
  }

  init {
    val a = context.obtainStyledAttributes(intArrayOf(R.attr.keyBackgroundColor, R.attr.keyPressedColor, R.attr.keyTextColor))
    // These fallbacks apply when the theme lacks an attribute: white keys, light grey while
    // pressed, black text.
    keyColor = a.getColor(0, 0xFFFFFFFF.toInt())
    pressedColor = a.getColor(1, 0xFFBDBDBD.toInt())
    textColor = a.getColor(2, 0xFF000000.toInt())
    a.recycle()
  }

  fun setup(root: KeyboardWindowRoot, context: Context, service: ImeService, session: InputSession, preloaded: Boolean) {
    this.service = service
  }

  fun attachToWindow() {
    paused = false
  }

  fun release() {
    dismissPopups()
    service = null
  }

  fun refresh() = invalidate()

  fun refreshKeys() = invalidate()

  fun reset() {
    removeCallbacks(longPress)
    pressed = null
    dismissPopups()
    invalidate()
  }

  fun pauseInput() {
    paused = true
  }

  fun resumeInput() {
    paused = false
  }

  fun onWindowShown() = invalidate()

  fun dismissPopups() = KeyPreviewView.dismiss()

  fun isPopupShowing() = KeyPreviewView.isShowing()

  fun endHold() = reset()

  fun setKeyPreviewPopupEnabled(enabled: Boolean) {
    previewEnabled = enabled
  }

  /** Marks the key with [code] and shows [text] over it until [dismissKeyHighlight]. */
  fun showKeyHighlight(code: Int, text: CharSequence, source: KeyTooltip.Source) {
    tooltip = KeyTooltip(code, text, source)
    invalidate()
  }

  fun dismissKeyHighlight() {
    tooltip = null
    invalidate()
  }

  fun getKeyHighlight(): KeyTooltip? = tooltip

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val kb = keyboard
    // Worked example: 4 rows of 140 px under 11 px of padding measure 571 px. With no keyboard the
    // view takes no height, and its width is whatever the parent offers.
    val height = if (kb == null) 0 else kb.topPadding + kb.layout.rowCount * kb.rowHeight
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
  }

  /**
   * The action returns true to stop the walk early. Keys are visited row by row, left to right.
   */
  private fun forEachKey(action: (Key, RectF) -> Boolean) {
    val kb = keyboard ?: return
    kb.layout.rows.forEachIndexed { r, row ->
      val width = width.toFloat() / row.size
      // Worked example: at a width of 1080 px, a row of 10 keys has 108 px cells, and the third
      // row's top is the padding plus 2 × rowHeight.
      val top = kb.topPadding + r * kb.rowHeight.toFloat()
      row.forEachIndexed { i, key ->
        if (action(key, RectF(i * width, top, (i + 1) * width, top + kb.rowHeight))) return
      }
    }
  }

  private fun keyAt(x: Float, y: Float): Pair<Key, RectF>? {
    var found: Pair<Key, RectF>? = null
    // The walk stops at the first cell that contains the point. A point in the top padding or
    // below the rows finds no key.
    forEachKey { key, rect -> rect.contains(x, y).also { if (it) found = key to rect } }
    return found
  }

  /**
   * Only single-character labels are upper-cased while the service reports shift; longer labels
   * keep their case.
   */
  private fun labelOf(key: Key): String =
    if (service?.isShifted() == true && key.label.length == 1) key.label.uppercase() else key.label

  override fun onDraw(canvas: Canvas) {
    val kb = keyboard ?: return
    // The label size is 42% of the row height, so a 140 px row gets 58.8 px text.
    textPaint.textSize = kb.rowHeight * 0.42f
    textPaint.color = textColor
    forEachKey { key, rect ->
      keyPaint.color = if (key === pressed || key.code == tooltip?.keyCode) pressedColor else keyColor
      // The key background is inset by the gap, but its label is centred on the whole cell.
      val box = RectF(rect.left + gap, rect.top + gap, rect.right - gap, rect.bottom - gap)
      canvas.drawRoundRect(box, gap * 2, gap * 2, keyPaint)
      // Subtracting half of descent plus ascent moves the baseline so the glyphs sit centred
      // vertically.
      canvas.drawText(labelOf(key), rect.centerX(), rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
      false
    }
    // The tooltip text is drawn centred across the full width in the first row's band, over the
    // keys there.
    tooltip?.let { canvas.drawText(it.text.toString(), width / 2f, kb.topPadding + kb.rowHeight / 2f, textPaint) }
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (paused || keyboard == null) return false
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
        val hit = keyAt(event.x, event.y)
        // Only a change of key restarts the timer and the preview, so small moves within one key
        // keep the timer running. Sliding off every key clears the press, and the timer it still
        // posts then finds no key.
        if (hit?.first !== pressed) {
          pressed = hit?.first
          removeCallbacks(longPress)
          postDelayed(longPress, AppSettings.getInstance().longPressTimeout.toLong())
          if (hit != null && previewEnabled) {
            val r = hit.second
            KeyPreviewView.show(this, labelOf(hit.first), r.left.toInt(), r.top.toInt(), r.width().toInt(), r.height().toInt(), textColor, pressedColor)
          }
          invalidate()
        }
      }
      MotionEvent.ACTION_UP -> {
        val key = pressed
        // The key is captured before reset clears it and sent afterwards, so the press and the
        // preview are already gone when the service handles the code.
        reset()
        if (key != null) service?.onCodeInput(key.code, event.x.toInt(), event.y.toInt(), false)
      }
      MotionEvent.ACTION_CANCEL -> reset()
    }
    // Every event is claimed while input is live, so the view keeps receiving the rest of the
    // gesture.
    return true
  }
}
