/*
 * Binds the premium page from a detached LinearLayout, looking up the toolbar, buy button, text,
 * three section views and the invite row by id. The sections are plain Views, so only View methods
 * such as visibility reach them without a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixtebex.R;
import com.ixtebex.settings.ui.SettingsButtonItemView;

/**
 * Binding of the premium page: toolbar with its menu, the locked and unlocked sections and the
 * WhatsApp invite row.
 */
public final class PremiumfeaturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final MaterialToolbar toolbar;
  @NonNull
  public final Button buyButton;
  @NonNull
  public final TextView enjoyingText;
  @NonNull
  public final View lockedSection;
  @NonNull
  public final View unlockedSection;
  @NonNull
  public final View whatsAppSection;
  /**
   * Typed as SettingsButtonItemView, so the whats_app_invite id must name that class or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final SettingsButtonItemView whatsAppInvite;

  private PremiumfeaturesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    buyButton = rootView.findViewById(R.id.buy_button);
    enjoyingText = rootView.findViewById(R.id.enjoying_text);
    lockedSection = rootView.findViewById(R.id.locked_section);
    unlockedSection = rootView.findViewById(R.id.unlocked_section);
    whatsAppSection = rootView.findViewById(R.id.whats_app_section);
    whatsAppInvite = rootView.findViewById(R.id.whats_app_invite);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumfeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are ignored at inflate and the caller
    // attaches getRoot() itself.
    return new PremiumfeaturesBinding(
        (LinearLayout) inflater.inflate(R.layout.premiumfeatures, null, false));
  }
}
