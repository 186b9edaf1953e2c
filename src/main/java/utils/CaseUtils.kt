package utils

import java.util.Locale

object CaseUtils {
  @JvmStatic
  fun codePointCount(text: CharSequence?): Int = text?.let { Character.codePointCount(it, 0, it.length) } ?: 0

  /** The word with its first letter in upper case, by the rules of [locale]. */
  @JvmStatic
  fun capitalizeFirst(word: String, locale: Locale): String =
    word.replaceFirstChar { it.titlecase(locale) }
}
