/*
 * Renders the favourites-and-recents sticker page. bindData turns each state into a loading view,
 * a shimmer, or a flat list of header, sticker and overflow rows for the adapter. Taps, long
 * presses and editor requests from the adapter are passed to the page view model or the screen
 * view model. Tapping the overflow row asks the view model to refresh with forceRefresh set. That
 * makes the next bind show every favourite.
 */
package zalrenex

import android.content.Context
import android.view.LayoutInflater
import app.resources.R
import app.ui.binding.StickerViewBinding
import com.ixtebex.stickers.common.StickerCategoryPage as BaseStickerView
import com.ixtebex.stickers.common.StickerActionsHost
import com.ixtebex.stickers.common.StickerActionsHost.StickerActions as Actions
import com.ixtebex.stickers.common.StickerActionsHost.Row
import network.StickerOptionsHost.StickerOptions as StickerEditorOptions
import sticker.Sticker

internal class ZalreNexView(
  vm: ZalreNexViewModel,
  position: Int,
  cxt: Context
  ) :
  BaseStickerView<ZalreNexState, ZalreNexViewModel>(vm, position, cxt),
  Actions {
  /**
   * Inflated with this view as the parent and attached straight away.
   */
  private val binding: StickerViewBinding =
    StickerViewBinding.inflate(LayoutInflater.from(cxt), this, true)
  private val stickerAdapter = StickerActionsHost(this)

  init {
    bind(binding, this, stickerAdapter)
  }

  /**
   * Rows are built in display order: favourites header, favourites, optional overflow, then
   * recents header and recents. An empty section adds no header.
   */
  private fun submitSections(
    favourites: List<Sticker>,
    recents: List<Sticker>,
    expandList: Boolean
  ) {
    resetItems()
    val rows = mutableListOf<Row>()
    if (favourites.isNotEmpty()) {
      rows.add(Row.Header(context.getString(R.string.header_favourites)))
      // Collapsed lists show at most two rows; the rest is behind an overflow item.
      val shown =
        if (expandList) favourites else favourites.take(spanCount * 2)
      shown.forEach { rows.add(Row.StickerRow(it)) }
      // Example: with spanCount 4 and 10 favourites collapsed, 8 are shown and an overflow row
      // follows. With 8 or fewer favourites, no overflow row is added.
      if (shown.size != favourites.size) {
        rows.add(Row.Overflow)
      }
    }
    if (recents.isNotEmpty()) {
      rows.add(Row.Header(context.getString(R.string.recent_stickers_title)))
      recents.forEach { rows.add(Row.StickerRow(it)) }
    }
    stickerAdapter.submitItems(rows)
  }

  override fun openStickerEditor(options: StickerEditorOptions) {
    vm.getScreenViewModel().openStickerEditor(options)
  }

  override fun isEditMode(): Boolean = vm.getScreenViewModel().isInSelectionMode()

  override fun onCategoryAction() {
    vm.getScreenViewModel().onAddButtonClicked(vm.getCategory().id)
  }

  /**
   * Passes the list the sticker belongs to. getStickers returns favourites for "favourites" and
   * recents for any other id.
   */
  override fun onStickerSelected(sticker: Sticker) {
    vm.getScreenViewModel().onStickerSelected(
      sticker,
      vm.getStickers(if (sticker.isFavourite()) "favourites" else ""))
  }

  override fun onStickerLongClicked(sticker: Sticker) {
    vm.getScreenViewModel().toggleSticker(sticker)
  }

  /**
   * Leads to a reload whose state has expandList set, so the overflow row disappears.
   */
  override fun onShowMoreClicked() {
    vm.requestRefresh()
  }

  override fun isStickerSelected(sticker: Sticker): Boolean =
    vm.getScreenViewModel().isSelected(sticker)

  override fun loadContent() {
    stickerAdapter.notifyChanged()
  }

  override fun bindData(state: ZalreNexState) {
    when (state) {
      ZalreNexState.Loading -> showLoading()
      is ZalreNexState.Loaded -> {
        // With neither list holding anything, the shimmer stays up instead of an empty list.
        if (state.recentStickers.isEmpty() && state.zalreNex.isEmpty()) {
          showShimmer()
          return
        }
        submitSections(state.zalreNex, state.recentStickers, state.expandList)
      }
    }
  }
}
