/*
 * The page model for one network sticker category. loadStickers takes the category's stickers from
 * the repository on the calling thread, keeps them as the page's data and hands them to the
 * listener if one is set. createView makes a StickerListPage bound to this model.
 */
package network

import android.content.Context
import android.view.View
import app.ime.ImeService
import category.StickerCategory
import com.ixtebex.stickers.common.StickerListPage
import com.ixtebex.stickers.common.StickerPageViewModel
import com.ixtebex.stickers.common.StickerScreenViewModel
import kotlinx.coroutines.CoroutineScope
import sticker.Sticker

/** The page of one category of the sticker set. */
class NetworkStickersViewModel(
  private val repository: NetworkStickerRepository,
  private val ime: ImeService,
  private val scope: CoroutineScope,
  private val screenViewModel: StickerScreenViewModel,
  private val category: StickerCategory.Network,
) : StickerPageViewModel<List<Sticker>>(emptyList()) {
  override fun getCategory(): StickerCategory = category

  override fun getScreenViewModel() = screenViewModel

  override fun createView(context: Context, position: Int): View = StickerListPage(this, position, context, null)

  override fun loadStickers() {
    // Loading can copy asset files into storage before it returns, and it runs on whatever thread
    // calls it.
    data = repository.load(category)
    listener?.bindData(data)
  }

  /**
   * The categoryId is not looked at; the page's own data is returned for any id.
   */
  override fun getStickers(categoryId: String) = data
}
