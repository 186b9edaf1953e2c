/*
 * Inflates the mute button layout and finds its icon by ID, optionally adding the root to a given
 * parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the setup's mute button: a frame around the icon. */
public final class AudioMuteButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView icon;

  private AudioMuteButtonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.icon = rootView.findViewById(R.id.audio_mute_icon);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioMuteButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root's layout params be built for
    // that parent type.
    View root = inflater.inflate(R.layout.audio_mute_button, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
    return new AudioMuteButtonBinding((FrameLayout) root);
  }
}
