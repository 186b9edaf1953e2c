/*
 * Describes one HTTP request: its method, URL, body, timeouts, how the response text becomes a
 * typed value, and where the result or error goes. Builder gathers these settings through chained
 * setters, starting from one of four factories. build checks that a body-carrying method has a
 * body before it creates the immutable request. When a response arrives, deliverResponse runs the
 * parser and passes either the parsed value to the success listener or a ParsingError to the error
 * listener. cancel only sets a flag, which the executor checks before it delivers anything.
 */
package network.request

import com.ixtebex.common.utils.okhttp.OkHttpError
import com.ixtebex.common.utils.okhttp.ParsingError
import com.squareup.moshi.adapter
import okhttp3.HttpUrl
import utils.MoshiProvider

class DeshNetworkRequest<T>
private constructor(
  val method: Builder.HttpMethod,
  val url: String,
  val body: String?,
  val bodyBuilder: (() -> String)?,
  val tag: String?,
  val userAgent: String?,
  val connectTimeout: Long,
  val readTimeout: Long,
  val writeTimeout: Long,
  private val responseParser: (String) -> T,
  private val successListener: (T) -> Unit,
  private val errorListener: (OkHttpError) -> Unit,
) {

  /**
   * Only cancel can change this, and it only ever sets it to true, so a canceled request stays
   * canceled.
   */
  var isCanceled = false
    private set

  fun cancel() {
    isCanceled = true
  }

  fun deliverError(error: OkHttpError) = errorListener(error)

  /**
   * A parser that throws and a parser that returns null both end up as a ParsingError. With the
   * default Moshi parser, the body "null" therefore becomes an error. Exceptions thrown by the
   * success listener are outside runCatching, so they reach the caller.
   */
  fun deliverResponse(responseBody: String) {
    val parsed = runCatching { responseParser(responseBody) }.getOrNull()
    if (parsed == null) {
      deliverError(ParsingError("Failed to parse response"))
      return
    }
    successListener(parsed)
  }

  class Builder<T>
  /**
   * The constructor is private, so the companion factories are the only entry points, and each of
   * them produces either a GET or a POST builder.
   */
  private constructor(
    private val url: String,
    private val method: HttpMethod,
  ) {

    companion object {
      /**
       * The HttpUrl variants store the URL as its string form, the same as the string variants do.
       */
      fun <T> newGet(url: HttpUrl) = Builder<T>(url.toString(), HttpMethod.GET)

      fun <T> newGetFromString(url: String) = Builder<T>(url, HttpMethod.GET)

      fun <T> newPost(url: HttpUrl) = Builder<T>(url.toString(), HttpMethod.POST)

      fun <T> newPostFromString(url: String) = Builder<T>(url, HttpMethod.POST)
    }

    enum class HttpMethod {
      GET,
      HEAD,
      POST,
      PUT,
      PATCH,
      DELETE;

      /**
       * GET and HEAD report false. build skips its body check for them, and the executor never
       * attaches a body to them.
       */
      fun supportsBody(): Boolean = this == POST || this == PUT || this == PATCH || this == DELETE
    }

    private var tag: String? = null
    private var userAgent: String? = null
    /**
     * Defaults are in milliseconds: 2.5 s to connect, and 10 s each to read and to write.
     */
    private var connectTimeout: Long = 2500
    private var readTimeout: Long = 10_000
    private var writeTimeout: Long = 10_000
    private var body: String? = null
    private var bodyBuilder: (() -> String)? = null
    /**
     * The default parses any JSON into Moshi's generic values (maps, lists, strings, doubles,
     * booleans). It casts the result to T without a check, so a mismatch shows up only where the
     * listener uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalStdlibApi::class)
    private var responseParser: (String) -> T = {
      MoshiProvider.moshi.adapter<Any>().fromJson(it) as T
    }
    private var successListener: (T) -> Unit = {}
    private var errorListener: (OkHttpError) -> Unit = {}

    fun setBodyBuilder(bodyBuilder: () -> String): Builder<T> = apply {
      // The result is not checked, so a body builder is accepted for any method
      method.supportsBody()
      this.bodyBuilder = bodyBuilder
    }

    fun setTag(tag: String?): Builder<T> = apply { this.tag = tag }

    fun setUserAgent(userAgent: String?): Builder<T> = apply { this.userAgent = userAgent }

    fun setConnectTimeout(timeoutMillis: Long): Builder<T> = apply {
      this.connectTimeout = timeoutMillis
    }

    fun setReadTimeout(timeoutMillis: Long): Builder<T> = apply {
      this.readTimeout = timeoutMillis
    }

    /**
     * For example, 3 seconds sets both the connect and the read timeout to 3000 ms, while the
     * write timeout keeps its previous value.
     */
    fun setTimeoutSeconds(seconds: Int): Builder<T> = apply {
      val millis = seconds * 1000L
      this.connectTimeout = millis
      this.readTimeout = millis
    }

    fun setResponseParser(responseParser: (String) -> T): Builder<T> = apply {
      this.responseParser = responseParser
    }

    fun setSuccessListener(successListener: (T) -> Unit): Builder<T> = apply {
      this.successListener = successListener
    }

    fun setErrorListener(errorListener: (OkHttpError) -> Unit): Builder<T> = apply {
      this.errorListener = errorListener
    }

    /**
     * For POST, PUT, PATCH and DELETE, require throws IllegalArgumentException unless either a
     * body or a body builder is set. GET and HEAD pass regardless.
     */
    fun build(): DeshNetworkRequest<T> {
      if (method.supportsBody()) {
        val hasBody = body != null || bodyBuilder != null
        require(hasBody) { "body must be set for POST requests" }
      }

      return DeshNetworkRequest(
        method = method,
        url = url,
        body = body,
        bodyBuilder = bodyBuilder,
        tag = tag,
        userAgent = userAgent,
        connectTimeout = connectTimeout,
        readTimeout = readTimeout,
        writeTimeout = writeTimeout,
        responseParser = responseParser,
        successListener = successListener,
        errorListener = errorListener,
      )
    }
  }
}
