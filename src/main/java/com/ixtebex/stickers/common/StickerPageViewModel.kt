package com.ixtebex.stickers.common

import android.content.Context
import android.view.View
import category.StickerCategory
import sticker.Sticker

abstract class StickerPageViewModel<T>(protected var data: T) {
    protected var listener: PageView<T>? = null
        private set
    abstract fun getCategory(): StickerCategory
    abstract fun getScreenViewModel(): StickerScreenViewModel

    abstract fun createView(context: Context, position: Int): View
    abstract fun loadStickers()
    abstract fun getStickers(categoryId: String): List<Sticker>

    val categoryTitle: String?
        get() = getScreenViewModel().getCurrentSetId()

    /**
     * Data is pushed to the listener before refresh(). A null listener still triggers refresh().
     */
    fun attachListener(listener: PageView<T>?) {
        this.listener = listener
        listener?.bindData(data)
        refresh()
    }

    /**
     * Detaches the page view and releases what was held for it.
     */
    open fun detachListener() {
        // The listener is cleared before onCleared(), so cleanup code never sees the old view.
        listener = null
        onCleared()
    }

    /**
     * Called when this page has become the currently visible page.
     */
    open fun onVisible() {
        getScreenViewModel().setStickerPage(this)
        // A pending selected id for this category forces a load even for categories that would not
        // load on show.
        if (getCategory().loadsOnShow() || getScreenViewModel().containsSelectedId(getCategory().id)) {
            // The id is forgotten before loading so that the next visit does not load again
            // because of it.
            getScreenViewModel().forgetSelectedId(getCategory().id)
            loadStickers()
        }
    }

    /**
     * Reloads the stickers unless the category loads them only when shown.
     */
    fun refresh() {
        if (getCategory().loadsOnShow()) return
        loadStickers()
    }

    /**
     * Called when the page associated to this controller has been destroyed. Any resources or
     * pending tasks for this page should be released.
     */
    protected open fun onCleared() {
    }

    interface PageView<E> {
        /**
         * @return `true` if this view is currently shown.
         */
        val isVisible: Boolean
        /**
         * Updates the display with the given data.
         */
        fun bindData(data: E)
    }
}
