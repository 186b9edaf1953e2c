/*
 * Forwards each action from a sticker page to the screen view model reached through vm, adding the
 * page's category id where the screen model needs one. The selection and edit-mode queries are
 * answered from that same screen model.
 */
package com.ixtebex.stickers.common

import network.StickerOptionsHost as StickerEditor
import sticker.Sticker

/**
 * An implementation of [StickerActionsHost.StickerActions] that is used to communicate actions from
 * the sticker page to its controller.
 */
class StickerActionsImpl(private val vm: StickerPageViewModel<*>) :
    StickerActionsHost.StickerActions {

    override fun onStickerSelected(sticker: Sticker) {
        // The current category's full sticker list is looked up by category id on every selection
        // and passed along with the picked sticker.
        vm.getScreenViewModel().onStickerSelected(sticker, vm.getStickers(vm.getCategory().id))
    }

    override fun onStickerLongClicked(sticker: Sticker) {
        vm.getScreenViewModel().toggleSticker(sticker)
    }

    override fun onShowMoreClicked() {
    }

    override fun onCategoryAction() {
        vm.getScreenViewModel().onAddButtonClicked(vm.getCategory().id)
    }

    override fun openStickerEditor(options: StickerEditor.StickerOptions) {
        vm.getScreenViewModel().openStickerEditor(options)
    }

    override fun isStickerSelected(sticker: Sticker): Boolean {
        return vm.getScreenViewModel().isSelected(sticker)
    }

    override fun isEditMode(): Boolean {
        // Edit mode here means the screen model's selection mode.
        return vm.getScreenViewModel().isInSelectionMode()
    }
}
