package com.ixtebex.stickers.types.importedstickers

import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.settings.AppSettings
import com.ixtebex.stickers.utils.WebpUtils
import java.io.File

/**
 * The image sticker maker, opened by the custom category and by app links (the link comes as the
 * intent's data): the picked image becomes a 512x512 sticker in the custom_stickers folder.
 */
class ImportStickerActivity : AppCompatActivity() {
  private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
    val image = uri?.let { contentResolver.openInputStream(it)?.use { s -> BitmapFactory.decodeStream(s) } }
    if (image != null) {
      val dir = File(filesDir, "custom_stickers").apply { mkdirs() }
      WebpUtils.compressToFile(WebpUtils.padAndScale(image, 512), File(dir, "${System.currentTimeMillis()}.webp"))
      AppSettings.getInstance().markNewImportedStickers()
    }
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState == null) picker.launch("image/*")
  }
}
