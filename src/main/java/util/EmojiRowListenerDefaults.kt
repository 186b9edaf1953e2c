package util

import com.ixtebex.emoji.emojirow.EmojiRow

/** What an emoji-row listener does by default: a state change needs nothing. */
object EmojiRowListenerDefaults {
  @JvmStatic
  fun onStateChanged(listener: EmojiRow.Listener, enabled: Boolean) {}
}
