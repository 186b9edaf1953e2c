package emoji.text

/** Reads an emoji's label: its code points in hex, joined by "_" ("1f1ee_1f1f3" is 🇮🇳). */
object EmojiLabelParser {
  @JvmStatic
  fun parseLabel(label: String): CharSequence =
    label.split('_').joinToString("") { String(Character.toChars(it.toInt(16))) }
}
