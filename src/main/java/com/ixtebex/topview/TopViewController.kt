/*
 * Declares the controller side of the top view: a current TopViewState, settings and collaborators
 * such as the quick messages controller, and commands for menus, overlays, panels, voice input and
 * text insertion. Like TopViewContract it holds no logic of its own and only names the calls an
 * implementation must answer.
 */
package com.ixtebex.topview

import autofill.AutoFillSuggestionsController
import com.ixtebex.quickmessages.QuickMessagesController
import actions.IconAction
import inputsettings.InputLayoutSettings
import suggestions.words.SuggestedWords.SuggestedWordInfo

interface TopViewController {
  // Core state
  val state: TopViewState

  fun resetTopView()

  fun setState(listener: TopViewViewModel.StateListener)

  /**
   * Accepts null, unlike TopViewContract.setIconAction.
   */
  fun setIconAction(action: IconAction?)

  fun refreshIcons()

  fun refreshLayout()

  fun setDelayMillis(delayMillis: Long)

  fun setTypingMode(isTyping: Boolean)

  val inputLayoutSettings: InputLayoutSettings

  fun setCollapsed(collapsed: Boolean)

  /**
   * Nullable, so callers must handle it being absent.
   */
  val preferences: AutoFillSuggestionsController?

  val quickMessagesController: QuickMessagesController

  /**
   * wordInfo is non-null here, unlike the nullable parameter of TopViewContract.handleIconClickAt.
   */
  fun handleIconClickAt(wordInfo: SuggestedWordInfo, iconIndex: Int)

  fun handleIconClick(wordInfo: SuggestedWordInfo)

  fun handleLongPress(state: TopViewViewModel.StateListener)

  fun markQuickMessageAnimCallIdAsSeen(callId: Long)

  fun onStateEvent(event: TopViewState.Event)

  fun onKeyboardHidden()

  fun toggleUnifiedMenu()

  fun dismissMenu()

  fun dismissOverlay()

  fun insertText(promptRes: String)

  fun updateTopView()

  fun closeTopView()

  fun showKeyboardSwitcher()

  // Actions
  fun openSettings()

  fun startVoiceTyping()

  fun startVoiceInput()

  fun showTranslation()

  fun showFontPicker()

  fun openWritingAssistant()

  fun openStickers()

  fun showEmojiPanel()

  fun hideEmojiPanel()

  fun showClipboard()

  fun openClipboard()
}
