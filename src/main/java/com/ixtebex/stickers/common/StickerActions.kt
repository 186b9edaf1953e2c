package com.ixtebex.stickers.common

import android.graphics.BitmapFactory
import android.widget.ImageView
import app.ime.ImeService
import com.ixtebex.R
import com.ixtebex.media.senders.MediaSendTask
import dialogs.DialogBuilder
import dialogs.DialogType
import sticker.Sticker
import zalrenex.ZalreNexStore
import zalrenex.ZalreNexViewModel

/** What the sticker panel does with a tapped sticker, and its page reload. */
class StickerActions(private val ime: ImeService, private val viewModel: StickerScreenViewModel) {
  fun reload() {
    viewModel.getStickerPage()?.loadStickers()
  }

  /**
   * A tapped sticker shows in a preview that sends it to the editor; [stickers] are its page's. The
   * preview adds the sticker to favourites, or removes it when it is [fromSaved] (recents or favourites).
   */
  fun showPreview(sticker: Sticker, stickers: List<Sticker>, fromSaved: Boolean) {
    val image = ImageView(ime).apply {
      setImageBitmap(ime.contentResolver.openInputStream(sticker.getUri())?.use { BitmapFactory.decodeStream(it) })
    }
    val builder = DialogBuilder.from(ime).view(image)
      .positive(R.string.stickerSend) { sticker.createSendTask(MediaSendTask.Params(ime)).send() }
    if (fromSaved) {
      builder.negative(R.string.stickerRemove) { viewModel.showDeleteConfirmation(image, ::reload, listOf(sticker), ime, true) }
    } else {
      builder.negative(R.string.addToFavourites) {
        ZalreNexStore.getInstance().addFavourite(sticker)
        ZalreNexViewModel.forceReloadFavourites = true
      }
    }
    ime.getDialogManager().show(DialogType.StickerPreviewDialog, builder)
  }
}
