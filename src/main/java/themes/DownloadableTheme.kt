package themes

/** A photo theme fetched from the theme catalogue, known by its id. */
class DownloadableTheme(val id: String)
