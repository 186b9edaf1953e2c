/*
 * Holds the home page's layout picker state: the list of input layouts, the selected item, the
 * active theme and a snapshot of keyboard settings, all exposed as LiveData. The layout list, the
 * selected layout source and the pending action live in the companion, so they are shared by every
 * instance and by HomePageKeyboardController. onLayoutSelected records a PendingAction, which the
 * keyboard controller later reads. refresh re-reads AppSettings and fires the Refresher only when
 * the theme key changes. Each LayoutItem supplies its id, texts and a sample TopViewState filled
 * with fixed predictions for its mode.
 */
package home

import app.resources.Strings
import inputmode.LayoutMode
import inputmode.LayoutMode.ENGLISH
import inputmode.LayoutMode.HANDWRITING
import inputmode.LayoutMode.NATIVE_LAYOUT
import inputmode.LayoutMode.NATIVE_LAYOUT_ALT_1
import inputmode.LayoutMode.TRANSLITERATION
import themes.Theme
import app.settings.AppSettings
import android.app.Application
import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.inputlayout.InputLayoutType
import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary
import com.ixtebex.topview.TopViewState
import com.google.android.material.color.DynamicColors
import features.Features as FeatureAvailability
import flags.FeatureFlags
import kotlinx.coroutines.flow.combine
import refresh.Refresher
import suggestionbar.SuggestionType as StripLayout
import suggestions.words.SuggestedWords.SuggestedWordInfo
import java.util.Locale

class HomePageViewModel(application: Application) : AndroidViewModel(application) {
    private fun getAppContext(): Context = getApplication<Application>().applicationContext

    /**
     * Swaps in VoiceTyping while the voice page is open and native voice typing is available;
     * combine emits nothing until both the layout LiveData and the flag have a value, so
     * selectDefaultLayout must have run at least once.
     */
    val selectedLayout: LiveData<LayoutItem> =
        combine(selectedLayoutData.asFlow(), FeatureFlags.isVoicePageOpen.asFlow()) { layout, isVoicePageOpen ->
            if (isVoicePageOpen && FeatureAvailability.isAvailable(FeatureAvailability.Feature.NATIVE_VOICE_TYPING)) {
                VoiceTyping
            } else {
                layout
            }
        }.asLiveData()

    private val themeData = MutableLiveData<ThemeKey>()
    val themeLive: LiveData<ThemeKey> = themeData
    private val keyboardModifiersData = MutableLiveData<KeyboardModifiers>()
    val keyboardModifiers: LiveData<KeyboardModifiers> = keyboardModifiersData

    /**
     * Same list for every instance, built once when the companion is first used.
     */
    val layoutList = layouts
    val refresher = Refresher()

    /**
     * On the first refresh themeData is still empty, so the comparison fails and the refresher
     * triggers once during construction.
     */
    init {
        refresh()
    }

    /**
     * For a real layout the mode is stored first; only ENGLISH and TRANSLITERATION leave a
     * highlight pending, and every other mode clears any earlier action.
     */
    fun onLayoutSelected(item: LayoutItem): Boolean = when (item) {
        is ActualInputLayout -> {
            InputLayoutManager.setSelectedMode(item.mode)
            pendingAction = if (item.mode == LayoutMode.ENGLISH || item.mode == TRANSLITERATION) {
                PendingAction.HIGHLIGHT_LANGUAGE_KEY
            } else {
                null
            }
            true
        }

        VoiceTyping -> {
            pendingAction = PendingAction.START_VOICE
            // False only when voice typing is already running and VoiceTyping is already the
            // selected item; for example, running with TRANSLITERATION selected still returns
            // true.
            !FeatureFlags.isVoiceTypingRunning || !(selectedLayout.value == VoiceTyping)
        }
    }

    /**
     * Reads every value from AppSettings again; these LiveData setters use value, so refresh is
     * meant to run on the main thread.
     */
    fun refresh() {
        val theme = AppSettings.instance.getActiveTheme()
        val themeProperties = theme.resolve(getAppContext())
        val oldTheme = themeData.value
        val selectedThemeRes = if (AppSettings.instance.isKeyBorder()) {
            themeProperties.getKeyBorderThemeRes()
        } else {
            themeProperties.getNoKeyBorderThemeRes()
        }
        // ThemeKey is a data class, so the change check below compares both the resource id and
        // the resolved Theme.
        themeData.value = ThemeKey(selectedThemeRes, themeProperties)
        // A new KeyboardModifiers is emitted on every refresh, even when all fields are unchanged.
        keyboardModifiersData.value =
            KeyboardModifiers(
                isNumberRowEnabled = AppSettings.instance.isNumberRow(),
                isSymbolsOnLongPressEnabled = AppSettings.instance.isLongPressForSymbols(),
                isNativeNumbersPrimaryEnabled = AppSettings.instance.isNativeNumberPrimary(),
                isKeyBorderEnabled = AppSettings.instance.isKeyBorder(),
                isKeyPopupEnabled = AppSettings.instance.isPopupOn(),
                isPoornaviramDefault = AppSettings.instance.isSingleTapPoornaViram(),
                keyboardHeightModifier = AppSettings.instance.getKeyboardHeightFactor(getAppContext().resources)
            )

        // Keyboard Modifiers won't trigger any refresh. If the actual theme has changed (resource id)
        // then it should trigger a refresh.
        if (oldTheme != themeData.value) {
            refresher.trigger()
        }
    }

    /**
     * Value used to tell whether the theme changed; getThemedContext wraps the context with the
     * chosen style and then applies dynamic colors if the device supports them.
     */
    data class ThemeKey(val selectedThemeRes: Int, val theme: Theme) {
        fun getThemedContext(context: Context): Context =
            DynamicColors.wrapContextIfAvailable(ContextThemeWrapper(context, selectedThemeRes))
    }

    /**
     * Plain snapshot of the keyboard settings that refresh reads; comparing two snapshots compares
     * all seven fields.
     */
    data class KeyboardModifiers(
        val isNumberRowEnabled: Boolean,
        val isSymbolsOnLongPressEnabled: Boolean,
        val isNativeNumbersPrimaryEnabled: Boolean,
        val isKeyBorderEnabled: Boolean,
        val isKeyPopupEnabled: Boolean,
        val isPoornaviramDefault: Boolean,
        val keyboardHeightModifier: Float
    )

    sealed interface LayoutItem {
        /**
         * Fixed ids that depend only on the mode, 0 to 4, with 5 for VoiceTyping, so an id does
         * not depend on where the item sits in layouts.
         */
        val id: Int
            get() = when (this) {
                is ActualInputLayout -> {
                    when (mode) {
                        ENGLISH -> 0
                        TRANSLITERATION -> 1
                        HANDWRITING -> 2
                        NATIVE_LAYOUT -> 3
                        NATIVE_LAYOUT_ALT_1 -> 4
                    }
                }

                VoiceTyping -> 5
            }
        val mode: LayoutMode

        fun getDescription(context: Context): String

        /**
         * Defaults to the mode's title; VoiceTyping overrides it with a fixed string.
         */
        fun getTitle2(context: Context): String {
            return mode.getTitle(context)
        }

        /**
         * Builds a preview from TopViewState.DEFAULT: the top view is hidden for VoiceTyping, the
         * suggestions come from getPredictionsFor(mode), and ENGLISH alone gets the FIXED_WIDTH
         * strip.
         */
        fun getTopViewState(context: Context, keyboardModifiers: KeyboardModifiers): TopViewState {
            val state = TopViewState.DEFAULT
            val setShowTopView = state.copy(
                shouldShowTopView = this != VoiceTyping,
                suggestionState = TopViewState.SuggestionState.LOADED(
                    getPredictionsFor(
                        mode,
                        context
                    ),
                    false,
                    null,
                    if (mode == LayoutMode.ENGLISH) StripLayout.FIXED_WIDTH else StripLayout.PROD
                ),
                page = TopViewState.TopViewPage.TYPING
            )
            return setShowTopView
        }
    }

    /**
     * Equal whenever the modes are equal, so a new ActualInputLayout(TRANSLITERATION) matches the
     * entry in layouts.
     */
    data class ActualInputLayout(override val mode: LayoutMode) : LayoutItem {
        override fun getDescription(context: Context): String {
            return when (mode) {
                ENGLISH -> context.getString(Strings.layout_description_english)

                // Lowercasing with Locale.ENGLISH keeps the sample word the same whatever the
                // device locale is.
                TRANSLITERATION ->
                    context.getString(
                        Strings.layout_description_transliteration,
                        context.getString(Strings.sample_word_latin).lowercase(Locale.ENGLISH)
                    )

                HANDWRITING -> context.getString(
                    Strings.layout_description_handwriting,
                    context.getString(Strings.language_name)
                )

                NATIVE_LAYOUT, NATIVE_LAYOUT_ALT_1 -> context.getString(
                    Strings.layout_description_native_layout,
                    context.getString(Strings.language_name)
                )
            }
        }
    }

    /**
     * Borrows TRANSLITERATION as its mode, so its id stays 5 while its predictions are those of
     * transliteration.
     */
    data object VoiceTyping : LayoutItem {
        override val mode: LayoutMode = TRANSLITERATION

        override fun getDescription(context: Context): String {
            return context.getString(Strings.layout_description_voice_typing, context.getString(Strings.language_name))
        }

        override fun getTitle2(context: Context): String {
            return "Voice typing"
        }
    }

    enum class PendingAction {
        START_VOICE,
        HIGHLIGHT_LANGUAGE_KEY
    }

    companion object {
        /**
         * Process-wide and shared with HomePageKeyboardController; it can be written from this
         * class and its companion, and read from anywhere.
         */
        var pendingAction: PendingAction? = null
            private set

        /**
         * Base order is TRANSLITERATION, ENGLISH, HANDWRITING; native layouts go at the front when
         * the current input type is NATIVE_LAYOUT and at the end otherwise, and VoiceTyping, when
         * available, is always last.
         */
        val layouts: List<LayoutItem> = buildList {
            add(ActualInputLayout(TRANSLITERATION))
            add(ActualInputLayout(ENGLISH))
            add(ActualInputLayout(HANDWRITING))
            if (InputLayoutType.current() == InputLayoutType.NATIVE_LAYOUT) {
                if (FeatureAvailability.isAvailable(FeatureAvailability.Feature.NATIVE_LAYOUT_ALT_1)) {
                    // ALT_1 is inserted at index 0 first, and NATIVE_LAYOUT is inserted at index 0
                    // after it; with both available the list starts NATIVE_LAYOUT,
                    // NATIVE_LAYOUT_ALT_1, TRANSLITERATION.
                    this.add(
                        0,
                        ActualInputLayout(
                            NATIVE_LAYOUT_ALT_1
                        )
                    )
                }
                if (FeatureAvailability.isAvailable(FeatureAvailability.Feature.NATIVE_LAYOUT)) {
                    this.add(
                        0,
                        ActualInputLayout(
                            NATIVE_LAYOUT
                        )
                    )
                }
            } else {
                // Appended in this order, giving for example TRANSLITERATION, ENGLISH,
                // HANDWRITING, NATIVE_LAYOUT, NATIVE_LAYOUT_ALT_1.
                if (FeatureAvailability.isAvailable(FeatureAvailability.Feature.NATIVE_LAYOUT)) {
                    add(
                        ActualInputLayout(NATIVE_LAYOUT)
                    )
                }
                if (FeatureAvailability.isAvailable(FeatureAvailability.Feature.NATIVE_LAYOUT_ALT_1)) {
                    add(
                        ActualInputLayout(NATIVE_LAYOUT_ALT_1)
                    )
                }
            }
            if (FeatureAvailability.isAvailable(FeatureAvailability.Feature.NATIVE_VOICE_TYPING)) {
                add(VoiceTyping)
            }
        }
        /**
         * Single source for selectedLayout in every instance; it has no value until
         * selectDefaultLayout runs.
         */
        private val selectedLayoutData = MutableLiveData<LayoutItem>()

        @JvmStatic
        fun selectDefaultLayout() {
            // Picks the first real layout in list order whose mode reports isSelected, so
            // VoiceTyping is never chosen here; if none matches, it falls back to TRANSLITERATION.
            // The let block returns Unit, so run executes only when nothing was found.
            layouts.firstOrNull { it is ActualInputLayout && it.mode.isSelected() }?.let {
                selectedLayoutData.value = it
            } ?: run {
                selectedLayoutData.value = ActualInputLayout(TRANSLITERATION)
            }
        }

        /**
         * Fixed sample suggestions used only for the preview; every entry shares the same numeric
         * arguments and the false flag, and only the text and dictionary differ.
         */
        private fun getPredictionsFor(
            mode: LayoutMode,
            context: Context
        ): List<SuggestedWordInfo> {
            return when (mode) {
                ENGLISH ->
                    listOf(
                        SuggestedWordInfo(
                            "Beau",
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_USER_TYPED,
                            false,
                        ),
                        SuggestedWordInfo(
                            "Beautiful",
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_USER_TYPED,
                            false,
                        ),
                        SuggestedWordInfo(
                            "Beauty",
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_USER_TYPED,
                            false,
                        ),
                        SuggestedWordInfo(
                            "Beautifully",
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_USER_TYPED,
                            false,
                        ),
                    )

                // The first character of the first sample comes first and is tagged as a native
                // layout prediction; the three full samples follow, as in TRANSLITERATION.
                NATIVE_LAYOUT, NATIVE_LAYOUT_ALT_1 -> {
                    listOf(
                        SuggestedWordInfo(
                            context.getString(Strings.transliteration_sample_1).first().toString(),
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_NATIVE_LAYOUT_PREDICTIONS,
                            false,
                        ),
                        SuggestedWordInfo(
                            context.getString(Strings.transliteration_sample_1),
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_MANGLISH_OFFLINE,
                            false,
                        ),
                        SuggestedWordInfo(
                            context.getString(Strings.transliteration_sample_2),
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_MANGLISH_OFFLINE,
                            false,
                        ),
                        SuggestedWordInfo(
                            context.getString(Strings.transliteration_sample_3),
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_MANGLISH_OFFLINE,
                            false,
                        )
                    )
                }

                TRANSLITERATION -> {
                    listOf(
                        SuggestedWordInfo(
                            context.getString(Strings.transliteration_sample_1),
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_MANGLISH_OFFLINE,
                            false,
                        ),
                        SuggestedWordInfo(
                            context.getString(Strings.transliteration_sample_2),
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_MANGLISH_OFFLINE,
                            false,
                        ),
                        SuggestedWordInfo(
                            context.getString(Strings.transliteration_sample_3),
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_MANGLISH_OFFLINE,
                            false,
                        )
                    )
                }

                // One native and one Latin sample word, both tagged as handwriting.
                HANDWRITING -> {
                    listOf(
                        SuggestedWordInfo(
                            context.getString(Strings.sample_word_native),
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_HANDWRITING,
                            false,
                        ),
                        SuggestedWordInfo(
                            context.getString(Strings.sample_word_latin),
                            Int.MAX_VALUE,
                            0,
                            Dictionary.DICTIONARY_HANDWRITING,
                            false,
                        )
                    )
                }
            }
        }

        /**
         * Clears only a pending highlight, so disabling keeps START_VOICE; enabling overwrites any
         * action, including START_VOICE, with HIGHLIGHT_LANGUAGE_KEY.
         */
        fun setHighlightPending(enabled: Boolean) {
            if (pendingAction == PendingAction.HIGHLIGHT_LANGUAGE_KEY) {
                pendingAction = null
            }
            if (enabled) {
                pendingAction = PendingAction.HIGHLIGHT_LANGUAGE_KEY
            }
        }

        /**
         * JvmStatic makes this callable as a static method from Java; it has the same effect as
         * resetPendingAction.
         */
        @JvmStatic
        fun clearPendingAction() {
            pendingAction = null
        }

        fun resetPendingAction() {
            pendingAction = null
        }
    }
}
