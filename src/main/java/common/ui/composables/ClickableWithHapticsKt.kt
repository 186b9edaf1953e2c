package common.ui.composables

import android.view.View

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role

import app.settings.AppSettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Custom clickable extension that wraps [clickable] and adds haptic feedback.
 * Always enables haptics.
 *
 * @param interactionSource The interaction source to use for the clickable
 * @param indication The indication source to use for the clickable
 * @param enabled Whether the clickable is enabled
 * @param label The label for the clickable
 * @param role The role of the clickable (used for accessibility)
 * @param onClick The function to call when the clickable is clicked
 */
@Composable
fun Modifier.clickableWithHaptics(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
) = clickableInternal(
    interactionSource = interactionSource,
    indication = indication,
    enabled = enabled,
    label = label,
    role = role,
    hapticEnabled = true,
    onClick = onClick
)

/**
 * Same as clickableWithHaptics, but haptics are off. The click still waits the same 10 ms, so both
 * variants feel equally responsive.
 */
@Composable
fun Modifier.clickableWithoutHaptics(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    onClick: () -> Unit
) = clickableInternal(
    interactionSource = interactionSource,
    indication = indication,
    enabled = enabled,
    label = label,
    role = role,
    hapticEnabled = false,
    onClick = onClick
)

@Composable
private fun Modifier.clickableInternal(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    hapticEnabled: Boolean,
    onClick: () -> Unit
): Modifier {
    val localView = LocalView.current
    // This scope is cancelled when the composable leaves composition. A click still in its 10 ms
    // wait is then dropped.
    val scope = rememberCoroutineScope()

    return clickable(
        interactionSource,
        indication,
        enabled = enabled,
        onClickLabel = label,
        role = role,
        onClick = { launchHapticClick(scope, hapticEnabled, localView, onClick) }
    )
}

private fun launchHapticClick(
    scope: CoroutineScope,
    hapticEnabled: Boolean,
    localView: View,
    onClick: () -> Unit
) {
    // The click runs in a coroutine, so onClick runs after clickable's callback has returned, not
    // inside it.
    scope.launch {
        if (hapticEnabled) {
            // This runs before the delay, so the feedback always comes before the click action.
            AppSettings.instance.refreshView(0, localView)
        }
        // Short pause after the haptic feedback before running the click.
        delay(10)
        onClick()
    }
}
