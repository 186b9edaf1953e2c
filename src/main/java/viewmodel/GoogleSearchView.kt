package viewmodel

import models.SearchResult

/** What the search view model asks of the card. */
interface GoogleSearchView {
  fun onResult(result: SearchResult)

  fun openChromeTab(url: String, query: String, tab: String, suggestedQuery: String?)

  fun onReset()
}
