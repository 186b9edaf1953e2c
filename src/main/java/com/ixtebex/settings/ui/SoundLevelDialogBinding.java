/*
 * The binding wraps a sound level dialog view that is already inflated. bind looks up the seek
 * bar, the progress text and the three buttons by id and keeps them. Unlike the other bindings
 * here, it neither inflates nor checks the root's type.
 */
package com.ixtebex.settings.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the sound level dialog. */
public final class SoundLevelDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final SeekBar sbSoundLevel;
  public final TextView tvProgressText;
  /**
   * The buttons are typed as plain View, so any clickable view in the layout fits.
   */
  public final View btnSave;
  public final View btnCancel;
  public final View btnReset;

  /**
   * A field is null when the view has no child with its id.
   */
  private SoundLevelDialogBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.sbSoundLevel = rootView.findViewById(R.id.sound_level_seekbar);
    this.tvProgressText = rootView.findViewById(R.id.sound_level_text);
    this.btnSave = rootView.findViewById(R.id.confirm_button);
    this.btnCancel = rootView.findViewById(R.id.cancel_button);
    this.btnReset = rootView.findViewById(R.id.reset_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundLevelDialogBinding bind(@NonNull View rootView) {
    return new SoundLevelDialogBinding(rootView);
  }
}
