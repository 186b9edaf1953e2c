/*
 * Drives an in-keyboard writing assistant. It reads the editor text and classifies it as blank,
 * too short, too long or valid, and for valid text asks WritingAssistantApi for suggestions. The
 * response becomes a WritingAssistantState, which is pushed to the single registered callback.
 * Separately, scheduleTextCheck runs a debounced coroutine that counts dictionary-unknown words
 * and sets checkPending, which getTopViewState reads to decide how the top-bar AI icon looks. A
 * lazily inflated composer dialog lets the user type text and submit it, and setComposerLazyView
 * must be called before the composer is shown. startSession flushes the previous session's unsaved
 * result through saveSession and then resets the per-session fields.
 */
package com.ixtebex.writingassistant

import analytics.Analytics
import android.view.View
import com.ixtebex.billing.BillingManager
import com.ixtebex.common.ui.KeyboardEditText
import com.ixtebex.common.ui.inflate.LazyView
import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.topview.TopViewIcon2
import com.ixtebex.topview.TopViewState
import composer.ComposerButtonState
import app.suggestions.dictionary.DictionaryFacilitatorHolder
import events.AnalyticsEvent
import app.experiments.FlagsConfig
import hints.HintController
import app.ime.ImeService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.R
import app.settings.AppSettings
import stickers.StickerGridAdapter
import toast.ToastUtils
import tracking.EventLogger as EventTracker
import tracking.TrackingEvent.Custom
import utils.dpToPx
import writing.assistant.WritingOption
import writing.assistant.WritingSuggestion
import java.util.Locale
import java.util.UUID

class WritingAssistantController(private val deshSoftKeyboard: ImeService) {

    /**
     * The setter forwards every assignment to stateChangeCallback when one is set. The initial
     * ShowExamplesLayout is what setStateChangeCallback replays if nothing else has been shown
     * yet.
     */
    private var currentState: WritingAssistantState = WritingAssistantState.ShowExamplesLayout
        set(state) {
            field = state
            stateChangeCallback?.invoke(state)
        }

    /**
     * Assigned only in startSession. applySentenceValidation, applySuggestion and saveSession read
     * it, so reaching them before the first startSession throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sessionId: String
    /**
     * The text reported by saveSession. scheduleTextCheck re-reads it from the whole field only
     * while hasUnsavedResult is true, and startSession clears it.
     */
    private var sentenceText = ""
    /**
     * Set by any Success response. saveSession reports only while it is true and then clears it,
     * so each result is sent at most once.
     */
    private var hasUnsavedResult = false
    private var appPackageName = ""

    /**
     * A snapshot of isActive() taken at construction and refreshed only in startSession, so
     * settings changes made mid-session are not seen until the next session.
     */
    private var isSupported = isActive()

    /**
     * Lowercases with the English locale so cache keys ignore case, and returns true when the
     * dictionary rejects the word. The read and the write take the lock separately, so two threads
     * that both miss will each query the dictionary and store the same answer.
     */
    private fun isWordUnknown(word: String): Boolean {
        val wordLower = word.lowercase(Locale.ENGLISH)
        // The cache is used by the Default-dispatcher job in scheduleTextCheck and is cleared by
        // resetCache, so every access locks on the cache itself.
        val cachedIsWrong = synchronized(spellCheckCache) { spellCheckCache[wordLower] }
        // A cached false means the word is known and is a real answer. Only a missing entry (null)
        // falls through to the dictionary lookup.
        if (cachedIsWrong != null) return cachedIsWrong
        val isWrong =
            !DictionaryFacilitatorHolder.getInstance().isValidWordIn(wordLower, "ENGLISH")
        synchronized(spellCheckCache) { spellCheckCache[wordLower] = isWrong }
        return isWrong
    }

    /**
     * Lives as long as the controller. Only resetCache clears it, and startSession leaves it
     * untouched.
     */
    private val spellCheckCache = SpellCheckCache()
    /**
     * The single outstanding background check. Each scheduleTextCheck call cancels it before
     * launching a replacement or returning early.
     */
    private var textChangedJob: Job? = null

    /**
     * True when the last completed check found at least three unknown words. getTopViewState uses
     * it to force the AI icon visible.
     */
    private var checkPending = false
    /**
     * The last classification made in onTextChanged. reapplyState and changeOption re-run it, and
     * closeComposer resets it to Blank.
     */
    private var currentSentence: SentenceValidation = SentenceValidation.Blank

    private fun millisSince(t: Long): Long = System.currentTimeMillis() - t

    private lateinit var composerLazyView: LazyView
    private var stateChangeCallback: ((WritingAssistantState) -> Unit)? = null

    /**
     * Restored from settings, defaulting to ProofRead. It changes only through changeOption and
     * onTextChanged. selectOption stores a last-used option but leaves this value as it is.
     */
    var currentOption = AppSettings.instance.lastUsedWritingAssistantOption ?: WritingOption.ProofRead
        private set

    /**
     * Keeps the persisted highlight counter from being incremented more than once per session.
     * startSession resets it.
     */
    private var highlightShown = false
    /**
     * Keeps the fetch event from being tracked more than once per session. startSession resets it.
     */
    private var fetchLogged = false

    /**
     * Re-runs the stored classification, so a Valid sentence sends a fresh suggestions request.
     */
    fun reapplyState() {
        applySentenceValidation(currentSentence)
    }

    /**
     * When the dialog holder already has a finished layout, the composer is shown at once.
     * Otherwise showing waits for the next layout pass, so that showComposerInternal checks the
     * real height rather than a stale or zero one.
     */
    private fun showComposer(option: WritingOption, textToImprove: String? = null) {
        val root = deshSoftKeyboard.aboveKeyboardDialogHolder
        if (root.isLaidOut && !root.isLayoutRequested) {
            showComposerInternal(option, textToImprove)
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so later layout changes do not reopen the
                    // composer.
                    v.removeOnLayoutChangeListener(this)
                    showComposerInternal(option, textToImprove)
                }
            })
        }
    }

    private fun showComposerInternal(option: WritingOption, textToImprove: String?) {
        // With less than 200dp above the keyboard, the composer is not opened. An analytics event
        // is logged and a toast explains why.
        val minAreaHeight = dpToPx(deshSoftKeyboard, 200)
        if (deshSoftKeyboard.aboveKeyboardDialogHolder.height < minAreaHeight) {
            Analytics.log(AnalyticsEvent.AI_COMPOSE_NOT_ENOUGH_HEIGHT)
            ToastUtils.show(R.string.ai_compose_not_enough_height)
            return
        }
        // Compose pre-fills with the caller's text, or with empty text when none is given. Every
        // other option pre-fills with the current Valid sentence, or with empty text when the
        // sentence is not Valid.
        val composer = if (option == WritingOption.Compose) {
            textToImprove.orEmpty()
        } else {
            when (val sentence = currentSentence) {
                is SentenceValidation.Valid -> sentence.sentence
                else -> ""
            }
        }
        // Collapse any selection to the cursor before opening the composer
        collapseSelection()

        // Ends the host field's composing region and resets the keyboard views before input moves
        // to the composer.
        deshSoftKeyboard.inputLogic.finishComposingText()
        deshSoftKeyboard.resetAllViews()
        val composerView =
            composerLazyView.inflate(WritingAssistantComposeDialogView::class.java).apply {
                bind(this@WritingAssistantController, composer, option)
            }

        // Points keyboard input at the composer's edit text instead of the host field.
        deshSoftKeyboard.configureEditText(composerView.editText)

        composerLazyView.visibility = View.VISIBLE
    }

    /**
     * Turns any selection into a caret at cursorPosition(). Without a selection, nothing is
     * changed.
     */
    private fun collapseSelection() {
        val connection = deshSoftKeyboard.inputLogic.connection
        if (connection.hasSelection()) {
            val pos = connection.cursorPosition()
            connection.setSelection(pos, pos)
        }
    }

    /**
     * Updates [currentState] which will notify [stateChangeCallback] with the new value.
     */
    private fun showState(state: WritingAssistantState) {
        currentState = state
    }

    /**
     * A null response is treated as a failed request and shows Error. preLoadFreeAttempts is the
     * free-attempt count read before the request. If it was positive and the response reports zero
     * left, this request used the last free attempt. For example, 1 before and 0 after logs the
     * event, while 0 before and 0 after does not.
     */
    private fun handleResponse(
        response: WritingAssistantApiResponse?,
        option: WritingOption,
        sentence: SentenceValidation.Valid,
        preLoadFreeAttempts: Int,
    ) {
        if (response == null) {
            showState(WritingAssistantState.Error)
            return
        }
        if (preLoadFreeAttempts > 0) {
            val freeAfter = response.subscriptionState?.freeAttemptsLeft
            if (freeAfter == 0) {
                Analytics.log(AnalyticsEvent.AI_FREE_ATTEMPTS_OVER)
                EventTracker.track(Custom("ai_attempts_over"))
            }
        }

        // Link and premium responses only show a prompt state. Only Success carries suggestions or
        // an inference outcome.
        when (response) {
            is WritingAssistantApiResponse.MessageToLink -> {
                Analytics.log(AnalyticsEvent.AI_LINK_PROMPT_SHOWN)
                EventTracker.track(Custom("ic_ai_link_prompt_show"))
                showState(
                    WritingAssistantState.OpenLinkPrompt(
                        message = response.message,
                        buttonText = response.buttonText,
                        buttonUrl = response.url,
                        showAiIcon = response.showAiIcon,
                    )
                )
            }

            is WritingAssistantApiResponse.MessageToPremiumPage -> {
                Analytics.log(AnalyticsEvent.AI_PREMIUM_PROMPT_SHOWN)
                EventTracker.track(Custom("ic_ai_premium_prompt_show"))
                showState(
                    WritingAssistantState.OpenSubscribePagePrompt(
                        message = response.message,
                        buttonText = response.buttonText,
                        showAiIcon = response.showAiIcon,
                    )
                )
            }

            is WritingAssistantApiResponse.Success -> {
                // Any Success, including one without suggestions, marks a result for saveSession
                // to report.
                hasUnsavedResult = true
                when (response.inference) {
                    WritingAssistantApiResponse.Success.InferenceStatus.SUCCESS -> {
                        if (response.suggestions.isEmpty()) {
                            showState(
                                WritingAssistantState.CouldntUnderstand(sentence.isComposedText)
                            )
                        } else {
                            // For non-Compose options with text read from the whole field, the
                            // first sentence.length characters are selected, which covers the
                            // checked text. Preselected text keeps its original selection.
                            if (currentOption != WritingOption.Compose && !sentence.isPreselected) {
                                deshSoftKeyboard.inputLogic.connection.setSelection(
                                    0,
                                    sentence.sentence.length
                                )
                            }
                            // Called only when there are suggestions, and it may change the
                            // keyboard height before they are shown.
                            adjustKeyboardHeight(response)
                            showState(
                                WritingAssistantState.Suggestions(
                                    suggestions = response.suggestions,
                                    option = option,
                                    sentenceState = sentence,
                                )
                            )
                        }
                    }
                    WritingAssistantApiResponse.Success.InferenceStatus.COULDNT_UNDERSTAND -> {
                        showState(
                            WritingAssistantState.CouldntUnderstand(sentence.isComposedText)
                        )
                    }

                    WritingAssistantApiResponse.Success.InferenceStatus.NO_IMPROVEMENT_NEEDED -> {
                        showState(
                            WritingAssistantState.NoImprovementNeeded(
                                sentence.isComposedText, sentence.sentence
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The same as closeComposer with restartTracking false.
     */
    fun dismissComposer() {
        closeComposer()
    }

    /**
     * Clearing stateChangeCallback means a response that arrives later still runs handleResponse
     * but reaches no view until a new callback is set. The selection collapses only when
     * restartTracking is true and the composer or the switcher was actually hidden.
     */
    fun closeComposer(restartTracking: Boolean = false) {
        currentSentence = SentenceValidation.Blank

        stateChangeCallback = null
        WritingAssistantApi.trackFetchStarted()
        val didComposerHide = hideComposerIfVisible()
        val didSwitcherHide = hideSwitcherIfShown()
        val changedState = didComposerHide || didSwitcherHide
        if (changedState && restartTracking) {
            collapseSelection()
        }
    }

    /**
     * Commits the text first, then logs which suggestion was chosen, together with the session and
     * the state that listed it.
     */
    fun applySuggestion(
        state: WritingAssistantState.Suggestions,
        suggestion: WritingSuggestion,
        closeComposer: Boolean,
    ) {
        useSuggestion(suggestion.getSuggestionText(), closeComposer)
        WritingAssistantApi.logSuggestionChoice(
            app = appPackageName,
            suggestion = suggestion,
            sessionId = sessionId,
            suggestionsState = state,
        )
    }

    /**
     * @param visible True to show the composer view, false to hide the composer and any shown layouts.
     */
    fun setComposerVisible(visible: Boolean) {
        // showComposer uses the passed text only for Compose. For any other option,
        // showComposerInternal reads currentSentence again, which gives the same sentence.
        if (visible) {
            val validSentence = currentSentence as? SentenceValidation.Valid
            showComposer(currentOption, validSentence?.sentence)
        } else {
            closeAll()
        }
    }

    /**
     * Persists the option but does not change currentOption. The composer opens without passed
     * text, so Compose starts empty.
     */
    fun selectOption(option: WritingOption) {
        AppSettings.instance.lastUsedWritingAssistantOption = option
        showComposer(option)
    }

    fun submitText(input: KeyboardEditText, option: WritingOption) {
        // The text is read before closeComposer hides the composer, and is then passed to the
        // keyboard's loader along with the option.
        val textToImprove = input.text?.toString().orEmpty()
        closeComposer()
        deshSoftKeyboard.updateSuggestionWithLoader(textToImprove, option)
    }

    /**
     * Clears the cached spell results, flushes any unsaved result, then closes with
     * restartTracking so that hiding anything also collapses the selection.
     */
    fun resetCache() {
        synchronized(spellCheckCache) { spellCheckCache.clear() }
        saveSession()
        // Close composer and restart tracking
        closeComposer(true)
    }

    fun startSession() {
        // closeComposer and saveSession run before the fields are reset, so the previous session's
        // id, app and text go with its report.
        isSupported = isActive()
        closeComposer()
        saveSession()

        sessionId = UUID.randomUUID().toString()
        sentenceText = ""
        hasUnsavedResult = false
        appPackageName = deshSoftKeyboard.rawEditorInfo.packageName
        highlightShown = false
        fetchLogged = false
        checkPending = false

        // Starts a check of the new field's text straight away.
        scheduleTextCheck()
    }

    fun scheduleTextCheck() {
        // Keeps the report text current while a result waits for saveSession. This assigns the
        // field, which the local sentenceText below shadows.
        if (hasUnsavedResult) {
            sentenceText = deshSoftKeyboard.inputLogic.connection.getFullText()
        }
        // Each early exit cancels the running check, clears checkPending and refreshes the top
        // view, so the icon never keeps a stale pending mark.
        if (!isSupported) {
            textChangedJob?.cancel()
            checkPending = false
            deshSoftKeyboard.refreshTopView()
            return
        }
        if (!InputLayoutManager.isTextLayout()) {
            textChangedJob?.cancel()
            checkPending = false
            deshSoftKeyboard.refreshTopView()
            return
        }
        if (deshSoftKeyboard.hasOverrideInputField()) {
            textChangedJob?.cancel()
            checkPending = false
            deshSoftKeyboard.refreshTopView()
            return
        }
        // A pending mark stays until the text read below is checked again or found invalid.
        val connection = deshSoftKeyboard.inputLogic.connection
        // A selection takes precedence over the whole field. A null selection reads as empty,
        // which classifies as Blank and exits.
        val sentenceText = if (connection.hasSelection()) {
            connection.getSelectedText(0)?.toString() ?: ""
        } else {
            connection.getFullText()
        }


        // Only the category matters here, so both flags are passed as false.
        val isValid = classifySentence(sentenceText, false, false)
        if (isValid !is SentenceValidation.Valid) {
            textChangedJob?.cancel()
            checkPending = false
            deshSoftKeyboard.refreshTopView()
            return
        }

        val start = System.currentTimeMillis()

        // Cancelling first means rapid calls leave only the latest job running. A cancelled job
        // stops at its next delay or ensureActive.
        textChangedJob?.cancel()
        textChangedJob = CoroutineScope(Dispatchers.Default).launch {

            // Waits until 200 ms after the call. If the job starts late, the remainder is zero or
            // negative and delay returns at once.
            delay(200 - millisSince(start))
            val words = tokenize(sentenceText)
            ensureActive()
            var wrongWordsCount = 0
            // Stops counting at the third unknown word. For example, with ten words where the 2nd,
            // 5th and 7th are unknown, the loop ends after the 7th.
            for (word in words) {
                if (isWordUnknown(word)) {
                    wrongWordsCount++
                }
                if (wrongWordsCount >= 3) break
            }
            val isPending = wrongWordsCount >= 3
            // Pads the total wait to one second after the call, so even a fast check publishes at
            // about that time. A job cancelled before then never publishes.
            delay(1000 - millisSince(start))
            // checkPending is written and the top view is refreshed only on the main thread.
            withContext(Dispatchers.Main) {
                checkPending = isPending
                deshSoftKeyboard.refreshTopView()
            }
        }
    }

    /**
     * @param trackEngagement True when the user changed the option; the change is then logged and applied.
     * Pass false for a change that should only be stored.
     */
    fun changeOption(newOption: WritingOption, trackEngagement: Boolean) {
        // The option is always stored. The view changes only when the option actually differs and
        // trackEngagement is true. Compose opens the composer, pre-filled only if the current
        // sentence was composed text. Any other option sends a new request for the current
        // sentence.
        if (trackEngagement) {
            Analytics.log(newOption.event)
            EventTracker.track(Custom("ic_ai_" + newOption.apiOptionName))
        }

        val oldOption = currentOption
        currentOption = newOption
        AppSettings.instance.lastUsedWritingAssistantOption = currentOption
        if (oldOption != currentOption && trackEngagement) {
            if (currentOption == WritingOption.Compose) {
                val validSentence = currentSentence as? SentenceValidation.Valid
                showComposer(
                    newOption,
                    if (validSentence?.isComposedText == true) validSentence.sentence else null,
                )
            } else {
                applySentenceValidation(currentSentence)
            }
        }
    }

    fun hideComposerIfVisible(): Boolean {
        // Returns false when composerLazyView was never set, so this is callable before
        // setComposerLazyView. The keyboard is notified before the view is hidden.
        return if (::composerLazyView.isInitialized && composerLazyView.visibility == View.VISIBLE) {
            deshSoftKeyboard.onComposerHidden()
            composerLazyView.visibility = View.GONE
            true
        } else {
            false
        }
    }

    fun hideSwitcherIfShown(): Boolean {
        // Reports whether the switcher was shown. It is hidden through
        // deshSoftKeyboard.sendDeleteBackspace.
        return if (deshSoftKeyboard.mKeyboardSwitcher.isSwitcherShown()) {
            deshSoftKeyboard.sendDeleteBackspace()
            true
        } else {
            false
        }
    }

    /**
     * Reads the text to improve (the given text, else the selection or the whole field)
     * and shows the writing assistant for it.
     */
    fun onTextChanged(text: String?, option: WritingOption?) {
        // hiding the composer since the input text is changed
        closeComposer()

        deshSoftKeyboard.inputLogic.finishComposingText()
        val sentenceText: String
        val isComposedText: Boolean
        val isPreselected: Boolean
        // A null or empty text means the field is read: a non-empty selection is used and flagged
        // preselected, otherwise the whole field is used. Text that is passed in is flagged as
        // composed.
        if (text.isNullOrEmpty()) {
            val et = deshSoftKeyboard.inputLogic.connection.extractedText
            val selectionEnd = et.selectionEnd
            val selectionStart = et.selectionStart

            // Start can exceed end for a backwards selection. For example, start 12 and end 4 read
            // characters 4 up to 12.
            if (selectionEnd != selectionStart) {
                sentenceText = et.text?.subSequence(
                    minOf(selectionStart, selectionEnd),
                    maxOf(selectionStart, selectionEnd)
                )?.toString().orEmpty()
                isPreselected = true
            } else {
                sentenceText = et.text?.toString().orEmpty()
                isPreselected = false
            }
            isComposedText = false
        } else {
            isComposedText = true
            isPreselected = false
            sentenceText = text
        }
        currentSentence = classifySentence(sentenceText, isComposedText, isPreselected)
        // An explicit option wins. Otherwise the last-used option applies, except that Compose is
        // kept only for Blank text, so a stored Compose with a Valid sentence becomes ProofRead.
        // When no option is stored, the result is ProofRead.
        currentOption = option ?: when (val lastUsed = AppSettings.instance.lastUsedWritingAssistantOption) {
            null -> WritingOption.ProofRead
            WritingOption.Compose -> {
                if (currentSentence is SentenceValidation.Blank) WritingOption.Compose
                else WritingOption.ProofRead
            }
            else -> lastUsed
        }
        // Valid text starts the fetch here, before the key event is sent and the height is set.
        applySentenceValidation(currentSentence)
        deshSoftKeyboard.sendKey(-7, -1, -1, false)
        EventTracker.track(Custom("ic_ai_page(${isPreselected}-${isComposedText})"))
        // Fixes the keyboard at 250dp while the assistant page is open.
        deshSoftKeyboard.mKeyboardSwitcher.setKeyboardHeight(dpToPx(deshSoftKeyboard, 250))
    }

    fun refreshInput() {
        // Collapses the selection before reloading, so the reload does not keep a selection.
        collapseSelection()
        deshSoftKeyboard.reloadKeyboard(2, 1)
    }

    fun setComposerLazyView(lazyView: LazyView) {
        this.composerLazyView = lazyView
    }

    /**
     * The new callback replaces any earlier one and immediately receives the current state, so a
     * freshly bound view shows the latest state.
     */
    fun setStateChangeCallback(callback: (WritingAssistantState) -> Unit) {
        this.stateChangeCallback = callback
        callback(currentState)
    }

    fun getTopViewState(
        isKeyboardActive: Boolean,
        topViewPage: TopViewState.TopViewPage
    ): TopViewIcon2.Ai {
        // Both states use the same gating: unsupported first, then hints disabled or suppressed.
        // They differ only in which highlight they pick.
        val ai = when {
            !isSupported -> {
                ComposerButtonState.UNSUPPORTED
            }

            !AppSettings.instance.keyboardState.hints.enabled || AppSettings.instance.keyboardState.hints.suppressed -> {
                ComposerButtonState.DISABLED_FOR_FIELD
            }

            else -> {
                // The red dot appears only while the keyboard is active and the assistant is
                // flagged as new.
                if (AppSettings.instance.isWritingAssistantNew && isKeyboardActive) {
                    ComposerButtonState.RED_DOT_HIGHLIGHT
                } else {
                    ComposerButtonState.NORMAL
                }
            }
        }

        val ai_3 = when {
            !isSupported -> {
                ComposerButtonState.UNSUPPORTED
            }

            !AppSettings.instance.keyboardState.hints.enabled || AppSettings.instance.keyboardState.hints.suppressed -> {
                ComposerButtonState.DISABLED_FOR_FIELD
            }

            else -> {
                // The icon highlight is capped by writingAssistantHighlightCount < 5. For example,
                // at 4 it highlights and the count becomes 5, so later sessions show NORMAL.
                if (AppSettings.instance.isWritingAssistantNew && deshSoftKeyboard.isTextEditedLocally.hintType == HintController.HintType.NO_HINT && AppSettings.instance.writingAssistantHighlightCount < 5) {
                    ComposerButtonState.ICON_HIGHLIGHT
                } else {
                    ComposerButtonState.NORMAL
                }
            }
        }

        // Forcing the icon visible needs the main state enabled, a pending check, and a page other
        // than the normal icons page.
        val showAi3 =
            ai.isEnabled && checkPending && !topViewPage.isNormalIconsPage
        // The counter grows only when the highlight is actually forced visible, and at most once
        // per session.
        if (!highlightShown && showAi3 && ai_3 == ComposerButtonState.ICON_HIGHLIGHT) {
            AppSettings.instance.incrementWritingAssistantHighlight()
            highlightShown = true
        }
        return TopViewIcon2.Ai(
            aiState = ai,
            ai3State = ai_3,
            isEnabled = ai.isEnabled,
            ai3AlwaysVisible = showAi3
        )
    }

    fun isComposerVisible(): Boolean {
        // Uses the same check as hideComposerIfVisible, and returns false before
        // setComposerLazyView is called.
        return ::composerLazyView.isInitialized && composerLazyView.visibility == View.VISIBLE
    }

    fun closeAll() {
        // Hides the composer and the switcher, then collapses the selection, whatever state each
        // was in.
        hideComposerIfVisible()
        hideSwitcherIfShown()

        // Collapse selection to the cursor
        collapseSelection()
    }

    fun dismissAndRefresh() {
        // Keyboard suggestions are shown again only when the composer was actually hidden.
        val composerDismissed = hideComposerIfVisible()
        if (composerDismissed) {
            deshSoftKeyboard.showSuggestionsFor()
        }
        // Ensure no stray selection remains
        collapseSelection()
    }

    private fun applySentenceValidation(validation: SentenceValidation) {
        when (validation) {
            is SentenceValidation.Valid -> {
                // The fetch event is tracked once per session, keyed by sessionId.
                if (!fetchLogged) {
                    EventTracker.track(Custom("ic_ai_fetch($sessionId)"))
                    fetchLogged = true
                }
                showState(WritingAssistantState.Loading)

                // The subscription state is read before the request, so handleResponse compares
                // its free attempts with the response's.
                val preLoadSubState = BillingManager.subscriptionState.value
                val preLoadFreeAttempts = preLoadSubState.freeAttemptsLeft
                WritingAssistantApi.fetchSuggestions(
                    app = appPackageName,
                    option = currentOption,
                    currentSentence = validation.sentence,
                    sessionId = sessionId,
                    subscriptionState = preLoadSubState,
                ) {
                    // The lambda reads currentOption when the response arrives, so an option
                    // change during the request changes the option that handleResponse receives.
                    handleResponse(
                        it,
                        currentOption,
                        validation,
                        preLoadFreeAttempts,
                    )
                }
            }

            is SentenceValidation.Blank -> {
                // Non-Valid categories map directly to a state and send no request.
                showState(WritingAssistantState.ShowExamplesLayout)
            }

            is SentenceValidation.TooLong -> {
                showState(WritingAssistantState.TooLongText)
            }

            is SentenceValidation.TooShort -> {
                showState(WritingAssistantState.TooShortText)
            }
        }
    }

    fun useSuggestion(suggestion: String, closeComposerFirst: Boolean) {
        Analytics.log(AnalyticsEvent.AI_SUGGESTION_USE_CLICKED)
        EventTracker.track(Custom("ic_ai_use"))

        // Composing is ended before the suggestion is committed into the host field.
        deshSoftKeyboard.inputLogic.finishComposingText()

        if (closeComposerFirst) {
            // When closeComposerFirst is true, applyEditorInfo(true) runs before the commit.
            deshSoftKeyboard.applyEditorInfo(true)
        }
        deshSoftKeyboard.inputLogic.connection.commitText(suggestion)

        // Afterwards the composer and switcher are hidden and any selection collapses to the
        // cursor.
        closeAll()
    }

    private fun saveSession() {
        // Sends one update for the session's unsaved result, then clears the flag so a repeat call
        // sends nothing.
        if (hasUnsavedResult) {
            WritingAssistantApi.sendSessionUpdate(
                app = appPackageName,
                sentence = sentenceText,
                sessionId = sessionId,
            )
            hasUnsavedResult = false
        }
    }

    private fun adjustKeyboardHeight(successResponse: WritingAssistantApiResponse.Success) {
        // Returns unless the height is adjustable and at least one suggestion needs extra height.
        if (!AppSettings.instance.keyboardState.isHeightAdjustable()) return
        val shouldMakeKeyboardTaller =
            successResponse.suggestions.any { it.getNeedsExtraHeight() }
        if (!shouldMakeKeyboardTaller) return

        // apply the height only if the existing languageSwitchView is taller than it.
        val expectedHeight = dpToPx(deshSoftKeyboard, 350)
        // A missing languageSwitchView counts as 0 height. For example, 400dp becomes 350dp, while
        // 300dp stays as it is.
        val actualHeight = deshSoftKeyboard.languageSwitchView?.height ?: 0
        if (actualHeight <= expectedHeight) return


        deshSoftKeyboard.mKeyboardSwitcher.setKeyboardHeight(expectedHeight)
    }

    companion object {

        /**
         * Splits on the separator characters defined in settings. Runs of separators yield no
         * empty tokens, and the last word is added after the loop. For example, if comma and space
         * are separators, "a,  b" gives [a, b].
         */
        private fun tokenize(s: String): List<String> {
            val out = mutableListOf<String>()
            val sb = StringBuilder()
            var inWord = false
            for (ch in s) {
                if (AppSettings.instance.keyboardState.separators.isSeparator(ch)) {
                    if (inWord) {
                        out.add(sb.toString())
                        sb.clear(); inWord = false
                    }
                } else {
                    sb.append(ch); inWord = true
                }
            }
            if (inWord) out.add(sb.toString())
            return out
        }

        /**
         * @param isComposedText Whether this input is composed by user while using the writing assistant.
         * @param isPreselected Whether the text that is being validated is part of selected text or not.
         * @return sealed class representing the state of the sentence depending upon state of input field.
         */
        fun classifySentence(
            sentenceText: String,
            isComposedText: Boolean,
            isPreselected: Boolean,
        ): SentenceValidation {
            // Length is checked first, so 1001 spaces give TooLong rather than Blank. After that,
            // two tokens give TooShort and three give Valid.
            if (sentenceText.length > 1000)
                return SentenceValidation.TooLong
            else if (sentenceText.isBlank())
                return SentenceValidation.Blank
            else if (tokenize(sentenceText).size < 3)
                return SentenceValidation.TooShort
            else
                return SentenceValidation.Valid(sentenceText, isComposedText, isPreselected)
        }

        fun isSubscribed(): Boolean = BillingManager.isSubscribed()

        // Flag for feature.
        fun isFeatureEnabled(): Boolean {
            // Returns false whenever isGoDevice() is false. Only otherwise do the remote flag or a
            // subscription enable the feature.
            if (!StickerGridAdapter.isGoDevice()) return false
            return FlagsConfig.isEnabled("writing_assistant_enable") ||
                    BillingManager.isSubscribed()
        }

        /**
         * @return true if the feature is enabled for the user and the user has not
         * disabled the writing assistant icon.
         */
        fun isActive() = isFeatureEnabled() && AppSettings.instance.isWritingAssistantIconEnabled

    }
}

/**
 * Cache of spell check results by word.
 * Keeps at most 100 entries, evicting the oldest inserted one.
 */
class SpellCheckCache(
) : LinkedHashMap<String, Boolean>() {
    companion object { private const val DEFAULT_MAX_SIZE = 100 }
    /**
     * Runs after each insert, so the map briefly holds 101 entries before the first-inserted one
     * is dropped. Plain lookups do not change the insertion order.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Boolean>): Boolean {
        return size > DEFAULT_MAX_SIZE
    }
}
