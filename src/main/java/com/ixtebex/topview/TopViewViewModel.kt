package com.ixtebex.topview

import actions.IconAction
import android.content.Context
import app.ime.ImeService
import app.ime.ViewSlot
import app.keyboard.SetupPresenter
import autofill.AutoFillSuggestionsController
import com.ixtebex.quickmessages.QuickMessagesController
import inputsettings.InputLayoutSettings
import suggestionbar.SuggestionType
import suggestions.words.SuggestedWords.SuggestedWordInfo

/**
 * The top bar's model: its current TopViewState, told to each listener, and what its icons and
 * menu do, carried out by the keyboard's controller and service.
 */
class TopViewViewModel(
  private val service: ImeService,
  private val context: Context,
  private val stateHolder: ViewSlot,
  private val stickerKeyboard: ViewSlot,
  private val translation: ViewSlot,
) : TopViewController {
  /** Hears each new state of the top bar. */
  fun interface StateListener {
    fun onStateChanged(state: TopViewState)
  }

  private val listeners = mutableListOf<StateListener>()
  private val seenQuickMessageCalls = mutableSetOf<Long>()
  private var iconAction: IconAction? = null
  private var delayMillis = 0L
  private var typing = false
  private var collapsed = false

  override var state: TopViewState = TopViewState.DEFAULT
    private set
  var isBackMode = false
    private set
  override val inputLayoutSettings = object : InputLayoutSettings {}
  override val quickMessagesController = object : QuickMessagesController {}
  override val preferences: AutoFillSuggestionsController?
    get() = service.autoFill

  private val keyboard get() = service.mKeyboardSwitcher

  private fun notifyListeners() = listeners.toList().forEach { it.onStateChanged(state) }

  fun setBackMode(enabled: Boolean) {
    isBackMode = enabled
  }

  /** Back to the top bar's first state. */
  fun clear() {
    isBackMode = false
    resetTopView()
  }

  override fun resetTopView() {
    state = TopViewState.DEFAULT
    notifyListeners()
  }

  /** Adds a listener, which hears the current state at once. */
  override fun setState(listener: StateListener) {
    listeners += listener
    listener.onStateChanged(state)
  }

  /** Removes a listener. */
  override fun handleLongPress(state: StateListener) {
    listeners -= state
  }

  override fun setIconAction(action: IconAction?) {
    iconAction = action
  }

  override fun refreshIcons() = notifyListeners()

  override fun refreshLayout() = notifyListeners()

  override fun updateTopView() = notifyListeners()

  override fun onStateEvent(event: TopViewState.Event) = notifyListeners()

  override fun setDelayMillis(delayMillis: Long) {
    this.delayMillis = delayMillis
  }

  override fun setTypingMode(isTyping: Boolean) {
    typing = isTyping
  }

  override fun setCollapsed(collapsed: Boolean) {
    this.collapsed = collapsed
  }

  override fun handleIconClickAt(wordInfo: SuggestedWordInfo, iconIndex: Int) = handleIconClick(wordInfo)

  /** A picked suggestion takes the place of the typed word in the editor. */
  override fun handleIconClick(wordInfo: SuggestedWordInfo) = service.suggestionInput.pick(wordInfo)

  /** The strip shows these suggestions; none empties it. */
  fun showSuggestions(words: List<SuggestedWordInfo>) {
    state = state.copy(suggestionState = if (words.isEmpty()) TopViewState.SuggestionState.EMPTY
      else TopViewState.SuggestionState.LOADED(words, false, null, SuggestionType.PROD))
    notifyListeners()
  }

  override fun markQuickMessageAnimCallIdAsSeen(callId: Long) {
    seenQuickMessageCalls += callId
  }

  override fun insertText(promptRes: String) = service.onText(promptRes)

  override fun toggleUnifiedMenu() {
    if (keyboard.isUnifiedMenuShown) keyboard.showMainKeyboard() else keyboard.onPanelSelected(SetupPresenter.UNIFIED_MENU)
  }

  override fun showKeyboardSwitcher() = keyboard.onPanelSelected(SetupPresenter.UNIFIED_MENU)

  override fun dismissMenu() {
    if (keyboard.isUnifiedMenuShown) keyboard.showMainKeyboard()
  }

  override fun onKeyboardHidden() = dismissMenu()

  override fun dismissOverlay() = keyboard.showMainKeyboard()

  override fun closeTopView() = keyboard.showMainKeyboard()

  override fun openSettings() = service.openSettings()

  override fun startVoiceTyping() = service.speechInput.startVoiceInput()

  /** Translation has no panel in this keyboard; its view stays as it is. */
  override fun showTranslation() {}

  /** Custom fonts have no panel in this keyboard. */
  override fun showFontPicker() {}

  override fun openWritingAssistant() = service.writingAssistantBar.onTextChanged(null, null)

  override fun openStickers() = keyboard.onPanelSelected(SetupPresenter.STICKER)

  override fun showEmojiPanel() = keyboard.onPanelSelected(SetupPresenter.EMOJI)

  override fun hideEmojiPanel() = keyboard.showMainKeyboard()

  override fun showClipboard() = keyboard.onPanelSelected(SetupPresenter.CLIPBOARD)

  override fun openClipboard() = showClipboard()
}
