/*
 * Holds an immutable snapshot of everything the keyboard's top view renders: whether it is shown,
 * the promoted item, word suggestions, a pending revert prompt, sticker suggestions, quick
 * message, the state of each composer icon, key geometry and the current page. The nested state
 * types work out their display flags once, from their constructor arguments, so a change means
 * building a new value rather than mutating one. DEFAULT gives a baseline: the view is shown,
 * nothing is loaded, every button is NORMAL, key geometry is zero and the page is NORMAL.
 */
package com.ixtebex.topview

import com.airbnb.lottie.LottieComposition as j_2
import android.graphics.drawable.Drawable
import com.ixtebex.quickmessages.QuickMessageIconConfig.Animations.QuickMessageIconAnimation
import com.ixtebex.topview.TopViewIcon2.Clipboard as ClipboardIcon
import com.ixtebex.topview.TopViewIcon2.CustomFont as CustomFontIcon
import com.ixtebex.topview.TopViewIcon2.Dynamic as DynamicIcon
import com.ixtebex.topview.TopViewIcon2.Emoji as EmojiIcon
import com.ixtebex.topview.TopViewIcon2.Gif as GifIcon
import com.ixtebex.topview.TopViewIcon2.Sticker as StickerIcon
import com.ixtebex.topview.TopViewIcon2.TextSticker as TextStickerIcon
import com.ixtebex.topview.TopViewIcon2.Translation as TranslationIcon
import com.ixtebex.topview.TopViewIcon2.UnifiedMenu as UnifiedMenuIcon
import com.ixtebex.topview.TopViewIcon2.WritingAssistant as WritingAssistantIcon
import composer.ComposerButtonState
import composer.DynamicIconType
import composer.MicIconType
import composer.UnifiedMenuIconType
import promotion.PromotedItem
import suggestionbar.SuggestionType
import suggestions.words.SuggestedWords.SuggestedWordInfo

/**
 * As a data class, equality compares every constructor field, including the nested states, so two
 * snapshots count as equal only when each nested value is equal.
 */
data class TopViewState(
    val shouldShowTopView: Boolean,
    val promotedItemState: PromotedItemState,
    val suggestionState: SuggestionState,
    val revertedSuggestionState: RevertedSuggestionState,
    val stickerSuggestionState: StickerSuggestionState,
    val quickMessageState: QuickMessageState,
    val unifiedMenuIconState: UnifiedMenuIcon,
    val stickerIconState: StickerIcon,
    val clipboardIconState: ClipboardIcon,
    val customFontIconState: CustomFontIcon,
    val translationIconState: TranslationIcon,
    val writingAssistantIconState: WritingAssistantIcon,
    val dynamicIconState: DynamicIcon,
    val micIconState: TopViewIcon2.Mic,
    val emojiButtonState: EmojiIcon,
    val gifButtonState: GifIcon,
    val textStickerButtonState: TextStickerIcon,
    val keySize: KeySize,
    val page: TopViewPage,
) {

    /**
     * The annotation gives the generated copy() the same internal visibility as the constructor.
     * Code outside the module can then obtain an instance only through getEmpty().
     */
    @ConsistentCopyVisibility
    data class PromotedItemState
    internal constructor(
        val promotedItem: PromotedItem?,
        val lottieComposition: j_2?,
    ) {
        // Computed once at construction from promotedItem alone, so a state with a composition but
        // no item still reports false.
        val hasPromotedItem: Boolean = promotedItem != null

        companion object {
            /**
             * A single shared instance, so every getEmpty() call returns the same object.
             */
            private val EMPTY = PromotedItemState(null, null)

            fun getEmpty(): PromotedItemState = EMPTY
        }
    }

    /**
     * LOADING and LOADED report hasContent independently of the list: LOADING says true with an
     * empty list, so code keyed on hasContent treats a load in progress as occupied.
     */
    sealed interface SuggestionState {

        val suggestions: List<SuggestedWordInfo>
        val hasContent: Boolean
        /**
         * Only LOADED can return non-null here, and it returns its suggestionToHighlight string.
         */
        val timestamp: String?
        val showAddNewWordButton: Boolean
        val suggestionType: SuggestionType

        data object LOADING : SuggestionState {

            override val suggestions: List<SuggestedWordInfo> = emptyList()
            override val hasContent: Boolean = true
            override val timestamp: String? = null
            override val showAddNewWordButton: Boolean = false
            override val suggestionType: SuggestionType = SuggestionType.PROD
        }

        /**
         * The raw list is private, and callers read the possibly reordered and truncated
         * suggestions instead.
         */
        data class LOADED(
            private val suggestionsList: List<SuggestedWordInfo>,
            override val showAddNewWordButton: Boolean,
            val suggestionToHighlight: String?,
            override val suggestionType: SuggestionType,
        ) : SuggestionState {

            /**
             * For a fixed-width type, only the first three entries are kept, and nulls are
             * dropped. For example, [A(next word), B, C, D] becomes [B, A, C], [A, B] with A not a
             * next word stays [A, B], and [A(next word)] alone stays [A]. Any other type returns
             * the whole list unchanged.
             */
            override val suggestions: List<SuggestedWordInfo> =
                if (suggestionType.isFixedWidthNoScroll) {
                    // A next word suggestion in the first slot is moved to the middle slot.
                    val leftSuggestion = suggestionsList.getOrNull(0)
                    val middleSuggestion = suggestionsList.getOrNull(1)
                    val rightSuggestion = suggestionsList.getOrNull(2)

                    // Only the first slot is checked, so a next-word suggestion in the second or
                    // third slot keeps its place.
                    if (leftSuggestion != null && leftSuggestion.isNextWordSuggestion) {
                        listOfNotNull(middleSuggestion, leftSuggestion, rightSuggestion)
                    } else
                        listOfNotNull(leftSuggestion, middleSuggestion, rightSuggestion)
                } else
                    suggestionsList

            /**
             * Read from the raw list, which agrees with suggestions being non-empty, because the
             * fixed-width branch keeps the first entry whenever one exists.
             */
            override val hasContent: Boolean = suggestionsList.isNotEmpty()

            /**
             * A getter, so it always mirrors suggestionToHighlight for this instance.
             */
            override val timestamp: String?
                get() = this.suggestionToHighlight
        }

        /**
         * Matches LOADING in every field except hasContent, which is false here.
         */
        data object EMPTY : SuggestionState {

            override val suggestions: List<SuggestedWordInfo> = emptyList()
            override val hasContent: Boolean = false
            override val timestamp: String? = null
            override val showAddNewWordButton: Boolean = false
            override val suggestionType: SuggestionType = SuggestionType.PROD
        }
    }

    /**
     * The private constructor limits subclasses to the nested cases. Each one sets hasContent from
     * its own words when it is built.
     */
    sealed class RevertedSuggestionState private constructor(val hasContent: Boolean) {
        abstract val timestamp: Long

        data object EMPTY : RevertedSuggestionState(hasContent = false) {
            /**
             * Zero marks the empty state and is never produced by the currentTimeMillis cases
             * below.
             */
            override val timestamp: Long = 0L
        }

        /**
         * A blank or whitespace-only word gives hasContent false. The timestamp is declared in the
         * body, so it is excluded from equals and copy(). Two instances with the same word compare
         * equal even with different creation times, and copy() stamps a fresh time.
         */
        data class GestureBackspace(val wordToRevert: String) :
            RevertedSuggestionState(wordToRevert.isNotBlank()) {
            override val timestamp: Long = System.currentTimeMillis()
        }

        /**
         * hasContent holds only when both words are non-blank. If either one is blank, the state
         * carries no revert prompt.
         */
        data class RevertWordSuggestion(
            val wordEn: String,
            val wordMl: String,
        ) : RevertedSuggestionState((wordEn.isNotBlank() && wordMl.isNotBlank())) {

            /**
             * Captured at construction and excluded from equality, like the gesture case.
             */
            override val timestamp: Long = System.currentTimeMillis()
        }
    }

    /**
     * The three flags are independent, and nothing here forces the "any" flag to be true when a
     * specific kind is shown.
     */
    data class StickerSuggestionState
    internal constructor(
        val isShowingAnyStickerSuggestion: Boolean,
        val isShowingTextStickerSuggestion: Boolean,
        val isShowingCustomStickerSuggestion: Boolean,
    )

    /**
     * State for the quick message pill/icon shown in the top view.
     *
     * @property shouldShowQuickMessagePillOrIcon `true` when the pill or icon may be shown.
     * @property isQuickMessageCollapsed `true` when the quick message is collapsed to an icon.
     * @property isNormalState `true` when the keyboard top page is in a normal state.
     * @property iconState The current icon state for the collapsed pill.
     * @property isQuickMessagePill `true` when the expanded quick message pill should be rendered.
     * @property isQuickMessageCollapsedIcon `true` when the collapsed pill icon should be rendered.
     * @property isCricketQuickMessage `true` when the quick message is a Cricket-type message.
     */
    data class QuickMessageState(
        private val shouldShowQuickMessagePillOrIcon: Boolean,
        private val isQuickMessageCollapsed: Boolean,
        private val isNormalState: Boolean,
        val isCricketQuickMessage: Boolean,
        val iconState: CollapsedIconState,
    ) {
        // Both rendering flags need shouldShowQuickMessagePillOrIcon and isNormalState. The
        // collapsed flag then picks exactly one of them, so the two are never true together, and
        // both are false when either precondition fails.
        val isQuickMessagePill =
            shouldShowQuickMessagePillOrIcon && !isQuickMessageCollapsed && isNormalState
        val isQuickMessageCollapsedIcon =
            shouldShowQuickMessagePillOrIcon && isQuickMessageCollapsed && isNormalState

        /**
         * Holds the drawable and animation state for the collapsed pill icon.
         */
        data class CollapsedIconState(
            val quickMessageIcon: Drawable?,
            val quickMessageIconAnimation: QuickMessageIconAnimation,
            val quickMessageCollapsedAnimCallId: Long,
            val seenQuickMessageCollapsedAnimCallId: Long,
        )
    }

    companion object {

        /**
         * isNormalState is false, so neither the pill nor the collapsed icon renders by default.
         * Both animation call ids start at -1L, and the clipboard icon is passed as an object with
         * no arguments.
         */
        val DEFAULT: TopViewState =
            TopViewState(
                shouldShowTopView = true,
                promotedItemState = PromotedItemState.getEmpty(),
                suggestionState = SuggestionState.EMPTY,
                revertedSuggestionState = RevertedSuggestionState.EMPTY,
                stickerSuggestionState =
                    StickerSuggestionState(
                        isShowingAnyStickerSuggestion = false,
                        isShowingTextStickerSuggestion = false,
                        isShowingCustomStickerSuggestion = false,
                    ),
                quickMessageState =
                    QuickMessageState(
                        shouldShowQuickMessagePillOrIcon = false,
                        isQuickMessageCollapsed = false,
                        isNormalState = false,
                        isCricketQuickMessage = false,
                        QuickMessageState.CollapsedIconState(
                            quickMessageIcon = null,
                            quickMessageIconAnimation = QuickMessageIconAnimation.OFF,
                            seenQuickMessageCollapsedAnimCallId = -1L,
                            quickMessageCollapsedAnimCallId = -1L,
                        ),
                    ),
                unifiedMenuIconState =
                    UnifiedMenuIcon(ComposerButtonState.NORMAL, UnifiedMenuIconType.MENU),
                stickerIconState = StickerIcon(ComposerButtonState.NORMAL),
                clipboardIconState = ClipboardIcon,
                customFontIconState = CustomFontIcon(ComposerButtonState.NORMAL, false),
                translationIconState = TranslationIcon(ComposerButtonState.NORMAL),
                writingAssistantIconState =
                    WritingAssistantIcon(
                        ComposerButtonState.NORMAL,
                        ComposerButtonState.NORMAL,
                        showNewBadge = false,
                        showUpdateBadge = false,
                    ),
                dynamicIconState =
                    DynamicIcon(ComposerButtonState.NORMAL, DynamicIconType.SETTINGS),
                micIconState = TopViewIcon2.Mic(ComposerButtonState.NORMAL, MicIconType.NORMAL),
                emojiButtonState = EmojiIcon(ComposerButtonState.NORMAL),
                gifButtonState = GifIcon(ComposerButtonState.NORMAL),
                textStickerButtonState = TextStickerIcon(ComposerButtonState.NORMAL),
                keySize =
                    KeySize(
                        alignEmojisToKeys = false,
                        keyWidth = 0,
                        keyboardLeftPadding = 0,
                        keyboardRightPadding = 0,
                        horizontalGap = 0,
                        horizontalGapHalfed = 0,
                    ),
                page = TopViewPage.NORMAL,
            )
    }

    /**
     * Every value is stored exactly as given. horizontalGapHalfed is not computed from
     * horizontalGap here, and DEFAULT sets all of them to zero.
     */
    data class KeySize(
        val alignEmojisToKeys: Boolean,
        val keyWidth: Int,
        val keyboardLeftPadding: Int,
        val keyboardRightPadding: Int,
        val horizontalGap: Int,
        val horizontalGapHalfed: Int,
    )

    /** Something that happened in the top view, for its controller to act on. */
    interface Event

    /**
     * The current top view page. Only NORMAL and TRANSLATION_NORMAL_PAGE count as icon pages.
     */
    enum class TopViewPage {
        CUSTOM_FONT,
        REVERT_SUGGESTION,
        QUICK_PASTE,
        EXPANDED_QUICK_MESSAGE,
        TYPING,
        AUTO_FILL,
        NORMAL,
        TRANSLATION_NORMAL_PAGE,
        ;

        /**
         * The when has no else branch, so adding a new constant fails compilation until it is
         * placed in one of the two groups.
         */
        val isNormalIconsPage: Boolean
            get() =
                when (this) {
                    NORMAL,
                    TRANSLATION_NORMAL_PAGE -> true

                    CUSTOM_FONT,
                    REVERT_SUGGESTION,
                    QUICK_PASTE,
                    EXPANDED_QUICK_MESSAGE,
                    TYPING,
                    AUTO_FILL -> false
                }
    }
}
