/*
 * The adapter keeps the full tile list and the filtered subset it displays. setTiles stores the
 * list and the style's text colour, then filter narrows the list and redraws every row. Each row
 * is built in code, with no layout file: a vertical LinearLayout holding an icon sized by
 * dimensions over a single-line, centred name. Binding loads the icon URL with Glide and passes
 * taps to onTileClicked with that tile.
 */
package com.ixtebex.promotedtiles

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import styles.ResolvedStyle
import tiles.TileLayout

/**
 * The promoted apps as tiles: an icon over the app's name. Only the tiles whose name holds the
 * typed query show; when none does, [onNoTiles] runs.
 */
class PromotedTilesAdapter(
  val scope: CoroutineScope,
  private val dimensions: PromotedTilesView.TileDimensions,
  private val onTileClicked: (AppSuggestionModel?) -> Unit,
  private val onNoTiles: () -> Unit,
) : RecyclerView.Adapter<PromotedTilesAdapter.TileHolder>() {
  private var tiles: List<AppSuggestionModel> = emptyList()
  private var shown: List<AppSuggestionModel> = emptyList()
  private var textColor = 0

  class TileHolder(val view: LinearLayout, val icon: ImageView, val name: TextView) : RecyclerView.ViewHolder(view)

  fun setTiles(list: List<AppSuggestionModel>, query: String, layout: TileLayout, style: ResolvedStyle, adaptTheme: Boolean, onShown: () -> Unit) {
    tiles = list
    textColor = style.textColor
    filter(query)
    /**
     * onShown runs after filtering, even when no tile matched.
     */
    onShown()
  }

  fun filter(query: String) {
    // A tile matches when its brand contains the trimmed query, ignoring case. For example, " shop
    // " matches "MyShop". An empty query matches every tile, because any string contains "". A
    // null brand counts as empty, so it matches only an empty query.
    shown = tiles.filter { it.brand.orEmpty().contains(query.trim(), ignoreCase = true) }
    notifyDataSetChanged()
    // onNoTiles runs only when there are tiles but none match. An empty list from setTiles shows
    // nothing and does not call it.
    if (shown.isEmpty() && tiles.isNotEmpty()) onNoTiles()
  }

  override fun getItemCount() = shown.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
    val context = parent.context
    val icon = ImageView(context)
    val name = TextView(context).apply {
      gravity = Gravity.CENTER
      setSingleLine()
      // The textSize setter takes sp, so the pixel size is divided by scaledDensity. For example,
      // 36 px at a scaledDensity of 3 gives 12 sp.
      textSize = dimensions.titleTextSize / context.resources.displayMetrics.scaledDensity
    }
    val view = LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL
      gravity = Gravity.CENTER_HORIZONTAL
      setPadding(dimensions.tileMargin, dimensions.tileMargin, dimensions.tileMargin, dimensions.tileMargin)
      minimumHeight = dimensions.tileMinHeight
      addView(icon, LinearLayout.LayoutParams(dimensions.tileIconSize, dimensions.tileIconSize))
      addView(name, LinearLayout.LayoutParams(dimensions.tileWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
    return TileHolder(view, icon, name)
  }

  override fun onBindViewHolder(holder: TileHolder, position: Int) {
    val tile = shown[position]
    holder.view.tag = tile
    holder.name.text = tile.brand
    holder.name.setTextColor(textColor)
    Glide.with(holder.icon).load(tile.iurl).into(holder.icon)
    holder.view.setOnClickListener { onTileClicked(tile) }
  }
}
