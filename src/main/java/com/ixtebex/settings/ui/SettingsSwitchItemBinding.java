/*
 * This binding finds the views of the settings_switch_item layout by id, once, and exposes them as
 * fields. inflate inflates without attaching and adds the root to parent only when asked. It then
 * casts the root to FrameLayout, so that layout's root must be a FrameLayout.
 */
package com.ixtebex.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds a settings row with a switch. */
public final class SettingsSwitchItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  public final View vHighlight;
  public final LinearLayout clItemContainer;
  public final TextView tvTitle;
  public final TextView tvSubTitle;
  /**
   * The field is typed as CompoundButton, so any checkable button in the layout fits, for example
   * a Switch or a CheckBox.
   */
  public final CompoundButton itemSwitch;
  public final View vDivider;

  /**
   * A field is null when the layout has no view with its id.
   */
  private SettingsSwitchItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.vHighlight = rootView.findViewById(R.id.settings_item_highlight);
    this.clItemContainer = rootView.findViewById(R.id.settings_item_container);
    this.tvTitle = rootView.findViewById(R.id.settings_item_title);
    this.tvSubTitle = rootView.findViewById(R.id.settings_item_subtitle);
    this.itemSwitch = rootView.findViewById(R.id.settings_item_switch);
    this.vDivider = rootView.findViewById(R.id.settings_item_divider);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSwitchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_switch_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return new SettingsSwitchItemBinding((FrameLayout) root);
  }
}
