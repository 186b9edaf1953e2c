package app.stickers.whatsapp

/** A received sticker as the recents list stores it. */
data class RecentStickerRecord(val path: String)
