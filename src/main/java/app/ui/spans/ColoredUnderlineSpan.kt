/*
 * Underlines spanned text, setting the paint's underline colour to the constructor value.
 */
package app.ui.spans

import android.os.Build
import android.text.TextPaint
import android.text.style.UnderlineSpan
import androidx.annotation.RequiresApi

/** An underline drawn in its own colour. */
@RequiresApi(Build.VERSION_CODES.Q)
class ColoredUnderlineSpan(private val color: Int) : UnderlineSpan() {
  override fun updateDrawState(ds: TextPaint) {
    // Runs first so the base underline is applied before the colour.
    super.updateDrawState(ds)
    ds.underlineColor = color
  }
}
