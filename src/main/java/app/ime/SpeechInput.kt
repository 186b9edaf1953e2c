/*
 * Runs voice typing through the platform SpeechRecognizer. startVoiceInput reuses the recognizer
 * or creates one with this object as its listener, then starts listening. The recognizer reports
 * back through onResults or onError, and both clear isListening and release it. While isListening
 * is true, a delete key cancels the session instead of deleting text. The first recognised phrase
 * goes to the service's onText.
 */
package app.ime

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/** Voice typing: recognises speech with the system recogniser and commits the best result. */
class SpeechInput(private val service: ImeService) : RecognitionListener {
  private var recognizer: SpeechRecognizer? = null
  var isListening = false
    private set

  fun startVoiceInput() {
    // With no recognition service available, nothing starts and isListening stays false.
    if (!SpeechRecognizer.isRecognitionAvailable(service)) return
    val speech = recognizer ?: SpeechRecognizer.createSpeechRecognizer(service).also {
      it.setRecognitionListener(this)
      recognizer = it
    }
    speech.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH))
    isListening = true
  }

  /** A delete pressed while listening stops the speech rather than deleting. */
  fun isBackspacePressedInsteadOfSpeech(): Boolean {
    if (!isListening) return false
    // The recognizer is cancelled and then destroyed, so the next startVoiceInput builds a new
    // one.
    recognizer?.cancel()
    releaseRecognizer()
    isListening = false
    return true
  }

  private fun releaseRecognizer() {
    recognizer?.destroy()
    recognizer = null
  }

  override fun onResults(results: Bundle) {
    isListening = false
    releaseRecognizer()
    // An empty or missing result list commits nothing.
    results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.let { service.onText(it) }
  }

  override fun onError(error: Int) {
    isListening = false
    releaseRecognizer()
  }

  override fun onReadyForSpeech(params: Bundle?) {}
  override fun onBeginningOfSpeech() {}
  override fun onRmsChanged(rmsdB: Float) {}
  override fun onBufferReceived(buffer: ByteArray?) {}
  override fun onEndOfSpeech() {}
  override fun onPartialResults(partialResults: Bundle?) {}
  override fun onEvent(eventType: Int, params: Bundle?) {}
}
