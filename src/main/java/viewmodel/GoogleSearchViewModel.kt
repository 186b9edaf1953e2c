package viewmodel

import android.os.Handler
import android.os.Looper
import app.experiments.FlagsConfig
import java.io.IOException
import models.SearchResult
import models.Suggestion
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray

/**
 * The search card's logic: suggestions for the typed query under the selected chip, from the
 * search server the "google_search_url" flag names, and the results page a search opens.
 */
class GoogleSearchViewModel {
  private val client by lazy { OkHttpClient() }
  private val main = Handler(Looper.getMainLooper())
  private var view: GoogleSearchView? = null
  private var pending: Call? = null
  var selectedChip = 0
    private set

  fun attach(view: GoogleSearchView) {
    this.view = view
  }

  fun onChipSelected(chip: Int, query: String) {
    selectedChip = chip
    onQueryChanged(query)
  }

  /** Asks for the suggestions of the new query; the card drops a reply that no longer fits. */
  fun onQueryChanged(value: CharSequence?) {
    pending?.cancel()
    val query = value?.toString()?.trim().orEmpty()
    if (query.isEmpty()) {
      view?.onReset()
      return
    }
    val chip = selectedChip
    pending = client.newCall(Request.Builder().url(url("suggest", query, chip)).build()).also {
      it.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {}

        override fun onResponse(call: Call, response: Response) {
          val texts = response.use { if (it.isSuccessful) JSONArray(it.body!!.string()) else JSONArray() }
          val suggestions = (0 until texts.length()).map { i ->
            val text = texts.getString(i)
            Suggestion(text) { search(query, text) }
          }
          main.post { view?.onResult(SearchResult(query, chip, suggestions)) }
        }
      })
    }
  }

  /** Opens the results page of the suggestion chosen, or of the query when there is none. */
  fun search(query: String, suggestedQuery: String) {
    val text = suggestedQuery.ifEmpty { query }.trim()
    if (text.isEmpty()) return
    view?.openChromeTab(url("search", text, selectedChip).toString(), query, TABS[selectedChip], suggestedQuery.ifEmpty { null })
  }

  private fun url(path: String, query: String, chip: Int): HttpUrl =
    FlagsConfig.getString("google_search_url").toHttpUrl().newBuilder()
      .addPathSegment(path).addQueryParameter("q", query).addQueryParameter("tab", TABS[chip]).build()

  companion object {
    private val TABS = listOf("search", "images", "translate")
  }
}
