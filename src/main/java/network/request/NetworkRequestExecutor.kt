/*
 * Turns DeshNetworkRequest objects into OkHttp calls, enqueues them through the Firebase
 * Performance OkHttp wrapper and hands their outcomes back through MainThreadRunner.post. execute
 * builds the OkHttp Request (method, body, tag, User-Agent) and derives a client carrying the
 * request's own timeouts. It then records the request in activeRequests until one of the callbacks
 * finishes. The callback reads the body on OkHttp's thread. handleResponse or handleFailure then
 * removes the request, honours cancellation and maps status codes or IOExceptions to OkHttpError
 * types. cancelRequests flags tracked requests and cancels their calls by tag, so their listeners
 * are not invoked.
 */
package network.request

import com.ixtebex.common.utils.okhttp.ClientError
import com.ixtebex.common.utils.okhttp.ConnectionTimeoutError
import com.ixtebex.common.utils.okhttp.ReadTimeoutError
import com.ixtebex.common.utils.okhttp.RequestError
import com.ixtebex.common.utils.okhttp.ServerError
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import network.utils.cancelCallsWithTag
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.EMPTY_REQUEST
import okio.BufferedSink
import utils.MainThreadRunner
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class NetworkRequestExecutor constructor(private val client: OkHttpClient) {

  companion object {
    /**
     * Created lazily on first getInstance, using a client with OkHttp's default settings.
     */
    private val shared by lazy { NetworkRequestExecutor() }

    @JvmStatic
    fun getInstance(): NetworkRequestExecutor = shared
  }

  constructor() : this(OkHttpClient.Builder().build())

  /**
   * A fixed body wins over a body builder, and either one is sent as UTF-8 JSON. The result is
   * null when neither is set, and execute then substitutes EMPTY_REQUEST.
   */
  private fun buildBody(body: String?, bodyBuilder: (() -> String)?): RequestBody? {
    if (body != null) {
      return body
        .toByteArray(Charsets.UTF_8)
        .toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
    if (bodyBuilder != null) {
      return BytesRequestBody(bodyBuilder, "application/json; charset=UTF-8".toMediaType())
    }
    return null
  }

  /**
   * Cancels the OkHttpClient calls associated with the given [tag].
   *
   * NOTE: This does not mark the [DeshNetworkRequest]s with the tag as canceled, for that use the
   * method [cancelRequests]
   *
   * @param tag the tag of the request to cancel
   */
  fun cancelClientCalls(tag: String) {
    client.cancelCallsWithTag(tag)
  }

  /**
   * Cancels any request ([DeshNetworkRequest]) associated with the given [tag]. It marks the
   * requests as canceled and cancels the calls (from OkHttpClient) with the same tag, like
   * [cancelClientCalls].
   *
   * @param tag the tag identifying the type of requests to cancel
   */
  fun cancelRequests(tag: String) {
    // The loop walks a snapshot copy, not the live set that handleResponse and handleFailure
    // remove entries from.
    for (deshNetworkRequest in ArrayList(activeRequests)) {
      if (deshNetworkRequest.tag == tag) {
        deshNetworkRequest.cancel()
      }
    }
    // Cancelling the OkHttp call makes call.isCanceled() true in the handlers. Calls whose
    // requests had already left activeRequests are cancelled here too.
    client.cancelCallsWithTag(tag)
  }

  private class BytesRequestBody(
    bodyBuilder: () -> String,
    private val mediaType: MediaType,
  ) : RequestBody() {

    /**
     * The body builder runs at most once, on the first contentLength or writeTo, that is, when
     * OkHttp sends the request rather than when execute runs. The declared length and the written
     * bytes therefore always match, and repeated writes reuse the same bytes.
     */
    private val lazyBytes: ByteArray by lazy { computeBytes(bodyBuilder) }

    override fun contentLength(): Long = lazyBytes.size.toLong()

    override fun contentType(): MediaType = mediaType

    override fun writeTo(sink: BufferedSink) {
      sink.write(lazyBytes, 0, lazyBytes.size)
    }

    private fun computeBytes(bodyBuilder: () -> String): ByteArray =
      bodyBuilder().toByteArray(Charsets.UTF_8)
  }

  fun execute(deshNetworkRequest: DeshNetworkRequest<*>) {
    val requestBuilder = Request.Builder().url(deshNetworkRequest.url)
    when (deshNetworkRequest.method) {
      DeshNetworkRequest.Builder.HttpMethod.GET -> requestBuilder.get()
      DeshNetworkRequest.Builder.HttpMethod.POST ->
        requestBuilder.post(
          buildBody(deshNetworkRequest.body, deshNetworkRequest.bodyBuilder) ?: EMPTY_REQUEST
        )
      DeshNetworkRequest.Builder.HttpMethod.HEAD -> requestBuilder.head()
      DeshNetworkRequest.Builder.HttpMethod.PUT ->
        requestBuilder.put(
          buildBody(deshNetworkRequest.body, deshNetworkRequest.bodyBuilder) ?: EMPTY_REQUEST
        )
      DeshNetworkRequest.Builder.HttpMethod.PATCH ->
        requestBuilder.patch(
          buildBody(deshNetworkRequest.body, deshNetworkRequest.bodyBuilder) ?: EMPTY_REQUEST
        )
      DeshNetworkRequest.Builder.HttpMethod.DELETE ->
        requestBuilder.delete(
          buildBody(deshNetworkRequest.body, deshNetworkRequest.bodyBuilder) ?: EMPTY_REQUEST
        )
    }

    // The tag is what cancelCallsWithTag matches against; a null tag leaves the call without one.
    var applicationBuilder = requestBuilder.tag(deshNetworkRequest.tag)

    // Set User-Agent: use request's specific UA if provided, otherwise fallback to system property
    val effectiveUserAgent = deshNetworkRequest.userAgent ?: System.getProperty("http.agent")
    // When neither the request nor the system property supplies a value, no User-Agent header is
    // added here.
    effectiveUserAgent?.let { applicationBuilder = applicationBuilder.header("User-Agent", it) }

    val applicationRequest = applicationBuilder.build()

    // newBuilder shares the base client's connection pool and dispatcher; only the three timeouts
    // differ per request.
    val applicationCallClient =
      client
        .newBuilder()
        .connectTimeout(deshNetworkRequest.connectTimeout, TimeUnit.MILLISECONDS)
        .readTimeout(deshNetworkRequest.readTimeout, TimeUnit.MILLISECONDS)
        .writeTimeout(deshNetworkRequest.writeTimeout, TimeUnit.MILLISECONDS)
        .build()

    // The request is registered before enqueueing, so cancelRequests can reach it while it is in
    // flight. Each handler removes it again.
    activeRequests.add(deshNetworkRequest)
    FirebasePerfOkHttpClient.enqueue(
      applicationCallClient.newCall(applicationRequest),
      object : Callback {
        override fun onResponse(call: Call, response: Response) {
          // Store response data within the block before it closes
          response.use {
            val statusCode = it.code
            // The body has to be read inside use, because the response is closed afterwards. If
            // reading fails, the failure path runs, and return leaves onResponse while use still
            // closes the response.
            val responseBody =
              try {
                it.body?.string()
              } catch (e: IOException) {
                MainThreadRunner.post { handleFailure(deshNetworkRequest, call, e) }
                return
              }
            val isSuccessful = it.isSuccessful
            MainThreadRunner.post {
              handleResponse(deshNetworkRequest, call, isSuccessful, responseBody, statusCode)
            }
          }
        }

        override fun onFailure(call: Call, e: IOException) {
          MainThreadRunner.post { handleFailure(deshNetworkRequest, call, e) }
        }

        private fun handleResponse(
          request: DeshNetworkRequest<*>,
          call: Call,
          isSuccessful: Boolean,
          responseBody: String?,
          code: Int,
        ) {
          // Remove from active requests
          activeRequests.remove(request)

          // Copying the call's cancellation onto the request means that both kinds of cancel
          // suppress delivery in the same way.
          if (call.isCanceled()) {
            request.cancel()
          }

          if (request.isCanceled) {
            return
          }

          // Success needs a 2xx status and a body. Anything else is mapped by code: 404 gives
          // ClientError(404), 503 gives ServerError(503), and 304 gives RequestError("HTTP 304").
          if (isSuccessful && responseBody != null) {
            request.deliverResponse(responseBody)
          } else {
            val error =
              when (code) {
                in 400..499 -> ClientError(code, "Client error")
                in 500..599 -> ServerError(code, "Server error")
                else -> RequestError("HTTP $code")
              }
            request.deliverError(error)
          }
        }

        private fun handleFailure(
          request: DeshNetworkRequest<*>,
          call: Call,
          e: IOException,
        ) {
          // Remove from active requests
          activeRequests.remove(request)

          if (call.isCanceled()) {
            request.cancel()
          }

          if (request.isCanceled) {
            return
          }

          // The checks run in order, and the message checks ignore case. A ConnectException, or a
          // message containing "failed to connect", becomes ConnectionTimeoutError carrying the
          // connect timeout. A SocketTimeoutException, or a message such as "Read timeout",
          // becomes ReadTimeoutError carrying the read timeout.
          val error =
            when {
              e is ConnectException || e.message?.contains("failed to connect", true) == true ->
                ConnectionTimeoutError(request.connectTimeout, e)
              e is UnknownHostException ||
                e.message?.contains("Unable to resolve host", true) == true ->
                RequestError("Unable to resolve host: ${e.message}", e)
              e is SocketTimeoutException -> ReadTimeoutError(request.readTimeout, e)
              e.message?.contains("timeout", true) == true ->
                ReadTimeoutError(request.readTimeout, e)
              else -> RequestError(e.message ?: "Network request failed", e)
            }
          request.deliverError(error)
        }
      },
    )
  }

  /**
   * DeshNetworkRequest does not override equals, so entries are compared by identity. Executing
   * the same instance twice therefore leaves one entry, which the first handler to finish removes.
   */
  private val activeRequests = mutableSetOf<DeshNetworkRequest<*>>()
}
