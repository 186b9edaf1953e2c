/*
 * Converts pixels to Dp by the composition's density, so 48 px at density 2 gives 24 dp.
 */
package modifiers

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }
