/*
 * Inflates the help video screen's layout and holds its views, each found once by ID when the
 * binding is built. Callers get the root from getRoot and reach the player, thumbnail, audio
 * controls and the error and status overlays through the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/**
 * Binding of the help video screen: titles, the player, its thumbnail, audio and offline overlays.
 */
public final class ActivityHelpVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView toolbarTitle;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final PlayerView idExoPlayerView;
  @NonNull
  public final View thumpLayout;
  @NonNull
  public final View backPressBg;
  @NonNull
  public final View audioControlBg;
  @NonNull
  public final View internetConnectionError;
  @NonNull
  public final ImageView thumbnail;
  @NonNull
  public final ImageView audioIcon;

  private ActivityHelpVideoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    title = rootView.findViewById(R.id.title);
    toolbarTitle = rootView.findViewById(R.id.toolbar_title);
    statusText = rootView.findViewById(R.id.status_text);
    idExoPlayerView = rootView.findViewById(R.id.id_exo_player_view);
    // thumpLayout, backPressBg, audioControlBg and internetConnectionError are typed as plain
    // View, so callers can only change their visibility, background or listeners without a cast.
    thumpLayout = rootView.findViewById(R.id.thump_layout);
    backPressBg = rootView.findViewById(R.id.back_press_bg);
    audioControlBg = rootView.findViewById(R.id.audio_control_bg);
    internetConnectionError = rootView.findViewById(R.id.internet_connection_error);
    thumbnail = rootView.findViewById(R.id.thumbnail);
    audioIcon = rootView.findViewById(R.id.audio_icon);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with no parent, so its root's layout_ attributes have nothing to
   * resolve against. The caller attaches the root itself, for example through setContentView.
   */
  @NonNull
  public static ActivityHelpVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new ActivityHelpVideoBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_help_video, null, false));
  }
}
