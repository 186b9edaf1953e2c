/*
 * Holds the views of the help animation screen, found once by id when the layout is inflated, so
 * callers reach them through fields instead of repeated lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtebex.R;

/**
 * Binding of the help animation screen: the animation with its replay icon, close button and texts.
 */
public final class ActivityHelpLottieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LottieAnimationView animationView;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final ImageView ivReplay;

  /**
   * Lookups search the whole tree under the root, so nested views are found as well as direct
   * children.
   */
  private ActivityHelpLottieBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    animationView = rootView.findViewById(R.id.animation_view);
    closeButton = rootView.findViewById(R.id.close_button);
    titleText = rootView.findViewById(R.id.title_text);
    subtitleText = rootView.findViewById(R.id.subtitle_text);
    ivReplay = rootView.findViewById(R.id.iv_replay);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpLottieBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout attributes give it no LayoutParams and the
    // caller must attach the view itself. The layout's root must be a LinearLayout for the cast.
    return new ActivityHelpLottieBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_help_lottie, null, false));
  }
}
