/*
 * Serves the user's own sticker files as one sticker page. Each load lists the files through
 * CustomStickers, newest first, and wraps each path as a NetworkSticker.
 */
package customstickers

import android.content.Context
import android.view.View
import app.ime.ImeService
import app.stickers.network.NetworkSticker
import category.StickerCategory
import com.ixtebex.stickers.common.StickerListPage
import com.ixtebex.stickers.common.StickerPageViewModel
import com.ixtebex.stickers.common.StickerScreenViewModel
import kotlinx.coroutines.CoroutineScope
import sticker.Sticker

/** The page of the user's own stickers: image and text stickers. */
class CustomStickersViewModel(
  private val ime: ImeService,
  private val scope: CoroutineScope,
  private val screenViewModel: StickerScreenViewModel,
  private val category: StickerCategory,
) : StickerPageViewModel<List<Sticker>>(emptyList()) {
  override fun getCategory() = category

  override fun getScreenViewModel() = screenViewModel

  override fun createView(context: Context, position: Int): View =
    StickerListPage(this, position, context, null)

  /**
   * Rereads the folder on each call, so files added since the last load show up. With no listener
   * set, the list is only stored.
   */
  override fun loadStickers() {
    data = CustomStickers.getStickerFiles(ime).map { NetworkSticker.fromPath(it.path) }
    listener?.bindData(data)
  }

  /**
   * The category id is not used; every id gets the same list.
   */
  override fun getStickers(categoryId: String) = data
}
