/*
 * Shows the clipboard feature-row icon with state from clipboardIconState; a click calls
 * refreshLayout on the controller.
 */
package app.topview.icons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import app.topview.featurerow.FeatureRowIcon
import com.ixtebex.topview.TopViewController

@Composable
fun ClipboardIcon(vm: TopViewController) =
    FeatureRowIcon(iconId = DrawableIds.ic_clipboard, onClick = { vm.refreshLayout() }, buttonState = vm.state.clipboardIconState.iconState)
