/*
 * Builds GIF search requests against a base URL read from the remote flags, parses the JSON reply
 * with the registered deserializers, and turns each hit into an image object for the callback. A
 * send is reported to the same server by a request that nothing listens to.
 */
package tenor

import android.content.Context
import app.experiments.FlagsConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixtebex.gifs.gifex.source.giphy.transport.GiphyResponseDeserializer
import com.ixtebex.gifs.gifex.source.tenor.transport.TenorResponseDeserializer
import giphymodel.GiphyResponse
import model.ImageObject
import network.request.DeshNetworkRequest
import network.request.NetworkRequestExecutor
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import tenormodel.TenorResponse
import utils.ResultCallback

/** Searches GIFs on the server the "gif_search_url" flag names, and tells it which one was sent. */
object GifSearchRepository {
  private val gson: Gson = GsonBuilder()
    .registerTypeAdapter(TenorResponse::class.java, TenorResponseDeserializer())
    .registerTypeAdapter(GiphyResponse::class.java, GiphyResponseDeserializer())
    .create()

  /**
   * The flag is read on every call, so a changed value applies to the next request; toHttpUrl
   * throws if the value is not a valid HTTP or HTTPS URL.
   */
  private fun url(path: String): HttpUrl.Builder =
    FlagsConfig.getString("gif_search_url").toHttpUrl().newBuilder().addPathSegment(path)

  /** Answers at most [limit] GIFs for [query] through [callback]; the returned request can be cancelled. */
  fun search(
    context: Context,
    source: String,
    query: String,
    gifsOnly: Boolean,
    stickers: Boolean,
    limit: Int,
    callback: ResultCallback<GifSearchResult>,
  ): DeshNetworkRequest<TenorResponse>? {
    // The locale sent is the first of the device configuration's locales, as a language tag.
    val url = url("search")
      .addQueryParameter("q", query)
      .addQueryParameter("limit", limit.toString())
      .addQueryParameter("locale", context.resources.configuration.locales[0].toLanguageTag())
      .addQueryParameter("source", source)
    if (gifsOnly) url.addQueryParameter("media_filter", "gif,tinygif")
    if (stickers) url.addQueryParameter("searchfilter", "sticker")
    // The request is tagged with source; a reply without gifs succeeds with a null list, and any
    // error ends in SearchFailed.
    val request = DeshNetworkRequest.Builder.newGet<TenorResponse>(url.build()).setTag(source)
      .setResponseParser { gson.fromJson(it, TenorResponse::class.java) }
      .setSuccessListener { response -> callback.invoke(GifSearchResult.SearchSuccess(response.gifs?.mapNotNull(::toImageObject))) }
      .setErrorListener { callback.invoke(GifSearchResult.SearchFailed) }
      .build()
    NetworkRequestExecutor.getInstance().execute(request)
    return request
  }

  private fun toImageObject(gif: tenormodel.TenorGif): ImageObject? {
    // Hits lacking the tiny preview, its dimensions or an id become null and are left out by
    // mapNotNull; the full gif URL may still be null.
    val preview = gif.mediaFormats?.get("tinygif") ?: return null
    val dims = preview.dims ?: return null
    return ImageObject(gif.id ?: return null, dims[0], dims[1], preview.url, gif.mediaFormats?.get("gif")?.url)
  }

  /** Tells the server this GIF was sent, which counts toward its trending order. */
  fun recordSend(item: ImageObject) {
    NetworkRequestExecutor.getInstance().execute(
      DeshNetworkRequest.Builder.newGet<Any>(url("registershare").addQueryParameter("id", item.id).build()).build()
    )
  }
}
