package com.ixtebex.stickers.common

import sticker.Sticker

/**
 * A view that shows stickers and reacts to sticker and preview changes.
 */
interface StickerSheetView {

    /**
     * Shows this view.
     */
    fun show()

    /**
     * Called when the sticker preview changes.
     */
    fun onPreviewChanged(preview: StickerPreview?)

    /**
     * Called with the sticker that was picked.
     */
    fun onStickerPicked(sticker: Sticker?)
}
