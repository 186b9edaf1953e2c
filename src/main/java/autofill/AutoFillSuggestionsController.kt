/*
 * Builds the keyboard's inline autofill request and turns the platform's response into suggestion
 * chips in the keyboard's top area. attach must run first. It stores the lazily inflated view and
 * clears cached sizes, and until then createRequest returns null and handleResponse returns false.
 * createRequest computes sizes from resources once per attach and styles chips with zero padding
 * and theme colors. handleResponse cancels any earlier inflation job and clears the shown chips.
 * It then inflates each suggestion on a background coroutine, with pinned ones placed first, and
 * hands the list to the view on the main thread, where clicks are reported to analytics.
 */
package autofill

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.InlineSuggestion
import android.view.inputmethod.InlineSuggestionInfo
import android.view.inputmethod.InlineSuggestionsRequest
import android.view.inputmethod.InlineSuggestionsResponse
import android.widget.inline.InlineContentView
import android.widget.inline.InlinePresentationSpec
import androidx.autofill.inline.UiVersions
import androidx.autofill.inline.common.ImageViewStyle
import androidx.autofill.inline.common.TextViewStyle
import androidx.autofill.inline.common.ViewStyle
import androidx.autofill.inline.v1.InlineSuggestionUi
import analytics.Analytics
import events.AnalyticsEvent
import app.ime.ImeService
import logging.Logger
import app.resources.DimenIds
import app.theme.KeyboardTheme
import app.ui.binding.AutoFillSuggestionContainerBinding
import utils.ViewUtils
import com.ixtebex.autofill.AutoFillSuggestionsView
import com.ixtebex.common.ui.inflate.LazyView
import java.util.function.Consumer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AutoFillSuggestionsController(private val deshSoftKeyboard: ImeService) {
    /**
     * Set only by attach. The context, resources and views all come from it, so reaching them
     * before attach throws.
     */
    private lateinit var lazyView: LazyView
    /**
     * Cached between requests and reset to null in attach, so a new view's context causes the
     * resources to be read again.
     */
    private var sizes: AutoFillSizes? = null
    /**
     * The running inflation coroutine. A new response or reset cancels it so that stale chips are
     * not shown.
     */
    private var job: Job? = null
    /**
     * Becomes true only once a list reaches the view on the main thread, and false whenever
     * suggestions are cleared.
     */
    private var suggestionsShown = false

    fun isSuggestionsShown(): Boolean {
        return suggestionsShown
    }

    /**
     * Creates the inline suggestion request, including the number of suggestions
     * and the UI style.
     */
    @SuppressLint("RestrictedApi")
    fun createRequest(): InlineSuggestionsRequest? {
        // Sizes and styles need the view's context, so no request can be built before attach.
        if (!::lazyView.isInitialized) return null
        val sizes = this.sizes ?: AutoFillSizes.fromResources(res)
        this.sizes = sizes

        Logger.d("onCreateInlineSuggestionsRequest() called")
        // Style for the suggestion chips and their icons and texts.
        val uiExtras: InlineSuggestionUi.Style =
            InlineSuggestionUi.newStyleBuilder()
                .apply {
                    // A background color of 0 makes chip backgrounds transparent, and
                    // removePadding strips all built-in spacing from both chip kinds.
                    setSingleIconChipStyle(
                        removePadding(ViewStyle.Builder().setBackgroundColor(0)).build()
                    )

                    setChipStyle(
                        removePadding(ViewStyle.Builder().setBackgroundColor(0)).build()
                    )

                    setStartIconStyle(
                        removePadding(ImageViewStyle.Builder())
                            .setTintList(sizes.primaryTextColorTintColor)
                            .setMaxHeight(sizes.autoFillSuggestionViewHeight)
                            .build()
                    )

                    // The title uses the theme's primary item color at 14dip, and the subtitle
                    // below uses the secondary color at 12dip.
                    setTitleStyle(
                        removePadding(TextViewStyle.Builder())
                            .setTextColor(KeyboardTheme.current().itemPrimaryColor.color)
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
                            .build()
                    )

                    setSubtitleStyle(
                        removePadding(TextViewStyle.Builder())
                            .setTextColor(KeyboardTheme.current().itemSecondaryColor.color)
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                            .build()
                    )

                    setEndIconStyle(
                        removePadding(ImageViewStyle.Builder())
                            .setTintList(sizes.primaryTextColorTintColor)
                            .setMaxHeight(sizes.autoFillSuggestionViewHeight)
                            .build()
                    )

                    setSingleIconChipIconStyle(
                        removePadding(ImageViewStyle.Builder())
                            .setTintList(sizes.primaryTextColorTintColor)
                            .setMaxHeight(sizes.autoFillSuggestionViewHeight)
                            .build()
                    )
                }
                .build()

        // Wraps the style in the versioned bundle format that the platform attaches to the
        // presentation spec.
        val uiExtrasBundle: Bundle = UiVersions.newStylesBuilder().addStyle(uiExtras).build()

        // Both sizes share one height, so only the width can range between the configured minimum
        // and maximum.
        val minPresentationSpec = InlinePresentationSpec.Builder(
            sizes.minSize,
            sizes.maxSize
        ).apply { setStyle(uiExtrasBundle) }.build()

        // No cap on the count, so the view must cope with any number of chips.
        return InlineSuggestionsRequest.Builder(
                listOf(
                    minPresentationSpec,
                )
            )
            .setMaxSuggestionCount(InlineSuggestionsRequest.SUGGESTION_COUNT_UNLIMITED)
            .build()
    }

    fun handleResponse(response: InlineSuggestionsResponse): Boolean {
        // Returns false before attach, so the caller knows the response was not handled.
        if (!::lazyView.isInitialized) return false
        Logger.d("onInlineSuggestionsResponse() called")

        // Cancellation happens before clearing so that an old job cannot repopulate the view after
        // it is emptied.
        job?.cancel()
        // Clearing runs even when the new response is empty, so old chips disappear in that case
        // too.
        clearSuggestions()
        val inlineSuggestions = response.inlineSuggestions
        if (inlineSuggestions.isEmpty()) return false
        // A fresh scope is made per response, and the stored job is the only handle used to stop
        // it.
        job = CoroutineScope(Dispatchers.Default)
            .launch {
                val suggestionsList = mutableListOf<AutoFillSuggestion>()
                for (inlineSuggestion in inlineSuggestions) {
                    // Throws CancellationException if the job was cancelled, which ends the loop
                    // between inflations.
                    ensureActive()
                    val info: InlineSuggestionInfo = inlineSuggestion.info
                    val inlineFillUi: InlineContentView? =
                        inflateInlineContent(
                            inlineSuggestion,
                            info,
                            context,
                        )

                    // Suggestions whose inflation yields null are skipped.
                    if (inlineFillUi == null) continue

                    // Each content view is wrapped in a container layout, and the container root
                    // becomes the suggestion's view.
                    AutoFillSuggestionContainerBinding.inflate(
                            LayoutInflater.from(
                                context,
                            )
                        )
                        .apply {
                            root.addView(inlineFillUi)
                            ViewUtils.setOnClick(inlineFillUi) { reportSuggestionUsed(info) }

                            val isPinned: Boolean = info.isPinned
                            val suggestion: AutoFillSuggestion = AutoFillSuggestion(info, root)
                            // Pinned items go to the front, in reverse arrival order. For example,
                            // A, P1, B, P2 becomes [P1, A], then [P1, A, B], then [P2, P1, A, B].
                            if (isPinned) {
                                suggestionsList.add(0, suggestion)
                            } else {
                                suggestionsList.add(suggestion)
                            }
                        }
                }
                // Views are handed over on the main thread. If every inflation returned null, an
                // empty list is still shown and suggestionsShown becomes true.
                withContext(Dispatchers.Main) {
                    showSuggestions(suggestionsList)
                }
            }
        // True means inflation started, not that any chip will appear.
        return true
    }

    /**
     * Needs attach first, because clearSuggestions reads lazyView.
     */
    fun reset() {
        job?.cancel()
        clearSuggestions()
    }

    fun attach(lazyView: LazyView) {
        this.lazyView = lazyView
        // Whenever the view gets inflated, it is given this controller.
        lazyView.doOnInflate(
            AutoFillSuggestionsView::class.java
        ) { view: AutoFillSuggestionsView ->
            view.setController(this)
        }
        sizes = null
    }

    /**
     * The flag is set before the view updates, and refreshTopView then lets the service re-lay out
     * its top area.
     */
    private fun showSuggestions(suggestionsList: List<AutoFillSuggestion>) {
        suggestionsShown = true
        // Inflates the view on the first show if it does not exist yet.
        lazyView.getOrInflate(
            AutoFillSuggestionsView::class.java
        ).setSuggestions(suggestionsList)
        deshSoftKeyboard.refreshTopView()
    }

    private suspend fun inflateInlineContent(
        inlineSuggestion: InlineSuggestion,
        info: InlineSuggestionInfo,
        context: Context,
    ): InlineContentView? {
        // Takes the smaller of the spec's two heights. For example, a max of 40 and a min of 36
        // give 36; with the equal heights requested above, both are the same.
        val desiredHeightPx = min(
            info.inlinePresentationSpec.maxSize.height,
            info.inlinePresentationSpec.minSize.height
        )
        // Bridges the platform callback into a suspend call that resumes with the view or null.
        // suspendCoroutine ignores cancellation, so a cancel takes effect only after the callback
        // fires.
        return suspendCoroutine { cont ->
            val callback =
                Consumer { view: InlineContentView? ->
                    cont.resume(view)
                }
            // A WRAP_CONTENT width leaves the width to the content, while the height is fixed to
            // desiredHeightPx.
            inlineSuggestion.inflate(
                context,
                Size(WRAP_CONTENT, desiredHeightPx),
                Dispatchers.Default.asExecutor(),
                callback
            )
        }
    }

    /**
     * Logs the same event twice: first without parameters, then with app, source, type, pinned and
     * hints parameters.
     */
    private fun reportSuggestionUsed(info: InlineSuggestionInfo) {
        Analytics.logEvent(AnalyticsEvent.AUTOFILL_SUGGESTION_USED)
        val editorInfo = deshSoftKeyboard.currentInputEditorInfo

        // Falls back to an empty string when no editor is active.
        val packageName = editorInfo?.packageName ?: ""
        // Maps the platform's source and type constants to short labels, with anything else logged
        // as "unknown".
        val source =
            when (info.source) {
                "android:autofill" -> "autofill"
                "android:platform" -> "platform"
                else -> "unknown"
            }
        val type =
            when (info.type) {
                "android:autofill:action" -> "action"
                "android:autofill:suggestion" -> "suggestion"
                else -> "unknown"
            }
        val pinned = info.isPinned.toString()
        // Hints are comma-joined, or empty when the platform gives none.
        val hints = info.autofillHints?.joinToString(",") ?: ""
        // Parameters are passed as alternating key and value arguments.
        Analytics.logEventWithParams(
            AnalyticsEvent.AUTOFILL_SUGGESTION_USED,
            "used_in_app",
            packageName,
            "source",
            source,
            "type",
            type,
            "pinned",
            pinned,
            "hints",
            hints
        )
    }

    private fun clearSuggestions() {
        suggestionsShown = false
        // getIfInflated avoids inflating the view just to clear it.
        lazyView.getIfInflated(
            AutoFillSuggestionsView::class.java
        )?.clear()
        deshSoftKeyboard.refreshTopView()
    }

    @SuppressLint("RestrictedApi")
    private fun <T : ViewStyle.BaseBuilder<*, *>> removePadding(builder: T): T {
        builder.setPadding(0, 0, 0, 0)
        builder.setLayoutMargin(0, 0, 0, 0)
        return builder
    }

    /**
     * Both res and context derive from lazyView, so they throw if read before attach.
     */
    private val res: Resources
        get() = context.resources

    private val context: Context
        get() = lazyView.context

    /**
     * Pixel sizes and tint read from resources and the current theme. They are cached until the
     * next attach, so later theme changes are not picked up before then.
     */
    private data class AutoFillSizes(
        val autoFillSuggestionViewHeight: Int,
        val autoFillSuggestionViewMinWidth: Int,
        val autoFillSuggestionViewMaxWidth: Int,
        val primaryTextColorTintColor: ColorStateList,
        val minSize: Size,
        val maxSize: Size,
    ) {
        companion object {
            fun fromResources(res: Resources): AutoFillSizes {
                // The strip height minus the vertical margin twice, once for top and once for
                // bottom. For example, 48 - 4 - 4 = 40 px.
                val height: Int =
                    res.getDimensionPixelSize(DimenIds.suggestionStripHeight) -
                        res.getDimensionPixelSize(DimenIds.autofillSuggestionVerticalMargin) -
                        res.getDimensionPixelSize(
                            DimenIds.autofillSuggestionVerticalMargin
                        )
                val minContentWidth: Int = res.getDimensionPixelSize(DimenIds.autofillSuggestionMinWidth)
                val maxContentWidth: Int = res.getDimensionPixelSize(DimenIds.autofillSuggestionMaxWidth)

                // Min and max share that height, so only the width differs between them.
                val minSize = Size(minContentWidth, height)
                val maxSize = Size(maxContentWidth, height)

                return AutoFillSizes(
                    height,
                    minContentWidth,
                    maxContentWidth,
                    ColorStateList.valueOf(KeyboardTheme.current().itemPrimaryColor.color),
                    minSize,
                    maxSize
                )
            }
        }
    }
}
