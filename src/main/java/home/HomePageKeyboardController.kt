/*
 * Shows keyboard feedback on the home page, based on the action held in HomePageViewModel's
 * companion: it either starts voice input or puts a tooltip highlight on the language switch key,
 * then schedules a timed teardown. The pending action is read here but is not cleared after a
 * successful show. A single showJob is cancelled before every new show. onHighlightChanged updates
 * the action first and then shows it again without resetting the keyboard.
 */
package home

import app.ime.ImeService
import app.resources.Strings
import app.settings.AppSettings
import com.ixtebex.inputlayout.InputLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import androidx.core.text.HtmlCompat
import tooltip.KeyTooltip

/**
 * Manages keyboard interactions triggered from the home page, such as:
 * - Starting voice typing
 * - Highlighting the language key on layout selection
 */
class HomePageKeyboardController(private val keyboard: ImeService) {

    /**
     * Timer for the highlight now on screen; each new highlight replaces it, and every show or
     * dismiss cancels it first.
     */
    private var showJob: Job? = null

    /**
     * Returns true only when voice input was started or the highlight was shown; if the home page
     * keyboard is disabled, the pending action is dropped so it cannot fire later.
     */
    fun showIfNeeded(initialView: Boolean): Boolean {
        showJob?.cancel()

        if (!AppSettings.instance.keyboardState.homePage.isKeyboardEnabled) {
            HomePageViewModel.resetPendingAction()
            return false
        }

        // A first view starts from a reset input controller and a cleared top view; repeat calls
        // with false leave both as they are.
        if (initialView) {
            keyboard.inputController.reset()
            keyboard.topViewController.clear()
        }

        return when (HomePageViewModel.pendingAction) {
            HomePageViewModel.PendingAction.START_VOICE -> {
                // Voice input starts only on the initial view; a repeat call with false returns
                // false and leaves START_VOICE pending.
                if (initialView) {
                    keyboard.voiceInputManager.startVoiceInput()
                    true
                } else {
                    false
                }
            }
            HomePageViewModel.PendingAction.HIGHLIGHT_LANGUAGE_KEY -> {
                // -14 is the key code of the language switch key
                keyboard.mKeyboardSwitcher.getMainKeyboardView().showKeyHighlight(
                    -14,
                    if (InputLayoutManager.isNativeLanguageSelected()) {
                        HtmlCompat.fromHtml(
                            "<b>${keyboard.getString(Strings.language_name)}</b> enabled",
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                    } else {
                        HtmlCompat.fromHtml("<b>English</b> enabled", HtmlCompat.FROM_HTML_MODE_COMPACT)
                    },
                    KeyTooltip.Source.HOME_INPUT_LAYOUT_SELECTOR
                )

                // After 2000 ms on the main thread, ensureActive throws if the job was cancelled
                // in the meantime, so a newer show or dismiss is not undone by an old timer;
                // otherwise cancelJob runs just as dismiss would.
                showJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(2000L)
                    ensureActive()
                    cancelJob()
                }
                true
            }
            else -> false
        }
    }

    fun dismiss() {
        cancelJob()
    }

    fun onHighlightChanged(enabled: Boolean) {
        HomePageViewModel.setHighlightPending(enabled)
        // Only a pending highlight is shown again: with enabled false a pending highlight has just
        // been cleared, and a pending START_VOICE is left for the next initial view.
        if (HomePageViewModel.pendingAction == HomePageViewModel.PendingAction.HIGHLIGHT_LANGUAGE_KEY) {
            showIfNeeded(false)
        }
    }

    /**
     * Shared teardown for dismiss and the highlight timer; it cancels showJob before calling
     * hideLiveCricket on the keyboard.
     */
    fun cancelJob() {
        showJob?.cancel()
        keyboard.hideLiveCricket()
    }
}
