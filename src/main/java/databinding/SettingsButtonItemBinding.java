/*
 * Holds the views of one settings row with an action button, found once by id in the inflated
 * FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds a settings row with an action button. */
public final class SettingsButtonItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  public final View vHighlight;
  public final LinearLayout clItemContainer;
  public final TextView tvTitle;
  public final TextView tvSubTitle;
  public final Button btnAction;
  public final View vDivider;

  /**
   * Each view is searched for in the whole tree under the row's root.
   */
  private SettingsButtonItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.vHighlight = rootView.findViewById(R.id.settings_item_highlight);
    this.clItemContainer = rootView.findViewById(R.id.settings_item_container);
    this.tvTitle = rootView.findViewById(R.id.settings_item_title);
    this.tvSubTitle = rootView.findViewById(R.id.settings_item_subtitle);
    this.btnAction = rootView.findViewById(R.id.settings_item_action);
    this.vDivider = rootView.findViewById(R.id.settings_item_divider);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, the row is inflated without layout params from a parent. With a parent,
    // it gets params of the parent's type but is not attached yet.
    View root = inflater.inflate(R.layout.settings_button_item, parent, false);
    // Passing true requires a parent to add the row to.
    if (attachToParent) {
      parent.addView(root);
    }
    return new SettingsButtonItemBinding((FrameLayout) root);
  }
}
