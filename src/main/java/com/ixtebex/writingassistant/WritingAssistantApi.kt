/*
 * Sends writing-assistant requests over HTTP POST: fetching suggestions, reporting a session
 * update, and logging which suggestion was chosen. Every body starts from the same device, app and
 * experiment fields added by addCommonParams and is serialized to JSON with Moshi. Endpoint URLs
 * are derived from a FlagsConfig base URL. fetchSuggestions first cancels earlier fetches that
 * share its tag and adds an encrypted field to its body. It parses the reply with a lazily built
 * adapter, then updates billing state and builds suggestions before handing the response to its
 * callback, or hands the callback null on error.
 */
package com.ixtebex.writingassistant

import android.os.Build
import writing.assistant.WritingOption
import writing.assistant.WritingSuggestion
import com.ixtebex.billing.BillingManager
import com.ixtebex.billing.SubscriptionState
import com.ixtebex.common.utils.okhttp.OkHttpError
import com.ixtebex.crypto.DeshCrypto
import com.ixtebex.writingassistant.WritingAssistantState.Suggestions
import com.squareup.moshi.JsonAdapter
import app.experiments.FlagsConfig
import network.request.NetworkRequestExecutor as NetworkManager
import network.request.DeshNetworkRequest as NetworkRequest
import app.settings.AppSettings
import utils.MoshiProvider as MoshiHolder
import java.util.UUID

object WritingAssistantApi {
  /**
   * Lazy, so the adapter with WritingAssistantApiResponse.Adapter registered is built once, at the
   * first parse.
   */
  private val apiService: Lazy<JsonAdapter<WritingAssistantApiResponse>> = lazy { createApiService() }

  private val service: JsonAdapter<WritingAssistantApiResponse>
    get() = apiService.value

  // --- Internal helpers ---

  private fun serializeMap(map: Map<*, *>): String {
    // Plain JSON body without the encrypted field, used by the session and choice requests.
    return MoshiHolder.moshi.adapter<Map<*, *>>(Map::class.java).toJson(map)
  }

  private const val API_VERSION: Int = 1

  /**
   * Values are read at call time, so settings or flag changes apply to the next request; the first
   * experiment group is read from the flag named "group".
   */
  private fun MutableMap<String, Any?>.addCommonParams() {
    this["language"] = "odia"
    this["first_app_version_code"] = AppSettings.instance.getFirstAppVersionCode(0)
    this["user_uuid"] = AppSettings.instance.uniqueId
    this["current_app_version_code"] = 11710
    this["exp1_group"] = FlagsConfig.getValue("group")
    this["exp2_group"] = FlagsConfig.getValue("exp2_group")
    this["exp3_group"] = FlagsConfig.getValue("exp3_group")
    this["exp4_group"] = FlagsConfig.getValue("exp4_group")
    this["installation_id"] = AppSettings.instance.installationId
    this["device_model"] = Build.MODEL
    this["device_manufacturer"] = Build.MANUFACTURER
    this["did"] = AppSettings.instance.androidId
    this["android_sdk"] = Build.VERSION.SDK_INT
    this["google_id"] = AppSettings.instance.advertisingId
    this["api_version"] = API_VERSION
  }

  private fun createApiService(): JsonAdapter<WritingAssistantApiResponse> {
    val moshi = MoshiHolder.moshi.newBuilder()
      .add(WritingAssistantApiResponse.Adapter(MoshiHolder.moshi))
      .build()
    return moshi.adapter(WritingAssistantApiResponse::class.java)
  }

  private fun buildEncryptedBody(s1: String, map: Map<String, Any?>): String {
    val moshiAdapter = MoshiHolder.moshi.adapter<Map<*, *>>(Map::class.java)
    // The concatenated string s1 goes through DeshCrypto.encrypt and is added under "user_uuid2";
    // the plus operator builds a new map and leaves params unchanged.
    return moshiAdapter.toJson(map + mapOf("user_uuid2" to DeshCrypto.encrypt(s1)))
  }

  private fun parseResponse(it: String): WritingAssistantApiResponse? = service.fromJson(it)

  private fun handleResponse(
    sentence: String,
    option: WritingOption,
    requestId: String,
    callback: (WritingAssistantApiResponse?) -> Unit,
    response: WritingAssistantApiResponse,
  ) {
    // Billing state is updated and suggestions are built before the callback runs, so the callback
    // already sees both.
    BillingManager.updateSubscriptionState(response.subscriptionState)
    response.buildSuggestions(sentence, option, requestId)
    callback(response)
  }


  private fun handleError(callback: (WritingAssistantApiResponse?) -> Unit, error: OkHttpError) {
    // Every network failure reaches the caller as a null response.
    callback(null)
  }

  // --- Endpoint URLs ---

  private val baseUrl: String
    get() = FlagsConfig.getValue("ai_writing_assistant_url")

  /**
   * All URLs are rebuilt from the flag on each access; for a base B they are B/ai, B/ai/choose,
   * B/ai/session, B/subscriptions/cancel and B/subscriptions/sync.
   */
  private val aiUrl: String
    get() = "$baseUrl/ai"

  private val chooseUrl: String
    get() = "$aiUrl/choose"

  private val sessionUrl: String
    get() = "$aiUrl/session"

  private val subscriptionsUrl: String
    get() = "$baseUrl/subscriptions"

  val cancelUrl: String
    get() = "$subscriptionsUrl/cancel"

  val syncUrl: String
    get() = "$subscriptionsUrl/sync"

  // --- Public API methods ---

  fun trackFetchStarted() {
    // Uses the same tag that fetchSuggestions sets, so a new fetch supersedes older ones; session
    // and choice requests carry no tag and are unaffected.
    NetworkManager.getInstance().cancelRequests("writing_assistant_suggestion_fetch")
  }

  fun fetchSuggestions(
    app: String,
    option: WritingOption,
    currentSentence: String,
    sessionId: String,
    subscriptionState: SubscriptionState,
    callback: (WritingAssistantApiResponse?) -> Unit,
  ) {
    trackFetchStarted()
    val userNowAt = System.currentTimeMillis()
    // The timestamp and request id go into both the body and the encrypted string; requestId is
    // also handed to buildSuggestions.
    val requestId = UUID.randomUUID().toString()

    // Order of the concatenation: sentence, installation id, Android id, timestamp, request id.
    val encryptionKey = currentSentence + AppSettings.instance.installationId + AppSettings.instance.androidId + userNowAt + requestId

    val params = mutableMapOf<String, Any?>().apply {
      addCommonParams()
      put("app", app)
      put("sentence", currentSentence)
      put("option", option.apiOptionName)
      put("subscription_state", subscriptionState)
      put("user_now_at", userNowAt)
      put("request_id", requestId)
      put("session_id", sessionId)
    }.toMap()

    // The connect timeout is 5 s and the read timeout 30 s, against 10 s for both in the other
    // requests; the body lambda serializes the read-only params snapshot taken above.
    val request = NetworkRequest.Builder.newPostFromString<WritingAssistantApiResponse?>(aiUrl)
      .setBodyBuilder { buildEncryptedBody(encryptionKey, params) }
      .setConnectTimeout(5000L)
      .setReadTimeout(30000L)
      .setTag("writing_assistant_suggestion_fetch")
      .setResponseParser { parseResponse(it) }
      .setSuccessListener { handleResponse(currentSentence, option, requestId, callback, it!!) }
      .setErrorListener { handleError(callback, it) }
      .build()

    NetworkManager.getInstance().execute(request)
  }

  @JvmStatic
  fun sendSessionUpdate(app: String, sentence: String, sessionId: String) {
    val params = mutableMapOf<String, Any?>().apply {
      addCommonParams()
      put("app", app)
      put("sentence", sentence)
      put("session_id", sessionId)
      put("user_now_at", System.currentTimeMillis())
    }.toMap()

    // No parser, listeners or tag are set, so the reply is ignored and trackFetchStarted does not
    // cancel this request.
    val request = NetworkRequest.Builder.newPostFromString<Any>(sessionUrl)
      .setBodyBuilder { serializeMap(params) }
      .setConnectTimeout(10_000L)
      .setReadTimeout(10_000L)
      .build()

    NetworkManager.getInstance().execute(request)
  }

  @JvmStatic
  fun logSuggestionChoice(
    app: String,
    suggestion: WritingSuggestion,
    sessionId: String,
    suggestionsState: Suggestions,
  ) {
    val params = mutableMapOf<String, Any?>().apply {
      addCommonParams()
      put("app", app)
      put("sentence", suggestionsState.sentenceState.sentence)
      // Sends every suggestion text in shown order, together with the chosen index and the request
      // id carried by that suggestion.
      put("suggestions", suggestionsState.suggestions.map { it.getSuggestionText() })
      put("chosen_index", suggestion.getIndex())
      put("session_id", sessionId)
      put("request_id", suggestion.getRequestId())
      put("group", suggestion.getGroup())
      put("user_now_at", System.currentTimeMillis())
    }.toMap()

    val request = NetworkRequest.Builder.newPostFromString<Any>(chooseUrl)
      .setBodyBuilder { serializeMap(params) }
      .setConnectTimeout(10_000L)
      .setReadTimeout(10_000L)
      .build()

    NetworkManager.getInstance().execute(request)
  }
}
