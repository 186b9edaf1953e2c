package source

import android.content.Context
import emoji.model.EmojiItem

/** The emoji row's own emojis: the ones last sent from it, newest first (at most 30). */
object EmojiSource {
  private fun prefs(context: Context) = context.getSharedPreferences("emoji_row", Context.MODE_PRIVATE)

  private fun recents(context: Context) = prefs(context).getString("recents", "")!!.split(" ").filter { it.isNotEmpty() }

  @JvmStatic
  fun load(context: Context): List<EmojiItem> = recents(context).map { EmojiItem(it) }

  fun addRecent(context: Context, code: String) {
    val list = (listOf(code) + recents(context).filter { it != code }).take(30)
    prefs(context).edit().putString("recents", list.joinToString(" ")).apply()
  }
}
