/*
 * Lets the user tune the keyboard's size level and bottom padding with two seek bars, while a text
 * field keeps the soft keyboard open as a preview. Each user change goes through a save method.
 * That method writes the value to AppSettings, shows or hides the matching hint view and calls
 * refreshKeyboard. refreshKeyboard reopens the keyboard, or, when the keyboard is not enabled in
 * the system, sends the user to onboarding and finishes. A global layout listener keeps
 * keyboardVisible current, and refreshKeyboard reads it to decide whether to hide the keyboard
 * before forcing it open again.
 */
package com.ixtebex.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.settings.AppSettings;
import home.HomeVariant;
import onboarding.OnboardingActivity;
import utils.InputMethodHelper;
import utils.ViewUtils;

public class KeyboardHeightActivity extends AppCompatActivity {

  private EditText inputField;
  private Context activityContext;
  private InputMethodManager inputMethodManager;
  private View keyboardRootView;
  private TextView lowerHintView;
  /**
   * Written only by checkKeyboardOpen on each global layout pass; it stays false until the first
   * pass.
   */
  private boolean keyboardVisible = false;
  /**
   * Read from the launch intent and -1 when the extra is absent; the alternate theme and hint
   * colors apply only when it equals HomeVariant.ALTERNATE_THEME_VARIANT.
   */
  private Long homeVariant;
  private TextView upperHintView;

  static void onHeightLevelChanged(KeyboardHeightActivity self, int newValue) {
    self.saveHeightLevel(newValue);
  }

  static void onPaddingLevelChanged(KeyboardHeightActivity self, int newValue) {
    self.savePaddingLevel(newValue);
  }

  private void hideInputMethod() {
    inputMethodManager.hideSoftInputFromWindow(keyboardRootView.getApplicationWindowToken(), 0);
  }

  // The keyboard counts as open when it covers more than 15% of the root view.
  private void checkKeyboardOpen() {
    Rect r = new Rect();
    keyboardRootView.getWindowVisibleDisplayFrame(r);
    int screenHeight = keyboardRootView.getRootView().getHeight();
    // Example: a root height of 2000 and a visible frame bottom of 1200 give 800, above the 300
    // threshold, so the keyboard counts as open; a bottom of 1950 gives 50 and counts as closed.
    int keypadHeight = screenHeight - r.bottom;
    keyboardVisible = keypadHeight > screenHeight * 0.15;
  }

  private void onSmallHintClicked(SeekBar keyboardSmallBar, View view) {
    // This setProgress is not from touch, so the bar listener ignores it and the level is saved
    // explicitly on the next line; saving 0 also hides this hint.
    keyboardSmallBar.setProgress(0);
    saveHeightLevel(0);
  }

  private void onLargeHintClicked(SeekBar keyboardBigBar, View view) {
    // Same pattern as onSmallHintClicked, but for the padding bar; saving 1 hides upperHintView
    // through updateLargeHint.
    keyboardBigBar.setProgress(1);
    savePaddingLevel(1);
  }

  private void openEasyConfig() {
    Intent intent = new Intent(this, OnboardingActivity.class);
    // With CLEAR_TOP, an onboarding instance already in the task is brought forward and the
    // activities above it are cleared; this screen then finishes so it is not left behind.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("referring_screen", 1);
    startActivity(intent);
    finish();
  }

  private void saveHeightLevel(int value) {
    AppSettings.getInstance().setKeyboardSizeLevel(value);
    updateSmallHint(value);
    refreshKeyboard();
  }

  private void savePaddingLevel(int value) {
    AppSettings.getInstance().setKeyboardBottomPadding(value);
    updateLargeHint(value);
    refreshKeyboard();
  }

  private void updateLargeHint(int paddingLevel) {
    // upperHintView is shown for every padding level except 1.
    upperHintView.setVisibility(1 == paddingLevel ? View.GONE : View.VISIBLE);
  }

  private void updateSmallHint(int heightLevel) {
    // lowerHintView is shown for every height level except 0.
    lowerHintView.setVisibility(heightLevel == 0 ? View.GONE : View.VISIBLE);
  }

  public void refreshKeyboard() {
    boolean isEnabled = InputMethodHelper.isKeyboardEnabled(getApplicationContext());
    if (!isEnabled) {
      openEasyConfig();
      return;
    }
    // A keyboard that is already showing is hidden first, so the forced show below brings it back
    // up after each setting change.
    if (keyboardVisible) {
      hideInputMethod();
    }
    inputField.requestFocus();
    inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView adds content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Intent intent = getIntent();
    homeVariant = intent.getLongExtra("home_variant", -1L);
    if (homeVariant == HomeVariant.ALTERNATE_THEME_VARIANT) {
      // The theme must be set before setContentView so that the inflated views use it.
      setTheme(2131951880);
    }
    setContentView(2131623981);
    SeekBar keyboardBigBar = findViewById(2131428343);
    SeekBar keyboardSmallBar = findViewById(2131428344);

    Toolbar toolbar = findViewById(2131428511);

    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    inputField = findViewById(2131427720);
    lowerHintView = findViewById(2131428557);
    upperHintView = findViewById(2131428556);
    if (homeVariant == HomeVariant.ALTERNATE_THEME_VARIANT) {
      upperHintView.setTextColor(getResources().getColor(2131099819));
      lowerHintView.setTextColor(getResources().getColor(2131099819));
    }
    activityContext = this;
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    keyboardRootView = findViewById(2131428318);

    // Fires on every layout change of the window, including when the keyboard opens or closes, so
    // keyboardVisible is current when refreshKeyboard reads it.
    keyboardRootView
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(this::checkKeyboardOpen);

    int currentPadding = AppSettings.getInstance().getKeyboardBottomPadding();
    updateLargeHint(currentPadding);
    // Progress is set before the listener is attached, and the listener saves only when fromTouch
    // is true, so restoring the stored value never writes it back or reopens the keyboard.
    keyboardBigBar.setProgress(currentPadding);
    keyboardBigBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int i, boolean fromTouch) {
            if (fromTouch) {
              onPaddingLevelChanged(KeyboardHeightActivity.this, i);
            }
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {}

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {}
        });

    int currentHeight = AppSettings.getInstance().getKeyboardHeightLevel();
    updateSmallHint(currentHeight);
    keyboardSmallBar.setProgress(currentHeight);
    keyboardSmallBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int i, boolean fromTouch) {
            if (fromTouch) {
              onHeightLevelChanged(KeyboardHeightActivity.this, i);
            }
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {}

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    ViewUtils.setOnClick(lowerHintView, v -> onSmallHintClicked(keyboardSmallBar, v));
    ViewUtils.setOnClick(upperHintView, v -> onLargeHintClicked(keyboardBigBar, v));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides the preview keyboard when the screen leaves the foreground.
    hideInputMethod();
  }
}
