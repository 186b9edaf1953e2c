/*
 * Checks that LetterSpacingSpan turns a pixel spacing into letterSpacing, measured in ems of the
 * text size times textScaleX.
 */
package text.spacing

import android.text.TextPaint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LetterSpacingSpanTest {

  @Test
  fun setsPixelSpacingInEmsOfTheScaledTextSize() {
    val paint = TextPaint().apply { textSize = 20f; textScaleX = 2f }
    LetterSpacingSpan(4f).updateDrawState(paint)
    // 4 px / (20 × 2) = 0.1 em.
    assertEquals(0.1f, paint.letterSpacing, 1e-6f)

    val measured = TextPaint().apply { textSize = 0f; letterSpacing = 0.3f }
    // With a text size of 0, the earlier spacing of 0.3 is left unchanged.
    LetterSpacingSpan(4f).updateMeasureState(measured)
    assertEquals(0.3f, measured.letterSpacing, 0f)
  }
}
