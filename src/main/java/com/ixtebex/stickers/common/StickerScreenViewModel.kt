/*
 * Coordinates the keyboard sticker screen. It holds the category list (built-in categories plus
 * those of the current StickerSet), which category is selected, and a ScreenState that is pushed
 * to one StickerListener. A selection runs through selectCategoryAt, setSelectedCategory and the
 * listener, and is kept in lastSelected so that a listener attached later gets it replayed.
 * createController builds a page view model for each category; every page shares ioScope and this
 * instance, and the WhatsApp page reuses one lazily built controller. In selection mode, stickers
 * gather in a SelectionState. requestDelete opens a confirmation dialog whose positive action
 * deletes or removes the stickers, records the affected category ids and resets the state.
 */
package com.ixtebex.stickers.common

import analytics.Analytics
import android.content.Context
import android.view.View
import app.ime.ImeService
import app.resources.PluralIds
import app.resources.ResourceIdsPrimary
import app.settings.AppSettings
import app.stickers.whatsapp.RecentWaStickersController
import app.stickers.whatsapp.WaStickerPaths
import com.ixtebex.stickers.types.textsticker.TextSticker
import app.AppContext
import customstickers.CustomStickers
import customstickers.CustomStickersViewModel
import dialogs.DialogBuilder
import dialogs.DialogType as SetupStep
import events.AnalyticsEvent
import zalrenex.ZalreNexStore
import zalrenex.ZalreNexViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import keyboard.KeyboardLayoutParams
import media.MediaPageController
import sticker.Sticker
import network.NetworkStickerRepository
import network.NetworkStickersViewModel
import network.StickerOptionsHost
import sticker.recents.StickerRecentStore
import category.StickerCategory
import stickerconfig.StickerConfigManager
import stickerconfig.StickerSet
import stickerpaths.StickerPaths
import toast.ToastUtils as Toasts

class StickerScreenViewModel(
    private val keyboard: ImeService,
    private val stickerConfigManager: StickerConfigManager,
    private val mediaPageController: MediaPageController
) {

    /**
     * Only one listener is held. While it is null, state and category events are not delivered,
     * but lastSelected is still updated.
     */
    private var listener: StickerListener? = null

    /**
     * Holds the index and category last passed to setSelectedCategory; setListener replays it with
     * ScrollToPosition.
     */
    private var lastSelected: Pair<Int, StickerCategory>? = null

    /**
     * Category ids ("custom" or "whatsapp") of stickers deleted here or imported, added in
     * deleteStickers and findCustomCategoryIndex and cleared one by one through forgetSelectedId.
     */
    private val selectedIds = mutableSetOf<String>()

    /**
     * Set from outside. dismissCurrentPage reloads whatever page is stored here.
     */
    private var stickerPage: StickerPageViewModel<*>? = null

    private var state: ScreenState = ScreenState.DefaultState

    /**
     * Null until loadStickerSet runs. Until then, categories holds only the built-in entries and
     * getStickerSet returns null.
     */
    private var stickerSet: StickerSet? = null

    private val stickerActions = StickerActions(keyboard, this)

    /**
     * Work starts on the main thread, immediately if already there. The same scope is handed to
     * every page controller.
     */
    private val ioScope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * The first access to catalog builds the controller. The "whatsapp" page and maybeOpenCustom
     * then share that one instance.
     */
    private val lazyCatalog = lazy { createCatalog() }

    /**
     * The last opened category is restored only when its id is "custom", "whatsapp" or
     * "favourites" and it is still in the list; otherwise this returns null.
     */
    private fun findSavedCategoryIndex(): Int? {
        val catId = AppSettings.instance.lastOpenStickerCategoryId
        if (SPECIAL_CATEGORY_IDS.contains(catId)) {
            return categories.indexOfFirst { it.id == catId }.takeIf { it != -1 }
        }
        return null
    }

    private val catalog by lazyCatalog

    /**
     * A Builtin category with an id other than the three handled ones throws
     * IllegalArgumentException.
     */
    fun createController(category: StickerCategory): StickerPageViewModel<*> {
        return when (category) {
            is StickerCategory.Builtin -> when (category.id) {
                "favourites" -> ZalreNexViewModel(this.keyboard, this.ioScope, category, this)
                "custom" -> CustomStickersViewModel(this.keyboard, this.ioScope, this, category)
                "whatsapp" -> catalog
                else -> throw IllegalArgumentException("Unknown category: ${category.id}")
            }

            is StickerCategory.Network -> {
                // Each call builds a new repository, named from the category id.
                NetworkStickersViewModel(
                    NetworkStickerRepository(
                        this,
                        this.keyboard,
                        "NetworkStickers-${category.id}"
                    ),
                    this.keyboard, this.ioScope, this, category
                )
            }
        }
    }

    fun reloadStickers() {
        stickerActions.reload()
    }

    private fun findAvailableCategoryIndex(): Int? {
        // When restrictFeature holds, openByDefault is not consulted, and the lookup falls through
        // to the saved category.
        if (restrictFeature) return null
        return categories.indexOfFirst { it.openByDefault() }.takeIf { it != -1 }
    }

    /**
     * True for the last selected category and also for the category of an active search.
     */
    fun isCategorySelected(category: StickerCategory): Boolean {
        val currentCategory = (state as? ScreenState.SearchState)?.category
        return lastSelected?.second?.id == category.id || currentCategory?.id == category.id
    }

    /**
     * True if there are no recents, if WhatsApp access exists, or if the custom sticker usage flag
     * is set.
     */
    private val restrictFeature: Boolean
        get() = !StickerRecentStore.getInstance(keyboard).hasRecents() ||
                WaStickerPaths.hasWaAccess(keyboard) ||
                AppSettings.instance.isCustomStickerUsage

    fun isInSelectionMode(): Boolean {
        return state is ScreenState.SelectionState
    }

    /**
     * A sticker matches only if it is equal and its recent and favourite flags also agree. An
     * equal sticker shown with different flags does not count as selected.
     */
    fun isSelected(currentSticker: Sticker): Boolean {
        val currentState = state as? ScreenState.SelectionState
        return currentState?.stickers?.any { sticker ->
            sticker == currentSticker
                    && sticker.isFavourite() == currentSticker.isFavourite()
                    && sticker.isRecent() == currentSticker.isRecent()
        } ?: false
    }

    fun indexOfCategory(category: StickerCategory): Int {
        return categories.indexOfFirst { it.id == category.id }
    }

    /**
     * An index outside categories throws. The chosen id is persisted, so findSavedCategoryIndex
     * can return to it later.
     */
    fun selectCategoryAt(index: Int, scrollToBehavior: ScrollBehavior): StickerCategory {
        val category = categories[index]
        setSelectedCategory(index, category, scrollToBehavior)
        AppSettings.instance.lastOpenStickerCategoryId = category.id
        return category
    }

    fun onAddButtonClicked(currentCategoryId: String) {
        when (currentCategoryId) {
            "custom" -> Analytics.logEvent(AnalyticsEvent.CUSTOM_STICKER_PLUS_BUTTON_CUSTOM)
            "whatsapp" -> Analytics.logEvent(AnalyticsEvent.CUSTOM_STICKER_PLUS_BUTTON_WHATSAPP)
        }
        setState(ScreenState.TypeChooserState)
    }

    fun onCreateTextStickerClicked() {
        Analytics.logEvent(AnalyticsEvent.CUSTOM_TEXT_STICKER_CREATE_BUTTON)
        keyboard.openTextStickerCreator()
    }

    fun openStickerEditor(options: StickerOptionsHost.StickerOptions) {
        mediaPageController.open(
            KeyboardLayoutParams.OpenParams(
                categoryId = options.categoryId,
                isRemote = !options.isLocal,
                searchQuery = options.searchQuery
            )
        )
    }

    fun openStoreScreen() {
        mediaPageController.open(KeyboardLayoutParams.OpenParams.STORE)
    }

    /**
     * Custom opening is considered only while the WhatsApp controller has no stickers in its
     * category.
     */
    fun maybeOpenCustom() {
        if (catalog.getStickers(catalog.getCategory().id).isEmpty()) {
            openCustomIfRequested()
        }
    }

    fun onStickerSelected(sticker: Sticker, stickersInsCategory: List<Sticker>) {
        stickerActions.showPreview(
            sticker, stickersInsCategory,
            sticker.isRecent() || sticker.isFavourite()
        )
    }

    fun onCreateImageStickerClicked() {
        Analytics.logEvent(AnalyticsEvent.CUSTOM_IMAGE_STICKER_CREATE_BUTTON)
        try {
            CustomStickers.launchStickerCreation(keyboard)
        } catch (e: Exception) {
            AppContext.getInstance().recordException(e)
        }
    }

    /**
     * An explicit category id wins. Failing that, the default category is opened, and a non-blank
     * query then switches to search state.
     */
    fun openCategoryFromParams(openParams: KeyboardLayoutParams.OpenParams) {
        if (scrollToCategoryId(openParams.categoryId)) return
        selectCategoryAt(findDefaultCategoryIndex(), ScrollBehavior.ScrollToStart)
        if (openParams.searchQuery.isNotBlank()) {
            setState(
                ScreenState.SearchState(
                    StickerCategory.forSearch(openParams.searchQuery, openParams.searchSource),
                    openParams.searchSource
                )
            )
        }
    }

    fun dismissCurrentPage() {
        stickerPage?.loadStickers()
    }

    /**
     * Clears one category id recorded by deleteStickers or findCustomCategoryIndex.
     */
    fun forgetSelectedId(id: String) {
        selectedIds -= id
    }

    fun clearState() {
        setState(ScreenState.DefaultState)
    }

    /**
     * The first sticker creates the SelectionState, and its isRemoveOnly comes from that sticker's
     * recent or favourite flag. Stickers added later leave the flag unchanged.
     */
    private fun addStickerToSelection(sticker: Sticker) {
        val currentState = state as? ScreenState.SelectionState
        if (currentState == null) {
            state = ScreenState.SelectionState(mutableListOf(sticker), sticker.isRecent() || sticker.isFavourite())
        } else {
            currentState.stickers.add(sticker)
        }
        notifyStateChanged()
    }

    private fun setSelectedCategory(
        index: Int,
        category: StickerCategory,
        scrollToBehavior: ScrollBehavior
    ) {
        lastSelected = index to category
        listener?.onCategorySelected(index, category, scrollToBehavior)
    }

    /**
     * Replaying lastSelected lets a listener that attaches after a selection show the same
     * category.
     */
    fun setListener(newListener: StickerListener?) {
        listener = newListener
        val lastSet = lastSelected
        if (lastSet != null) {
            setSelectedCategory(lastSet.first, lastSet.second, ScrollBehavior.ScrollToPosition)
        }
    }

    fun setStickerPage(v: StickerPageViewModel<*>?) {
        stickerPage = v
    }

    fun getStickerPage(): StickerPageViewModel<*>? {
        return stickerPage
    }

    fun getStickerSet(): StickerSet? {
        return stickerSet
    }

    fun containsSelectedId(s: String): Boolean {
        return selectedIds.contains(s)
    }

    /**
     * Without a loaded set this reports no pending changes.
     */
    fun hasPendingChanges() = stickerSet?.hasPendingChanges ?: false

    fun toggleSticker(sticker: Sticker) {
        if (isSelected(sticker)) {
            removeStickerFromSelection(sticker)
        } else {
            addStickerToSelection(sticker)
        }
    }

    /**
     * The request comes from keyboard state. When it is set, the media page is reopened on the
     * "custom" category.
     */
    private fun openCustomIfRequested(): Boolean {
        val customCategoryRequested: Boolean =
            AppSettings.instance.keyboardState.stickers.openCustomCategory
        if (customCategoryRequested) {
            keyboard.mKeyboardSwitcher.showMediaPage(KeyboardLayoutParams.OpenParams.forCategory("custom"))
            return true
        }
        return false
    }

    /**
     * An empty id returns false. An unknown id falls back to the set's selectedCategoryId. For
     * example, if "abc" is not listed and the set selects a category at index 5, index 5 is
     * selected and true is returned. If neither id is found, the result is false.
     */
    private fun scrollToCategoryId(s: String): Boolean {
        if (s.isEmpty()) return false
        val categoryIndex = categories.indexOfFirst { it.id == s }
            .takeIf { it != -1 } ?: (categories.indexOfFirst { it.id == stickerSet?.selectedCategoryId }
            .takeIf { it != -1 } ?: return false)
        selectCategoryAt(categoryIndex, ScrollBehavior.ScrollToPosition)
        return true
    }

    fun loadStickerSet() {
        stickerSet = stickerConfigManager.currentStickerSet()
    }

    /**
     * Outside selection mode, the dialog gets an empty list and isRemoveOnly is false.
     */
    fun requestDelete(view: View, doAfterSuccess: () -> Unit) {
        val currentState = state as? ScreenState.SelectionState
        showDeleteConfirmation(
            view,
            { runAndReset(doAfterSuccess) },
            currentState?.stickers ?: emptyList(),
            keyboard,
            currentState?.isRemoveOnly == true
        )
    }

    /**
     * Recomputed on each access. Built-in categories come first, so their indices do not depend on
     * the loaded set.
     */
    val categories: List<StickerCategory>
        get() = StickerConfigManager.BUILTIN_CATEGORIES +
                (stickerSet?.categories ?: emptyList())

    private fun createCatalog(): RecentWaStickersController {
        return RecentWaStickersController(keyboard, ioScope, this)
    }

    /**
     * Text stickers and custom paths map to "custom", WhatsApp paths to "whatsapp", and all others
     * to null.
     */
    private fun getStickerCategoryId(sticker: Sticker): String? {
        return when {
            sticker is TextSticker || StickerPaths.isCustom(sticker.path) -> "custom"
            StickerPaths.isWhatsApp(sticker.path) -> "whatsapp"
            else -> null
        }
    }

    /**
     * Tried in order: newly imported custom stickers, the first openByDefault category, the saved
     * special category, then the configured default id. If none is found, this throws.
     */
    private fun findDefaultCategoryIndex(): Int {
        return findCustomCategoryIndex()
            ?: findAvailableCategoryIndex()
            ?: findSavedCategoryIndex()
            ?: categories.indexOfFirst { it.id == StickerConfigManager.defaultCategoryId() }
            .takeIf { it != -1 } ?: throw IllegalStateException("No default category found to open in $categories")
    }

    /**
     * Clearing the flag here means only the first lookup after an import jumps to "custom"; the
     * added "custom" id is the mark that its page reloads from.
     */
    private fun findCustomCategoryIndex(): Int? {
        val hasNewImportedStickers: Boolean =
            AppSettings.instance.hasNewImportedStickers()
        if (!hasNewImportedStickers) return null

        // The flag is cleared here, so only the first lookup after an import jumps to "custom",
        // whose page then reloads.
        AppSettings.instance.clearNewImportedStickers()
        selectedIds += "custom"
        return categories.indexOfFirst { it.id == "custom" }.takeIf { it != -1 }
    }

    /**
     * Category tabs are hidden while stickers are being selected.
     */
    private fun notifyStateChanged() {
        mediaPageController.setTabsVisible(state !is ScreenState.SelectionState)
        listener?.onStateChanged(state)
    }

    private fun setState(newState: ScreenState) {
        state = newState
        notifyStateChanged()
    }

    interface StickerListener {
        fun onStateChanged(state: ScreenState)

        fun onCategorySelected(
            index: Int,
            category: StickerCategory,
            scrollToBehavior: ScrollBehavior
        )
    }

    enum class ScrollBehavior {
        SmoothScrollToPosition,
        ScrollToPosition,
        ScrollToStart
    }

    /**
     * isCurrentWhatsApp picks the remove texts over the delete texts. The sticker count chooses
     * the plural form and also fills the format argument; with 3 stickers, the title is formatted
     * with quantity 3 and argument 3.
     */
    fun showDeleteConfirmation(
        view: View,
        setNormalState: () -> Unit,
        stickers: List<Sticker>,
        deshSoftKeyboard: ImeService,
        isCurrentWhatsApp: Boolean
    ) {
        val title = deshSoftKeyboard.resources.getQuantityString(
            if (isCurrentWhatsApp) {
                PluralIds.removeStickersTitle
            } else {
                PluralIds.deleteStickersTitle
            },
            stickers.size, stickers.size
        )
        val message = deshSoftKeyboard.resources.getQuantityString(
            if (isCurrentWhatsApp) {
                PluralIds.removeStickersMessage
            } else {
                PluralIds.deleteStickersMessage
            },
            stickers.size, stickers.size
        )
        val actionLabel = deshSoftKeyboard.resources.getQuantityText(
            if (isCurrentWhatsApp) {
                PluralIds.removeStickersAction
            } else {
                PluralIds.deleteStickersAction
            },
            stickers.size
        )
        val deletedToast = deshSoftKeyboard.resources.getQuantityText(
            if (isCurrentWhatsApp) {
                PluralIds.stickersRemovedToast
            } else {
                PluralIds.stickersDeletedToast
            },
            stickers.size
        )
        val builder = DialogBuilder.from(deshSoftKeyboard)
            .title(title)
            .message(message)
            .positive(actionLabel.toString()) {
                // The stickers chosen when the dialog opened are the ones acted on.
                deleteStickers(
                    stickers,
                    setNormalState,
                    deletedToast,
                    deshSoftKeyboard,
                    this
                )
            }
            .negative(ResourceIdsPrimary.cancel) {
                // Cancelling only leaves selection mode; no sticker is touched.
                clearState()
            }
        deshSoftKeyboard.getDialogManager()
            .show(SetupStep.StickerPreviewDeleteDialog, builder)
    }

    /**
     * Each sticker is recorded before its category id is added. Then setNormalState runs (from
     * requestDelete, the caller's callback followed by DefaultState), the toast shows and the
     * dialog is dismissed.
     */
    private fun deleteStickers(
        stickers: List<Sticker>,
        setNormalState: () -> Unit,
        deletedToast: CharSequence,
        deshSoftKeyboard: ImeService,
        viewModel: StickerScreenViewModel
    ) {
        stickers.forEach { sticker ->
            recordSticker(sticker, deshSoftKeyboard)
            getStickerCategoryId(sticker)?.let { viewModel.selectedIds += it }
        }
        setNormalState()
        Toasts.show(deletedToast.toString())
        deshSoftKeyboard.getDialogManager().dismiss()
    }

    /**
     * Cases: a plain sticker is deleted and also cleared from the recent and favourite stores. A
     * recent-only sticker leaves recents, and a favourite-only sticker leaves favourites. A
     * sticker that is both recent and favourite leaves both stores but is not deleted.
     */
    private fun recordSticker(
        sticker: Sticker,
        deshSoftKeyboard: ImeService
    ) {
        // Stickers that are neither recent nor favourite are deleted outright
        val isPlain = !sticker.isRecent() && !sticker.isFavourite()
        if (isPlain) {
            sticker.delete()
        }
        if (isPlain || sticker.isRecent()) {
            StickerRecentStore.getInstance(deshSoftKeyboard).remove(sticker.getId())
            ZalreNexViewModel.forceReloadRecent = true
        }
        if (!isPlain && !sticker.isFavourite()) return
        ZalreNexStore.getInstance().removeFavourite(sticker)
        ZalreNexViewModel.forceReloadFavourites = true
    }

    /**
     * Removing the last selected sticker ends selection mode. Otherwise listeners get the changed
     * list.
     */
    private fun removeStickerFromSelection(sticker: Sticker) {
        val currentState = state as? ScreenState.SelectionState
        currentState?.stickers?.remove(sticker)
        if (currentState != null && currentState.stickers.isEmpty()) {
            setState(ScreenState.DefaultState)
        } else {
            notifyStateChanged()
        }
    }

    companion object {
        @JvmStatic
        fun migrateCustomStickerUsage(context: Context) {
            val hasMigrated = AppSettings.instance.hasCustomStickerUsage()
            if (!hasMigrated) {
                CoroutineScope(Dispatchers.Default).launch {
                    val noCustomStickers = CustomStickers.getStickerFiles(context).isEmpty()
                    if (noCustomStickers) {
                        AppSettings.instance.setCustomStickerUsage(false)
                    } else {
                        AppSettings.instance.setCustomStickerUsage(true)
                    }
                }
            }
        }

        private val SPECIAL_CATEGORY_IDS = setOf("custom", "whatsapp", "favourites")
    }

    /**
     * The callback runs before the state resets, so it still sees the selection-mode screen.
     */
    private fun runAndReset(doAfterSuccess: () -> Unit) {
        doAfterSuccess()
        setState(ScreenState.DefaultState)
    }

    fun getCurrentSetId(): String? {
        return stickerSet?.id
    }
}
