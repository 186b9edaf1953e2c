/*
 * Hosts the Compose feature-icon row inside a classic view hierarchy. The row draws from a
 * MutableState that the view model replaces through onTopViewStateChanged while the view is
 * attached, and each replacement triggers recomposition. setViewModel has to be called before the
 * view is attached and before Content first runs, because both read the lateinit vm.
 */
package com.ixtebex.topview.unifiedmenu

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.TopViewViewModel
import feedback.HapticFeedbackHost
import feedback.LocalHapticFeedbackHost
import settings.SettingsStore
import ui.setGuardedOnClickListener

/**
 * Compose view that renders the feature icon row from the top view state supplied by
 * [TopViewViewModel].
 */
class FeatureIconsView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    AbstractComposeView(context, attrs, defStyleAttr), HapticFeedbackHost, TopViewViewModel.Listener {
  /** Placeholder state, replaced once a view model is set. */
  private val topViewState: MutableState<TopViewState> =
      mutableStateOf(
          TopViewState(
              false,
              false,
              false,
              false,
              false,
              false,
              false,
              TopViewState.ContentState.initial(),
              false,
              false,
              TopViewState.PanelState.Hidden,
              TopViewState.BannerState.Hidden,
              TopViewState.CustomFontState(false, false),
              TopViewState.ToggleState(false, false),
              TopViewState.BadgeState(false, false),
              TopViewState.TextStickerState(false, false, false, false),
              TopViewState.IndicatorState(false, false),
              TopViewState.MenuVariant.DEFAULT,
              SettingsStore.getInstance().current.currentInputLayout,
          ))

  // Must be set through setViewModel before the view is attached to a window.
  private lateinit var vm: TopViewViewModel

  init {
    // attrs is asserted non-null, so building this view without XML attributes throws.
    FeatureIconsAttributes.handle(context, attrs!!)
    // Intentionally empty click listener.
    setGuardedOnClickListener {}
  }

  // Exposed to the composables through LocalHapticFeedbackHost, so icon taps inside the row play
  // feedback on this view.
  override val performAudioHapticFeedback: () -> Unit = {
    SettingsStore.getInstance().performAudioHapticFeedback(0, this)
  }

  @Composable
  override fun Content() {
    // Keep the current density but ignore the user's font scale.
    val density = Density(LocalDensity.current.density, 1f)
    CompositionLocalProvider(
        LocalHapticFeedbackHost provides this,
        LocalDensity provides density) {
          FeatureIconsRow(topViewState.value, vm, null)
        }
  }

  override fun onTopViewStateChanged(topViewState: TopViewState) {
    this.topViewState.value = topViewState
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The view is registered only while attached and is removed again on detach, so state updates
    // stop reaching a detached view.
    vm.addListener(this)
  }

  override fun onDetachedFromWindow() {
    vm.removeListener(this)
    super.onDetachedFromWindow()
  }

  fun setViewModel(vm: TopViewViewModel) {
    this.vm = vm
    // Copies the model's current state at once, so the row does not show the all-false placeholder
    // until the next change.
    topViewState.value = vm.currentState()
  }
}
