/*
 * Places FeatureIcons as the unified menu's row header, passing the state, controller and menu
 * state through unchanged.
 */
package app.topview.featurerow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.resources.DimenIds
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.unifiedmenu.UnifiedMenuState

@Composable
fun RowScope.UnifiedMenuHeader(
    state: TopViewState,
    vm: TopViewController,
    unifiedMenuState: UnifiedMenuState
) {
    // Weight 1 with fill takes all the row width left after unweighted siblings. The height is
    // fixed by a dimension resource rather than by the icons.
    FeatureIcons(
        state = state,
        vm = vm,
        modifier = Modifier
            .weight(1f, fill = true)
            .height(dimensionResource(DimenIds.unifiedMenuHeaderHeight)),
        unifiedMenuState = unifiedMenuState
    )
}
