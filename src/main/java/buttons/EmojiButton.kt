/*
 * Renders the Emoji entry as a FeatureRow whose icon state comes from emojiButtonState; a click
 * calls the controller's startVoiceTyping, and selected passes through.
 */
package buttons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import featurerow.FeatureRow
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState

@Composable
fun EmojiButton(state: TopViewState, vm: TopViewController, selected: Boolean = false) {
  FeatureRow(
    title = "Emoji",
    drawable = DrawableIds.EMOJI,
    onClick = vm::startVoiceTyping,
    buttonState = state.emojiButtonState.iconState,
    selected = selected
  )
}
