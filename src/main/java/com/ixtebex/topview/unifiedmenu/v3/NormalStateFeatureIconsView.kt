/*
 * Shows a menu icon and a row of feature icons inside a classic Android view, and redraws them
 * whenever the view model reports a new top-view state. setViewModel stores the model and seeds a
 * Compose state, onStateChanged replaces it, and Content reads it, so each change recomposes the
 * row. setViewModel must run before the view is attached, since the attach callback and Content
 * both read vm.
 */
package com.ixtebex.topview.unifiedmenu.v3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.ixtebex.topview.TopViewViewModel as TopViewModel
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.unifiedmenu.UnifiedMenuState
import app.topview.featurerow.FeatureIcons as UnifiedMenu
import app.topview.icons.UnifiedMenuIcon
import theme.LocalAppColors
import theme.menuLocalValue as FeatureIconsTheme
import utils.ViewUtils as ViewClickHelper

/**
 * A compose view that renders the normal-state feature icons of the unified menu and follows the
 * state reported by its [TopViewModel].
 */
class NormalStateFeatureIconsView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr), TopViewModel.StateListener {
    // As a lateinit property, reading it before setViewModel throws
    // UninitializedPropertyAccessException.
    private lateinit var vm: TopViewModel

    // A Compose snapshot state, so each write schedules recomposition of Content.
    private val topViewState = mutableStateOf(TopViewState.DEFAULT)

    // Created once per view, so it lasts across recompositions.
    private val unifiedMenuState = UnifiedMenuState.create(false)

    init {
        ViewClickHelper.setClickListener(this) { consumeView(it) }
    }

    // Empty handler: clicks on this view are taken without any action.
    private fun consumeView(view: View) {}

    override fun onStateChanged(topViewState: TopViewState) {
        this.topViewState.value = topViewState
    }

    @Composable
    override fun Content() {
        CompositionLocalProvider(
            LocalDensity provides Density(LocalDensity.current.density, 1f),
            LocalAppColors provides FeatureIconsTheme(),
        ) {
            val topViewState = this.topViewState.value
            Row(verticalAlignment = Alignment.CenterVertically) {
                UnifiedMenuIcon(topViewState, vm)
                UnifiedMenu(
                    topViewState,
                    vm,
                    Modifier.weight(1f),
                    unifiedMenuState = unifiedMenuState,
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        vm.addListener(this)
    }

    override fun onDetachedFromWindow() {
        vm.removeListener(this)
        super.onDetachedFromWindow()
    }

    fun setViewModel(vm: TopViewModel) {
        this.vm = vm
        // Seeds the current state so the first frame doesn't show DEFAULT.
        topViewState.value = vm.currentState()
    }
}
