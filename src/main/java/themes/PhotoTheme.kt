package themes

/** A theme made from the user's own photo; an overlay mode of -1 darkens it with the black layer. */
class PhotoTheme(id: String, name: String, alpha: Float, val overlayMode: Int) :
  BaseTheme(id, name, alpha, 0, 0)
