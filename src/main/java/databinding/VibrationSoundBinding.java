/*
 * Wraps the inflated vibration and sound settings view and finds its two level rows by id once.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;
import com.ixtebex.settings.ui.SettingsSwitchItemView;

/** Binds the vibration and sound settings screen. */
public final class VibrationSoundBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final SettingsSwitchItemView sivVibrationLevel;
  public final SettingsSwitchItemView sivSoundLevel;

  /**
   * Nothing is cast here, so any view holding both rows works. findViewById gives null for a row
   * the view lacks.
   */
  private VibrationSoundBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.sivVibrationLevel = rootView.findViewById(R.id.vibration_level_row);
    this.sivSoundLevel = rootView.findViewById(R.id.sound_level_row);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VibrationSoundBinding bind(@NonNull View rootView) {
    return new VibrationSoundBinding(rootView);
  }
}
