/*
 * A settings row with a seek bar that edits an integer setting through SettingsViewModel, with
 * tappable size labels and icons and a button that restores the default. XML attributes set the
 * title, visibility and starting progress at construction; bindSetting then loads the stored value
 * and the default from the view model and installs the listeners. Every progress change, whether
 * from a drag, a label tap or the default button, goes through the seek bar listener, which writes
 * the setting, updates the default button and restyles the labels. View-state saving is switched
 * off, so the values come only from the attributes and from bindSetting.
 */
package com.ixtebex.settings.ui

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.ixtebex.settings.ui.SettingsItemSeekBarBinding
import utils.onClick
import app.resources.ResourceIds
import app.resources.ViewIds
import app.settings.AppSettings
import app.settings2.SettingsViewModel

class SettingsItemSeekBarView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), SettingsItemView {

  // Stays -1 when the attribute is absent; settingType maps it to the class that bindSetting
  // compares against.
  private var settingTypeId: Int = -1

  private val binding: SettingsItemSeekBarBinding =
      SettingsItemSeekBarBinding.inflate(LayoutInflater.from(context), this, true)

  // -1 means no default is known yet; updateDefaultButtonVisibility keeps the button hidden while
  // it is -1, so the button cannot show before bindSetting sets this value.
  private var defaultProgress = -1
  private var settingKey: String? = null

  init {
    // Layout params
    layoutParams =
        ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    // Get style
    if (attrs != null) {
      // Every value is copied into a local before recycle(), because the typed array must not be
      // read after it is recycled.
      context.obtainStyledAttributes(attrs, ResourceIds.seekBarItemAttrs).apply {
        val title = getString(ResourceIds.seekBarItemTitle).orEmpty()
        val subTitle = getString(ResourceIds.seekBarItemSubTitle).orEmpty()
        val show = getBoolean(ResourceIds.seekBarItemVisible, true)
        val settingsName = getString(ResourceIds.seekBarItemSettingsName)
        val settingTypeId = getInt(ResourceIds.seekBarItemSettingType, -1)
        val defaultVal = getInt(ResourceIds.seekBarItemProgress, 0)
        val toggleEnabled = getBoolean(ResourceIds.seekBarItemShowSeekBar, false)
        val defaultBtnEnabled = getBoolean(ResourceIds.seekBarItemShowDefaultButton, false)
        val showDivider = getBoolean(ResourceIds.seekBarItemShowDivider, true)

        recycle()

        // May stay null when the attribute is missing; settingsName passes it through
        // requireSettingName each time it is read.
        this@SettingsItemSeekBarView.settingKey = settingsName
        this@SettingsItemSeekBarView.settingTypeId = settingTypeId

        setTitle(title)
        setSubTitle(subTitle)
        setVisibility(if (show) View.VISIBLE else View.GONE)
        // This is only a starting value; bindSetting replaces it for Int-typed settings.
        setSeekBarProgress(defaultVal)
        binding.clSeekBarContainer.setVisibility(if (toggleEnabled) View.VISIBLE else View.GONE)
        // defaultProgress is still -1 at this point, so the default button stays hidden whatever
        // the attribute says.
        updateDefaultButtonVisibility(defaultBtnEnabled)
        setDividerVisible(showDivider)
      }
    }

    disableViewStateSaving()
  }

  override val view: View
    get() = this

  private val settingsName: String
    get() = settingKey.requireSettingName()

  private val settingType: Class<*>
    get() = settingTypeId.settingsTypeClass()

  override val isSkipped: Boolean
    get() = true

  override fun setDividerVisible(visible: Boolean) {
    binding.vDivider.setVisibility(if (visible) View.VISIBLE else View.GONE)
  }

  override val highlightView: View?
    get() = null

  // Must run before any interaction, since it installs every listener. The return value matches
  // the visibility that isSettingEnabled decides.
  override fun bindSetting(
      activity: Activity,
      sharedViewModel: SettingsViewModel,
      viewLifecycleOwner: LifecycleOwner,
      onItemClicked: (settingName: String) -> Unit
  ): Boolean {
    // Only Int settings load a progress and a default; for other types the attribute progress
    // stays and defaultProgress stays -1, which keeps the default button hidden.
    if (settingType == Int::class.java) {
      setProgress(sharedViewModel.getIntFromStore(settingsName))
      defaultProgress = sharedViewModel.getIntSetting(settingsName)
    }
    val isEnabled = sharedViewModel.isSettingEnabled(settingsName)
    setVisibility(if (isEnabled) View.VISIBLE else View.GONE)

    binding.sbToggle.setOnSeekBarChangeListener(
        object : SeekBar.OnSeekBarChangeListener {
          // Runs for drags and for the setProgress calls from the default button and the option
          // labels, so every step of a drag is written to the view model.
          override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            sharedViewModel.setSetting(settingsName, progress)
            // If progress is not equal to default then enable default button
            updateDefaultButtonVisibility(progress != defaultProgress)
            bindOptionLabels(progress, onItemClicked)
          }

          override fun onStartTrackingTouch(seekBar: SeekBar) {}

          // Reports the click once per gesture, when the finger lifts, rather than on every step.
          override fun onStopTrackingTouch(seekBar: SeekBar) {
            onItemClicked(settingsName)
          }
        })

    binding.tvDefaultButton.setOnClickListener {
      setProgress(defaultProgress)
      onItemClicked(settingsName)
    }

    // Sets the starting state after binding: for example, a stored value of 120 with a default of
    // 100 shows the button.
    updateDefaultButtonVisibility(binding.sbToggle.progress != defaultProgress)

    bindOptionLabels(binding.sbToggle.progress, onItemClicked)

    return isEnabled
  }

  // Runs again on every progress change, recolouring all four options and rebinding their click
  // handlers. Each option's level comes from levelFromSizeMultiplier.
  private fun bindOptionLabels(selected: Int, onItemClicked: (settingName: String) -> Unit) {
    val unselectedColor = ContextCompat.getColor(context, ViewIds.optionUnselectedText)
    val selectedColor = ContextCompat.getColor(context, ViewIds.optionSelectedText)
    setupOption(
        selected,
        selectedColor,
        unselectedColor,
        onItemClicked,
        arrayOf(binding.optionLabels.optionSmall, binding.optionIcons.optionSmall),
        AppSettings.levelFromSizeMultiplier(0.9f))
    setupOption(
        selected,
        selectedColor,
        unselectedColor,
        onItemClicked,
        arrayOf(binding.optionLabels.optionNormal, binding.optionIcons.optionNormal),
        AppSettings.levelFromSizeMultiplier(1.0f))
    setupOption(
        selected,
        selectedColor,
        unselectedColor,
        onItemClicked,
        arrayOf(binding.optionLabels.optionLarge, binding.optionIcons.optionLarge),
        AppSettings.levelFromSizeMultiplier(1.12f))
    setupOption(
        selected,
        selectedColor,
        unselectedColor,
        onItemClicked,
        arrayOf(binding.optionLabels.optionExtraLarge, binding.optionIcons.optionExtraLarge),
        AppSettings.levelFromSizeMultiplier(1.23f))
  }

  private fun setupOption(
      selected: Int,
      selectedColor: Int,
      unselectedColor: Int,
      onItemClicked: (settingName: String) -> Unit,
      views: Array<View>,
      value: Int
  ) {
    // Uses exact equality, so a progress value between two levels highlights no option.
    val isSelected = selected == value
    // Only TextView entries get bold and a colour; the other views in the array only get the click
    // handler.
    views.forEach { view ->
      if (view is TextView) {
        view.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        view.setTextColor(if (isSelected) selectedColor else unselectedColor)
      }
      view.onClick {
        // Writing the setting and restyling happen in that listener, so this handler only reports
        // the click.
        binding.sbToggle.setProgress(value) // triggers onProgressChanged
        onItemClicked(settingsName)
      }
    }
  }

  private fun setProgress(value: Int) {
    binding.sbToggle.setProgress(value)
  }

  fun setSubTitle(subTitle: CharSequence) {
    binding.tvSubTitle.setText(subTitle)
  }

  fun setTitle(title: CharSequence) {
    binding.tvTitle.setText(title)
    binding.tvTitle.setVisibility(if (title.isNotEmpty()) View.VISIBLE else View.GONE)
  }

  // The callback receives this row, not the inner container that was clicked.
  fun setOnClickListener(onClickListener: (View) -> Unit) {
    binding.clItemContainer.onClick { onClickListener(this) }
  }

  fun setTitleStartIcon(@DrawableRes resId: Int) {
    binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
  }

  private fun setSeekBarProgress(progress: Int) {
    binding.sbToggle.setProgress(progress)
  }

  // Both conditions must hold: a default must be loaded and the caller must ask for the button.
  private fun updateDefaultButtonVisibility(isDefaultButtonEnabled: Boolean) {
    binding.tvDefaultButton.setVisibility(
        if (defaultProgress != -1 && isDefaultButtonEnabled) View.VISIBLE else View.GONE)
  }

  // Public, and also called from init.
  fun disableViewStateSaving() {
    binding.sbToggle.isSaveEnabled = false
    binding.tvDefaultButton.isSaveEnabled = false
    binding.clItemContainer.isSaveEnabled = false
    binding.clSeekBarContainer.isSaveEnabled = false
    this.isSaveEnabled = false
  }
}
