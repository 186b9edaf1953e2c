package app.topview.icons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import app.topview.featurerow.FeatureRowIcon
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState
import composer.ComposerButtonState

/**
 * Button state comes from writingAssistantIconState; the typing state's highlight shows over it. A
 * click shows the emoji panel, then calls setCollapsed(false).
 */
@Composable
fun WritingAssistantIcon(state: TopViewState, vm: TopViewController) {
    val icon = state.writingAssistantIconState
    val buttonState = if (icon.typingIconState == ComposerButtonState.ICON_HIGHLIGHT) icon.typingIconState else icon.iconState
    FeatureRowIcon(iconId = DrawableIds.ic_writing_assistant, onClick = { vm.showEmojiPanel(); vm.setCollapsed(false) }, buttonState = buttonState)
}
