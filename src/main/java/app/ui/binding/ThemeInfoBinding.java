/*
 * Builds a view binding for a ConstraintLayout layout with a required title text view and left and
 * right image views. inflate creates the tree, attaches it only on request and hands it to bind.
 * bind looks up the three ids in order and builds the binding only if all exist. Otherwise a
 * NullPointerException names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

public final class ThemeInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  private ThemeInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight) {
    this.rootView = rootView;
    this.title = title;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attachment happens in addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(ColorStateIds.theme_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.info_title;
      // The search covers rootView's descendants, not rootView. If info_title is absent, neither
      // icon is looked up and info_title is the id reported.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.info_icon_left;
      AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      // For example, with the title and left icon found but no right icon, id is info_icon_right
      // when the block is left.
      id = ResourceIds.info_icon_right;
      AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      // The root type is checked last, so missing children are reported before a
      // non-ConstraintLayout root would fail with ClassCastException.
      return new ThemeInfoBinding((ConstraintLayout) rootView, title, iconLeft, iconRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
