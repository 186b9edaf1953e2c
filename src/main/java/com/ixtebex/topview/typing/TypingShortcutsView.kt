/*
 * Keeps a row of typing-shortcut icons in sync with TopViewState and sends taps on them to
 * TopViewViewModel. The owner pushes each new state through updateState, which sets every icon's
 * visibility and its NORMAL, HIGHLIGHTED or SELECTED look, reading highlight flags from
 * SettingsStore. Click handling is only wired in setViewModel, so the icons do nothing until it
 * has been called.
 */
package com.ixtebex.topview.typing

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixtebex.topview.TopView
import com.ixtebex.topview.TopViewIcon
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.TopViewViewModel
import databinding.TypingShortcutsBinding
import settings.SettingsStore
import ui.setGuardedOnClickListener

@SuppressLint("ClickableViewAccessibility")
class TypingShortcutsView(cxt: Context, attrs: AttributeSet) :
    LinearLayout(cxt, attrs) {

  /**
   * Inflated with attachToParent true, so the icon layout becomes this LinearLayout's children
   * during construction.
   */
  private val binding: TypingShortcutsBinding =
      TypingShortcutsBinding.inflate(LayoutInflater.from(cxt), this, true)
  private var topViewHeight: Int = 0

  /**
   * Set only in setViewModel, which is also where the click lambdas that read it are attached, so
   * a tap never reaches it unset.
   */
  private lateinit var vm: TopViewViewModel

  /**
   * Reads the view's current x relative to this layout, so it reflects the last layout pass.
   */
  val textStickerXPos: Float
    get() = binding.iconTextSticker.x

  fun setTopViewHeight(height: Int) {
    topViewHeight = height
  }

  /**
   * Each step touches only its own icon, so the order of these calls does not change the result.
   */
  fun updateState(state: TopViewState) {
    updateTextSticker(state)
    updateStickerGif(state)
    updateClipboard(state)
    updateCustomFont(state)
    updateSettings(state)
    updateInputLayouts(state)
    TopView.updateHandwritingIcon(binding.iconHandwriting, state)
  }

  /**
   * The clipboard and settings icons ignore the state and are made visible on every updateState
   * call.
   */
  private fun updateClipboard(state: TopViewState) {
    binding.iconClipboard.visibility = View.VISIBLE
  }

  private fun updateCustomFont(state: TopViewState) {
    binding.iconCustomFont.visibility =
        if (state.customFont.isVisible) View.VISIBLE else View.GONE
    // Highlights only when the setting asks for it and the menu is not the unified V3 variant:
    // flag true with V3 still gives NORMAL.
    binding.iconCustomFont.state =
        if (SettingsStore.getInstance().shouldHighlightCustomFont() && !state.menuVariant.isUnifiedMenuV3) {
          TopViewIcon.TopViewIconState.HIGHLIGHTED
        } else {
          TopViewIcon.TopViewIconState.NORMAL
        }
  }

  private fun updateInputLayouts(state: TopViewState) {
    binding.iconInputLayouts.visibility =
        if (state.isInputLayoutsVisible) View.VISIBLE else View.GONE
    binding.iconInputLayouts.state =
        if (SettingsStore.getInstance().shouldHighlightInputLayouts() &&
                !state.menuVariant.isUnifiedMenuV3) {
          TopViewIcon.TopViewIconState.HIGHLIGHTED
        } else {
          TopViewIcon.TopViewIconState.NORMAL
        }
  }

  private fun updateSettings(state: TopViewState) {
    binding.iconSettings.visibility = View.VISIBLE
  }

  private fun updateStickerGif(state: TopViewState) {
    // Unlike the other icons, the highlight here ignores the menu variant and stays on until the
    // setting reports it dismissed.
    binding.iconStickerGif.visibility = if (state.isStickerGifVisible) View.VISIBLE else GONE
    binding.iconStickerGif.state =
        if (SettingsStore.getInstance().isStickerGifHighlightDismissed()) TopViewIcon.TopViewIconState.NORMAL
        else TopViewIcon.TopViewIconState.HIGHLIGHTED
  }

  private fun updateTextSticker(state: TopViewState) {
    binding.iconTextSticker.visibility = if (state.textSticker.isVisible) View.VISIBLE else GONE
    // Selection wins over highlighting, so a selected sticker shows SELECTED even when the
    // highlight setting is on.
    val iconState =
        if (state.textSticker.isSelected) {
          TopViewIcon.TopViewIconState.SELECTED
        } else if (SettingsStore.getInstance().shouldHighlightTextSticker() &&
            !state.menuVariant.isUnifiedMenuV3) {
          TopViewIcon.TopViewIconState.HIGHLIGHTED
        } else {
          TopViewIcon.TopViewIconState.NORMAL
        }
    binding.iconTextSticker.state = iconState
  }

  fun setViewModel(topViewViewModel: TopViewViewModel) {
    vm = topViewViewModel
    bindClickListeners()
  }

  private fun bindClickListeners() {
    binding.iconStickerGif.setGuardedOnClickListener {
      // Every handler first plays feedback on the tapped view, then forwards the tap to the view
      // model.
      SettingsStore.getInstance().performAudioHapticFeedback(0, it)
      vm.onStickerGifIconClicked(false)
    }
    binding.iconSettings.setGuardedOnClickListener {
      SettingsStore.getInstance().performAudioHapticFeedback(0, it)
      vm.onSettingsIconClicked()
    }
    binding.iconCustomFont.setGuardedOnClickListener {
      SettingsStore.getInstance().performAudioHapticFeedback(0, it)
      vm.onCustomFontIconClicked()
    }
    binding.iconHandwriting.setGuardedOnClickListener {
      SettingsStore.getInstance().performAudioHapticFeedback(0, it)
      vm.onHandwritingIconClicked()
    }
    binding.iconClipboard.setGuardedOnClickListener {
      SettingsStore.getInstance().performAudioHapticFeedback(0, it)
      vm.onClipboardIconClicked()
    }
    binding.iconTextSticker.setGuardedOnClickListener {
      SettingsStore.getInstance().performAudioHapticFeedback(0, it)
      vm.onTextStickerIconClicked()
    }
    binding.iconInputLayouts.setGuardedOnClickListener {
      SettingsStore.getInstance().performAudioHapticFeedback(0, it)
      vm.onInputLayoutsIconClicked()
    }
  }
}
