/*
 * Binds an included next button, finding its icon and label by id below the given LinearLayout.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the included "next" button: an icon and a label. */
public final class NextButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView ivButtonNext;
  @NonNull
  public final TextView tvButtonNext;

  /**
   * Package-private with no factory, so only code in app.ui.binding can wrap an existing button
   * root.
   */
  NextButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivButtonNext = rootView.findViewById(R.id.iv_button_next);
    this.tvButtonNext = rootView.findViewById(R.id.tv_button_next);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
