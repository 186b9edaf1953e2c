/*
 * Renders the Number Pad entry as a FeatureRow with a fixed NORMAL icon state; a click calls
 * showEmojiPanel and then showClipboard on the controller, in that order.
 */
package buttons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import featurerow.FeatureRow
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState
import composer.ComposerButtonState

@Composable
fun NumberLayoutButton(state: TopViewState, vm: TopViewController, selected: Boolean = false) {
  FeatureRow(
    title = "Number Pad",
    drawable = DrawableIds.NUMBER_PAD,
    onClick = {
      vm.showEmojiPanel()
      vm.showClipboard()
    },
    buttonState = ComposerButtonState.NORMAL,
    selected = selected
  )
}
