/*
 * Binds the full screen enable toast and the card nested in it. The outer constructor looks up the
 * toast's linear layout and the card's root, then hands the card root to AnimationBinding.
 * AnimationBinding looks up the title, the app name and both Lottie toggles below that card only.
 * Callers reach the card's views through enableToastAnimation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtebex.R;

/**
 * Binding of the full screen enable toast; the animated card inside it has its own binding.
 */
public final class EnableToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout llEnableToast;
  @NonNull
  public final AnimationBinding enableToastAnimation;

  private EnableToastBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    llEnableToast = rootView.findViewById(R.id.ll_enable_toast);
    // The card root is found anywhere under rootView, but AnimationBinding then searches only
    // below it, so the title, app name and toggle ids must sit under enable_toast_animation.
    enableToastAnimation = new AnimationBinding(rootView.findViewById(R.id.enable_toast_animation));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnableToastBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches getRoot() itself.
    return new EnableToastBinding((FrameLayout) inflater.inflate(R.layout.enable_toast, null, false));
  }

  /** The card: title, app name and the two toggle animations. */
  public static final class AnimationBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView tvEnableTitle;
    @NonNull
    public final TextView tvEnableAppName;
    @NonNull
    public final LottieAnimationView lottieDefaultToggle;
    @NonNull
    public final LottieAnimationView lottieTapToggle;

    private AnimationBinding(@NonNull View rootView) {
      this.rootView = rootView;
      tvEnableTitle = rootView.findViewById(R.id.tv_enable_title);
      tvEnableAppName = rootView.findViewById(R.id.tv_enable_app_name);
      lottieDefaultToggle = rootView.findViewById(R.id.lottie_default_toggle);
      lottieTapToggle = rootView.findViewById(R.id.lottie_tap_toggle);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }
}
