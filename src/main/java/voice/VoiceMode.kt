package voice

/** What voice typing writes: the native script, English, or native speech in Latin letters. */
enum class VoiceMode(val id: Int) {
  NATIVE(0),
  ENGLISH(1),
  ROMANIZED(2);

  companion object {
    /** An unknown id, such as -1 for "never set", gives NATIVE. */
    @JvmStatic
    fun fromId(id: Int): VoiceMode = entries.firstOrNull { it.id == id } ?: NATIVE
  }
}
