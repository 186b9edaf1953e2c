package utils

object CaseUtils {
  @JvmStatic
  fun codePointCount(text: CharSequence?): Int = text?.let { Character.codePointCount(it, 0, it.length) } ?: 0
}
