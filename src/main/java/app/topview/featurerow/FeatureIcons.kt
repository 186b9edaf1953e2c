/*
 * Renders the top view's feature icon strip from a UnifiedMenuState. FeatureIcons lays out every
 * menu icon except lastIcon in a weighted row, then pins lastIcon at the end inside a Box that
 * records its measured width and stays invisible until that width is positive. The trailing spacer
 * width comes from getKeySizeAdjustedPadding, which receives that measured width as keyIndex.
 * IconFromState maps each UnifiedMenuIconType to one concrete icon composable, reading the state
 * to choose between alternatives for the translation and settings slots.
 */
package app.topview.featurerow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.R
import composer.ComposerButtonState
import app.topview.icons.ClipboardIcon
import app.topview.icons.CustomFontIcon
import app.topview.icons.MicIcon
import app.topview.icons.QuickMessage
import app.topview.icons.SettingsIcon
import app.topview.icons.StickerIcon
import app.topview.icons.TranslationIcon
import app.topview.icons.WritingAssistantIcon
import app.topview.icons.PromotedItemIcon
import modifiers.pxToDp

import com.ixtebex.topview.TopView
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.unifiedmenu.UnifiedMenuState
import com.ixtebex.topview.unifiedmenu.UnifiedMenuState.UnifiedMenuIconType

@Composable
internal fun FeatureIcons(
    state: TopViewState,
    vm: TopViewController,
    modifier: Modifier = Modifier,
    unifiedMenuState: UnifiedMenuState
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 with fill lets this inner row take all width not used by the end icon and its
        // spacers, so SpaceEvenly spreads the remaining icons across that space.
        Row(
            modifier = Modifier.weight(1.0f, fill = true),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The last icon is drawn once, pinned at the end below.
            for(icon in unifiedMenuState.icons.filter { it != unifiedMenuState.lastIcon }) {
                IconFromState(
                    state = state,
                    vm = vm,
                    icon = icon,
                    isInsideUnifiedMenu = unifiedMenuState.isInsideUnifiedMenu
                )
            }
        }
        when(unifiedMenuState.lastIcon) {
            null -> { /* DO NOTHING */ }
            else -> {
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.unified_menu_icon_gap)))
                // Measured width of the end icon in px; -1 until it has been laid out.
                val count = remember { mutableIntStateOf(-1) }

                // After layout, onGloballyPositioned writes the measured width into count. The
                // spacer below reads that state during composition, so the write makes it
                // recompose with the real width. drawWithContent skips drawing while count is -1
                // or 0, which hides the icon until it has a measured size.
                Box(
                    modifier = Modifier
                        .onGloballyPositioned {
                            count.count = it.size.width
                        }
                        .drawWithContent {
                            if (count.count > 0) drawContent()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    IconFromState(
                        state = state,
                        vm = vm,
                        icon = unifiedMenuState.lastIcon,
                        isInsideUnifiedMenu = unifiedMenuState.isInsideUnifiedMenu)
                }

                // On the first composition count.count is still -1. If that yields a non-positive
                // height, the padding falls back to 5dp. isInsideUnifiedMenu is passed as false
                // here whatever the menu state says.
                Spacer(modifier = Modifier.width(getKeySizeAdjustedPadding(
                        state,
                        count.count,
                        false)))
            }
        }

    }
}

/**
 * Reads and writes go straight to intValue, so setting count from a layout callback is an ordinary
 * state write.
 */
private var MutableIntState.count
    get() = intValue
    set(value) {
        intValue = value
    }

@Composable
internal fun IconFromState(
    state: TopViewState,
    vm: TopViewController,
    icon: UnifiedMenuIconType,
    isInsideUnifiedMenu: Boolean
) {
    // An unsupported translation state removes this slot entirely before the writing-assistant
    // check, so an enabled writing assistant is not shown either in that case.
    if(icon == UnifiedMenuIconType.TRANSLATION && state.translationIconState.iconState ==
        ComposerButtonState.UNSUPPORTED) {
        return
    }
    when(icon) {
        UnifiedMenuIconType.STICKER -> StickerIcon(state, vm)
        UnifiedMenuIconType.CLIPBOARD -> ClipboardIcon(vm)
        UnifiedMenuIconType.CUSTOM_FONT -> CustomFontIcon(state, vm)
        UnifiedMenuIconType.TRANSLATION -> {
            if (state.writingAssistantIconState.iconState.isEnabled) {
                WritingAssistantIcon(state, vm)
            } else {
                TranslationIcon(state, vm)
            }
        }
        UnifiedMenuIconType.SETTINGS_OR_QUICK_MESSAGE_OR_PROMOTED_ITEM -> {
            // Branch order sets priority. A collapsed quick message wins over a promoted item, and
            // both appear only outside the unified menu. Inside it, this slot is always the
            // settings icon.
            when {
                state.quickMessageState.isQuickMessageCollapsedIcon && !isInsideUnifiedMenu -> {
                    QuickMessage(state, vm)
                }
                state.promotedItemState.hasPromotedItem && !isInsideUnifiedMenu -> {
                    PromotedItemIcon(vm, state.promotedItemState)
                }
                else -> {
                    SettingsIcon(vm)
                }
            }
        }
        UnifiedMenuIconType.MIC -> MicIcon(state, vm)
    }
}

/**
 * Gets the padding placed after the end icon: derived from the key size when it is available and
 * positive, 5dp otherwise.
 *
 * @param state TopViewState
 */
@Composable
internal fun getKeySizeAdjustedPadding(
    state: TopViewState,
    keyIndex: Int,
    isInsideUnifiedMenu: Boolean
): Dp {
    // Int.MIN_VALUE forces the 5dp branch without calling TopView.getMaxKeyHeightPx when keyWidth
    // is not positive. For example, keyWidth 0 gives 5.dp, while keyWidth 40 with a returned
    // height of 120 px gives pxToDp(120).
    val maxKeyHeightPx = if (state.keySize.keyWidth <= 0) Int.MIN_VALUE
    else TopView.getMaxKeyHeightPx(
        state,
        keyIndex,
        isInsideUnifiedMenu)

    return if (state.keySize.keyWidth <= 0 || maxKeyHeightPx <= 0) 5.dp
    else {
        val actualHeight = pxToDp(maxKeyHeightPx)
        actualHeight
    }
}
