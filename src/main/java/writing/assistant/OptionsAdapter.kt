/*
 * Shows the writing options as a row of buttons, in the fixed order from WritingOption.getOptions,
 * with at most one marked selected. selectOption records the choice and rebinds every item, so
 * both the old and the new selection redraw. Clicks go straight to the onClick callback given at
 * construction; the adapter never changes the selection itself.
 */
package writing.assistant

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonDividerBinding
import display.DisplayUtils as Dimens
import utils.setPreventDoubleClick

internal class OptionsAdapter(private val onClick: (WritingOption) -> Unit) :
    RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {
    private val options = WritingOption.getOptions()
    private var selected: WritingOption? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = ButtonDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding, onClick)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(options[position], position, options.size)
    }

    /**
     * Returns the position of the selected option so the caller can scroll to it, or -1 if the
     * option is not in the list.
     */
    fun selectOption(currentSelected: WritingOption): Int {
        selected = currentSelected
        notifyItemRangeChanged(0, options.size)
        return options.indexOf(selected)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    internal inner class OptionViewHolder(
        private val binding: ButtonDividerBinding,
        private val onClick: (WritingOption) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: WritingOption, position: Int, optionsSize: Int) {
            // Only the outer ends get padding: the first item on the left and the last on the
            // right. A single-item list gets both.
            val padding = Dimens.inpx(binding.root.context, 8)
            binding.root.setPadding(
                if (position == 0) padding else 0,
                binding.root.paddingTop,
                if (position == optionsSize - 1) padding else 0,
                binding.root.paddingBottom
            )

            binding.actionButton.setPreventDoubleClick { onItemClick(item, it) }

            binding.actionButton.setText(item.titleRes)
            binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(
                item.icon,
                0,
                0,
                0
            )
            // Selection state and bold typeface follow the same equality check, so they only
            // update when items are rebound after selectOption.
            binding.actionButton.isSelected = item == selected
            binding.actionButton.setTypeface(null, if (item == selected) Typeface.BOLD else Typeface.NORMAL)
            // Only Compose shows its divider; Compose is first in the option order.
            binding.dividerView.visibility = if (item == WritingOption.Compose) View.VISIBLE else View.GONE
        }

        private fun onItemClick(item: WritingOption, v: View) {
            onClick(item)
        }

    }
}
