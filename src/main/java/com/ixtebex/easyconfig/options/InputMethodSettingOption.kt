package com.ixtebex.easyconfig.options

/**
 * What the keyboard's settings gear does while the keyboard is not enabled; the flag
 * "input_method_setting_option" holds the option's position.
 */
enum class InputMethodSettingOption {
  OPEN_EASYCONFIG_ALWAYS,
  SHOW_TOGGLE_TOAST_IF_DISABLED_ELSE_EASYCONFIG,
  SHOW_ENABLE_TOAST_IF_DISABLED_ELSE_EASYCONFIG,
  DO_NOTHING_IF_DISABLED_ELSE_EASYCONFIG,
}
