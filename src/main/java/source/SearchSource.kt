package source

/** Where a media search comes from, as the GIF repository logs it. */
object SearchSource {
  const val GIF_SEARCH_KEY = "gif_search"
}
