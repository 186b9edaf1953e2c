package emoji.settings

import android.graphics.Paint

/** The font path of the emoji: the device's own font draws them, beside EmojiCompat's. */
object EmojiSettings {
  /** The font path is always in use here. */
  @JvmStatic
  fun isEnabled(): Boolean = true

  /** Whether the device's font has a glyph for [emoji]. */
  @JvmStatic
  fun isSupported(emoji: CharSequence): Boolean = Paint().hasGlyph(emoji.toString())
}
