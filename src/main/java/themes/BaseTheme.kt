package themes

import android.content.Context
import androidx.core.content.ContextCompat
import com.ixtebex.R

/**
 * A theme drawn over a background image, darkened by a black layer of the given alpha. The keys use
 * the dark style. A colour resource of 0 means the theme has no such colour, reported as -1.
 */
abstract class BaseTheme(
  id: String,
  val name: String,
  val alpha: Float,
  private val topColorRes: Int,
  private val bottomColorRes: Int,
) : Theme(id, R.style.KeyboardTheme_Dark_Border, R.style.KeyboardTheme_Dark) {

  fun getTopColor(context: Context): Int = colorOf(context, topColorRes)

  fun getBottomColor(context: Context): Int = colorOf(context, bottomColorRes)

  /** The theme's top colour, or -1 without one. */
  fun accentColor(context: Context): Int = getTopColor(context)

  private fun colorOf(context: Context, res: Int): Int =
    if (res == 0) -1 else ContextCompat.getColor(context, res)
}
