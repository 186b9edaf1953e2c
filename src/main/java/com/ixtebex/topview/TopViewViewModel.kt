package com.ixtebex.topview

import actions.IconAction
import android.content.Context
import android.content.Intent
import app.ime.ImeService
import app.ime.ViewSlot
import app.keyboard.SetupPresenter
import app.settings.AppSettings
import autofill.AutoFillSuggestionsController
import com.ixtebex.home.HomeActivity
import com.ixtebex.quickmessages.QuickMessagesController
import com.ixtebex.topview.unifiedmenu.UnifiedMenuController.UnifiedMenuLayout
import composer.ComposerButtonState
import inputsettings.InputLayoutSettings
import suggestionbar.SuggestionType
import suggestions.words.SuggestedWords.SuggestedWordInfo

/**
 * The top bar's model: its current TopViewState, told to each listener, and what its icons and
 * menu do, carried out by the keyboard's controller and service. The icons and buttons call the
 * controller's members by purpose: showEmojiPanel leaves the menu, then the second call opens the
 * feature (see each member).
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
  private var iconAction: IconAction? = null
  private var delayMillis = 0L
  private var typing = false
  private var collapsed = false

  /** Each new state is told to the listeners. */
  override var state: TopViewState = TopViewState.DEFAULT
    set(value) {
      field = value
      notifyListeners()
    }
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
    state = TopViewState.DEFAULT
  }

  /** The custom font icon: the top bar shows its font page. */
  override fun resetTopView() = showFontPicker()

  /** Adds a listener, which hears the current state at once. */
  override fun setState(listener: StateListener) {
    listeners += listener
    listener.onStateChanged(state)
  }

  /** Removes a listener. */
  override fun handleLongPress(state: StateListener) {
    listeners -= state
  }

  fun addListener(listener: StateListener) = setState(listener)

  fun removeListener(listener: StateListener) = handleLongPress(listener)

  fun currentState() = state

  override fun setIconAction(action: IconAction?) {
    iconAction = action
  }

  /** The GIF button. */
  override fun refreshIcons() = keyboard.onPanelSelected(SetupPresenter.GIF)

  /** The clipboard icon. */
  override fun refreshLayout() = keyboard.onPanelSelected(SetupPresenter.CLIPBOARD)

  /** The settings icon. */
  override fun updateTopView() = service.openSettings()

  override fun onStateEvent(event: TopViewState.Event) = notifyListeners()

  override fun setDelayMillis(delayMillis: Long) {
    this.delayMillis = delayMillis
  }

  override fun setTypingMode(isTyping: Boolean) {
    typing = isTyping
  }

  /** The writing assistant icon opens it with false, on the editor's text. */
  override fun setCollapsed(collapsed: Boolean) {
    this.collapsed = collapsed
    if (!collapsed) openWritingAssistant()
  }

  override fun handleIconClickAt(wordInfo: SuggestedWordInfo, iconIndex: Int) = handleIconClick(wordInfo)

  /** A picked suggestion takes the place of the typed word in the editor. */
  override fun handleIconClick(wordInfo: SuggestedWordInfo) = service.suggestionInput.pick(wordInfo)

  /** The strip shows these suggestions on the typing page; none empties it and leaves that page. The font and translation pages stay. */
  fun showSuggestions(words: List<SuggestedWordInfo>) {
    val page = when {
      state.page == TopViewState.TopViewPage.CUSTOM_FONT || state.page == TopViewState.TopViewPage.TRANSLATION_NORMAL_PAGE -> state.page
      words.isNotEmpty() -> TopViewState.TopViewPage.TYPING
      state.page == TopViewState.TopViewPage.TYPING -> TopViewState.TopViewPage.NORMAL
      else -> state.page
    }
    state = state.copy(page = page, suggestionState = if (words.isEmpty()) TopViewState.SuggestionState.EMPTY
      else TopViewState.SuggestionState.LOADED(words, false, null, SuggestionType.PROD))
    notifyListeners()
  }

  /** The writing assistant icon takes [ai]'s state; its typing highlight shows while [ai] forces it visible. */
  fun showWritingAssistant(ai: TopViewIcon2.Ai) {
    state = state.copy(writingAssistantIconState = state.writingAssistantIconState.copy(iconState = ai.aiState,
      typingIconState = if (ai.ai3AlwaysVisible) ai.ai3State else ComposerButtonState.NORMAL))
  }

  /** The quick message's collapse animation with this id is seen; it plays no more. */
  override fun markQuickMessageAnimCallIdAsSeen(callId: Long) {
    val quickMessage = state.quickMessageState
    state = state.copy(quickMessageState = quickMessage.copy(
      iconState = quickMessage.iconState.copy(seenQuickMessageCollapsedAnimCallId = callId)))
  }

  override fun insertText(promptRes: String) = service.onText(promptRes)

  override fun toggleUnifiedMenu() {
    if (keyboard.isUnifiedMenuShown) keyboard.showMainKeyboard() else showMenu(UnifiedMenuLayout.defaultLayout())
  }

  /** The language key's long press: the menu with the input layouts alone. */
  override fun showKeyboardSwitcher() = showMenu(UnifiedMenuLayout.INPUT_LAYOUT_SELECTOR)

  private fun showMenu(layout: UnifiedMenuLayout) {
    service.hideClipboardPreview.state = layout
    keyboard.onPanelSelected(SetupPresenter.UNIFIED_MENU)
  }

  override fun dismissMenu() {
    if (keyboard.isUnifiedMenuShown) keyboard.showMainKeyboard()
  }

  /** The themes button opens the app's themes, as the "theme" link does. */
  override fun onKeyboardHidden() {
    dismissMenu()
    context.startActivity(ImeService.addNewTaskFlags(Intent(context, HomeActivity::class.java)).putExtra("referring_screen", 1))
  }

  override fun dismissOverlay() = keyboard.showMainKeyboard()

  override fun closeTopView() = keyboard.showMainKeyboard()

  /** The translation icon and button: the top bar shows its translation page. */
  override fun openSettings() = showTranslation()

  /** The emoji button. */
  override fun startVoiceTyping() = keyboard.onPanelSelected(SetupPresenter.EMOJI)

  /** The mic icon. */
  override fun startVoiceInput() {
    dismissMenu()
    service.speechInput.startVoiceInput()
  }

  /** The top bar shows its translation page (TranslationBar), and translation is no longer new. */
  override fun showTranslation() {
    AppSettings.getInstance().markTranslationSeen()
    state = state.copy(page = TopViewState.TopViewPage.TRANSLATION_NORMAL_PAGE)
  }

  /** The top bar shows its font page (CustomFontBar), and the custom font is no longer new. */
  override fun showFontPicker() {
    AppSettings.getInstance().markCustomFontNotNew()
    state = state.copy(page = TopViewState.TopViewPage.CUSTOM_FONT)
  }

  override fun openWritingAssistant() = service.writingAssistantBar.onTextChanged(null, null)

  override fun openStickers() = keyboard.onPanelSelected(SetupPresenter.STICKER)

  /** Back and the first call of each menu item: leaves the menu. */
  override fun showEmojiPanel() = dismissMenu()

  /** The text sticker button: text stickers are in the sticker panel. */
  override fun hideEmojiPanel() = keyboard.onPanelSelected(SetupPresenter.STICKER)

  /** The number pad button. */
  override fun showClipboard() = keyboard.showNumberKeyboard()

  /** The sticker icon. */
  override fun openClipboard() = keyboard.onPanelSelected(SetupPresenter.STICKER)
}
