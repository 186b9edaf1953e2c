/*
 * Shows the promoted item as a looping Lottie animation in a 40 dp clickable box. A click toggles
 * the unified menu, just as the menu icon does.
 */
package app.topview.icons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState.PromotedItemState

/** The promoted item's animation, playing in a loop; a click opens the menu. */
@Composable
fun PromotedItemIcon(vm: TopViewController, state: PromotedItemState) {
    // The factory creates the view once, and update runs on each recomposition. A null composition
    // leaves the last one in place, and playAnimation is called again on every update.
    AndroidView(
        factory = { LottieAnimationView(it).apply { repeatCount = LottieDrawable.INFINITE } },
        modifier = Modifier.size(40.dp).clickable { vm.toggleUnifiedMenu() },
        update = { view ->
            state.lottieComposition?.let { view.setComposition(it) }
            view.playAnimation()
        },
    )
}
