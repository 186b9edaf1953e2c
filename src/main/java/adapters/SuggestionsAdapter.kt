/*
 * Binds a list of suggestions to icon-and-text rows. setItems swaps the whole list and redraws
 * every row, and each bound row shows its suggestion's text and runs the suggestion's onClick when
 * tapped.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemIconTextBinding
import models.Suggestion

/** The search card's suggestion rows; tapping one opens it. */
class SuggestionsAdapter : RecyclerView.Adapter<SuggestionsAdapter.Holder>() {
  private var items: List<Suggestion> = emptyList()

  class Holder(val binding: ItemIconTextBinding) : RecyclerView.ViewHolder(binding.root)

  fun setItems(list: List<Suggestion>) {
    items = list
    notifyDataSetChanged()
  }

  override fun getItemCount() = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    Holder(ItemIconTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

  override fun onBindViewHolder(holder: Holder, position: Int) {
    val item = items[position]
    holder.binding.text.text = item.text
    // The listener is set again on every bind, so a recycled row calls the suggestion now at its
    // position, not the one it showed before.
    holder.binding.container.setOnClickListener { item.onClick() }
  }
}
