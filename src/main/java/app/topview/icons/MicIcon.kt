/*
 * Draws the feature row's microphone button. A click asks the controller to start voice input, and
 * the button's look comes from the state's mic icon entry.
 */
package app.topview.icons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import app.topview.featurerow.FeatureRowIcon
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState

@Composable
fun MicIcon(state: TopViewState, vm: TopViewController) =
    FeatureRowIcon(iconId = DrawableIds.ic_mic, onClick = { vm.startVoiceInput() }, buttonState = state.micIconState.iconState)
