/*
 * Renders a back icon as a wrapped Android view whose start padding depends on the icon's own
 * measured width. The width lives in remembered state: layout writes it, the padding reads it, and
 * drawing waits until it is positive, so the icon is not shown before its width is known. A click
 * logs the back event to two analytics sinks, then calls showEmojiPanel.
 */
package app.topview.icons

import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.viewinterop.AndroidView
import analytics.Analytics
import events.AnalyticsEvent
import tracking.EventLogger as EventTracker
import tracking.TrackingEvent as TrackedEvent
import app.resources.ResourceIdsSecondary
import app.topview.featurerow.getKeySizeAdjustedPadding
import utils.ViewUtils
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewIcon
import com.ixtebex.topview.TopViewState

@Composable
fun BackButton(state: TopViewState, vm: TopViewController) {
    // Minus one marks a width not yet measured and is passed to the padding helper as is until the
    // first layout replaces it.
    var keyWidth by remember { mutableIntStateOf(-1) }
    Box(
        modifier = Modifier
                .padding(start = getKeySizeAdjustedPadding(state, keyWidth, true)),
    ) {
        AndroidView(
            factory = {
                TopViewIcon(
                    ContextThemeWrapper(it, ResourceIdsSecondary.top_view_icon_style),
                    null,
                    ResourceIdsSecondary.top_view_icon_style,
                )
            },
            // Drawn only once the icon width is known
            modifier = Modifier
                    .onGloballyPositioned { keyWidth = it.size.width }
                    .drawWithContent { if (keyWidth > 0) drawContent() },
            update = { icon ->
                ViewUtils.setClickListener(icon) { Analytics.logEvent(AnalyticsEvent.MENU_BACK); EventTracker.track(TrackedEvent.ButtonClick("menu_back")); vm.showEmojiPanel() }
            },
        )
    }
}
