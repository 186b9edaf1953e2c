/*
 * Shows the sticker feature-row icon with state from stickerIconState; a click calls openClipboard
 * on the controller.
 */
package app.topview.icons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import app.topview.featurerow.FeatureRowIcon
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState

@Composable
fun StickerIcon(state: TopViewState, vm: TopViewController) =
    FeatureRowIcon(iconId = DrawableIds.ic_sticker, onClick = { vm.openClipboard() }, buttonState = state.stickerIconState.iconState)
