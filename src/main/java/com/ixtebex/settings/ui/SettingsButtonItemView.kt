/*
 * A settings row built on FrameLayout, with a title, a subtitle, an action button and a divider,
 * all taken from one inflated binding. The init block reads the XML attributes once: it sets the
 * texts and visibilities and stores the setting name, the type code and the optional dependency
 * key. bindSetting must run before the row is used, because it fills the lateinit activity and
 * view model, decides whether the whole row is shown, and attaches the action-button handler. When
 * the dependency key is set, the container's visibility follows that Boolean setting, first from
 * its stored value and then from every matching change event.
 */
package com.ixtebex.settings.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import databinding.SettingsButtonItemBinding
import resources.R
import app.settings2.SettingChangedEvent
import app.settings2.SettingsViewModel
import utils.onClick

class SettingsButtonItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), SettingsItemView {

  // Inflating with attachToParent true makes the layout a child of this frame; this initializer
  // runs before the init block, so binding is ready there.
  private val binding: SettingsButtonItemBinding =
      SettingsButtonItemBinding.inflate(LayoutInflater.from(context), this, true)
  // Both lateinit fields are filled only by bindSetting, which also attaches the click handler
  // that reads sharedViewModel.
  private lateinit var activity: Activity
  private lateinit var sharedViewModel: SettingsViewModel

  override val view: View
    get() = this

  override val highlightView: View
    get() = binding.vHighlight

  // Stays -1 when the settingType attribute is absent.
  private var settingTypeCode = -1
  private var settingsNameAttribute: String? = null
  // An empty string means there is no dependency, and bindSetting then skips the dependency
  // wiring.
  private var dependencyKey: String = ""

  // Worked out again through settingsTypeClass on each read, not cached.
  private val settingType: Class<*>
    get() = settingTypeCode.settingsTypeClass()

  private val settingsName: String
    get() = settingsNameAttribute.requireSettingName()

  init {
    disableSaveState()
    if (attrs != null) {
      context
          .obtainStyledAttributes(attrs, R.styleable.SettingsButtonItemView)
          .run {
            val title = getString(R.styleable.SettingsButtonItemView_title) ?: ""
            val subTitle = getString(R.styleable.SettingsButtonItemView_subTitle) ?: ""
            val itemContainerVisibility =
                getBoolean(R.styleable.SettingsButtonItemView_showItemContainer, true)
            val actionVisibility =
                getBoolean(R.styleable.SettingsButtonItemView_showActionButton, true)
            val dividerVisibility = getBoolean(R.styleable.SettingsButtonItemView_showDivider, true)
            val settingsName = getString(R.styleable.SettingsButtonItemView_settingsName)
            val settingTypeCode = getInt(R.styleable.SettingsButtonItemView_settingType, -1)
            val dependencyKey = getString(R.styleable.SettingsButtonItemView_dependsOn)
            val actionText = getString(R.styleable.SettingsButtonItemView_actionText) ?: ""
            // Every attribute is copied into a local before recycle, since the typed array must
            // not be read after it.
            recycle()

            this@SettingsButtonItemView.settingsNameAttribute = settingsName
            this@SettingsButtonItemView.settingTypeCode = settingTypeCode
            // A missing dependsOn attribute leaves dependencyKey at its empty default.
            if (dependencyKey != null) {
              this@SettingsButtonItemView.dependencyKey = dependencyKey
            }

            setTitle(title)
            setSubTitle(subTitle)
            binding.clItemContainer.visibility =
                if (itemContainerVisibility) VISIBLE else GONE
            binding.btnAction.visibility = if (actionVisibility) VISIBLE else GONE
            binding.btnAction.text = actionText
            setDividerVisible(dividerVisibility)
          }
    }
  }

  // Events for other setting names are ignored, and the cast needs the dependency's new value to
  // be a Boolean.
  private fun updateItemVisibility(setting: SettingChangedEvent) {
    if (setting.settingName == dependencyKey) {
      val showItem = setting.newValue as Boolean
      binding.clItemContainer.visibility = if (showItem) VISIBLE else GONE
    }
  }

  override val isSkipped get() = false

  override fun bindSetting(
      activity: Activity,
      sharedViewModel: SettingsViewModel,
      viewLifecycleOwner: LifecycleOwner,
      onItemClicked: (String) -> Unit
  ): Boolean {
    this@SettingsButtonItemView.activity = activity
    this@SettingsButtonItemView.sharedViewModel = sharedViewModel
    // The name comes through requireSettingName on the settingsName attribute.
    val isVisible = sharedViewModel.isSettingEnabled(settingsName)
    binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    // The stored value sets the first state and the observer, scoped to viewLifecycleOwner, keeps
    // it in step afterwards.
    if (dependencyKey.isNotEmpty()) {
      val showItem = sharedViewModel.getBooleanSetting(dependencyKey)
      binding.clItemContainer.visibility = if (showItem) VISIBLE else GONE
      sharedViewModel.settingChanges.observe(viewLifecycleOwner) {
        updateItemVisibility(it)
      }
    }

    binding.btnAction.onClick { onItemClick(onItemClicked) }
    // Returns the visibility so the caller knows whether this row is shown.
    return isVisible
  }

  override fun setDividerVisible(visible: Boolean) {
    binding.vDivider.visibility = if (visible) VISIBLE else GONE
  }

  fun disableSaveState() {
    binding.btnAction.isSaveEnabled = false
    binding.clItemContainer.isSaveEnabled = false

    // Disable save state for the root view
    isSaveEnabled = false
  }

  // For a Boolean setting the toggle happens before the callback, so a stored false becomes true
  // and then onItemClicked receives the setting name.
  private fun onItemClick(onItemClicked: (String) -> Unit) {
    // For Boolean settings, we can simply toggle the value and run the listeners if any
    if (settingType == Boolean::class.java) {
      toggleSetting()
    }
    onItemClicked.invoke(settingsName)
  }

  private fun toggleSetting() {
    val settingName = settingsName

    val oldValue = sharedViewModel.getBooleanSetting(settingsName)
    sharedViewModel.setSetting(settingName, !oldValue)
  }

  // Attaches through onClick on the action button, but the listener receives this whole row rather
  // than the button.
  fun setOnClickListener(listener: (View) -> Unit) {
    binding.btnAction.onClick { listener.invoke(this) }
  }

  fun setSubTitle(subTitle: CharSequence) {
    binding.tvSubTitle.text = subTitle
  }

  fun setTitle(title: CharSequence) {
    binding.tvTitle.text = title
    // An empty title hides the TextView; a missing title attribute becomes "" in init and so gives
    // GONE.
    binding.tvTitle.visibility = if (title.isEmpty()) GONE else VISIBLE
  }

  // The icon is a drawable resource id placed at the left; the zeros leave the other sides empty.
  fun setTitleStartIcon(icon: Int) {
    binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
  }
}
