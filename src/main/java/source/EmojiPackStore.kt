package source

import app.AppContext
import android.content.Context

/** The emojis of the emoji packs the user added, kept in the "emoji_packs" preferences. */
class EmojiPackStore private constructor() {
  private val prefs = AppContext.getContext().getSharedPreferences("emoji_packs", Context.MODE_PRIVATE)

  fun contains(code: String) = prefs.getStringSet("codes", emptySet())!!.contains(code)

  companion object {
    private val store by lazy { EmojiPackStore() }

    @JvmStatic
    fun getInstance() = store
  }
}
