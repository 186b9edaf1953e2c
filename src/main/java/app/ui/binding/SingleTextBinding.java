/*
 * Builds a view binding for a layout whose root is itself the TextView. inflate creates the view,
 * optionally attaches it to the parent and calls bind. bind has no child lookups, only a null
 * check and a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ColorStateIds;

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private SingleTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(ColorStateIds.single_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // With no child ids to check, a null root is the only missing-view case, so it is rejected
    // explicitly with "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and the root are the same object; a root that is not a TextView throws
    // ClassCastException.
    TextView text = (TextView) rootView;

    return new SingleTextBinding((TextView) rootView, text);
  }
}
