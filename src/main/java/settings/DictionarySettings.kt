package settings

object DictionarySettings {
  /** A main dictionary of the same locale is reused; nothing asks for a fresh load of it yet. */
  @JvmStatic
  fun shouldReloadMainDictionary(): Boolean = false
}
