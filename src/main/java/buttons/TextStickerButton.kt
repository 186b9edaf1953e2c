/*
 * Renders the Text Sticker entry as a FeatureRow whose icon state comes from
 * textStickerButtonState; a click calls showEmojiPanel and then hideEmojiPanel on the controller.
 */
package buttons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import featurerow.FeatureRow
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState

@Composable
fun TextStickerButton(state: TopViewState, vm: TopViewController, selected: Boolean = false) {
  FeatureRow(
    title = "Text Sticker",
    drawable = DrawableIds.TEXT_STICKER,
    onClick = {
      vm.showEmojiPanel()
      vm.hideEmojiPanel()
    },
    buttonState = state.textStickerButtonState.iconState,
    selected = selected
  )
}
