/*
 * Hosts a screen of settings rows and keeps the search view and keyboard in step with it. When the
 * view is created, the fragment observes setting-change events from the activity-scoped view
 * model, listens for layout changes, and binds every SettingsItemView child of the settings grid.
 * When a bound row reports a change to a setting in HIGHLIGHTED_SETTINGS, the row's top offset is
 * pushed into highlightOffset, and an observer smooth-scrolls the settings scroll view to it.
 * Lifecycle callbacks ask HomeActivity to refresh its search view on pause and resume, and hide
 * the keyboard on stop.
 */
package com.ixtebex.settings.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import app.settings.AppSettings
import app.settings2.SettingChangedEvent
import app.settings2.SettingsViewModel as SettingsSharedViewModel
import utils.ActivityUtils
import com.ixtebex.R
import com.ixtebex.home.HomeActivity

abstract class BaseSettingsFragment(layoutId: Int) : Fragment(layoutId) {
  protected val preferences: AppSettings = AppSettings.getInstance()
  protected val viewModel: SettingsSharedViewModel by activityViewModels()

  // Stores the y position of highlighted setting
  private val highlightOffset: MutableLiveData<Int> = MutableLiveData<Int>(0)
  /**
   * Read-only view of highlightOffset. It is observed in onViewCreated, so any value set while
   * rows were bound is delivered once the view lifecycle is started.
   */
  private val highlightOffsets: LiveData<Int> = highlightOffset

  /** Notifies the home activity of layout changes while the search view is shown. */
  private val layoutChangeListener =
    View.OnLayoutChangeListener {
      view: View?,
      left: Int,
      top: Int,
      right: Int,
      bottom: Int,
      oldLeft: Int,
      oldTop: Int,
      oldRight: Int,
      oldBottom: Int ->
      val activity = requireActivity()
      // Refreshes the search view only while the search container is in the content frame.
      // Otherwise layout changes are ignored.
      val contentFrame: View? = activity.findViewById(android.R.id.content)
      val searchContainer: View? = contentFrame?.findViewById(R.id.search_view_container)
      if (searchContainer != null) {
        (requireActivity() as HomeActivity).refreshSearchView()
      }
    }

  override fun onDestroyView() {
    super.onDestroyView()
    // Detaches the listener that addLayoutListener put on this same view, so it is no longer
    // called after the view is gone.
    requireView().removeOnLayoutChangeListener(layoutChangeListener)
    unobserveModel()
  }

  private fun observeModel() {
    viewModel.settingChanges.observe(viewLifecycleOwner) { event: SettingChangedEvent ->
      onSettingChanged(event.settingName)
    }
  }

  protected open fun onSettingChanged(settingName: String) {
    // Default behaviour for subclasses: a highlighted setting forces the keyboard open, while
    // other settings only keep it open if the search field already has focus.
    onSettingChanged(requireActivity(), isHighlighted(settingName))
  }

  private fun onSettingChanged(activity: Activity, showKeyboard: Boolean) {
    val view = activity.findViewById<View>(android.R.id.content)
    val latestEditText = view.findViewById<View>(R.id.search_edit_text)
    // All three must hold: the search field is an EditText, it has focus or showKeyboard is set,
    // and the fragment is resumed. Otherwise the keyboard is left alone.
    if (latestEditText is EditText &&
      (ActivityUtils.isFocused(latestEditText) || showKeyboard) &&
      isResumed
    ) {
      ActivityUtils.showKeyboard(activity, latestEditText)
    }
  }

  private fun unobserveModel() {
    viewModel.settingChanges.removeObservers(viewLifecycleOwner)
  }

  private fun addLayoutListener() {
    requireView().addOnLayoutChangeListener(layoutChangeListener)
  }

  /**
   * Exact, case-sensitive membership in the fixed list. Any other name counts as not highlighted.
   */
  private fun isHighlighted(settingName: String): Boolean = HIGHLIGHTED_SETTINGS.contains(settingName)

  private fun onHighlightOffsetChanged(offset: Int) {
    // Zero is the reset value written for non-highlighted settings, so only positive offsets
    // scroll. A highlighted row whose computed top is 0 also does not scroll.
    if (offset > 0) {
      scrollSettingsTo(offset)
    }
  }

  private fun scrollSettingsTo(offset: Int) {
    val view = view
    if (view != null) {
      val scrollView = view.findViewById<NestedScrollView>(R.id.settings_scroll_view)
      if (scrollView != null) {
        scrollView.smoothScrollTo(0, offset)
      }
    }
  }

  private fun computeHighlightTop(settingsItemView: SettingsItemView): Int {
    val itemView: View = settingsItemView.view
    val parent = itemView.parent
    val parentView = parent as ViewGroup
    val indexOfView = parentView.indexOfChild(itemView)
    val i = indexOfView - 1
    // Scans backwards from the row just above the item for the first visible, non-skipped child.
    // For example, an item at index 3 checks indices 2, 1 and 0 in that order. An item at index 0
    // gives i = -1, which is clamped to 0, so only the item itself is checked.
    val offset: View? =
      (maxOf(i, 0) downTo 0)
        .map { index -> parentView.getChildAt(index) }
        .firstOrNull { view ->
          (view.visibility == View.VISIBLE) && !(view is SettingsItemView && view.isSkipped)
        }

    // Falls back to the item's own top when every candidate is hidden or skipped.
    return offset?.top ?: itemView.top
  }

  private fun bindSettingItems(settingsItemsParent: ViewGroup) {
    var lastShownItem: SettingsItemView? = null
    val childCount = settingsItemsParent.childCount

    for (index in 0 until childCount) {
      val child = settingsItemsParent.getChildAt(index)
      if (child is SettingsItemView) {
        val shown =
          child.bindSetting(requireActivity(), viewModel, viewLifecycleOwner) { settingName ->
            updateHighlightOffset(child, settingName)
          }
        // Later shown rows overwrite earlier ones, so after the loop this holds the lowest shown
        // row. If no row is shown it stays null and no divider changes.
        if (shown) lastShownItem = child
      }
    }

    // The last shown row has no divider below it.
    lastShownItem?.setDividerVisible(false)
  }

  private fun updateHighlightOffset(view: View, settingName: String) {
    if (isHighlighted(settingName)) {
      // Assumes the view passed in is the SettingsItemView that reported the change, as
      // bindSettingItems does.
      highlightOffset.value = computeHighlightTop(view as SettingsItemView)
    } else {
      highlightOffset.value = 0
    }
  }

  override fun onPause() {
    super.onPause()
    (requireActivity() as HomeActivity).refreshSearchView()
  }

  override fun onResume() {
    super.onResume()
    (requireActivity() as HomeActivity).refreshSearchView()
  }

  override fun onStop() {
    super.onStop()
    ActivityUtils.hideKeyboard(requireActivity())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeModel()
    addLayoutListener()
    val settingsItemsGrid = view.findViewById<ViewGroup>(R.id.settings_grid)
    bindSettingItems(settingsItemsGrid)
    // Registered after binding, so the initial 0 or an offset written during binding is the first
    // value delivered.
    highlightOffsets.observe(viewLifecycleOwner) { offset: Int -> onHighlightOffsetChanged(offset) }
  }

  companion object {
    private val HIGHLIGHTED_SETTINGS: List<String> =
      listOf(
        "keyboard_size_multiplier",
        "keyboard_bottom_padding",
        "number_row",
        "emoji_row",
        "long_press_for_symbols",
        "key_border",
        "pref_native_number_primary",
        "single_tap_poornaviram",
        "high_contrast_theme",
        "high_contrast_mode",
      )
  }
}
