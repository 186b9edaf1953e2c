/*
 * The page view shows one sticker category. It inflates its layout into itself and feeds a
 * StickerActionsHost adapter. It implements the adapter's callbacks by forwarding each one to the
 * screen view model reached through vm. bindData shows either the empty text or the rows: sticker
 * rows, preceded by the add row only for the "custom" category.
 */
package com.ixtebex.stickers.common

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import app.ui.binding.StickerViewBinding
import network.StickerOptionsHost
import sticker.Sticker

/**
 * A page that lists its category's stickers, or [emptyText] when it has none. The custom category's
 * page starts with the add tile, which opens the sticker type chooser.
 */
@SuppressLint("ViewConstructor")
class StickerListPage(
  vm: StickerPageViewModel<List<Sticker>>,
  position: Int,
  context: Context,
  private val emptyText: String?,
) : StickerCategoryPage<List<Sticker>, StickerPageViewModel<List<Sticker>>>(vm, position, context),
  StickerActionsHost.StickerActions {
  private val binding = StickerViewBinding.inflate(LayoutInflater.from(context), this, true)
  private val adapter = StickerActionsHost(this)

  init {
    bind(binding, this, adapter)
  }

  override fun bindData(data: List<Sticker>) {
    // When emptyText is null, an empty category still shows the list. That list is blank, or holds
    // only the add tile for the custom category.
    if (data.isEmpty() && emptyText != null) {
      setEmptyStickersView(emptyText)
      return
    }
    showStickers()
    // For any other category, takeIf yields null, so listOfNotNull gives an empty prefix.
    val add = listOfNotNull(StickerActionsHost.Row.Add.takeIf { vm.getCategory().id == "custom" })
    adapter.submitItems(add + data.map { StickerActionsHost.Row.StickerRow(it) })
  }

  /**
   * This only redraws the current rows, for example after a selection change. It does not fetch
   * stickers again.
   */
  override fun loadContent() = adapter.notifyChanged()

  override fun openStickerEditor(options: StickerOptionsHost.StickerOptions) = vm.getScreenViewModel().openStickerEditor(options)

  override fun isEditMode() = vm.getScreenViewModel().isInSelectionMode()

  override fun onCategoryAction() = vm.getScreenViewModel().onAddButtonClicked(vm.getCategory().id)

  override fun onStickerSelected(sticker: Sticker) =
    vm.getScreenViewModel().onStickerSelected(sticker, vm.getStickers(vm.getCategory().id))

  override fun onStickerLongClicked(sticker: Sticker) = vm.getScreenViewModel().toggleSticker(sticker)

  override fun onShowMoreClicked() {}

  override fun isStickerSelected(sticker: Sticker) = vm.getScreenViewModel().isSelected(sticker)
}
