package com.ixtebex.translation

import android.content.Context
import app.experiments.FlagsConfig
import network.request.DeshNetworkRequest
import network.request.NetworkRequestExecutor
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject

/** In-keyboard translation, English to Odia, by the server the "translation_url" flag names. */
object TranslationManager {
  /** Each translation asks the server; there is nothing to prepare. */
  @JvmStatic
  fun init(context: Context) {}

  /** Asks for the translation of [text]; one of the two listeners hears the answer on the main thread. */
  fun translate(text: String, onTranslated: (String) -> Unit, onFailed: () -> Unit): DeshNetworkRequest<String> {
    val url = FlagsConfig.getString("translation_url").toHttpUrl().newBuilder()
      .addPathSegment("translate").addQueryParameter("q", text).build()
    return DeshNetworkRequest.Builder.newGet<String>(url)
      .setResponseParser { JSONObject(it).getString("translation") }
      .setSuccessListener(onTranslated)
      .setErrorListener { onFailed() }
      .build().also { NetworkRequestExecutor.getInstance().execute(it) }
  }
}
