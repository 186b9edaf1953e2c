/*
 * A settings row with a switch tied to a Boolean setting in SettingsViewModel. The row can be
 * shown only while another Boolean setting is on, and it can ask for confirmation before a change.
 * Construction reads the title, icon, checked state, visibility, key, dependency and confirmation
 * texts from XML attributes. bindSetting stores the activity and the view model, loads the stored
 * value and installs the container click handler. A tap goes through toggleSwitch, which may show
 * a dialog before commitChecked updates both the switch and the view model, so bindSetting must
 * run before any tap.
 */
package com.ixtebex.settings.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import com.ixtebex.settings.ui.SettingsSwitchItemBinding
import dialogs.DialogBuilder
import utils.onClick
import app.resources.ResourceIds
import app.resources.ResourceIdsPrimary
import app.settings2.SettingsViewModel

class SettingsSwitchItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), SettingsItemView {

  private val binding: SettingsSwitchItemBinding =
      SettingsSwitchItemBinding.inflate(LayoutInflater.from(context), this, true)

  // null means no confirmation is ever asked; otherwise it holds the new state that needs
  // confirming.
  private var requireConfirmation: Boolean? = null
  private var settingKey: String? = null
  private var settingTypeId: Int = -1
  // An empty string means the row depends on no other setting.
  private var dependencyKey = ""
  private var confirmationTitle: String = ""
  private var confirmationMessage: String = ""

  // Set only in bindSetting; reading them before that throws UninitializedPropertyAccessException.
  private lateinit var sharedViewModel: SettingsViewModel
  private lateinit var activity: Activity

  init {
    // Initialize view
    disableViewStateSaving()

    if (attrs != null) {
      context.obtainStyledAttributes(attrs, ResourceIds.switchItemAttrs).apply {
        val title = getString(ResourceIds.switchItemTitle).orEmpty()
        val titleStartResId = getResourceId(ResourceIds.switchItemTitleStartIcon, 0)
        val subTitle = getString(ResourceIds.switchItemSubTitle).orEmpty()
        val isChecked = getBoolean(ResourceIds.switchItemChecked, false)
        val show = getBoolean(ResourceIds.switchItemVisible, true)
        val toggleEnabled = getBoolean(ResourceIds.switchItemShowSwitch, true)
        val showDivider = getBoolean(ResourceIds.switchItemShowDivider, true)
        val settingsName = getString(ResourceIds.switchItemSettingsName)
        val settingTypeId = getInt(ResourceIds.switchItemSettingType, -1)
        val dependencyKey = getString(ResourceIds.switchItemDependency)
        val confirmationTitle = getString(ResourceIds.switchItemConfirmationTitle)
        val confirmationMessage = getString(ResourceIds.switchItemConfirmationMessage)

        // hasValue separates a missing attribute, which gives null and so no confirmation, from an
        // explicit false.
        val requireConfirmationFor =
            if (hasValue(ResourceIds.switchItemRequireConfirmationFor))
                getBoolean(ResourceIds.switchItemRequireConfirmationFor, false)
            else null

        recycle()

        this@SettingsSwitchItemView.requireConfirmation = requireConfirmationFor
        this@SettingsSwitchItemView.settingKey = settingsName
        this@SettingsSwitchItemView.settingTypeId = settingTypeId

        if (dependencyKey != null) {
          this@SettingsSwitchItemView.dependencyKey = dependencyKey
        }

        if (confirmationTitle != null) this@SettingsSwitchItemView.confirmationTitle = confirmationTitle

        if (confirmationMessage != null) this@SettingsSwitchItemView.confirmationMessage = confirmationMessage

        setTitle(title)

        // A resource id of 0, the fallback when the attribute is missing, sets no drawable.
        setTitleStartIcon(titleStartResId)

        setSubTitle(subTitle)

        setSwitchChecked(isChecked)

        binding.clItemContainer.visibility = if (show) View.VISIBLE else View.GONE

        // INVISIBLE hides the switch but keeps its space in the layout.
        binding.itemSwitch.visibility = if (toggleEnabled) View.VISIBLE else View.INVISIBLE

        setDividerVisible(showDivider)
      }
    }
  }

  override val view: View
    get() = this

  fun disableViewStateSaving() {
    binding.itemSwitch.isSaveEnabled = false
    binding.clItemContainer.isSaveEnabled = false
    this.isSaveEnabled = false
  }

  private val settingsName: String
    get() = settingKey.requireSettingName()

  private val settingType: Class<*>
    get() = settingTypeId.settingsTypeClass()

  override val isSkipped: Boolean
    get() = false

  override fun setDividerVisible(visible: Boolean) {
    binding.vDivider.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override val highlightView: View?
    get() = binding.vHighlight

  override fun bindSetting(
      activity: Activity,
      sharedViewModel: SettingsViewModel,
      viewLifecycleOwner: LifecycleOwner,
      onItemClicked: (settingName: String) -> Unit
  ): Boolean {
    this.activity = activity
    this.sharedViewModel = sharedViewModel
    // Only Boolean settings load a stored value; other types keep the checked state from the
    // attribute.
    if (settingType == Boolean::class.java) {
      setSwitchChecked(sharedViewModel.getBooleanSetting(settingsName))
    }

    val isEnabled = sharedViewModel.isSettingEnabled(settingsName)

    binding.root.visibility = if (isEnabled) View.VISIBLE else View.GONE

    // The listener returns false, so it consumes no touches and the switch handles them itself.
    binding.itemSwitch.setOnTouchListener { _: View, _: MotionEvent? -> false }

    // Sets the first visibility from the dependency's current value, then follows its changes for
    // as long as viewLifecycleOwner is active.
    if (dependencyKey.isNotEmpty()) {
      binding.clItemContainer.visibility =
          if (sharedViewModel.getBooleanSetting(dependencyKey)) View.VISIBLE else View.GONE

      sharedViewModel.getSettingChanges().observe(viewLifecycleOwner) { event ->
        if (event.settingName == dependencyKey) {
          binding.clItemContainer.visibility =
              if (event.newValue as Boolean) View.VISIBLE else View.GONE
        }
      }
    }

    // Settings that are not Boolean skip the toggle but still report the click.
    binding.clItemContainer.onClick {
      if (settingType == Boolean::class.java) {
        toggleSwitch()
      }
      onItemClicked(settingsName)
    }
    return isEnabled
  }

  private fun toggleSwitch() {
    val isChecked = binding.itemSwitch.isChecked
    val newState = !isChecked

    // For example, with requireConfirmation true, turning the switch on shows the dialog while
    // turning it off commits at once; with null, no change is confirmed.
    if (requireConfirmation == newState) {
      showConfirmationDialog { commitChecked(newState) }
    } else {
      commitChecked(newState)
    }
  }

  // The negative button does nothing, so the switch and the setting stay as they were.
  private fun showConfirmationDialog(action: () -> Unit) {
    DialogBuilder.from(activity)
        .title(confirmationTitle)
        .message(confirmationMessage)
        .positive(resources.getString(ResourceIdsPrimary.confirmationPositive)) { action() }
        .negative(resources.getString(ResourceIdsPrimary.confirmationNegative)) { }
        .show()
  }

  // Updates the switch first and then writes the new value through the view model.
  private fun commitChecked(isChecked: Boolean) {
    setSwitchChecked(isChecked)
    sharedViewModel.setSetting(settingsName, isChecked)
  }

  fun setSubTitle(subTitle: CharSequence) {
    binding.tvSubTitle.setText(subTitle)
    // An empty subtitle hides its view.
    binding.tvSubTitle.setVisibility(if (subTitle.isNotEmpty()) View.VISIBLE else View.GONE)
  }

  fun setTitle(title: CharSequence) {
    binding.tvTitle.setText(title)
    binding.tvTitle.setVisibility(if (title.isNotEmpty()) View.VISIBLE else View.GONE)
  }

  fun setOnClickListener(onClickListener: (View) -> Unit) {
    binding.clItemContainer.onClick { onClickListener(this) }
  }

  fun setTitleStartIcon(@DrawableRes resId: Int) {
    binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
  }

  // Replaces the attribute value; the next dialog uses it.
  fun setConfirmationDialogMessage(message: String) {
    confirmationMessage = message
  }

  // Replaces the attribute value; passing null turns confirmation off from the next toggle on.
  fun setRequireConfirmationFor(requireConfirmationFor: Boolean?) {
    requireConfirmation = requireConfirmationFor
  }

  private fun setSwitchChecked(value: Boolean) {
    binding.itemSwitch.isChecked = value
  }
}
