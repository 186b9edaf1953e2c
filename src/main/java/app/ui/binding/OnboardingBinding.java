/*
 * Binds the setup wizard screen: inflate inflates it detached, casts the root to FrameLayout and
 * finds the content layout, step container and ActivityToast by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;
import com.ixtebex.common.ui.ActivityToast;

/** Binds the setup wizard's screen: the content, the steps inside it and the toast above it. */
public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout contentLayout;
  /**
   * Found by id anywhere below rootView, so the lookup works whether or not it sits inside
   * contentLayout.
   */
  @NonNull
  public final LinearLayout stepContainer;
  @NonNull
  public final ActivityToast toast;

  private OnboardingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.contentLayout = rootView.findViewById(R.id.content_layout);
    this.stepContainer = rootView.findViewById(R.id.step_container);
    this.toast = rootView.findViewById(R.id.toast);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.onboarding_activity, null, false);
    // Throws ClassCastException unless the layout's root is a FrameLayout.
    return new OnboardingBinding((FrameLayout) root);
  }
}
