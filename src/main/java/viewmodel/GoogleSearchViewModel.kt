package viewmodel

import app.experiments.FlagsConfig
import models.SearchResult
import models.Suggestion
import network.request.DeshNetworkRequest
import network.request.NetworkRequestExecutor
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONArray

/**
 * The search card's logic: suggestions for the typed query under the selected chip, from the
 * search server the "google_search_url" flag names, and the results page a search opens.
 */
class GoogleSearchViewModel {
  private var view: GoogleSearchView? = null
  private var pending: DeshNetworkRequest<JSONArray>? = null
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
    pending = DeshNetworkRequest.Builder.newGet<JSONArray>(url("suggest", query, chip))
      .setResponseParser { JSONArray(it) }
      .setSuccessListener { texts ->
        val suggestions = (0 until texts.length()).map { i ->
          val text = texts.getString(i)
          Suggestion(text) { search(query, text) }
        }
        view?.onResult(SearchResult(query, chip, suggestions))
      }
      .build().also { NetworkRequestExecutor.getInstance().execute(it) }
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
