/*
 * Builds a view binding over a view tree that already exists, rooted at a NestedScrollView; no
 * inflate method exists, so the caller must inflate the layout and pass the root to bind. bind
 * exposes the root a second time as content, then looks up a LinearLayout container and a settings
 * switch item in that order. A missing id is reported by name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

import com.ixtebex.settings.ui.SettingsSwitchItemView;

public final class SettingsScrollBinding implements ViewBinding {
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  /**
   * content is the root view itself, so it and getRoot() return the same object.
   */
  @NonNull
  public final androidx.core.widget.NestedScrollView content;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SettingsSwitchItemView switchItem;

  private SettingsScrollBinding(@NonNull androidx.core.widget.NestedScrollView rootView,
      @NonNull androidx.core.widget.NestedScrollView content, @NonNull LinearLayout container,
      @NonNull SettingsSwitchItemView switchItem) {
    this.rootView = rootView;
    this.content = content;
    this.container = container;
    this.switchItem = switchItem;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsScrollBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // if the children are also missing.
      androidx.core.widget.NestedScrollView content = (androidx.core.widget.NestedScrollView) rootView;

      id = ResourceIds.settings_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.settings_switch_item;
      // Only reached when settings_container was found. The switch item must be a
      // SettingsSwitchItemView for the assignment's cast to succeed.
      SettingsSwitchItemView switchItem = ViewBindings.findChildViewById(rootView, id);
      if (switchItem == null) {
        break missingId;
      }

      return new SettingsScrollBinding((androidx.core.widget.NestedScrollView) rootView, content,
          container, switchItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
