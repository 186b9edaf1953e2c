/*
 * This binding looks up the views of the settings_item_seek_bar layout by id, once, and keeps them
 * as fields. inflate never attaches while inflating; it adds the root to parent itself when asked.
 * It then casts the root to LinearLayout, so the layout's root must be a LinearLayout. The option
 * icons row and the option labels row are each wrapped in an Options, which finds the same four
 * ids inside its own row.
 */
package com.ixtebex.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds a settings row with a seek bar, its default button and its four size options. */
public final class SettingsItemSeekBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  public final LinearLayout clItemContainer;
  public final TextView tvTitle;
  public final TextView tvSubTitle;
  public final TextView tvDefaultButton;
  public final LinearLayout clSeekBarContainer;
  public final SeekBar sbToggle;
  public final Options optionIcons;
  public final Options optionLabels;
  public final View vDivider;

  /** The four size options, as icons or as labels. */
  public static final class Options {
    public final View optionSmall;
    public final View optionNormal;
    public final View optionLarge;
    public final View optionExtraLarge;

    /**
     * findViewById searches only inside row, so the icons and the labels get separate views even
     * though they share ids. If the layout lacks the row's id, row is null and this constructor
     * throws NullPointerException.
     */
    private Options(View row) {
      optionSmall = row.findViewById(R.id.option_small);
      optionNormal = row.findViewById(R.id.option_normal);
      optionLarge = row.findViewById(R.id.option_large);
      optionExtraLarge = row.findViewById(R.id.option_extra_large);
    }
  }

  /**
   * A field is null when the layout has no view with its id.
   */
  private SettingsItemSeekBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.clItemContainer = rootView.findViewById(R.id.settings_item_container);
    this.tvTitle = rootView.findViewById(R.id.settings_item_title);
    this.tvSubTitle = rootView.findViewById(R.id.settings_item_subtitle);
    this.tvDefaultButton = rootView.findViewById(R.id.seek_bar_default_button);
    this.clSeekBarContainer = rootView.findViewById(R.id.seek_bar_container);
    this.sbToggle = rootView.findViewById(R.id.seek_bar);
    this.optionIcons = new Options(rootView.findViewById(R.id.seek_bar_option_icons));
    this.optionLabels = new Options(rootView.findViewById(R.id.seek_bar_option_labels));
    this.vDivider = rootView.findViewById(R.id.settings_item_divider);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemSeekBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false still lets the parent shape the root's layout
    // params, while leaving the adding to the step below.
    View root = inflater.inflate(R.layout.settings_item_seek_bar, parent, false);
    // Although parent is marked nullable, it must be non-null when attachToParent is true, or
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return new SettingsItemSeekBarBinding((LinearLayout) root);
  }
}
