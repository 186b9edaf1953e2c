/*
 * Base grid page for one sticker category. bind wires a RecyclerView into a GridLayoutManager and
 * then attaches a listener to the page view model vm, which drives loading. Subclasses call the
 * protected show methods, and each one makes exactly one of the loading, shimmer, empty, error or
 * sticker views visible and hides the rest. Every method that touches binding needs bind to have
 * run first. The retry buttons, requestLoad and reload all route back to vm.
 */
package com.ixtebex.stickers.common

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StickerViewBinding
import logging.Logger as DebugLog
import app.resources.DimenIds
import app.resources.DrawableIds
import app.resources.StringIds
import utils.ScreenUtils
import utils.ViewUtils

abstract class StickerCategoryPage<E, T : StickerPageViewModel<E>>(
    val vm: T,
    protected val position: Int,
    cxt: Context
) : FrameLayout(cxt), StickerPageViewModel.PageView<E> {

    /**
     * Used both as the grid's column count and as the span of full-row items.
     */
    protected val spanCount: Int
    /**
     * Reading this before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: StickerViewBinding

    override val isVisible: Boolean
        get() = isShown

    init {
        // Computed once at construction from the sticker item size dimension, so the column count
        // stays fixed for the life of this page.
        spanCount = ScreenUtils.calculateSpanCount(getContext(), DimenIds.stickerItemSize, 3)
    }

    abstract fun loadContent()

    fun bind(
        stickerViewBinding: StickerViewBinding,
        listener: StickerPageViewModel.PageView<E>,
        adapter: RecyclerView.Adapter<*>
    ) {
        // Stored first so the show methods can reach the views once loading begins.
        binding = stickerViewBinding
        val recyclerView = stickerViewBinding.stickersRecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        // Keeps up to 30 off-screen item views bound before they go to the shared recycled pool.
        recyclerView.setItemViewCacheSize(30)
        val layoutManager = GridLayoutManager(recyclerView.context, spanCount)
        recyclerView.layoutManager = layoutManager
        // The lookup reads the adapter from the RecyclerView on each call, so it follows a later
        // adapter swap.
        layoutManager.spanSizeLookup = StickerSpanSizeLookup(recyclerView, layoutManager)
        // Matches the tag the pager adapter sets on the page view, which is the page's position in
        // the pager.
        tag = position
        // attachListener at once passes data to listener.bindData and calls refresh, so the grid
        // and adapter must already be set up.
        vm.attachListener(listener)
    }

    fun onDestroy2() {
        // Clears vm's listener and runs its onCleared hook.
        vm.detachListener()
        DebugLog.log(javaClass.name + " received onDestroy() callback")
    }

    /**
     * Reloads the current page of stickers and scrolls back to the top.
     */
    open fun reload() {
        // refresh loads nothing for categories that load only when shown, but the scroll to the
        // top still happens.
        this.vm.refresh()
        scrollToTop()
    }

    fun onShown() {
        // Only react when the page is actually shown.
        if (!isShown) return
        // vm registers itself as the current page and reloads if its category loads on show or its
        // id is among the screen's selected ids, forgetting that id first.
        vm.onVisible()
    }

    fun requestLoad() {
        vm.loadStickers()
    }

    fun scrollToTop() {
        binding.stickersRecyclerView.scrollToPosition(0)
    }

    protected fun showShimmer() {
        binding.loading.visibility = View.GONE
        binding.stickersRecyclerView.visibility = View.GONE
        binding.emptyView.root.visibility = View.GONE
        binding.shimmer.root.visibility = View.VISIBLE
        binding.errorView.root.visibility = View.GONE
    }

    protected fun setEmptyStickersView(text: String) {
        binding.emptyView.message.text = text
        binding.loading.visibility = View.GONE
        binding.stickersRecyclerView.visibility = View.GONE
        binding.emptyView.root.visibility = View.VISIBLE
        binding.errorView.root.visibility = View.GONE
        binding.shimmer.root.visibility = View.GONE
    }

    protected fun showConnectionError() {
        binding.loading.visibility = View.GONE
        binding.stickersRecyclerView.visibility = View.GONE
        binding.emptyView.root.visibility = View.GONE
        binding.errorView.root.visibility = View.VISIBLE
        binding.shimmer.root.visibility = View.GONE
        // Both error states share one error view, so the image, message and retry action are set
        // again on each call.
        binding.errorView.image.setImageResource(DrawableIds.connectionErrorImage)
        binding.errorView.message.setText(StringIds.connectionErrorMessage)
        ViewUtils.setClickListener(binding.errorView.btnRetrySticker) { onRetryConnection(it) }
    }

    protected fun showLoading() {
        binding.loading.visibility = View.VISIBLE
        binding.stickersRecyclerView.visibility = View.GONE
        binding.emptyView.root.visibility = View.GONE
        binding.errorView.root.visibility = View.GONE
        binding.shimmer.root.visibility = View.GONE
    }

    protected fun showLoadError() {
        binding.loading.visibility = View.GONE
        binding.stickersRecyclerView.visibility = View.GONE
        binding.emptyView.root.visibility = View.GONE
        binding.errorView.root.visibility = View.VISIBLE
        binding.shimmer.root.visibility = View.GONE
        binding.errorView.image.setImageResource(DrawableIds.loadErrorImage)
        binding.errorView.message.setText(StringIds.loadErrorMessage)
        ViewUtils.setClickListener(binding.errorView.btnRetrySticker) { onRetryLoad(it) }
    }

    /** Shows the grid, for items about to be submitted anew. */
    protected fun resetItems() = showStickers()

    protected fun showStickers() {
        binding.loading.visibility = View.GONE
        binding.emptyView.root.visibility = View.GONE
        binding.stickersRecyclerView.visibility = View.VISIBLE
        binding.errorView.root.visibility = View.GONE
        binding.shimmer.root.visibility = View.GONE
    }

    /**
     * Retries loading the stickers after a connection error.
     */
    private fun onRetryConnection(ignore: View) {
        // Retrying after a connection error and retrying after a load error both make the same
        // call.
        vm.loadStickers()
    }

    /**
     * Retries loading the stickers after a load error.
     */
    private fun onRetryLoad(ignore: View) {
        vm.loadStickers()
    }

    /**
     * Item view types 3, 4, 5, 6 and 7 get manager.spanCount spans and all others get 1. With no
     * adapter, every item gets 1.
     */
    internal class StickerSpanSizeLookup(
        private val recyclerView: RecyclerView,
        private val manager: GridLayoutManager
    ) : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            val adapter = recyclerView.adapter
            // These view types take up the whole row.
            return when {
                // Example: with spanCount 4, an item of view type 5 takes all 4 columns and one of
                // type 2 takes 1. With no adapter the comparison is against null, which never
                // matches, so the result is 1.
                adapter?.getItemViewType(position) == 3 -> manager.spanCount
                adapter?.getItemViewType(position) == 7 -> manager.spanCount
                adapter?.getItemViewType(position) == 4 -> manager.spanCount
                adapter?.getItemViewType(position) == 6 -> manager.spanCount
                adapter?.getItemViewType(position) == 5 -> manager.spanCount
                else -> 1
            }
        }
    }

    companion object
}
