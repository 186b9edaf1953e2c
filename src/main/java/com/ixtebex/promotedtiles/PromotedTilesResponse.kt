package com.ixtebex.promotedtiles

import com.squareup.moshi.Json
import tiles.TileLayout

/** What the promoted apps panel shows: its tiles (or one banner) and how to lay and colour them. */
class PromotedTilesResponse(
  val layout: TileLayout? = null,
  @Json(name = "adapt_theme") val isAdaptThemeEnabled: Boolean? = null,
  @Json(name = "text_color") val textColor: String? = null,
  val suggestions: List<AppSuggestionModel>? = null,
)
