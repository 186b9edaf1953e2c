package text.spacing

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A [MetricAffectingSpan] that adds arbitrary letter spacing to text.
 *
 * Letter spacing is specified in pixels and added to the spacing between characters.
 * This can be applied to a range of text using [android.text.SpannableString] or
 * [android.text.SpannableStringBuilder].
 *
 * Example usage:
 * ```
 * val spannable = SpannableString("Hello World")
 * spannable.setSpan(
 *     LetterSpacingSpan(2.0f),
 *     0,
 *     spannable.length,
 *     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
 * )
 * textView.text = spannable
 * ```
 *
 * @property x Letter spacing in pixels to add between characters. Positive values add space,
 * negative values reduce space between characters.
 */
class LetterSpacingSpan(private val x: Float) : MetricAffectingSpan() {
  /**
   * Both draw and measure paths apply the same spacing, so measured widths match the drawn text.
   */
  private fun applyLetterSpacing(paint: TextPaint) {
    val scaledTextSize = paint.textSize * paint.textScaleX
    if (scaledTextSize == 0f) return
    // Paint.letterSpacing is in ems of the scaled size, so pixels are divided by it: 2px at size
    // 20 and scaleX 1 gives 0.1.
    val letterSpacing = x / scaledTextSize
    paint.letterSpacing = letterSpacing
  }

  override fun updateDrawState(paint: TextPaint) {
    applyLetterSpacing(paint)
  }

  override fun updateMeasureState(paint: TextPaint) {
    applyLetterSpacing(paint)
  }
}
