package themes

/** A photo theme whose image ships with the app. */
class BundledTheme(
  id: String,
  name: String,
  alpha: Float,
  val imageUrl: Int,
  primaryColor: Int,
  secondaryColor: Int,
) : BaseTheme(id, name, alpha, primaryColor, secondaryColor)
