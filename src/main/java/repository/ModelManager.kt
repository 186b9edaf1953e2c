package repository

import emoji.model.EmojiItem

/** The emojis most sent by everyone, from emoji/top.txt on the class path, most sent first. */
object ModelManager {
  fun getTopEmojis(): List<EmojiItem> =
    ModelManager::class.java.getResourceAsStream("/emoji/top.txt")!!.bufferedReader().use { it.readText() }
      .trim().split(" ").map { EmojiItem(it) }
}
