/*
 * Binds an included search tab by id: a text view, an edit field and a clear icon, all found below
 * the LinearLayout passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the sticker panel's search tab: the query shown or typed, and its clear button. */
public final class IncludedTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvSearch;
  @NonNull
  public final EditText etSearch;
  @NonNull
  public final ImageView ivClearText;

  private IncludedTabBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvSearch = rootView.findViewById(R.id.tvSearch);
    this.etSearch = rootView.findViewById(R.id.etSearch);
    this.ivClearText = rootView.findViewById(R.id.ivClearText);
  }

  @NonNull
  public static IncludedTabBinding bind(@NonNull View rootView) {
    // No inflate is offered, so the caller supplies an already inflated root; one that is not a
    // LinearLayout throws ClassCastException.
    return new IncludedTabBinding((LinearLayout) rootView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
