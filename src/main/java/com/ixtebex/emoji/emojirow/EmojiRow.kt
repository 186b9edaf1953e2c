/*
 * Keyboard emoji row: a horizontal RecyclerView filled with the default emoji list, a more button,
 * and an empty-state view that offers removing the row. setup must run before the other public
 * methods because it initializes the lateinit adapter and keyboard service. When the keyboard asks
 * for emoji alignment, applyTopViewState matches paddings and button sizes to the keys, and
 * reloadEmojis refills the list and applies that layout again. The companion builds the default
 * list from EmojiSource plus cached top emojis, and shows the removal confirmation dialog through
 * the keyboard's dialog manager.
 */
package com.ixtebex.emoji.emojirow

import analytics.Analytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.experiments.FlagsConfig
import databinding.StickerCategoryPage
import dialogs.DialogType
import dialogs.DialogBuilder as SetupPresenter
import events.AnalyticsEvent
import utils.Action
import utils.setOnClickAction
import layout.setMargins
import layout.setSize
import emoji.model.EmojiItem
import repository.ModelManager
import app.resources.DimenIds
import app.resources.ResourceIdsPrimary
import app.resources.ViewIds
import app.ime.ImeService
import skintone.SmartPredictorController
import source.EmojiPackStore
import source.EmojiSource
import utils.dpToPx

/** A horizontal scrollable view containing a list of emojis. */
class EmojiRow(
    /** [Context] of the view. */
    val cxt: Context,
    attrs: AttributeSet
) : ConstraintLayout(cxt, attrs) {
    private val binding: StickerCategoryPage = StickerCategoryPage.inflate(LayoutInflater.from(context), this)
    private lateinit var emojiRowAdapter: EmojiRowAdapter
    private lateinit var deshSoftKeyboard: ImeService
    /**
     * Holds the key width from the last applyTopViewState call, or null when alignment was off.
     * Because it starts as null, a first call with alignment off returns early and leaves the
     * initial paddings in place.
     */
    private var lastTopViewRadius: Int? = null

    /**
     * 36 dp in pixels, used both as the fading edge length and as the more button size when emojis
     * are not aligned to keys.
     */
    private val defaultFadingEdge = dpToPx(context, 36)
    private val defaultStartPadding = context.resources.getDimensionPixelSize(DimenIds.emojiRowStartPadding)
    private val defaultEndPadding = context.resources.getDimensionPixelSize(DimenIds.emojiRowEndPadding)

    init {
        val linearLayoutManager =
            LinearLayoutManager(cxt.applicationContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvEmojiRow.layoutManager = linearLayoutManager
    }

    /**
     * Sets up top view buttons and [EmojiRowAdapter] for this [deshSoftKeyboard] and fills it with [getDefaultEmojis]
     */
    fun setup(
        deshSoftKeyboard: ImeService,
        emojiSkintoneDialogController: SmartPredictorController,
        moreEmojiClickAction: () -> Unit,
        onEmojiRowRemoved: () -> Unit
    ) {
        this.deshSoftKeyboard = deshSoftKeyboard
        val defaultEmojis =
            getDefaultEmojis(context)
        emojiRowAdapter = EmojiRowAdapter(
            defaultEmojis,
            deshSoftKeyboard,
            emojiSkintoneDialogController,
            true
        )

        binding.rvEmojiRow.adapter = emojiRowAdapter

        binding.emojiRowMoreButton.setOnClickAction { onMoreEmojiClicked(moreEmojiClickAction) }
        // This listener is registered before updateEmptyState below, so the first inflation of the
        // empty view already wires its remove button.
        binding.emptyEmojiRow.setOnInflateListener(View::class.java) { onEmojiRowRemoveClicked(onEmojiRowRemoved, it) }

        updateEmptyState()
    }

    fun applyTopViewState() {
        // keySize is null unless the top view state asks for emojis aligned to keys.
        val keySize = deshSoftKeyboard.topViewController.state.keySize
            .takeIf { it.alignEmojisToKeys }

        // Skip if nothing changed
        if (lastTopViewRadius == keySize?.keyWidth) return
        lastTopViewRadius = keySize?.keyWidth
        emojiRowAdapter.setKeySize(keySize)

        keySize?.keyWidth?.let { size ->
            binding.rvEmojiRow.setPadding(0, binding.rvEmojiRow.paddingTop, 0, binding.rvEmojiRow.paddingBottom)
            // With keys aligned, the fading edge is three quarters of a key: a keyWidth of 100 px
            // gives 75 px by integer division. Horizontal list padding is dropped because the root
            // takes the keyboard's side paddings instead.
            binding.rvEmojiRow.setFadingEdgeLength((size * 3) / 4)
            binding.emojiRowMoreButton.setSize(size)
        } ?: run {
            binding.rvEmojiRow.setPadding(defaultStartPadding, binding.rvEmojiRow.paddingTop, defaultEndPadding, binding.rvEmojiRow.paddingBottom)
            binding.rvEmojiRow.setFadingEdgeLength(defaultFadingEdge)
            binding.emojiRowMoreButton.setSize(defaultFadingEdge)
        }

        binding.emojiRowMoreButton.setMargins(end = keySize?.horizontalGapHalfed ?: 0)
        binding.buttonStart.setSize(keySize?.keyWidth ?: 0)

        binding.root.setPadding(keySize?.keyboardLeftPadding ?: 0, binding.root.paddingTop, keySize?.keyboardRightPadding ?: 0, binding.root.paddingBottom)
    }

    /** Detaches and re-attaches [emojiRowAdapter] so the list is bound again. */
    fun resetAdapter() {
        binding.rvEmojiRow.adapter = null
        binding.rvEmojiRow.adapter = emojiRowAdapter
        updateEmptyState()
    }

    /** Reloads the default emojis into [EmojiRowAdapter] and scrolls back to the start. */
    fun reloadEmojis() {
        // The applyTopViewState call below changes the layout only if the key width differs from
        // the last one applied.
        emojiRowAdapter.submitList(getDefaultEmojis(context))
        binding.rvEmojiRow.scrollToPosition(0)
        updateEmptyState()
        applyTopViewState()
    }

    private fun updateEmptyState() {
        // An empty adapter swaps the more button for the inflated empty view, whose remove button
        // was wired by the inflate listener set up in setup.
        if (emojiRowAdapter.itemCount == 0) {
            binding.emptyEmojiRow.inflate(View::class.java)
            binding.emptyEmojiRow.visibility = View.VISIBLE
            binding.emojiRowMoreButton.visibility = View.GONE
        } else {
            binding.emptyEmojiRow.visibility = View.GONE
            binding.emojiRowMoreButton.visibility = View.VISIBLE
        }
    }

    /** Hears the row's state and the words committed from it. */
    interface Listener {
        fun onStateChanged(enabled: Boolean)

        fun onWordCommitted(word: String, currentWord: String, rightBrokenWord: String, leftBrokenWord: String, fromSuggestionId: Int)
    }

    companion object {
        @JvmField
        var isEmojiRowActive = false

        /** List of top emojis for the keyboard. */
        private val topEmojis = arrayListOf<EmojiItem>()

        private fun onMoreEmojiClicked(action: () -> Unit) {
            Analytics.logEvent(AnalyticsEvent.EMOJI_ROW_MORE_CLICKED)
            action()
        }

        private fun onEmojiRowRemoveClicked(action: () -> Unit, view: View) {
            view.findViewById<View>(ViewIds.removeEmojiRow)?.setOnClickAction { invokeRemoveAction(action) }
        }

        private fun invokeRemoveAction(action: () -> Unit) {
            action()
        }

        @JvmStatic
        fun showRemoveEmojiRowDialog(
                deshSoftKeyboard: ImeService,
                onEmojiRowRemoved: Action
            ) {
                showRemoveDialog(deshSoftKeyboard, onEmojiRowRemoved)
            }

        /** Fills [topEmojis] once with the supported top emojis. */
        private fun loadInitialEmojis() {
            if (topEmojis.isEmpty()) {
                val emojis = ModelManager.getTopEmojis()
                for (emoji in emojis) {
                    emoji.prepare()
                    if (emoji.isSupported()) {
                        topEmojis.add(emoji)
                    }
                }
            }
        }

        /**
         * Shows a dialog for the user to confirm the remove action and calls [onEmojiRowRemoved] if the
         * user confirms in the dialog.
         */
        private fun showRemoveDialog(
            deshSoftKeyboard: ImeService,
            onEmojiRowRemoved: Action
        ) {
            // Only the positive button runs onEmojiRowRemoved; the negative button has an empty
            // action.
            val dialog = SetupPresenter.from(deshSoftKeyboard)
                .title(ResourceIdsPrimary.removeEmojiRowTitle)
                .message(ResourceIdsPrimary.removeEmojiRowMessage)
                .positive(ResourceIdsPrimary.removeEmojiRowConfirm) {
                    // On confirming invoke onEmojiRowRemoved
                    invokeCallback(onEmojiRowRemoved)
                }
                .negative(ResourceIdsPrimary.cancel) {}

            deshSoftKeyboard.getDialogManager().show(
                DialogType.RemoveEmojiRowDialog,
                dialog
            )
        }

        private fun invokeCallback(callback: Action) { callback.invoke() }

        /**
         * Starts from EmojiSource and, while the remote flag is on, appends top emojis until the
         * list holds 30, skipping codes already in the list or in EmojiPackStore. For example, 28
         * source emojis and top emojis A (already present), B, C and D give 28 + B + C = 30, and
         * the loop stops before D. With the flag off the first iteration breaks, so only the
         * source list is returned.
         */
        fun getDefaultEmojis(cxt: Context): List<EmojiItem> {
            val defaultEmojis = EmojiSource.load(cxt).toMutableList()
            loadInitialEmojis()
            for (emoji in topEmojis) {
                if (!FlagsConfig.getBoolean("add_top_emojis_in_emoji_row_by_default")) break
                // Limiting no of Emoji to 30
                if (defaultEmojis.size >= 30) break

                // We will add top emoji in the default emoji row only if it is not present there already
                val idx = defaultEmojis.indexOfFirst { it.getCode() == emoji.getCode() }
                if (idx == -1) {
                    // We will not add top emoji in the list if the emoji pack store already contains it
                    if (!EmojiPackStore.getInstance().contains(emoji.getCode())) {
                        emoji.prepare()
                        defaultEmojis.add(emoji)
                    }
                }
            }
            return defaultEmojis
        }
    }
}
