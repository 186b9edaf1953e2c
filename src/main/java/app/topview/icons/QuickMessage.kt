/*
 * Picks between two renderings of the quick-message button. When the state holds a custom
 * drawable, a wrapped TopViewIcon is bound to it and its collapsed icon state, with
 * markQuickMessageAnimCallIdAsSeen passed as the callback that takes a Long. Otherwise a stock
 * feature-row icon is used, with the cricket artwork when the state flags it and button state from
 * dynamicIconState. Both paths call toggleUnifiedMenu on click.
 */
package app.topview.icons

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import app.resources.DrawableIds
import app.topview.featurerow.FeatureRowIcon
import utils.ViewUtils
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewIcon
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.TopViewState.QuickMessageState.CollapsedIconState

@Composable
fun QuickMessage(state: TopViewState, vm: TopViewController) {
    val quickMessageState = state.quickMessageState.iconState
    val quickMessageIcon = quickMessageState.quickMessageIcon
    if (quickMessageIcon != null) {
        QuickMessageCustomCollapsedIcon(
            drawable = quickMessageIcon,
            iconState = quickMessageState,
            onClick = { vm.toggleUnifiedMenu() },
            onMarkSeen = vm::markQuickMessageAnimCallIdAsSeen
        )
        // Returning here keeps the stock icon from also being drawn when a custom drawable is
        // present.
        return
    }

    val iconId = if (state.quickMessageState.isCricketQuickMessage) {
        DrawableIds.ic_quick_message_cricket
    } else {
        DrawableIds.ic_quick_message
    }
    FeatureRowIcon(
        iconId = iconId,
        onClick = { vm.toggleUnifiedMenu() },
        buttonState = state.dynamicIconState.iconState,
    )
}

@Composable
private fun QuickMessageCustomCollapsedIcon(
    drawable: Drawable,
    iconState: CollapsedIconState,
    onClick: () -> Unit,
    onMarkSeen: (Long) -> Unit,
) {
    AndroidView(
        factory = { context ->
            TopViewIcon(context)
        },
        update = { icon ->
            ViewUtils.setClickListener(icon) { onClick() }
            icon.bind(
                drawable = drawable,
                iconState = iconState,
                onMarkSeen = onMarkSeen,
            )
        },
        onReset = {},
    )
}
