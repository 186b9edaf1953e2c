/*
 * Checks NetworkRequestExecutor against a local gif search server and a raw HttpServer. Parsed
 * results, HTTP errors, read timeouts and cancelled requests each either reach the request's
 * listener on the main thread or reach no listener at all.
 */
package network.request

import android.os.Looper
import com.ixtebex.common.utils.okhttp.ClientError
import com.ixtebex.common.utils.okhttp.OkHttpError
import com.ixtebex.common.utils.okhttp.ReadTimeoutError
import com.ixtebex.common.utils.okhttp.ServerError
import com.sun.net.httpserver.HttpServer
import gifsearch.GifSearchServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NetworkRequestExecutorTest {
  private val executor = NetworkRequestExecutor.getInstance()

  /** Sends a GET to [url] and waits on the main looper until a listener is called. */
  private fun get(url: String, tag: String? = null, readTimeout: Long = 10_000, afterSend: () -> Unit = {}): Any? {
    var outcome: Any? = null
    var onMain = false
    executor.execute(
      DeshNetworkRequest.Builder.newGetFromString<Map<String, Any>>(url).setTag(tag).setReadTimeout(readTimeout)
        .setSuccessListener { outcome = it; onMain = Looper.myLooper() == Looper.getMainLooper() }
        .setErrorListener { outcome = it; onMain = Looper.myLooper() == Looper.getMainLooper() }
        .build()
    )
    afterSend()
    val deadline = System.currentTimeMillis() + 3000
    while (outcome == null && System.currentTimeMillis() < deadline) {
      Thread.sleep(10)
      shadowOf(Looper.getMainLooper()).idle()
    }
    // Whenever a listener ran, it must have run on the main looper.
    assertTrue(outcome == null || onMain)
    return outcome
  }

  @Test
  fun requestsAreParsedOnTheMainThreadAndErrorsTimeoutsAndCancelsReachTheirListener() {
    val gifs = GifSearchServer(0)
    // Port 0 lets the system pick a free port. /fail answers 503 with no body, and /slow waits 1.5
    // s before answering.
    val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
      createContext("/fail") { it.sendResponseHeaders(503, -1); it.close() }
      createContext("/slow") { Thread.sleep(1500); it.sendResponseHeaders(200, -1); it.close() }
      start()
    }
    val failingUrl = "http://127.0.0.1:${failing.address.port}"
    try {
      val found = get(gifs.url() + "search?q=dog&limit=5") as Map<*, *>
      assertEquals(listOf("dog-run", "dog-hello"), (found["results"] as List<*>).map { (it as Map<*, *>)["id"] })

      // A search without a query is answered with 400, which arrives as a ClientError.
      assertEquals(400, (get(gifs.url() + "search") as ClientError).code)
      assertEquals(503, (get("$failingUrl/fail") as ServerError).code)
      // A 200 ms read timeout is shorter than the 1.5 s wait, so the request fails with a
      // ReadTimeoutError.
      assertTrue(get("$failingUrl/slow", readTimeout = 200) is ReadTimeoutError)
      // Cancelling by the request's tag leaves both listeners uncalled, so the helper returns null
      // after its 3 seconds.
      assertEquals(null, get("$failingUrl/slow", tag = "gif") { executor.cancelRequests("gif") } as OkHttpError?)
    } finally {
      gifs.stop()
      failing.stop(0)
    }
  }
}
