/*
 * Pager adapter that turns a list of sticker categories into pages, building each page view
 * through a controller from the screen view model and tearing the page down in destroyItem.
 * setCategories replaces the list and calls notifyDataSetChanged only when the size or some
 * element differs. getItemPosition returns -2 for every entry. currentPosition remembers the last
 * primary position, so onShown fires once for each change of page rather than on every
 * setPrimaryItem call.
 */
package com.ixtebex.stickers.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import category.StickerCategory
import logging.Logger
import pager.ViewPagerAdapter

class StickerCategoryPagerAdapter(
    mContext: Context,
    private val screenViewModel: StickerScreenViewModel
) : ViewPagerAdapter(mContext) {

    private var categories: List<StickerCategory> = emptyList()
    /**
     * -1 means no primary page yet, so the first setPrimaryItem triggers onShown.
     */
    private var currentPosition = -1

    override fun destroyItem(container: ViewGroup, position: Int, listener: Any) {
        (listener as? StickerCategoryPage<*, *>)?.onDestroy2()
        Logger.debug("destroyItem $position")
        super.destroyItem(container, position, listener)
    }

    override fun getCount(): Int = categories.size

    override fun getItemPosition(entry: Any): Int {
        return -2
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, listener: Any) {
        super.setPrimaryItem(container, position, listener)
        // setPrimaryItem can repeat for the same position, and this check keeps onShown from
        // firing again.
        if (currentPosition != position) {
            (listener as? StickerCategoryPage<*, *>)?.onShown()
        }
        currentPosition = position
    }

    override fun instantiateItem(position: Int): View {
        val category = categories[position]
        Logger.debug("getView ${category.id}")
        val controller = screenViewModel.createController(category)
        return controller.createView(context, position).apply {
            tag = position
        }
    }

    fun setCategories(list: List<StickerCategory>): Boolean {
        val dataChanged: Boolean
        // Reset so that whichever page becomes primary after the list changes is told it is shown.
        currentPosition = -1

        val oldList = categories
        categories = list
        // Example: with old [A, B], the new list [A, C] differs at index 1, so it notifies and
        // returns true. A new list equal to [A, B] returns false without notifying, although the
        // list reference is still replaced.
        if (oldList.size != list.size) {
            notifyDataSetChanged()
            dataChanged = true
        } else {
            var foundDifference = false
            for (i in list.indices) {
                if (list[i] != oldList[i]) {
                    foundDifference = true
                    break
                }
            }
            if (foundDifference) {
                notifyDataSetChanged()
                dataChanged = true
            } else {
                dataChanged = false
            }
        }

        return dataChanged
    }
}
