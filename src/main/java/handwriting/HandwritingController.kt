/*
 * Shows a handwriting pad with its status views, and turns strokes drawn on it into suggestion
 * candidates. show() sizes and reveals the pad and overlay views. It then either shows the helper
 * animation or starts the model download through ModelManager, which reports progress, errors and
 * a slow-download message. Every stroke passed to addStroke joins one Ink.Builder, and the whole
 * ink so far goes to HandwritingHandler with up to 100 characters of pre-context. Results come
 * back through handleResults, which filters them and may strip spaces before calling
 * Callbacks.setSuggestions. bind() and setOverlayViews() must run before show() or hide(), and
 * onDrawingEnded() starts a fresh ink for the next word.
 */
package handwriting

import app.resources.Strings as StringResources
import android.content.Context
import android.view.View
import analytics.Analytics
import app.AppContext
import app.ime.EditorConnection as InputConnectionWrapper
import app.settings.AppSettings
import app.ui.binding.IncludedHeaderBinding
import Z7.SuggestionsHolder
import events.AnalyticsEvent
import utils.ActivityUtils
import utils.ViewUtils
import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.inputlayout.InputLayoutType
import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboardView
import com.google.mlkit.vision.digitalink.Ink
import com.google.mlkit.vision.digitalink.WritingArea
import app.experiments.FlagsConfig as FeatureFlags
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Drives handwriting input: shows the writing pad and its status views, downloads the
 * recognition model, builds ink from the drawn strokes and passes the recognized
 * candidates to [Callbacks] as suggestions.
 */
class HandwritingController(private val callbacks: Callbacks) {
    /**
     * Created in show() only when no animation is requested, then reused across later shows. Until
     * then addStroke and every cancel call do nothing.
     */
    private var recognizer: HandwritingHandler? = null

    /**
     * Each startModelDownload cancels the previous timer before storing the new one, so at most
     * one slow-download message is pending.
     */
    private var slowInternetTimer: Job? = null

    /**
     * When false, handleResults removes spaces from the candidates. show() and onDrawingEnded()
     * set it back to true.
     */
    private var autoSpacing: Boolean = true

    // Strokes of the word currently being written.
    private var inkBuilder: Ink.Builder = Ink.builder()

    /** Handwriting writing area */
    private var writingWidth: Float = -1F
    /**
     * Both stay -1 until setWritingArea is called, and addStroke passes them to WritingArea
     * unchanged.
     */
    private var writingHeight: Float = -1F

    /**
     * Set by setOverlayViews. show() and hide() throw UninitializedPropertyAccessException if it
     * has not been called.
     */
    private lateinit var vHandwritingExtraHeight: View
    private lateinit var vHandwritingOverlay: View
    /**
     * Set by bind(). Every method that touches views needs it, except finishHelperAnimation, which
     * checks first.
     */
    private lateinit var binding: IncludedHeaderBinding

    /**
     * Hides the helper animation, the progress bar and all three error views, and restores the
     * "get ready" text. Each show*Error and showProgressBar calls this first, so only one status
     * view is visible at a time.
     */
    private fun resetStatusViews() {
        stopHelperAnimation()
        binding.handwritingProgressBarLl.visibility = View.GONE
        binding.handwritingErrorInternal.visibility = View.GONE
        binding.handwritingErrorLowStorage.visibility = View.GONE
        binding.handwritingErrorNetwork.visibility = View.GONE
        binding.handwritingStatusText.setText(StringResources.label_handwriting_get_ready)
    }

    /**
     * The same value drives the bar and the label; for example, 42 shows "42%".
     */
    private fun updateProgress(progress: Int) {
        binding.handwritingProgress.progress = progress
        binding.handwritingPercent.text = "$progress%"
    }

    private fun showStatusMessage() {
        binding.handwritingStatusText.setText(StringResources.label_handwriting_it_takes_more_time)
    }

    /**
     * Takes height before width, the reverse of the WritingArea(width, height) order used in
     * addStroke.
     */
    fun setWritingArea(writingHeight: Float, writingWidth: Float) {
        this.writingHeight = writingHeight
        this.writingWidth = writingWidth
    }

    fun setOverlayViews(vHandwritingExtraHeight: View, vHandwritingOverlay: View) {
        this.vHandwritingExtraHeight = vHandwritingExtraHeight
        this.vHandwritingOverlay = vHandwritingOverlay
    }

    /**
     * Always passes animation = false, so this path creates the recognizer and starts the
     * download.
     */
    fun showWithHeight(height: Int) {
        show(height)
    }

    /**
     * The extra-height view gets three times the pad height; for example, 200 gives a 200 px pad
     * and 600 px of extra height.
     */
    fun show(height: Int,animation: Boolean = false) {
        val writingHeight = height * 3
        binding.handwritingArea.layoutParams.height = height
        vHandwritingExtraHeight.layoutParams.height = writingHeight
        binding.root.visibility = View.VISIBLE
        vHandwritingExtraHeight.visibility = View.VISIBLE
        vHandwritingOverlay.visibility = View.VISIBLE
        resetStatusViews()

        // The animation branch shows the helper half played and neither creates the recognizer nor
        // downloads the model.
        if(animation) {
            resetStatusViews()
            binding.handwritingHelperAnimationLl.visibility = View.VISIBLE
            binding.handwritingAnimation.setProgress(0.5F)
        } else {
            if (recognizer == null) {
                recognizer = HandwritingHandler(ModelManager.getInstance(context))
            }

            startModelDownload()
        }

        enableAutoSpacing()
        // Drops any recognition still queued from an earlier session before new strokes arrive.
        recognizer?.cancel()
        ViewUtils.setClickListener(binding.btnRetry) { onRetryClick(it) }
    }

    /**
     * Restarts the whole download flow, including a fresh slow-download timer.
     */
    private fun onRetryClick(button: View) {
        startModelDownload()
    }

    private fun showInternetError() {
        resetStatusViews()
        binding.handwritingErrorInternal.visibility = View.VISIBLE
    }

    private fun showStorageError() {
        resetStatusViews()
        binding.handwritingErrorLowStorage.visibility = View.VISIBLE
    }

    private fun showNetworkError() {
        resetStatusViews()
        binding.handwritingErrorNetwork.visibility = View.VISIBLE
    }

    private fun showProgressBar() {
        resetStatusViews()
        binding.handwritingProgressBarLl.visibility = View.VISIBLE
    }

    private fun showHelperAnimation() {
        binding.handwritingHelperAnimationLl.visibility = View.VISIBLE
        if(FeatureFlags.skipAnimations) {
            resetAnimation();
        } else {
            binding.handwritingAnimation.playAnimation()
        }
    }

    private fun resetAnimation() {
        binding.handwritingAnimation.cancelAnimation()
        binding.handwritingAnimation.setProgress(1.0F)
    }

    /**
     * Cancels the earlier timer first, so an older download cannot post the slow message. The
     * progress bar appears only when the model is missing.
     */
    private fun startModelDownload() {
        slowInternetTimer?.cancel()
        val timer = startSlowInternetTimer()
        slowInternetTimer = timer

        val modelManager = ModelManager.getInstance(context)
        if (!modelManager.isModelDownloaded()) {
            showProgressBar()
        }
        // The callbacks capture this call's timer, so success or error cancels only that timer.
        modelManager.setListener(object : ModelManager.OpenParams {
            override fun onSuccess() {
                timer.cancel()
                resetStatusViews()
                showHelperAnimation()
            }

            override fun onProgress(progress: Int) {
                updateProgress(progress)
            }

            // FAILED_STORAGE shows the low-storage view and FAILED_INTERNET the network view. Any
            // other ErrorType shows the handwritingErrorInternal view.
            override fun onError(error: ModelManager.ErrorType) {
                timer.cancel()
                when (error) {
                    ModelManager.ErrorType.FAILED_STORAGE -> {
                        showStorageError()
                    }

                    ModelManager.ErrorType.FAILED_INTERNET -> {
                        showNetworkError()
                    }

                    else -> {
                        showInternetError()
                    }
                }
            }
        })

        modelManager.prepare()
        modelManager.startDownload()
    }

    /**
     * Each call makes a new Main-dispatcher scope that no lifecycle owns, so only cancelling the
     * returned Job stops it. After 60 000 ms it replaces the status text.
     */
    private fun startSlowInternetTimer(): Job {
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        return coroutineScope.launch {
            delay(60 * 1000L)
            if (isActive) {
                showStatusMessage()
            }
        }
    }

    private fun enableAutoSpacing() {
        autoSpacing = true;
    }

    fun disableAutoSpacing() {
        autoSpacing = false
    }

    /**
     * Read from AppContext on each access rather than stored.
     */
    private val context: Context get() = AppContext.getContext();

    private fun stopHelperAnimation() {
        binding.handwritingAnimation.cancelAnimation()
        binding.handwritingHelperAnimationLl.visibility = View.GONE
    }

    /**
     * Must run before any view access. It also attaches the writing pad to this controller and the
     * keyboard view.
     */
    fun bind(view: View, mainKeyboardView: MainKeyboardView) {
        binding = IncludedHeaderBinding.bind(view)
        binding.handwritingWritingPad.attach(this, mainKeyboardView)
    }

    /**
     * Returns whether the handwriting model is already available.
     */
    fun isModelReady(): Boolean {
        return ModelManager.getInstance(context).isModelDownloaded()
    }

    /**
     * Adds a finished stroke to the current ink and starts recognizing it.
     */
    fun addStroke(points: List<Pair<Float, Float>>) {
        // Points carry only x and y, with no timestamps.
        val strokeBuilder = Ink.Stroke.builder()
        for (point in points) {
            strokeBuilder.addPoint(Ink.Point.create(point.first, point.second))
        }
        inkBuilder.addStroke(strokeBuilder.build())
        // Captured once and used both as the recognition pre-context and as the filter input in
        // handleResults.
        val textBeforeCursor = callbacks.getTextBeforeCursor(100)
        // Holds every stroke since the last onDrawingEnded, so each submit recognizes the whole
        // word so far. submit cancels the previous job, so only the newest ink's result is
        // delivered.
        val ink = inkBuilder.build()
        recognizer?.submit(
            HandwritingHandler.HandwritingJob(ink, textBeforeCursor, WritingArea(writingWidth, writingHeight)) { results ->
                handleResults(textBeforeCursor, this, results)
            }
        )
    }

    /**
     * Logs the drawing and starts a new ink for the next word.
     */
    fun onDrawingEnded() {
        Analytics.logEvent(AnalyticsEvent.HANDWRITING_DRAWN)

        // A new builder makes the next stroke start a new word, and auto spacing is re-enabled
        // with it.
        inkBuilder = Ink.builder()
        enableAutoSpacing()
    }

    /**
     * Called when a key is pressed. A space in the handwriting layout
     * checks the word before the cursor.
     */
    fun onKeyPressed(code: Int) {
        // Any key press drops pending recognition, so stale candidates cannot arrive after typing.
        // onDismiss then runs for every key, not only space.
        recognizer?.cancel()

        // 32 is the space key
        if (code == 32 && InputLayoutManager.getCurrentLayout() == InputLayoutType.HANDWRITING) {
            commitTrailingWord()
        }
        callbacks.onDismiss()
    }

    /**
     * Stops pending recognition as well as the model download.
     */
    fun cancelModelDownload() {
        recognizer?.cancel()
        ModelManager.getInstance(context).cancelDownload()
    }

    fun cancelPendingRecognition() {
        recognizer?.cancel()
    }

    public fun stopRecognition() {
        recognizer?.cancel()
    }

    /**
     * Returns without effect when bind() has not run yet; otherwise it leaves the animation on its
     * last frame.
     */
    fun finishHelperAnimation() {
        if (!::binding.isInitialized) {
            return
        }
        resetAnimation()
    }

    /**
     * Checks the last word before the cursor and notifies [Callbacks] when it was recognized.
     */
    private fun commitTrailingWord() {
        // Takes the text after the last space, for example "hello wor" gives "wor"; with no space
        // it is the whole text. A non-null result, whether native (true) or English (false),
        // triggers onWordCommitted.
        val word = callbacks.getInputConnection().getCurrentText().substringAfterLast(' ');
        val suggestionType = commitWord(word, callbacks.getInputConnection());
        if (suggestionType != null) {
            callbacks.onWordCommitted();
        }
    }

    fun dismiss() {
        callbacks.onDismiss()
    }

    /**
     * Hides the views only; queued recognition and the download keep running.
     */
    fun hide() {
        stopHelperAnimation()
        binding.root.visibility = View.GONE
        vHandwritingExtraHeight.visibility = View.GONE
        vHandwritingOverlay.visibility = View.GONE
    }

    fun onStartDrawing() {
        Logger.log("onStartDrawing")
        stopHelperAnimation()
        callbacks.onDrawingStarted()

        // Recorded again every time drawing starts.
        AppSettings.getInstance().markHandwritingUsed()
    }

    /**
     * Callbacks used by [HandwritingController].
     */
    interface Callbacks {
        fun onDismiss()

        fun getInputConnection(): InputConnectionWrapper

        /**
         * handleResults reads only its first character, to decide whether to strip spaces; null is
         * treated as empty.
         */
        fun getCommittedText(): CharSequence?

        fun getTextBeforeCursor(depth: Int): String

        /** Shows the recognized candidates as suggestions. */
        fun setSuggestions(words: List<String>)

        /** Called when the user starts drawing. */
        fun onDrawingStarted()

        /** Called when the word before the cursor was recognized after a space. */
        fun onWordCommitted()
    }

    companion object {
        /** Returns true if [word] is preceded by a space or by nothing, or if it starts with a space. */
        private fun isSpaceBoundary(word: String, inputConnection: InputConnectionWrapper): Boolean {
            // An empty word is never a boundary. The check assumes the word ends right at the
            // cursor.
            if (word.isEmpty()) {
                return false
            }

            // This drops the last word.length characters of a window of word.length + 1, leaving the
            // character before the word. If fewer characters come back, nothing is left and the
            // check below treats it as a boundary.
            val textBeforeCursor = inputConnection.getTextBeforeCursor(word.length + 1).dropLast(word.length)
            // For example, word "cat" with text "the cat": the 4-character window " cat" minus 3
            // leaves " ", so this is true. With "concat" it leaves "n", which is false unless the
            // word itself starts with a space.
            val hasSpaceAfterWord =
                textBeforeCursor.firstOrNull() == ' ' ||
                    (textBeforeCursor.length == 0)
            val hasSpaceBeforeWord = word.first() == ' '
            return hasSpaceAfterWord || hasSpaceBeforeWord
        }

        /**
         * Classifies [word] if it stands at a space boundary and notifies [SuggestionsHolder].
         * Returns null if the word is not at a boundary or matches neither kind.
         */
        @JvmStatic
        fun commitWord(word: String, inputConnection: InputConnectionWrapper) : Boolean?{
            if (!isSpaceBoundary(word, inputConnection)) {
                 return null;
            }

            // Native characters are checked first, so a word with both kinds counts as native. It
            // returns null when both counts are zero.
            if (ActivityUtils.countNativeChars(word) > 0) {
                SuggestionsHolder.getInstance().onNativeWordTyped()
                return true
            } else if (ActivityUtils.countEnglishChars(word) > 0) {
                SuggestionsHolder.getInstance().onEnglishWordTyped()
                return false;
            }
            return null;
        }

        /** Formats raw recognition candidates and forwards them into the standard suggestion path. */
        private fun handleResults(
            wordBeforeCursor: String,
            controller: HandwritingController,
            candidates: List<String>
        ) {
            // Candidates are first narrowed by StickerGridAdapter.filterCandidates against the
            // same pre-context sent with the ink.
            var suggestions = StickerGridAdapter.filterCandidates(candidates, wordBeforeCursor)

            val committedText = controller.callbacks.getCommittedText()?:""
            // Spaces are stripped when auto spacing is off, or when the keyboard state marks the
            // first committed character as a no-space character.
            if (!controller.autoSpacing
                || (committedText.length > 0 && AppSettings.getInstance()
                    .getKeyboardState().isNoSpaceCharacter(committedText[0]))
            ) {
                // For example, ["a b", "ab", " "] becomes ["ab", "ab", ""]. toSet keeps the
                // first-seen order and removes the duplicate, and removing "" leaves ["ab"].
                val joinedSuggestions = suggestions.map {
                    it.replace(" ", "")
                }.toSet().toMutableList()
                joinedSuggestions.remove("")
                suggestions = joinedSuggestions
            }
            controller.callbacks.setSuggestions(suggestions)
        }
    }
}
