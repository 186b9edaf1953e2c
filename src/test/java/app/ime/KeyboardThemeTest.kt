/*
 * Checks that an active bundled downloadable theme shows its dim layer and picture behind the
 * keyboard, paints the top strip in the theme's bottom colour, and that the key-border setting
 * changes the key background colour. Theme and border are written to AppSettings before the
 * keyboard opens. The second colour check reads a freshly built input view after the setting
 * flips.
 */
package app.ime

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import app.settings.AppSettings
import com.ixtebex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import themes.BundledTheme
import themes.downloadable.DownloadableThemeController

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class KeyboardThemeTest {
  /**
   * Resolves keyBackgroundColor from the keyboard view's themed context, returning 1 when the
   * attribute is unset. The typed array is recycled after the read.
   */
  private fun keyColor(input: View): Int =
    input.findViewById<View>(R.id.keyboardView).context.obtainStyledAttributes(intArrayOf(R.attr.keyBackgroundColor))
      .run { getColor(0, 1).also { recycle() } }

  @Test
  fun activePhotoThemeDrawsTheKeyboardBackgroundAndKeyBordersFollowTheSetting() {
    val theme = DownloadableThemeController.getCategories().flatMap { it.themes }.filterIsInstance<BundledTheme>().first()
    AppSettings.getInstance().setActiveTheme(theme)
    AppSettings.getInstance().setKeyBorder(true)
    val ime = KeyboardOnEditor()
    ime.open()
    val input = ime.input
    val dim = input.findViewById<View>(R.id.keyboardBackground)
    assertEquals(View.VISIBLE, dim.visibility)
    assertEquals(theme.alpha, dim.alpha)
    val image = input.findViewById<ImageView>(R.id.backgroundImage)
    assertEquals(View.VISIBLE, image.visibility)
    // The theme's picture loads in the background; it is drawn once loaded.
    waitFor { image.drawable != null }
    assertTrue(image.drawable != null)
    assertEquals(theme.getBottomColor(input.context), (input.findViewById<View>(R.id.topColorBackground).background as ColorDrawable).color)
    assertEquals(0xFF455A64.toInt(), keyColor(input))

    AppSettings.getInstance().setKeyBorder(false)
    assertEquals(0, keyColor(ime.service.onCreateInputView()))
  }
}
