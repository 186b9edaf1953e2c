package com.ixtebex.stickers.types.textsticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

/** Draws the typed text of a text sticker, as large as it fits a square sticker of [SIZE] px. */
class TextStickerCanvas(context: Context, attrs: AttributeSet?) : View(context, attrs) {
  private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { typeface = Typeface.DEFAULT_BOLD }
  private var layout: StaticLayout? = null

  fun isEmpty() = layout == null

  /**
   * Lays the text out at the largest size, from [MAX_TEXT] down to [MIN_TEXT], whose words and
   * lines fit the square; false when none does. Blank text empties the canvas.
   */
  fun fitText(text: String, composeCount: Int): Boolean {
    if (text.isBlank()) {
      layout = null
      invalidate()
      return true
    }
    for (size in MAX_TEXT downTo MIN_TEXT step 8) {
      paint.textSize = size.toFloat()
      val fits = StaticLayout.Builder.obtain(text, 0, text.length, paint, SIZE)
        .setAlignment(Layout.Alignment.ALIGN_CENTER).build()
        .takeIf { l -> l.height <= SIZE && text.split(' ').all { paint.measureText(it) <= SIZE } }
      if (fits != null) {
        layout = fits
        invalidate()
        return true
      }
    }
    return false
  }

  /** The sticker: the text centred on a transparent square, dark letters with a white outline. */
  val bitmap: Bitmap
    get() = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888).also { draw(Canvas(it), 1f) }

  override fun onDraw(canvas: Canvas) = draw(canvas, width / SIZE.toFloat())

  private fun draw(canvas: Canvas, scale: Float) {
    val l = layout ?: return
    canvas.save()
    canvas.scale(scale, scale)
    canvas.translate(0f, (SIZE - l.height) / 2f)
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = paint.textSize / 8
    paint.color = Color.WHITE
    l.draw(canvas)
    paint.style = Paint.Style.FILL
    paint.color = Color.DKGRAY
    l.draw(canvas)
    canvas.restore()
  }

  companion object {
    const val SIZE = 512
    private const val MAX_TEXT = 160
    private const val MIN_TEXT = 48
  }
}
