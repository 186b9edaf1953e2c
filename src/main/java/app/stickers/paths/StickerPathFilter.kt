package app.stickers.paths

import stickerpaths.StickerPaths
import java.io.File

object StickerPathFilter {
  /** A stored sticker path whose file is gone; received stickers' document paths are kept. */
  @JvmStatic
  fun matches(path: String) = !StickerPaths.isWhatsApp(path) && !File(path).exists()
}
