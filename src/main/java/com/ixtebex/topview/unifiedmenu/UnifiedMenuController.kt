/*
 * Keeps the input methods offered by the unified menu and the layout that menu uses.
 * refreshAvailableInputMethods reads the selected mode from InputLayoutManager and rebuilds
 * availableInputMethods in an order set by LayoutOrder and feature flags. switchInputMethod hands
 * a choice back to InputLayoutManager for the given ImeService. currentInputMethod feeds
 * isCurrentInputMethod and changes only through a refresh or setCurrentInputMethod.
 */
package com.ixtebex.topview.unifiedmenu

import app.experiments.ServiceSetup
import app.ime.ImeService
import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.topview.TopViewViewModel
import features.Features
import inputmode.LayoutMode as InputMethod
import layoutorder.LayoutOrder

class UnifiedMenuController(
    private val deshSoftKeyboard: ImeService,
    val topViewViewModel: TopViewViewModel
) {

    /**
     * Set at construction from ServiceSetup; the menu icon and the language key's long press set it on each open.
     */
    var state =
        UnifiedMenuLayout.defaultLayout()

    /**
     * Empty until refreshAvailableInputMethods first runs; only this class replaces it.
     */
    var availableInputMethods: List<InputMethod> = emptyList()
        private set

    private var currentInputMethod: InputMethod? = null

    /**
     * Used as an expression, this when must cover every InputMethod value, so a new one has to be
     * classified here before the code compiles.
     */
    private fun addIfEnabled(inputMethods: MutableList<InputMethod>, inputMethod: InputMethod) {
        val isEnabled = when (inputMethod) {
            InputMethod.ENGLISH, InputMethod.TRANSLITERATION, InputMethod.HANDWRITING -> true
            InputMethod.NATIVE_LAYOUT -> Features.isEnabled(Features.Feature.NATIVE_LAYOUT)
            InputMethod.NATIVE_LAYOUT_ALT_1 -> Features.isEnabled(Features.Feature.NATIVE_LAYOUT_ALT_1)
        }
        if (isEnabled) {
            inputMethods.add(inputMethod)
        }
    }

    /**
     * Leaves currentInputMethod unchanged.
     */
    fun switchInputMethod(inputMethod: InputMethod) {
        InputLayoutManager.setInputMethod(deshSoftKeyboard, inputMethod)
    }

    fun setCurrentInputMethod(inputMethod: InputMethod?) {
        currentInputMethod = inputMethod
    }

    fun isCurrentInputMethod(inputMode: InputMethod): Boolean {
        return currentInputMethod == inputMode
    }

    fun refreshAvailableInputMethods() {
        currentInputMethod = InputLayoutManager.getSelectedMode()
        availableInputMethods = ArrayList<InputMethod>().apply {
            // Example: with native layout first, NATIVE_LAYOUT on and ALT_1 off, the list is
            // NATIVE_LAYOUT, ENGLISH, TRANSLITERATION, HANDWRITING.
            when {
                LayoutOrder.isNativeLayoutFirst() -> {
                    addIfEnabled(this, InputMethod.NATIVE_LAYOUT)
                    addIfEnabled(this, InputMethod.NATIVE_LAYOUT_ALT_1)
                    addIfEnabled(this, InputMethod.ENGLISH)
                    add(InputMethod.TRANSLITERATION)
                    add(InputMethod.HANDWRITING)
                }

                // Reached only when native layout is not first; the flag checked here also gates
                // ALT_1, so ALT_1 is always appended in this branch.
                Features.isEnabled(Features.Feature.NATIVE_LAYOUT_ALT_1) -> {
                    add(InputMethod.TRANSLITERATION)
                    addIfEnabled(this, InputMethod.ENGLISH)
                    add(InputMethod.HANDWRITING)
                    addIfEnabled(this, InputMethod.NATIVE_LAYOUT)
                    addIfEnabled(this, InputMethod.NATIVE_LAYOUT_ALT_1)
                }

                else -> {
                    // ALT_1 is never offered here, and HANDWRITING comes last, after
                    // NATIVE_LAYOUT, rather than straight after ENGLISH.
                    add(InputMethod.TRANSLITERATION)
                    addIfEnabled(this, InputMethod.ENGLISH)
                    addIfEnabled(this, InputMethod.NATIVE_LAYOUT)
                    add(InputMethod.HANDWRITING)
                }
            }
        }
    }

    enum class UnifiedMenuLayout {
        INPUT_LAYOUT_SELECTOR,
        FEATURE_ROW_AND_INPUT_LAYOUT_SELECTOR,
        TABS;

        /**
         * TABS defers to ServiceSetup, so its answer follows that setup rather than being fixed.
         */
        fun requiresAdditionalHeight(): Boolean =
            when (this) {
                INPUT_LAYOUT_SELECTOR -> false
                FEATURE_ROW_AND_INPUT_LAYOUT_SELECTOR -> true
                TABS -> ServiceSetup.unifiedMenuTabs.requiresAdditionalHeight
            }

        companion object {

            /**
             * Never returns INPUT_LAYOUT_SELECTOR.
             */
            fun defaultLayout(): UnifiedMenuLayout {
                return if (ServiceSetup.unifiedMenuTabs.isEnabled) {
                    TABS
                } else {
                    FEATURE_ROW_AND_INPUT_LAYOUT_SELECTOR
                }
            }
        }
    }
}
