package app.util

import java.util.Locale

object LanguageUtils {
  private val TOP_7 = setOf("hi", "bn", "te", "mr", "ta", "gu", "or")

  /** Whether the phone's language is one of the seven the voice cues are recorded in. */
  @JvmStatic
  fun isTop7Language() = Locale.getDefault().language in TOP_7
}
