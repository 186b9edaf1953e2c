/*
 * Binds a numbered step button whose layout merges its children straight into the parent
 * ViewGroup. inflate adds those children to parent and returns a binding whose root is parent
 * itself. The background, step icon, text and completion icon are therefore found by id below
 * parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;
import com.ixtebex.easyconfig.variants.v13.NumberedButtonBackground;

/** Binds a numbered setup step button; its layout is merged into the button itself. */
public final class NumberedButtonBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;
  @NonNull
  public final NumberedButtonBackground background;
  @NonNull
  public final ImageView ivStep;
  @NonNull
  public final TextView tvText;
  @NonNull
  public final ImageView ivComplete;

  private NumberedButtonBinding(@NonNull ViewGroup rootView) {
    this.rootView = rootView;
    this.background = rootView.findViewById(R.id.numbered_button_background);
    this.ivStep = rootView.findViewById(R.id.numbered_button_step);
    this.tvText = rootView.findViewById(R.id.numbered_button_text);
    this.ivComplete = rootView.findViewById(R.id.numbered_button_complete);
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /** The layout is a merge, so it always goes into parent. */
  @NonNull
  public static NumberedButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
    // The two-argument inflate attaches to a non-null parent, which a merge layout requires; the
    // returned view is parent and is not kept.
    inflater.inflate(R.layout.numbered_button, parent);
    return new NumberedButtonBinding(parent);
  }
}
