/*
 * Wraps an already inflated settings hub view and finds its buttons, the more-settings and premium
 * entries and their dividers by id once, so screens reach them as fields.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the settings hub. */
public final class SettingsHomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final TextView btnHighlight;
  public final TextView btnLayout;
  public final TextView btnLanguage;
  public final TextView btnSound;
  public final TextView btnEmoji;
  public final TextView btnTheme;
  public final TextView btnClearData;
  public final TextView btnPrivacy;
  public final TextView btnAbout;
  public final TextView btnHome;
  public final TextView tvMoreSettings;
  public final View dividerMoreSettings;
  public final TextView tvPremium;
  public final View dividerPremium;

  /**
   * Field names and ids do not always match: btnHighlight is the view with id
   * settings_home_typing, while the others follow the last part of their ids.
   */
  private SettingsHomeBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.btnHighlight = rootView.findViewById(R.id.settings_home_typing);
    this.btnLayout = rootView.findViewById(R.id.settings_home_layout);
    this.btnLanguage = rootView.findViewById(R.id.settings_home_language);
    this.btnSound = rootView.findViewById(R.id.settings_home_sound);
    this.btnEmoji = rootView.findViewById(R.id.settings_home_emoji);
    this.btnTheme = rootView.findViewById(R.id.settings_home_theme);
    this.btnClearData = rootView.findViewById(R.id.settings_home_clear_data);
    this.btnPrivacy = rootView.findViewById(R.id.settings_home_privacy);
    this.btnAbout = rootView.findViewById(R.id.settings_home_about);
    this.btnHome = rootView.findViewById(R.id.settings_home_home);
    this.tvMoreSettings = rootView.findViewById(R.id.settings_home_more);
    this.dividerMoreSettings = rootView.findViewById(R.id.settings_home_more_divider);
    this.tvPremium = rootView.findViewById(R.id.settings_home_premium);
    this.dividerPremium = rootView.findViewById(R.id.settings_home_premium_divider);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsHomeBinding bind(@NonNull View rootView) {
    // bind inflates nothing and casts nothing, so any view works as the root. Lookups search the
    // whole tree under it.
    return new SettingsHomeBinding(rootView);
  }
}
