/*
 * Posts a text, its language and rate as a form to the server's speak path, and hands the returned
 * audio or the failure to a listener on the main thread. Each speak cancels the request before it,
 * and cancelled requests report nothing. release ends the client's threads and connections, so it
 * comes after the last speak.
 */
package speech

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import speechapi.SpeechListener
import speechapi.SpeechOptions

/** Asks the speech server at [endpoint] for the audio of a text; one request at a time. */
class SpeechClient(private val endpoint: String, timeoutMs: Int) {
  private val client = OkHttpClient.Builder().callTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS).build()
  private val main = Handler(Looper.getMainLooper())
  private var call: Call? = null

  fun speak(listener: SpeechListener, options: SpeechOptions) {
    stop()
    val form = FormBody.Builder()
      .add("text", options.text)
      .add("language", options.language)
      .add("rate", options.rate.toString())
      .build()
    val request = Request.Builder().url(endpoint.trimEnd('/') + "/speak").post(form).build()
    // onStart runs on the caller's thread before queuing; the callbacks run on a network thread
    // and reach the listener only through report.
    call = client.newCall(request).also { started ->
      listener.onStart()
      started.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = report(call) { listener.onError(e) }

        override fun onResponse(call: Call, response: Response) {
          val audio = try {
            // A non-success status leaves audio null, which is reported as an error naming the
            // status code.
            response.use { if (it.isSuccessful) it.body?.bytes() else null }
          } catch (e: IOException) {
            report(call) { listener.onError(e) }
            return
          }
          report(call) {
            if (audio != null) listener.onDone(audio) else listener.onError(IOException("HTTP ${response.code}"))
          }
        }
      })
    }
  }

  /** A stopped request reports nothing. */
  private fun report(call: Call, block: () -> Unit) {
    main.post { if (!call.isCanceled()) block() }
  }

  fun stop() {
    call?.cancel()
    call = null
  }

  fun release() {
    client.dispatcher.executorService.shutdown()
    client.connectionPool.evictAll()
  }
}
