package speechapi

/** Speaks text aloud; what happens is reported to the listener. */
interface SpeechService {
  fun setListener(listener: SpeechListener)

  fun speak(speechOptions: SpeechOptions)

  fun destroy()
}
