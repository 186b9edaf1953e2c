/*
 * Wraps the inflated typing settings screen, whose root is a NestedScrollView, and finds its
 * switch rows and the chooser-menu button row by id once so the screen reaches them as fields.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;
import com.ixtebex.settings.ui.SettingsButtonItemView;
import com.ixtebex.settings.ui.SettingsSwitchItemView;

/** Binds the typing settings screen. */
public final class TypingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;
  /**
   * scrollView is the same object as the root, not a child found by id.
   */
  public final NestedScrollView scrollView;
  public final SettingsSwitchItemView sivLanguages;
  public final SettingsSwitchItemView sivLayouts;
  public final SettingsSwitchItemView sivWordPredictions;
  public final SettingsSwitchItemView sivAutoCapitalise;
  public final SettingsSwitchItemView sivAutoSelectLanguage;
  public final SettingsSwitchItemView sivLongPress;
  public final SettingsSwitchItemView sivChooserMenu;
  /**
   * svChooserMenu is a button row with id typing_chooser_menu_images, while sivChooserMenu is the
   * switch row with id typing_chooser_menu.
   */
  public final SettingsButtonItemView svChooserMenu;

  private TypingBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
    this.scrollView = rootView;
    this.sivLanguages = rootView.findViewById(R.id.typing_languages);
    this.sivLayouts = rootView.findViewById(R.id.typing_layouts);
    this.sivWordPredictions = rootView.findViewById(R.id.typing_word_predictions);
    this.sivAutoCapitalise = rootView.findViewById(R.id.typing_auto_capitalise);
    this.sivAutoSelectLanguage = rootView.findViewById(R.id.typing_auto_select_language);
    this.sivLongPress = rootView.findViewById(R.id.typing_long_press);
    this.sivChooserMenu = rootView.findViewById(R.id.typing_chooser_menu);
    this.svChooserMenu = rootView.findViewById(R.id.typing_chooser_menu_images);
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TypingBinding bind(@NonNull View rootView) {
    // bind inflates nothing. The view passed must be a NestedScrollView, or the cast throws a
    // ClassCastException.
    return new TypingBinding((NestedScrollView) rootView);
  }
}
