package com.ixtebex.handwriting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.settings.AppSettings
import com.ixtebex.R
import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboardView
import handwriting.HandwritingController

/**
 * The handwriting pad: draws the strokes under the finger and hands each finished stroke to the
 * controller. A pause as long as the handwriting speed's ends the word: the pad clears and the
 * next stroke starts a new one.
 */
class HandwritingCanvas(context: Context, attrs: AttributeSet?) : View(context, attrs) {

  /** How long the pad waits after a stroke before the word ends; -1 in the settings is the default. */
  enum class HandwritingSpeed(val value: Int, val pauseMillis: Long) {
    SLOW(0, 1500),
    NORMAL(1, 1000),
    FAST(2, 500);

    companion object {
      @JvmStatic
      fun from(value: Int): HandwritingSpeed = entries.firstOrNull { it.value == value } ?: NORMAL
    }
  }

  private var controller: HandwritingController? = null
  private var keyboardView: MainKeyboardView? = null
  private val paths = mutableListOf<Path>()
  private var points = mutableListOf<Pair<Float, Float>>()
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
    strokeWidth = resources.displayMetrics.density * 4
    val a = context.obtainStyledAttributes(intArrayOf(R.attr.keyTextColor))
    color = a.getColor(0, 0xFF000000.toInt())
    a.recycle()
  }
  private val endWord = Runnable {
    paths.clear()
    invalidate()
    controller?.onDrawingEnded()
  }

  fun attach(controller: HandwritingController, keyboardView: MainKeyboardView) {
    this.controller = controller
    this.keyboardView = keyboardView
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    controller?.setWritingArea(h.toFloat(), w.toFloat())
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    val controller = controller ?: return false
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        removeCallbacks(endWord)
        if (paths.isEmpty()) controller.onStartDrawing()
        keyboardView?.reset()
        points = mutableListOf(event.x to event.y)
        paths += Path().apply { moveTo(event.x, event.y) }
      }
      MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
        points += event.x to event.y
        paths.lastOrNull()?.lineTo(event.x, event.y)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
          controller.addStroke(points)
          postDelayed(endWord, AppSettings.getInstance().handwritingSpeed.pauseMillis)
        }
      }
      else -> return false
    }
    invalidate()
    return true
  }

  override fun onDraw(canvas: Canvas) {
    paths.forEach { canvas.drawPath(it, paint) }
  }
}
