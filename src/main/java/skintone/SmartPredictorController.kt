package skintone

import app.ime.ImeService
import emoji.model.EmojiItem
import source.EmojiSource

/** Sends an emoji picked in the emoji row to the editor and keeps it among the row's recents. */
class SmartPredictorController(private val service: ImeService) {
  fun onEmojiSelected(emoji: EmojiItem) {
    EmojiSource.addRecent(service, emoji.getCode())
    service.onText(emoji.getCode())
  }

  /** An emoji sent from the emoji panel or the emoji keyboard joins the recents, and the row shows them. */
  fun onEmojiSent(code: String) {
    EmojiSource.addRecent(service, code)
    service.mKeyboardSwitcher.emojiRow?.reloadEmojis()
  }
}
