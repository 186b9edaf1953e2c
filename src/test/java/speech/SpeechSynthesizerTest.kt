/*
 * Runs SpeechSynthesizer against a local speech server, pointed there through the "desh_endpoint"
 * flag, and records each listener callback as a string in heard. Three calls to speak are checked
 * in turn: one with text, one empty, and one cut short by destroy.
 */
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
    // Records the first four bytes as text plus the total length, so a WAV reply shows as "RIFF"
    // and its size.
    override fun onDone(audio: ByteArray) { heard += String(audio, 0, 4) + " " + audio.size }
    override fun onError(error: Exception) { heard += "error" }
  }

  /** Waits up to 30 s for [count] reports, or the whole [ms] when fewer are expected. */
  private fun waitFor(count: Int, ms: Int = 30_000) {
    // Polls in 20 ms steps and idles the main looper each step, so callbacks posted there are
    // delivered; 30000 ms gives 1500 steps.
    repeat(ms / 20) {
      if (heard.size >= count) return
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idle()
    }
  }

  @Test
  fun speakSendsTheOptionsToTheServerAndReportsTheAudioStopAndDestroyReportNothing() {
    // Port 0 lets the system pick a free port; url() then reports it.
    val server = SpeechServer(0)
    try {
      serveFlags("desh_endpoint" to server.url())
      val synthesizer = SpeechSynthesizer()
      synthesizer.setListener(listener)
      // 9 letters and a space at rate 2: 640 samples of 2 bytes each, after a 44-byte header.
      synthesizer.speak(SpeechOptions("namaskar o", "or", 2f))
      waitFor(2)
      // 44 + 10 × 640 × 2 = 12844 bytes.
      assertEquals(listOf("start", "RIFF ${44 + 10 * 640 * 2}"), heard)

      heard.clear()
      synthesizer.speak(SpeechOptions("", "or"))
      waitFor(2)
      assertEquals(listOf("start", "error"), heard)

      heard.clear()
      synthesizer.speak(SpeechOptions("ok", "or"))
      synthesizer.destroy()
      // Fewer than two reports are expected, so this waits the full 3 s to show that no done or
      // error report arrives after destroy.
      waitFor(2, 3_000)
      assertEquals(listOf("start"), heard)
    } finally {
      server.stop()
    }
  }
}
