package Z7

import app.settings.AppSettings

/** Counts the words written by hand, native and English, in the settings. */
class SuggestionsHolder private constructor() {
  fun onNativeWordTyped() {
    val settings = AppSettings.getInstance()
    settings.setHandwritingNativeCount(settings.handwritingNativeCount + 1)
  }

  fun onEnglishWordTyped() {
    val settings = AppSettings.getInstance()
    settings.setHandwritingEnglishCount(settings.handwritingEnglishCount + 1)
  }

  companion object {
    private val instance = SuggestionsHolder()

    @JvmStatic
    fun getInstance(): SuggestionsHolder = instance
  }
}
