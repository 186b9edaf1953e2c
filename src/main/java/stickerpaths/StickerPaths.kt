package stickerpaths

/** Tells a stored sticker path's kind by where it lives. */
object StickerPaths {
  @JvmStatic
  fun isWhatsApp(path: String) = path.contains("WhatsApp") || path.startsWith("com.whatsapp")

  @JvmStatic
  fun isCustom(path: String) = path.contains("/custom_stickers/")

  @JvmStatic
  fun isText(path: String) = path.contains("/InstantStickers/")
}
