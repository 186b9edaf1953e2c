/*
 * A custom FrameLayout that shows the sticker panel, driven by a StickerScreenViewModel. It holds
 * two category pagers (the full list and a one-category search result) and a horizontal category
 * strip. bindViewModel must run first, because it sets the lateinit view model, callback and pager
 * adapters. After that, the view model calls back through StickerListener: onCategorySelected
 * moves the pager and strip, and onStateChanged swaps which containers are visible. Swipes and
 * taps flow the other way, into view model calls such as selectCategoryAt, clearState and
 * requestDelete, or out to the ResultCallback as open or cancel requests.
 */
package com.ixtebex.stickers.common

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import analytics.Analytics
import com.ixtebex.common.ui.SmoothScrollByOffsetLinearLayoutManager
import com.ixtebex.stickers.common.StickerScreenViewModel.ScrollBehavior
import com.ixtebex.stickers.common.StickerScreenViewModel.StickerListener
import app.ui.binding.StickerPanelBinding
import com.ixtebex.stickers.common.StickerCategoryPage as BaseStickerView
import debug.LeakWatcher
import display.DisplayUtils
import events.AnalyticsEvent
import keyboard.KeyboardLayoutParams
import similarity.ResultCallback
import category.StickerCategory
import app.resources.ResourceIds2
import app.resources.ResourceIdsPrimary
import app.settings.AppSettings
import utils.ActivityUtils
import utils.ViewUtils

class StickersScreen(cxt: Context, attrs: AttributeSet) : FrameLayout(cxt, attrs),
    StickerListener {
    /**
     * Set only in bindViewModel; attaching this view or calling open before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stickerScreenViewModel: StickerScreenViewModel
    private lateinit var mMediaPageListener: ResultCallback
    /**
     * Inflated with attachToParent true, so the panel's views become children of this FrameLayout
     * during construction.
     */
    private val binding: StickerPanelBinding =
        StickerPanelBinding.inflate(LayoutInflater.from(getContext()), this, true)
    /**
     * May be null; it is handed unchanged to StickerAdapter to tint the category tabs.
     */
    private val tabTextColors: ColorStateList? = ActivityUtils.getColorStateList(
        getContext(), attrs,
        ResourceIds2.stickersScreen,
        ResourceIds2.stickersScreenTint
    )
    /**
     * Both adapters are created from the same view model in bindViewModel; this one gets the full
     * category list in open, while the search adapter gets a single category in onStateChanged.
     */
    private lateinit var stickerCategoryPagerAdapter: StickerCategoryPagerAdapter
    private lateinit var searchResultCategoryPagerAdapter: StickerCategoryPagerAdapter

    /**
     * A tap on a category in the strip goes to selectCategory; the lambda reads
     * stickerScreenViewModel only when it runs, so construction does not need the view model yet.
     */
    private val stickerAdapter: StickerAdapter =
        StickerAdapter({ category: StickerCategory ->
            this.selectCategory(
                category
            )
        }, tabTextColors
    )

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Once a drag has moved the page more than 200 pixels either way, clearState is
            // called; this runs on every scroll callback past that point, so one swipe can clear
            // the state several times.
            if (Math.abs(positionOffsetPixels) > 200) {
                stickerScreenViewModel.clearState()
            }
        }

        override fun onPageScrollStateChanged(position: Int) {
            // No op
        }

        // The view model selects the swiped-to index with smooth scrolling, and the id of the
        // category it returns is logged together with the position.
        override fun onPageSelected(position: Int) {
            Analytics.logCategorySelected(
                true,
                stickerScreenViewModel
                    .selectCategoryAt(
                        position,
                        ScrollBehavior.SmoothScrollToPosition
                    ).id,
                position
            )
        }
    }

    // Reloads the pages around both the current and the previous position.
    private fun refreshNearbyPages(pager: ViewPager, oldStart: Int) {
        // A set removes overlaps: current 3 and old 4 give {2, 3, 4, 5}. Indexes such as -1 may be
        // included, but no view carries that tag, so findViewWithTag returns null and the index is
        // skipped.
        val pagesToUpdate = mutableSetOf<Int>().apply {
            val currentItem: Int = pager.currentItem
            addAll(
                setOf(
                    currentItem,
                    currentItem - 1,
                    currentItem + 1
                )
            )

            val oldItem: Int = oldStart
            addAll(
                setOf(
                    oldItem,
                    oldItem - 1,
                    oldItem + 1
                )
            )
        }
        // Pages are found by an Int tag equal to their position; only pages the ViewPager
        // currently holds can match.
        for (i in pagesToUpdate) {
            val child: View? = pager.findViewWithTag(i)
            if (child is BaseStickerView<*, *>) {
                child.reload()
            }
        }
    }

    /**
     * Loops over every adapter position, but only pages the pager has instantiated are found, and
     * each gets loadContent rather than reload.
     */
    private fun refreshVisiblePages() {
        for (i in 0 until stickerCategoryPagerAdapter.count) {
            var child: View? = binding.primaryPager.findViewWithTag(i)
            if (child is BaseStickerView<*, *>) {
                child.loadContent()
            }
        }
    }

    private fun updatePoweredByVisibility(category: StickerCategory) {
        // Any orientation other than landscape, including undefined, counts as portrait here.
        val isPortrait = (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)
        binding.previewImage.visibility =
            if ((category.isPoweredByStickify && isPortrait)) VISIBLE else GONE
    }


    /**
     * Jumps the pager without animation, then scrolls the target page to the top; if that page has
     * no view yet, only the jump happens.
     */
    private fun selectCategory(category: StickerCategory) {
        val categoryIndex = stickerScreenViewModel.indexOfCategory(category)
        binding.primaryPager.currentItem = categoryIndex
        val child = binding.primaryPager.findViewWithTag<View?>(categoryIndex)
        if (child is BaseStickerView<*, *>) {
            child.scrollToTop()
        }
    }

    override fun onCategorySelected(
        position: Int, category: StickerCategory,
        scrollToBehavior: ScrollBehavior
    ) {
        // The guard leaves the pager alone when it is already on that position. Animation is used
        // only for SmoothScrollToPosition.
        if (binding.primaryPager.currentItem != position) {
            binding.primaryPager.setCurrentItem(
                position, (
                        (scrollToBehavior)
                                == ScrollBehavior.SmoothScrollToPosition)
            )
        }
        // selectSticker marks the category in the strip and returns its adapter index, which the
        // scroll behaviour below uses unless it is ScrollToStart.
        val recyclerPosition: Int = stickerAdapter.selectSticker(category)
        when (scrollToBehavior) {
            ScrollBehavior.SmoothScrollToPosition -> binding.stickerList.smoothScrollToPosition(recyclerPosition)
            ScrollBehavior.ScrollToPosition -> binding.stickerList.scrollToPosition(recyclerPosition)
            ScrollBehavior.ScrollToStart -> binding.stickerList.scrollToPosition(0)
        }

        updatePoweredByVisibility(category)
    }

    override fun onStateChanged(state: ScreenState) {
        // Each state makes its own containers visible and sets the rest to GONE; the two
        // default-like states also reload the pages the pager holds.
        if ((state == ScreenState.TypeChooserState)) {
            binding.contentContainer.visibility = VISIBLE
            binding.typeChooser.visibility = VISIBLE
            binding.pagerContainer.visibility = GONE
            binding.listContainer.visibility = GONE
            binding.bottomContainer.visibility = GONE
            binding.secondaryPager.visibility = GONE
            binding.primaryPager.visibility = GONE
            binding.secondaryPager.visibility = GONE
        } else if ((state == ScreenState.DefaultState)) {
            binding.listContainer.visibility = VISIBLE
            binding.primaryPager.visibility = VISIBLE
            binding.bottomContainer.visibility = GONE
            binding.contentContainer.visibility = GONE
            binding.pagerContainer.visibility = GONE
            binding.secondaryPager.visibility = GONE
            binding.typeChooser.visibility = GONE
            refreshVisiblePages()
        } else if (state is ScreenState.SearchState) {
            updatePoweredByVisibility(state.category)
            // Read before the adapter changes, so the refresh below also covers pages around the
            // previous position.
            val oldPagerItem = binding.secondaryPager.currentItem
            // The search adapter always holds exactly one category. When setCategories returns
            // true, the pages around the old and current item are reloaded.
            val adapterSame: Boolean = !searchResultCategoryPagerAdapter.setCategories(
                listOf(
                    state.category
                )
            )
            binding.tabBinding.tvSearch.text = state.category.name
            binding.secondaryPager.visibility = VISIBLE
            binding.pagerContainer.visibility = VISIBLE
            binding.bottomContainer.visibility = GONE
            binding.listContainer.visibility = GONE
            binding.contentContainer.visibility = GONE
            binding.primaryPager.visibility = GONE
            binding.typeChooser.visibility = GONE

            if (!adapterSame) {
                refreshNearbyPages(binding.secondaryPager, oldPagerItem)
            }
        } else if (state is ScreenState.SelectionState) {
            // The label depends on whether anything is selected; the primary pager stays visible
            // so items can be picked.
            binding.confirmButton.setText(
                if (state.hasSelection) ResourceIdsPrimary.deleteSelectedLabel else ResourceIdsPrimary.deleteLabel
            )

            binding.bottomContainer.visibility = VISIBLE
            binding.pagerContainer.visibility = GONE
            binding.listContainer.visibility = GONE
            binding.contentContainer.visibility = GONE
            binding.secondaryPager.visibility = GONE
            binding.primaryPager.visibility = VISIBLE
            binding.secondaryPager.visibility = GONE
            binding.typeChooser.visibility = GONE
            refreshVisiblePages()
        } else {
            // ScreenState is matched with an if-chain, so any value outside the four handled cases
            // throws.
            throw NoWhenBranchMatchedException()
        }
    }

    fun refreshStickers() {
        stickerScreenViewModel.reloadStickers()
    }

    /**
     * Each call builds fresh adapters for both pagers. The listener is removed before it is added,
     * so binding twice does not register it twice.
     */
    fun bindViewModel(viewModel: StickerScreenViewModel, listener: ResultCallback) {
        this.stickerScreenViewModel = viewModel
        mMediaPageListener = listener
        stickerCategoryPagerAdapter =
            StickerCategoryPagerAdapter(
                context,
                this.stickerScreenViewModel
            )
        searchResultCategoryPagerAdapter =
            StickerCategoryPagerAdapter(
                context,
                this.stickerScreenViewModel
            )
        binding.typeChooser.setVm(viewModel)
        binding.tabBinding.tvSearch.visibility = VISIBLE
        binding.tabBinding.etSearch.visibility = GONE

        ViewUtils.setClickListener(binding.tabBinding.ivClearText) { this.onClearTextClick() }
        ViewUtils.setClickListener(binding.tabBinding.root) { this.onSearchTextClick() }
        ViewUtils.setClickListener(binding.closeImage) { viewModel.openStoreScreen() }

        binding.primaryPager.removeOnPageChangeListener(pageChangeListener)
        binding.primaryPager.addOnPageChangeListener(pageChangeListener)
        binding.primaryPager.setAdapter(stickerCategoryPagerAdapter)
        binding.secondaryPager.setAdapter(searchResultCategoryPagerAdapter)
        val context = binding.stickerList.getContext()
        binding.stickerList.setHasFixedSize(true)
        // A horizontal, non-reversed manager; 40 dp is converted to pixels for it. The item
        // animator is cleared below, so selection changes do not animate.
        val layoutManager: LinearLayoutManager =
            SmoothScrollByOffsetLinearLayoutManager(
                DisplayUtils.dpToPx(context, 40), context, LinearLayoutManager.HORIZONTAL, false
            )
        binding.stickerList.setItemAnimator(null)
        binding.stickerList.setLayoutManager(layoutManager)
        binding.stickerList.setAdapter(stickerAdapter)

        ViewUtils.setClickListener(binding.customTab) { this.onSelectionIconClick() }
        binding.emojiTab.setOnClickListener { this.onDefaultBackClick(it) }
        ViewUtils.setClickListener(binding.confirmButton) { this.onDeleteClick(it!!) }
        ViewUtils.setClickListener(binding.stickerTab) { this.onStickersIconClick() }
        ViewUtils.setClickListener(binding.gifTab) { viewModel.clearState() }
    }

    /**
     * A non-null search label is sent back as open parameters built from that text; clearing the
     * text sends the DEFAULT parameters instead.
     */
    private fun onSearchTextClick() {
        val text = binding.tabBinding.tvSearch.text
        if (text != null) {
            mMediaPageListener.onResult(
                KeyboardLayoutParams.OpenParams.fromSearchQuery(
                    text.toString()
                )
            )
        }
    }

    private fun onClearTextClick() {
        mMediaPageListener.onResult(KeyboardLayoutParams.OpenParams.DEFAULT)
    }

    private fun onStickersIconClick() {
        mMediaPageListener.onCancel()
    }

    /**
     * Calls refreshView(0, view) on the AppSettings instance, then returns the view model to its
     * cleared state.
     */
    private fun onDefaultBackClick(view: View) {
        AppSettings.getInstance().refreshView(0, view)
        stickerScreenViewModel.clearState()
    }


    /**
     * Once the delete request completes, the view model runs the callback, which reloads only the
     * page currently shown in the primary pager.
     */
    private fun onDeleteClick(view: View) {
        stickerScreenViewModel.requestDelete(
            view
        ) { this.refreshCurrentPage() }
    }

    private fun refreshCurrentPage() {
        val child: View? = binding.primaryPager.findViewWithTag(binding.primaryPager.currentItem)
        if (child is BaseStickerView<*, *>) {
            child.requestLoad()
        }
    }

    private fun onSelectionIconClick() {
        stickerScreenViewModel.clearState()
    }

    /**
     * View model callbacks reach this view only while it is attached; detaching sets the listener
     * to null, so nothing arrives while detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stickerScreenViewModel.setListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stickerScreenViewModel.setListener(null)
        LeakWatcher.watch(
            this,
            StickersScreen::class.java.name + " received onDetachedFromWindow() callback"
        )
    }


    /**
     * Order matters. The sticker set is loaded and the state cleared first, then the current index
     * is captured before setCategories replaces the list. Only after that is the category chosen
     * from the params, and pages are refreshed only when setCategories reports a change.
     */
    fun open(openParams: KeyboardLayoutParams.OpenParams) {
        stickerScreenViewModel.loadStickerSet()
        stickerScreenViewModel.clearState()
        // The close button shows only while the view model reports pending changes; tapping it
        // opens the store screen.
        binding.closeImage.visibility = if (stickerScreenViewModel.hasPendingChanges()) VISIBLE else GONE
        Analytics.logEvent(AnalyticsEvent.STICKER_SCREEN_OPENED)
        var oldPagerIndex = binding.primaryPager.currentItem
        stickerAdapter.setStickers(
            stickerScreenViewModel.categories
        )
        val isSameAdapter: Boolean =
            !stickerCategoryPagerAdapter.setCategories(
                stickerScreenViewModel.categories
            )

        stickerScreenViewModel.openCategoryFromParams(openParams)
        if (!isSameAdapter) {
            refreshNearbyPages(binding.primaryPager, oldPagerIndex)
        }
    }

    companion object
}
