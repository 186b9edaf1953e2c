/*
 * Lets the user choose the soft keyboard's input layout from a single-row grid and applies the
 * choice. show() builds the list from the filtered Latin entry, adds the native and handwriting
 * layouts when settings enable them, sizes the page to the keyboard height and preselects the
 * saved layout. Tapping an entry logs it and applies it at once, while the back button reapplies
 * the adapter's selected layout. Both paths reach the keyboard through the reference passed to
 * setIxteBex.
 */
package com.ixtebex.inputlayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import cb.InputLayout
import cb.InputLayoutAdapter
import db.DeshSoftKeyboard
import e7.Analytics
import f8.InputLayoutFilter
import i8.InputMethodHelper
import i8.setOnClick
import m7.EventLogger
import m7.UiEvent
import m8.InputLayoutSelectorBinding
import sc.SettingsStore

@SuppressLint("CustomViewStyleable")
class InputLayoutSelectorView(cxt: Context, attrs: AttributeSet) : LinearLayout(cxt, attrs) {
    private val binding: InputLayoutSelectorBinding =
        InputLayoutSelectorBinding.inflate(LayoutInflater.from(cxt), this, true)
    private var adapter: InputLayoutAdapter
    private lateinit var mDeshSoftKeyboard: DeshSoftKeyboard

    init {
        val textColor = InputMethodHelper.getColorStateList(cxt, attrs, 53, 55)
        // The callback uses mDeshSoftKeyboard, so setIxteBex must run before any layout can
        // be tapped, or the lateinit access throws.
        adapter = InputLayoutAdapter({ layout ->
            run {
                Analytics.logEvent(mDeshSoftKeyboard, layout.firebaseAnalyticsEvent)
                EventLogger.post(UiEvent.Input(layout.rawAnalyticsUIEvent))
                mDeshSoftKeyboard.setInputLayout(layout)
            }
        }, textColor)
        binding.biInputLayoutSelector.setOnClick(::handleBackClick)
        binding.tvTitle.text = context.resources.getString(
            2131886618,
            context.getString(2131886648)
        )
        // Turns on selection tracking, which show() sets through setSelected and handleBackClick
        // reads back.
        adapter.isSelectable = true
        binding.rvInputLayouts.adapter = adapter
    }

    private fun handleBackClick(view: View) {
        EventLogger.post(UiEvent.Input("input_layout_back"))
        mDeshSoftKeyboard.setInputLayout(adapter.selectedLayout)
        SettingsStore.getInstance().performFeedback(MotionEvent.ACTION_DOWN, view)
    }

    private fun setHeightOfPage(height: Int) {
        // Changes the current params in place and reassigns them so the view requests a new
        // layout; layoutParams must already be non-null.
        val params = layoutParams.apply {
            this.height = height
        }
        layoutParams = params
    }

    fun hide() {
        visibility = GONE
    }

    fun setIxteBex(deshSoftKeyboard: DeshSoftKeyboard) {
        mDeshSoftKeyboard = deshSoftKeyboard
    }

    fun show() {
        // The filtered result must be mutable because optional layouts are appended, in the order
        // Latin, native, handwriting.
        val list = InputLayoutFilter.filter(listOf(InputLayout.LATIN))
        SettingsStore.getInstance().current.apply {
            if (isNativeLayoutEnabled) {
                list.add(InputLayout.NATIVE_LAYOUT)
            }
            if (isHandwritingEnabled) {
                list.add(InputLayout.HANDWRITING)
            }
        }
        adapter.submitList(list)
        // One column per layout keeps every entry on one row, so three layouts give three spans;
        // the list must not be empty, since GridLayoutManager rejects a span count below 1.
        binding.rvInputLayouts.layoutManager = GridLayoutManager(context, list.size)
        // The page takes the keyboard's height, so show() also needs setIxteBex to have run.
        setHeightOfPage(mDeshSoftKeyboard.mKeyboardSwitcher.keyboardHeight)
        visibility = VISIBLE
        val lastSavedLayout = SettingsStore.getInstance().current.currentInputLayout
        adapter.setSelected(lastSavedLayout)
        binding.rvInputLayouts.layoutManager!!.scrollToPosition(adapter.positionOf())
    }
}
