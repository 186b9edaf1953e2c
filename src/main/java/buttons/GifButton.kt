/*
 * Renders the GIF entry as a FeatureRow whose icon state comes from gifButtonState; a click calls
 * the controller's refreshIcons, and selected passes through.
 */
package buttons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import featurerow.FeatureRow
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState

@Composable
fun GifButton(state: TopViewState, vm: TopViewController, selected: Boolean = false) {
  FeatureRow(
    title = "GIF",
    drawable = DrawableIds.GIF,
    onClick = vm::refreshIcons,
    buttonState = state.gifButtonState.iconState,
    selected = selected
  )
}
