package themes

import android.content.Context
import java.io.File

/** Where the images of the user's photo themes are kept. */
object ThemeStorage {
  @JvmStatic
  fun getThemeFileByName(context: Context, name: String): File =
    File(context.getDir("photo_themes", Context.MODE_PRIVATE), name)
}
