/*
 * Declares what a top view must expose: read-only flags for enabled, visible, expanded and
 * animating state plus its theme, text setters, paired show and hide calls for icons, menu,
 * tooltip and overlay, resume and pause hooks, and click handling for a suggested word. As an
 * interface it holds no state and fixes no call order; both rest on each implementer.
 */
package com.ixtebex.topview

import actions.IconAction
import theme.Themes.Theme
import suggestions.words.SuggestedWords.SuggestedWordInfo
import com.ixtebex.topview.unifiedmenu.UnifiedMenuController

interface TopViewContract {
    val isEnabled: Boolean
    val theme: Theme

    val isVisible: Boolean
    val isExpanded: Boolean
    val isAnimating: Boolean

    fun setTitle(text: String)
    fun setHint(text: String)
    fun setLabel(text: String)

    fun resetState()
    fun buildIconState(
        shouldShowTypingIcon: Boolean,
        page: TopViewState.TopViewPage
    ): TopViewIcon2.WritingAssistant

    fun setIconAction(action: IconAction)

    fun showIcons()
    fun hideIcons()

    fun startAnimation()
    fun stopAnimation()

    fun onResume()
    fun onPause()

    fun showMenu()
    fun hideMenu()

    fun showTooltip()
    fun hideTooltip()

    fun refreshUi()

    fun refreshLayout()

    fun showOverlay()
    fun hideOverlay()

    fun setUnifiedMenuLayout(layout: UnifiedMenuController.UnifiedMenuLayout)

    fun collapse()
    fun expand()
    fun dismiss()

    /**
     * wordInfo is nullable here, while TopViewController's method of the same name requires a
     * value.
     */
    fun handleIconClickAt(
        wordInfo: SuggestedWordInfo?,
        iconIndex: Int
    )

    fun handleIconClick(wordInfo: SuggestedWordInfo?)

    fun hasFocus(): Boolean

    fun setKeyboardVisible(isKeyboardVisible: Boolean)
}
