package com.ixtebex.stickers.common

import app.ime.ImeService
import com.ixtebex.media.senders.MediaSendTask
import sticker.Sticker

/** What the sticker panel does with a tapped sticker, and its page reload. */
class StickerActions(private val ime: ImeService, private val viewModel: StickerScreenViewModel) {
  fun reload() {
    viewModel.getStickerPage()?.loadStickers()
  }

  /** A tapped sticker goes to the editor; [stickers] are its page's, [fromSaved] for recents or favourites. */
  fun showPreview(sticker: Sticker, stickers: List<Sticker>, fromSaved: Boolean) {
    sticker.createSendTask(MediaSendTask.Params(ime)).send()
  }
}
