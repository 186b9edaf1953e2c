package tenor

import model.ImageObject

/** What a GIF search ends with. */
sealed class GifSearchResult {
  class SearchSuccess(val gifs: List<ImageObject>?) : GifSearchResult()

  object SearchFailed : GifSearchResult()

  object SearchCancelled : GifSearchResult()
}
