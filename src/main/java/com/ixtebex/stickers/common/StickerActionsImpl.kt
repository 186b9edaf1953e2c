package com.ixtebex.stickers.common

import editor.StickerEditor
import sticker.Sticker

/**
 * An implementation of [StickerActionsHost.StickerActions] that is used to communicate actions from
 * the sticker page to its controller.
 */
class StickerActionsImpl(private val vm: StickerPageViewModel<*>) :
    StickerActionsHost.StickerActions {

    override fun onStickerSelected(sticker: Sticker) {
        // The whole sticker list of this page's category is passed along with the picked sticker.
        vm.screenViewModel.onStickerSelected(sticker, vm.getStickers(vm.category.id))
    }

    override fun onStickerToggled(sticker: Sticker) {
        vm.screenViewModel.toggleSticker(sticker)
    }

    override fun onDismiss() {
    }

    override fun loadCategory() {
        vm.screenViewModel.onAddButtonClicked(vm.category.id)
    }

    override fun applyOptions(options: StickerEditor.StickerOptions) {
        vm.screenViewModel.openStickerEditor(options)
    }

    override fun isFavorite(sticker: Sticker): Boolean {
        return vm.screenViewModel.isSelected(sticker)
    }

    override fun canLoadMore(): Boolean {
        return vm.screenViewModel.isInSelectionMode
    }
}
