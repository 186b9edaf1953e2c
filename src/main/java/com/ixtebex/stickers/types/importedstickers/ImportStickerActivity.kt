package com.ixtebex.stickers.types.importedstickers

import androidx.appcompat.app.AppCompatActivity

/** The sticker import screen that app links open; the link comes as the intent's data. */
class ImportStickerActivity : AppCompatActivity()
