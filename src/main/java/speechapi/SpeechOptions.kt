package speechapi

/** What to speak, in which language, and how fast (1 is normal). */
data class SpeechOptions(val text: String, val language: String, val rate: Float = 1f)
