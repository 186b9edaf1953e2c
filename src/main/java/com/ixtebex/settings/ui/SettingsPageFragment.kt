package com.ixtebex.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A settings page of rows only; its destination names the layout in the argument "layout". */
class SettingsPageFragment : BaseSettingsFragment(0) {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(requireArguments().getInt("layout"), container, false)
}
