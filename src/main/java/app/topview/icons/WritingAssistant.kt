package app.topview.icons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import app.topview.featurerow.FeatureRowIcon
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState

/**
 * Button state comes from writingAssistantIconState. A click shows the emoji panel, then calls
 * setCollapsed(false).
 */
@Composable
fun WritingAssistantIcon(state: TopViewState, vm: TopViewController) =
    FeatureRowIcon(iconId = DrawableIds.ic_writing_assistant, onClick = { vm.showEmojiPanel(); vm.setCollapsed(false) }, buttonState = state.writingAssistantIconState.iconState)
