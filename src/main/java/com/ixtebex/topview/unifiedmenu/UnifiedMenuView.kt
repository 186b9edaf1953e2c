/*
 * Draws a Compose-based menu inside a classic Android view, picking one of three layouts from the
 * controller's state: header plus feature row and input-layout list, header plus input-layout
 * list, or a two-page pager with a tab row. setViewModel must run before the view is attached or
 * composed, because Content, the header and the attach hook all read the two lateinit controllers
 * it sets. State changes from the top-view controller arrive through onStateChanged and are copied
 * into a Compose state, so whichever branch is showing recomposes with them. resetScrollPosition
 * hides the menu and passes a new key and start position to the pager. showMenu then makes it
 * visible again, which scrolls the non-tab layouts back to the top.
 */
package com.ixtebex.topview.unifiedmenu

import events.AnalyticsEvent
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.animation.core.spring
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import common.ui.composables.clickableWithoutHaptics as appClickable
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.TopViewViewModel
import config.TabsConfig
import core.AppController
import buttons.EmojiButton
import buttons.GifButton
import buttons.NumberLayoutButton
import buttons.TextStickerButton
import buttons.ThemesButton
import buttons.TranslationButton
import app.topview.icons.BackButton
import inputlayouts.InputLayoutList
import java.util.UUID
import kotlinx.coroutines.launch
import modifiers.pxToDp
import modifiers.scrollShadow
import slots.EmptyFeatureSlot
import theme.LocalAppColors
import theme.appColors
import theme.menuLocalValue
import app.topview.featurerow.FeatureRow
import app.topview.featurerow.UnifiedMenuHeader as UnifiedMenuHeaderContent
import unnamed.MenuTabRow
import unnamed.TabsPager
import utils.ViewUtils
import composer.ComposerButtonState

/**
 * Hosts the menu as an AbstractComposeView so classic view code can embed it, and receives
 * top-view state through the StateListener interface.
 */
class UnifiedMenuView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    AbstractComposeView(context, attrs, defStyleAttr), TopViewViewModel.StateListener {

    // Set only by setViewModel; any read before that, such as in Content or onAttachedToWindow,
    // throws UninitializedPropertyAccessException.
    private lateinit var vm: TopViewController
    private lateinit var unifiedMenuViewModel: UnifiedMenuController

    // Plain field, not Compose state, so a new value shows up only when something else causes
    // recomposition; it is passed to TabsPager and used as the minimum height, in pixels, of the
    // non-scrollable tab layout.
    private var scrollPosition = 0

    // Compose state so the LaunchedEffect in Content restarts when it changes; it is set false by
    // resetScrollPosition and true again by showMenu.
    private var isMenuVisible by
    mutableStateOf(true)

    private val topViewState = mutableStateOf(TopViewState.DEFAULT)
    // Created once per view and handed to every header instance, so header content state survives
    // layout switches.
    private val contentState = UnifiedMenuState.create(true)
    // A new random value on each resetScrollPosition gives TabsPager a fresh key, so it can tell
    // the reset apart from an ordinary recomposition.
    private var menuKey by mutableStateOf(UUID.randomUUID()
        .toString())

    // When extra height is needed in portrait, weight is applied with fill off, so the scrolling
    // column may end up shorter than its share instead of stretching to it.
    private val shouldFillHeight: Boolean
        get() =
            !shouldUseAdditionalHeight()
     init {
        ViewUtils.setOnViewReady(this) { noOpViewAction(it) }
    }

    // Writing into the mutable state makes the composition read the new state on its next
    // recomposition.
    override fun onStateChanged(topViewState: TopViewState) {
        this.topViewState.value = topViewState
    }

    @Composable
    override fun Content() {
        val scrollState = rememberScrollState()
        // Runs again on every visibility change, but scrolls only on the change to visible, so
        // each reset followed by showMenu starts at the top.
        LaunchedEffect(isMenuVisible) {
            if (isMenuVisible) {
                scrollState.scrollTo(0)
            }
        }

        // The menu keeps the screen density but ignores the system font scale.
        val density = Density(LocalDensity.current.density, 1f)
        CompositionLocalProvider(
            LocalDensity provides density,
            LocalAppColors provides menuLocalValue()
        ) {
            // Reading the state value here subscribes this block, so a new TopViewState recomposes
            // the chosen layout.
            val topViewState = this@UnifiedMenuView.topViewState.value
            val layout = unifiedMenuViewModel.state
            Column {
                when (layout) {
                    UnifiedMenuController.UnifiedMenuLayout.INPUT_LAYOUT_SELECTOR ->
                        NormalInputLayoutSelector(topViewState, scrollState)
                    UnifiedMenuController.UnifiedMenuLayout.FEATURE_ROW_AND_INPUT_LAYOUT_SELECTOR ->
                        NormalUnifiedMenu(topViewState, scrollState)
                    UnifiedMenuController.UnifiedMenuLayout.TABS -> Tabs(topViewState)
                }
            }
        }
    }

    @Composable
    private fun ColumnScope.NormalUnifiedMenu(topViewState: TopViewState, scrollState: ScrollState) {
        UnifiedMenuHeader(topViewState)

        // The scroll state passed in comes from Content, so this layout and the input-layout
        // selector share one scroll position.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, shouldFillHeight)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FeatureRow(
                topViewState,
                vm,
                isMenuVisible,
                true
            )

            // The full-width Box lets the input-layout list measure against the whole column width
            // rather than its centered content size.
            Box(modifier = Modifier.fillMaxWidth()) {
                InputLayoutList(
                    context,
                    unifiedMenuViewModel
                )
            }

            Spacer(modifier = Modifier.weight(1f))
        }
    }

    @Composable
    private fun ColumnScope.NormalInputLayoutSelector(topViewState: TopViewState, scrollState: ScrollState) {
        UnifiedMenuHeader(topViewState)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, shouldFillHeight)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The two weighted spacers split any leftover height equally, keeping the list
            // vertically centered.
            Spacer(modifier = Modifier.weight(1f))

            InputLayoutList(
                context,
                unifiedMenuViewModel
            )

            Spacer(modifier = Modifier.weight(1f))
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun TabFeatureButtons(topViewState: TopViewState) {
        // Holds five or six buttons in this order; the text-sticker button is left out when its
        // icon state is UNSUPPORTED.
        val featureButtons = buildList<@Composable () -> Unit> {
            add {
                EmojiButton(
                    topViewState,
                    vm,
                    true
                )
            }
            add {
                GifButton(
                    topViewState,
                    vm,
                    true
                )
            }
            if (topViewState.textStickerButtonState.iconState != ComposerButtonState.UNSUPPORTED) {
                add {
                    TextStickerButton(
                        topViewState,
                        vm,
                        true
                    )
                }
            }
            add {
                NumberLayoutButton(
                    topViewState,
                    vm,
                    true
                )
            }
            add {
                ThemesButton(
                    topViewState,
                    vm,
                    true
                )
            }
            add {
                TranslationButton(
                    topViewState,
                    vm,
                    true
                )
            }
        }

        val isPortrait = AppController.getInstance().getScreenConfig().isPortrait()
        val itemsPerRow = if (isPortrait) 4 else 5

        // Fill the last row with empty slots so every button keeps the same width.
        val remainder = featureButtons.size % itemsPerRow
        val paddingCount = if (remainder == 0) 0 else itemsPerRow - remainder
        val tabFeatureButtons = featureButtons + List(paddingCount) { EmptyFeatureSlot.content }

        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(1.dp),
            horizontalArrangement = if (isPortrait) Arrangement.SpaceEvenly
            else Arrangement.Center,
            verticalArrangement = Arrangement.Center,
            maxItemsInEachRow = itemsPerRow,
        ) {
            tabFeatureButtons.forEach { composable ->
                Box(modifier = Modifier.weight(1f)) {
                    composable()
                }
            }
        }
    }

    @Composable
    private fun TabInputLayoutList() {
        val context = context

        InputLayoutList(
            context,
            unifiedMenuViewModel
        )
    }

    @Composable
    private fun ColumnScope.Tabs(topViewState: TopViewState) {
        // The analytics events and the content are paired by position, and tabTitles must stay in
        // the same order and length.
        val tabContent = listOf<Pair<AnalyticsEvent, @Composable () -> Unit>>(
            AnalyticsEvent.UNIFIED_MENU_LAYOUTS_TAB_OPENED to @Composable { TabInputLayoutList() },
            AnalyticsEvent.UNIFIED_MENU_TOOLS_TAB_OPENED to @Composable { TabFeatureButtons(topViewState) }
        )
        val tabTitles = listOf("Layouts", "Tools")

        // The page count is read through a lambda, so it follows tabContent.size.
        val pagerState = rememberPagerState(pageCount = { tabContent.size })
        val coroutineScope = rememberCoroutineScope()

        // One scroll state per tab. The count is fixed by tabContent, so the remember calls keep a
        // stable order between compositions.
        val scrollStates = List(tabContent.size) { rememberScrollState() }
        // Keyed on the current page, so a new derived state is built for each page; inside it,
        // canScrollForward updates the alpha while that tab scrolls.
        val selectedTabAlpha = remember(pagerState.currentPage) {
            derivedStateOf { scrollStates.getSelectedTabAlpha(pagerState) }
        }.value

        if (TabsConfig.current.isScrollable) {
            UnifiedMenuHeader(topViewState)
            TabsPager(
                tabContent,
                pagerState,
                scrollStates,
                Modifier.weight(1f),
                scrollPosition,
                menuKey,
                TabsConfig.current.scrollToBottom
            )
            // The shadow over the tab row appears only while the current tab still has content
            // below, as computed by getSelectedTabAlpha.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .scrollShadow(2.dp, appColors().tabShadow.color, selectedTabAlpha)
                    .padding(vertical = 4.dp)
            ) {
                MenuTabRow(
                    tabTitles,
                    pagerState = pagerState,
                    coroutineScope = coroutineScope
                )
            }
        } else {
            // Measured heights in pixels, filled in by onGloballyPositioned after layout; they are
            // all 0 on the first frame, so the overlay starts with zero height.
            var contentHeight by remember { mutableIntStateOf(0) }
            var headerHeight by remember { mutableIntStateOf(0) }
            var tabRowHeight by remember { mutableIntStateOf(0) }
            var totalHeight by remember { mutableIntStateOf(0) }

            // Forwards horizontal drags to the pager; deltas are applied in reverse.
            val scrollableState = remember(pagerState) {
                object : ScrollableState {
                    override val isScrollInProgress: Boolean
                        get() = pagerState.isScrollInProgress

                    override suspend fun scroll(
                        scrollPriority: MutatePriority,
                        block: suspend ScrollScope.() -> Unit
                    ) {
                        // Program-driven scrolls, such as flings, run directly on the pager with
                        // the caller's priority.
                        pagerState.scroll(scrollPriority, block)
                    }

                    /**
                     * The delta is applied later in a launched coroutine and is always reported as
                     * fully consumed.
                     */
                    override fun dispatchRawDelta(delta: Float): Float {
                        coroutineScope.launch { pagerState.scrollBy(delta) }
                        return delta
                    }
                }
            }

            Box {
                Column(
                    modifier = Modifier
                        .heightIn(min = pxToDp(scrollPosition))
                        .onGloballyPositioned { totalHeight = it.size.height },
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column {
                        UnifiedMenuHeader(
                            topViewState,
                            Modifier.onGloballyPositioned { headerHeight = it.size.height }
                        )

                        TabsPager(
                            tabContent,
                            pagerState,
                            scrollStates,
                            Modifier.onGloballyPositioned { contentHeight = it.size.height },
                            scrollPosition,
                            menuKey
                        )
                    }

                    MenuTabRow(
                        tabTitles,
                        pagerState = pagerState,
                        coroutineScope = coroutineScope,
                        modifier = Modifier.onGloballyPositioned { tabRowHeight = it.size.height }
                    )
                }

                // Covers the free space between the pager and the tab row so swipes there also move the pager.
                Box(
                    modifier = Modifier
                        .height(pxToDp(totalHeight - (headerHeight + contentHeight + tabRowHeight)))
                        .offset(y = pxToDp(contentHeight + headerHeight))
                        .fillMaxWidth()
                        .scrollable(
                            scrollableState,
                            Orientation.Horizontal,
                            reverseDirection = true,
                            flingBehavior = PagerDefaults.flingBehavior(
                                pagerState,
                                snapAnimationSpec = spring(stiffness = 400f)
                            )
                        )
                )
            }
        }
    }

    // Gives alpha 0.05 while the current tab can scroll further and 0 at its end; it indexes the
    // list by current page, so the list needs one entry per page.
    private fun List<ScrollState>.getSelectedTabAlpha(pagerState: PagerState): Float {
        return if (this[pagerState.currentPage].canScrollForward) 0.05f else 0.0f
    }

    @Composable
    private fun UnifiedMenuHeader(
        topViewState: TopViewState,
        modifier: Modifier = Modifier
    ) {
        // An empty click handler with no indication makes the whole header row take taps, so they
        // stop at the header; the caller's modifier is applied after the base width and click
        // handling.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .appClickable(remember { MutableInteractionSource() }, null) {}
                .then(modifier),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackButton(
                topViewState,
                vm
            )

            UnifiedMenuHeaderContent(
                topViewState,
                vm,
                contentState
            )
        }
    }

    private fun noOpViewAction(view: View) {}

    // True only when the controller's current layout needs extra height and the screen is in
    // portrait; it reads the lateinit controller, so it needs setViewModel first.
    fun shouldUseAdditionalHeight(): Boolean {
        return unifiedMenuViewModel.state.requiresAdditionalHeight() &&
            AppController.getInstance().getScreenConfig().isPortrait()
    }

    fun showMenu() {
        // Only the change from hidden to visible is written, and that change starts the
        // scroll-to-top effect.
        if (!isMenuVisible) {
            isMenuVisible = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Passes this view to the controller once the view is attached, which requires
        // setViewModel to have run first.
        vm.setState(this)
    }

    override fun onDetachedFromWindow() {
        // The view is handed to the controller before the superclass detaches it.
        vm.handleLongPress(this)

        super.onDetachedFromWindow()
    }

    // Order: the new position and key are set first, then the available input methods are
    // refreshed, and then the menu is hidden so that a later showMenu counts as a change to
    // visible.
    fun resetScrollPosition(target: Int) {
        scrollPosition = target
        menuKey =
            UUID.randomUUID().toString()
        unifiedMenuViewModel.refreshAvailableInputMethods()
        if (isMenuVisible) {
            isMenuVisible = false
        }
    }

    fun setViewModel(
        viewModel: UnifiedMenuController
    ) {
        // The current state is copied in at once, so the first composition does not show the
        // DEFAULT state.
        this.vm = viewModel.topViewViewModel
        this.unifiedMenuViewModel = viewModel
        topViewState.value = viewModel.topViewViewModel.state
    }
}
