package speechapi

/** Hears from a speech service on the main thread. */
interface SpeechListener {
  /** The text was sent to be spoken. */
  fun onStart()

  /** The speech came back as WAV audio. */
  fun onDone(audio: ByteArray)

  fun onError(error: Exception)
}
