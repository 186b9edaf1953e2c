/*
 * Shows a row of feature buttons in a horizontal pager, with an optional dot indicator underneath.
 * FeatureRow picks the button list from state and passes it to ViewPager. The list holds five
 * feature buttons when the dots are shown, or one disabled placeholder otherwise. ViewPager splits
 * the list into pages of a fixed slot count and lays each page out as a row of equal-width slots.
 * When the dots are hidden, a transparent overlay covers the pager, and the pager returns to page
 * 0 whenever enabled becomes true.
 */
package app.topview.featurerow

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds
import buttons.EmojiButton
import buttons.EmojiButtonHolder
import buttons.GifButton
import buttons.NumberLayoutButton
import buttons.ThemesButton
import buttons.TranslationButton
import composer.ComposerButtonState
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState
import indicator.PageIndicator
import theme.appColors
import common.ui.composables.clickableWithoutHaptics
import featurerow.FeatureRow as StickerGridAdapter

@Composable
fun FeatureRow(
    state: TopViewState,
    vm: TopViewController,
    enabled: Boolean,
    showDots: Boolean
) {
    // Keying on the writing-assistant flag rebuilds the whole subtree when the flag changes. This
    // drops remembered state such as the pager position.
    key(state.writingAssistantIconState.iconState.isEnabled) {
        Box(modifier = Modifier.padding(top = 2.dp, bottom = 12.dp)) {
            // List order is the left-to-right slot order. The fourth slot depends on the same flag
            // as the key: TranslationButton when the flag is on, NumberLayoutButton when it is
            // off.
            val buttons = if (showDots) listOf<@Composable () -> Unit>(
                {
                    EmojiButtonHolder(
                        state = state,
                        vm = vm
                    )
                },
                {
                    EmojiButton(
                        state = state,
                        vm = vm
                    )
                },
                {
                    GifButton(
                        state = state,
                        vm = vm
                    )
                },
                if (state.writingAssistantIconState.iconState.isEnabled) {
                    {
                        TranslationButton(
                            state = state,
                            vm = vm
                        )
                    }
                } else {
                    {
                        NumberLayoutButton(
                            state = state,
                            vm = vm
                        )
                    }
                },
                {
                    ThemesButton(
                        state = state,
                        vm = vm
                    )
                }
            ) else listOf<@Composable () -> Unit>({
                // Disabled placeholder button shown while the dots are hidden
                StickerGridAdapter(
                    title = "",
                    drawable = DrawableIds.placeholderButtonIcon,
                    onClick = {},
                    buttonState = ComposerButtonState.DISABLED_NO_ACTION
                )
            })
            // With count 5, the five-button list fills exactly one page. The single placeholder
            // also makes one page, padded to five slots, so it takes one fifth of the width.
            ViewPager(count = 5, buttons = buttons, enabled = enabled, showDots = showDots)

            // Overlay that swallows touches on the row while the dots are hidden
            if (!showDots)
                // Declared after the pager, so it draws on top and covers the pager's bounds. With
                // indication null, taps on it show no ripple.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickableWithoutHaptics(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {}
                        )
                )
        }
    }
}

@Composable
private fun ViewPager(
    buttons: List<@Composable () -> Unit>,
    count: Int,
    enabled: Boolean,
    showDots: Boolean
){
    // The buttons list must not be empty, because chunked returns an empty list for empty input
    // and last() then throws.
    val buttons = buttons.chunked(count).toMutableList()

    // Pad the last page with empty slots so every page holds `count` items
    if (buttons.last().size < count) {
        val lastListIndex = buttons.indices.last
        val lastListElems = buttons.last()
        // Example: seven buttons with count 5 chunk into pages of 5 and 2, so three empty lambdas
        // are added to the second page.
        val numElemsToMerge = count - lastListElems.size
        buttons[lastListIndex] = lastListElems + List<@Composable () -> Unit>(numElemsToMerge) { {} }
    }

    val pages = buttons.map{ row ->
        @Composable {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
            ) {
                row.forEach {
                    // Each slot has weight 1, so five slots split the row into equal fifths, and
                    // padded empty slots still take their share.
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        it()
                    }
                }
            }
        }
    }

    val pagerState = rememberPagerState { pages.size }
    // Runs on first composition and whenever enabled changes. It animates only when enabled is
    // true and the pager is not already on page 0.
    LaunchedEffect(enabled) {
        if(enabled && pagerState.currentPage != 0)
            pagerState.animateScrollToPage(0)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        HorizontalPager(
            state = pagerState,
            pageContent = { page ->
                pages[page]()
            }
        )

        // Requires both showDots and at least two pages. Five or fewer buttons with count 5 make a
        // single page, so no indicator is drawn.
        if(showDots && pages.size > 1) {
            PageIndicator(
                pagerState = pagerState,
                pageCount = pages.size,
                modifier = Modifier.padding(top = 8.dp),
                activeColor = appColors().indicator.selected,
                dotSize = 6.dp
            )
        }
    }
}
