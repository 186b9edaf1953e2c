/*
 * Inflates the phone login layout without a parent and finds the number field, its input layout,
 * the next button and the skip link by ID. The caller attaches the root returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixtebex.R;

/** Binds the phone login step: the number field, the next button and the skip link. */
public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextInputLayout tilPhoneNumber;
  @NonNull
  public final TextInputEditText etPhoneNumber;
  @NonNull
  public final NextButtonBinding btnNext;
  @NonNull
  public final TextView tvSkip;

  private ActivityPhoneLoginBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tilPhoneNumber = rootView.findViewById(R.id.til_phone_number);
    this.etPhoneNumber = rootView.findViewById(R.id.et_phone_number);
    // The next button is an included layout, so it is wrapped in NextButtonBinding and its inner
    // views are reached through that binding. btn_next must be present for the wrapper to get a
    // view.
    this.btnNext = new NextButtonBinding(rootView.findViewById(R.id.btn_next));
    this.tvSkip = rootView.findViewById(R.id.tv_skip);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new ActivityPhoneLoginBinding((LinearLayout) inflater.inflate(R.layout.activity_phone_login, null, false));
  }
}
