package emoji.categories

import emoji.model.EmojiItem
import emoji.text.EmojiLabelParser

/**
 * An emoji category: its labels are the line that starts with its name in emoji/labels.txt on the
 * class path.
 */
abstract class EmojiCategory(private val name: String) {
  fun getEmojis(): List<EmojiItem> = lines.first { it[0] == name }.drop(1)
    .map { EmojiItem(EmojiLabelParser.parseLabel(it).toString(), it) }

  private companion object {
    val lines by lazy {
      EmojiCategory::class.java.getResourceAsStream("/emoji/labels.txt")!!.bufferedReader().readLines()
        .filter { it.isNotBlank() }.map { it.trim().split(" ") }
    }
  }
}

object Smileys : EmojiCategory("Smileys")

object Animals : EmojiCategory("Animals")

object Food : EmojiCategory("Food")

object Travel : EmojiCategory("Travel")

object Activities : EmojiCategory("Activities")

object Objects : EmojiCategory("Objects")

object Symbols : EmojiCategory("Symbols")

object Flags : EmojiCategory("Flags")
