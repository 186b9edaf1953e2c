/*
 * This RecyclerView adapter works over a list of Row values; submitItems replaces the list and
 * redraws every item. Each Row carries its view type number, and onCreateViewHolder builds a view
 * from that number alone. Type 1 is a fixed-height image, type 5 is a one-pixel grey line, and
 * every other type is a simple text item. Binding decodes sticker images from their URIs
 * synchronously and passes taps to the StickerActions that the page supplies.
 */
package com.ixtebex.stickers.common

import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimenIds
import app.resources.ResourceIdsPrimary
import network.StickerOptionsHost
import sticker.Sticker

/** The grid of a sticker page: headers, stickers and a show-more item, told to [actions]. */
class StickerActionsHost(private val actions: StickerActions) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var rows: List<Row> = emptyList()

  /** What a page does with its stickers. */
  interface StickerActions {
    fun openStickerEditor(options: StickerOptionsHost.StickerOptions)
    fun isEditMode(): Boolean
    fun onCategoryAction()
    fun onStickerSelected(sticker: Sticker)
    fun onStickerLongClicked(sticker: Sticker)
    fun onShowMoreClicked()
    fun isStickerSelected(sticker: Sticker): Boolean
  }

  /**
   * The numbers must stay distinct, because view creation picks the view by number only. Header
   * (3) falls into the text branch with start gravity.
   */
  sealed class Row(val viewType: Int) {
    class Header(val text: String) : Row(3)
    class StickerRow(val sticker: Sticker) : Row(1)
    object Add : Row(2)
    object Overflow : Row(4)
    object Divider : Row(5)
  }

  fun submitItems(items: List<Row>) {
    rows = items
    notifyDataSetChanged()
  }

  /** Redraws the items, for a changed selection. */
  fun notifyChanged() = notifyDataSetChanged()

  override fun getItemCount() = rows.size

  override fun getItemViewType(position: Int) = rows[position].viewType

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = when (viewType) {
      1 -> ImageView(parent.context).apply {
        val size = resources.getDimensionPixelSize(DimenIds.stickerItemSize)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
      }
      5 -> View(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        setBackgroundColor(android.graphics.Color.GRAY)
      }
      else -> LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        .also { (it as TextView).gravity = if (viewType == 4 || viewType == 2) Gravity.CENTER else Gravity.START }
    }
    // A bare holder is enough, because binding reads only itemView and casts it by row type.
    return object : RecyclerView.ViewHolder(view) {}
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val view = holder.itemView
    // The casts below hold only because creation and binding both key on the same viewType.
    when (val row = rows[position]) {
      is Row.Header -> (view as TextView).text = row.text
      is Row.Divider -> {}
      is Row.Add -> {
        (view as TextView).text = "+"
        view.setOnClickListener { actions.onCategoryAction() }
      }
      is Row.Overflow -> {
        (view as TextView).setText(ResourceIdsPrimary.showMoreStickers)
        view.setOnClickListener { actions.onShowMoreClicked() }
      }
      is Row.StickerRow -> {
        (view as ImageView).setImageBitmap(
          view.context.contentResolver.openInputStream(row.sticker.getUri())?.use { BitmapFactory.decodeStream(it) })
        view.isSelected = actions.isStickerSelected(row.sticker)
        // In edit mode, unselected stickers are dimmed to half opacity. Selected stickers, and
        // every sticker outside edit mode, stay fully opaque.
        view.alpha = if (actions.isEditMode() && !view.isSelected) 0.5f else 1f
        view.setOnClickListener {
          // In edit mode, a tap toggles the selection just as a long press does; otherwise it
          // selects the sticker.
          if (actions.isEditMode()) actions.onStickerLongClicked(row.sticker) else actions.onStickerSelected(row.sticker)
        }
        view.setOnLongClickListener {
          actions.onStickerLongClicked(row.sticker)
          // Returning true consumes the long press, so no click follows it.
          true
        }
      }
    }
  }
}
