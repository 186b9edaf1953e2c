package bootstrap

import android.content.Context
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat

/** Start-up work for the libraries the keyboard draws with. */
object Initializer {
  /** Emoji text needs EmojiCompat loaded once per process; without a font provider it stays off. */
  @JvmStatic
  fun init(context: Context) {
    DefaultEmojiCompatConfig.create(context)?.let { EmojiCompat.init(it) }
  }
}
