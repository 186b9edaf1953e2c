package customstickers

import android.content.Context
import android.content.Intent
import app.ime.ImeService
import com.ixtebex.stickers.types.importedstickers.ImportStickerActivity
import java.io.File

/** The user's own stickers: image files in the app's custom_stickers folder. */
object CustomStickers {
  @JvmStatic
  fun getStickerFiles(context: Context): List<File> =
    File(context.filesDir, "custom_stickers").listFiles()?.filter { it.isFile }?.sortedByDescending { it.lastModified() } ?: emptyList()

  /** Opens the screen that makes a sticker from an image. */
  @JvmStatic
  fun launchStickerCreation(ime: ImeService) {
    ime.startActivity(ImeService.addNewTaskFlags(Intent(ime, ImportStickerActivity::class.java)))
  }
}
