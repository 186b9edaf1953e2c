package app.common

/** The languages the app is built for; this build is the Odia keyboard. */
enum class Language {
  ODIA,
  BANGLA;

  companion object {
    @JvmStatic
    fun current(): Language = ODIA

    @JvmStatic
    fun allLanguages(): Set<Language> = entries.toSet()
  }
}
