package com.ixtebex.promotedtiles

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import analytics.Analytics
import app.experiments.FlagsConfig
import app.ime.ImeService
import com.ixtebex.R
import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import theme.ThemeMode
import utils.MoshiProvider

/**
 * The promoted apps panel of the keyboard: shows the tiles (or the banner) of the
 * "promoted_tiles" flag's response, filters them by the word before the cursor, and logs what was
 * shown, tapped or dismissed.
 */
class PromotedTilesController(private val service: ImeService) {
  val scope: CoroutineScope = MainScope()
  private var view: PromotedTilesView? = null

  /** Puts the panel into [container] and shows the current response in it. */
  fun show(container: ViewGroup) {
    val view = view?.takeIf { it.parent === container }
      ?: PromotedTilesView(container.context).also {
        it.setController(this)
        container.removeAllViews()
        container.addView(it)
        view = it
      }
    val response = runCatching {
      MoshiProvider.moshi.adapter(PromotedTilesResponse::class.java).fromJson(FlagsConfig.getString("promoted_tiles"))
    }.getOrNull()
    val tiles = response?.suggestions.orEmpty()
    val title = service.getString(R.string.promotedTilesTitle)
    val banner = tiles.firstOrNull { it.itemType == "banner" }
    view.clearTiles()
    if (banner != null) {
      view.showBanner(banner, title, banner.iurl, response)
      trackImpressions(banner)
    } else {
      view.showTiles(tiles, wordBeforeCursor(), title, response, ThemeMode.FOLLOW_KEYBOARD)
    }
  }

  /** The editor's text changed: only the tiles matching the word being typed stay. */
  fun onTextChanged() {
    view?.filterTiles(wordBeforeCursor())
  }

  private fun wordBeforeCursor(): String =
    service.currentInputConnection?.getTextBeforeCursor(50, 0)?.split(' ', '\n')?.last().orEmpty()

  fun onTileClicked(tile: AppSuggestionModel) {
    Analytics.logEvent(AnalyticsEvent.PROMOTED_TILE_CLICKED, "brand", tile.brand.orEmpty())
    val url = tile.rurl ?: return
    service.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  /** Back to the keys. */
  fun setKeyboardVisible() {
    service.mKeyboardSwitcher.showMainKeyboard()
  }

  fun trackImpressions(tile: AppSuggestionModel) {
    Analytics.logEvent(AnalyticsEvent.PROMOTED_TILE_SHOWN, "brand", tile.brand.orEmpty())
  }

  fun trackDismissal(tiles: List<AppSuggestionModel>?) {
    Analytics.logEvent(AnalyticsEvent.PROMOTED_TILES_DISMISSED, "count", tiles.orEmpty().size.toString())
    setKeyboardVisible()
  }
}
