package emoji.model

import android.graphics.Paint

/** One emoji: its text, and whether this device's fonts can draw it (known after prepare). */
class EmojiItem(private val code: String) {
  private var supported: Boolean? = null

  fun getCode() = code

  fun prepare() {
    if (supported == null) supported = Paint().hasGlyph(code)
  }

  fun isSupported() = supported ?: true
}
