/*
 * Watches key presses and asks the keyboard to show the language long-press hint after a run of
 * consecutive presses of one key code. Presses ignored by the gating check leave the count
 * untouched. Any other code, or a backspace the speech input reports in place of speech, clears
 * it.
 */
package keyboard.deletion

import app.ime.ImeService
import app.settings.AppSettings
import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.inputlayout.InputLayoutType
import layoutstate.LayoutOverride
import tracking.KeyPressTracking

class DeleteRepeatTracker(private val keyboard: ImeService) : KeyPressTracking.Tracker {
    override var armed: Boolean = false
    private var consecutiveDeleteCount: Int = 0

    override fun disarm() {
        super.disarm()
        armed = false
    }

    override fun onKeyPressed(primaryCode: Int) {
        // Only count presses on the Latin layout while the long press layout selector hint is
        // enabled.
        if (
            LayoutOverride.getInstance().isActive() ||
                AppSettings.getInstance().defaultInputLayout != InputLayoutType.LATIN ||
                InputLayoutManager.isChooserMenuVariant ||
                !AppSettings.getInstance().shouldShowLongPressForInputLayoutSelector() ||
                AppSettings.getInstance().keyboardState.current.restricted
        )
            return

        // Example: codes -16, -16, another code, -16 leave the count at 1.
        if (primaryCode != -16) {
            reset()
            return
        }

        if (keyboard.speechInput.isBackspacePressedInsteadOfSpeech()) {
            reset()
            return
        }

        consecutiveDeleteCount += 1

        // The hint is shown after three presses in a row.
        if (consecutiveDeleteCount >= 3) {
            keyboard.showLanguageLongPressHint()
            // Resetting after the hint means another three presses are needed to show it again.
            reset()
        }
    }

    override fun reset() {
        consecutiveDeleteCount = 0
    }
}
