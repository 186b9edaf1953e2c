/*
 * Renders the Themes entry as a FeatureRow with a fixed NORMAL icon state; a click is forwarded to
 * the controller's onKeyboardHidden, and selected passes through unchanged.
 */
package buttons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import featurerow.FeatureRow
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState
import composer.ComposerButtonState

@Composable
fun ThemesButton(state: TopViewState, vm: TopViewController, selected: Boolean = false) {
  FeatureRow(
    title = "Themes",
    drawable = DrawableIds.THEMES,
    onClick = vm::onKeyboardHidden,
    buttonState = ComposerButtonState.NORMAL,
    selected = selected
  )
}
