package giphymodel

/** A hit of the "data" response. */
class GiphyGif {
  var id: String? = null
}

class GiphyResponse {
  var gifs: List<GiphyGif>? = null
}
