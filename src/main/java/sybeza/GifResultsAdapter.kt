/*
 * Shows GIF search results in a RecyclerView as loading placeholders, or as results followed by at
 * most one show-more entry. The controller drives it through clear, showShimmer and setItems. Each
 * of these sets items, hasMore and isLoading and then redraws the whole list. getItemCount and
 * getItemViewType derive every position from those three fields. Taps go back through
 * onShowMoreClick and onClick.
 */
package sybeza

import utils.setOnClick
import model.ImageObject
import app.ui.binding.GifLoadingBinding
import app.ui.binding.ShowMoreItemBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class GifResultsAdapter(
    private val onShowMoreClick: () -> Unit,
    private val onClick: (ImageObject, Int) -> Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<ImageObject> = emptyList()
    private var hasMore = false
    private var isLoading = false

    fun clear() {
        items = emptyList()
        hasMore = false
        isLoading = false
        notifyDataSetChanged()
    }

    fun showShimmer() {
        // Placeholders appear only on an empty list, so results already shown stay visible while
        // show-more loads.
        if (items.isNotEmpty()) return
        isLoading = true
        notifyDataSetChanged()
    }

    fun setItems(
        list: List<ImageObject>,
        hasMore: Boolean,
    ) {
        this.items = list
        this.hasMore = hasMore
        isLoading = false
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder =
        when (viewType) {
            // Results and placeholders share one layout and holder, and onBindViewHolder tells
            // them apart by isLoading.
            VIEW_TYPE_ITEM, VIEW_TYPE_LOADING -> {
                val binding =
                    GifLoadingBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                GifItemViewHolder(binding)
            }
            VIEW_TYPE_SHOW_MORE -> ShowMoreViewHolder(ShowMoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
            else -> throw IllegalArgumentException("Invalid viewType")
        }

    /**
     * While loading, the count is fixed at PLACEHOLDER_COUNT. Otherwise 10 GIFs with hasMore give
     * 11, the extra slot being show-more.
     */
    override fun getItemCount(): Int =
        if (isLoading) {
            PLACEHOLDER_COUNT
        } else {
            items.size + if (hasMore) 1 else 0
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder is ShowMoreViewHolder) {
            holder.itemView.setOnClick {
                onShowMoreClick()
            }
            return
        }
        val binding = (holder as GifItemViewHolder).binding

        // Holders are reused, so a progress bar left visible by an earlier tap is hidden on every
        // bind.
        binding.progressBar.visibility = View.GONE
        if (isLoading) {
            binding.animationView.visibility = View.VISIBLE
            binding.animationView.playAnimation()

            binding.imageView.visibility = View.GONE
            binding.gifView.setImageResource(0)

            // Placeholders clear the click listener so that taps on them do nothing.
            holder.itemView.setOnClickListener(null)
            return
        }
        val item = items[position]

        val layoutParams = binding.gifView.layoutParams as ConstraintLayout.LayoutParams
        // The preview keeps the GIF's shape: a 200 by 100 item gives a ratio of 200:100, twice as
        // wide as tall.
        layoutParams.dimensionRatio = "${item.width}:${item.height}"
        binding.gifView.layoutParams = layoutParams
        binding.gifView.loadGif(item.previewUrl, binding.animationView, binding.imageView)

        holder.itemView.setOnClick {
            // Taps count only after the GIF is ready. The position passed on is 1-based, and the
            // progress bar shows only when onClick reports that a send started.
            if (binding.gifView.isReady()) {
                val async = onClick(item, position + 1)
                binding.progressBar.visibility = if (async) View.VISIBLE else View.GONE
            }
        }
    }

    override fun getItemViewType(position: Int): Int =
        when {
            isLoading -> VIEW_TYPE_LOADING
            // The show-more entry sits at index items.size, right after the last GIF.
            position == items.size && hasMore -> VIEW_TYPE_SHOW_MORE
            else -> VIEW_TYPE_ITEM
        }

    class GifItemViewHolder(
        val binding: GifLoadingBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    class ShowMoreViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view)

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_SHOW_MORE = 1
        private const val VIEW_TYPE_LOADING = 2

        private const val PLACEHOLDER_COUNT = 10
    }
}
