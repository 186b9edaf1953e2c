package speech

import android.os.Looper
import app.experiments.serveFlags
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speechapi.SpeechListener
import speechapi.SpeechOptions
import speechserver.SpeechServer

@RunWith(RobolectricTestRunner::class)
class SpeechSynthesizerTest {
  private val heard = mutableListOf<String>()
  private val listener = object : SpeechListener {
    override fun onStart() { heard += "start" }
    override fun onDone(audio: ByteArray) { heard += String(audio, 0, 4) + " " + audio.size }
    override fun onError(error: Exception) { heard += "error" }
  }

  private fun waitForReplies() {
    repeat(150) {
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idle()
    }
  }

  @Test
  fun speakSendsTheOptionsToTheServerAndReportsTheAudioStopAndDestroyReportNothing() {
    val server = SpeechServer(0)
    try {
      serveFlags("desh_endpoint" to server.url())
      val synthesizer = SpeechSynthesizer()
      synthesizer.setListener(listener)
      // 9 letters and a space at rate 2: 640 samples of 2 bytes each, after a 44-byte header.
      synthesizer.speak(SpeechOptions("namaskar o", "or", 2f))
      waitForReplies()
      assertEquals(listOf("start", "RIFF ${44 + 10 * 640 * 2}"), heard)

      heard.clear()
      synthesizer.speak(SpeechOptions("", "or"))
      waitForReplies()
      assertEquals(listOf("start", "error"), heard)

      heard.clear()
      synthesizer.speak(SpeechOptions("ok", "or"))
      synthesizer.destroy()
      waitForReplies()
      assertEquals(listOf("start"), heard)
    } finally {
      server.stop()
    }
  }
}
