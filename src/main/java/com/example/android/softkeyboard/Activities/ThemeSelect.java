/*
 * Runs the theme store screen. It holds a tabbed ViewPager of theme pages, a key-border switch,
 * and a search field that showKeyboard focuses to raise the soft keyboard after each theme or
 * border change. A photo-theme flow goes through an image chooser (request code 1) and a crop
 * screen (request code 2), then refreshes the fragment on page 1. A global layout listener keeps
 * keyboardVisible current, and updateViewsVisibility combines it with the current page and the
 * active theme to show or hide the top panel. All fields are set in onCreate, so every other
 * method relies on it having run first.
 */
package com.example.android.softkeyboard.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.settings.AppSettings;
import com.example.android.softkeyboard.R;
import tracking.EventLogger;
import com.example.android.softkeyboard.Helpers.ThemeResetHelper;
import com.example.android.softkeyboard.Helpers.ActionBarHelper;
import com.ixtebex.themes.custom.PhotoThemeCropActivity;
import theme.photo.PhotoThemeFragment;
import com.example.android.softkeyboard.phototheme.ThemePagerAdapter;
import themes.Theme;
import com.google.android.material.tabs.TabLayout;
import onboarding.OnboardingActivity;

/**
 * This class is responsible to get all the things for user to choose themes
 */

public class ThemeSelect extends AppCompatActivity {

    /**
     * Page index 1 is the one the photo-theme lookup and the panel check treat specially; onCreate
     * opens on it when the active theme is an image theme, else on page 0.
     */
    private ViewPager viewPager;
    private SwitchCompat keyBorderSwitch;
    private Context hostContext;
    private InputMethodManager inputMethodManager;
    private EditText searchField;
    private View rootLayout;
    /**
     * Written only by the layout listener registered in onCreate; showKeyboard and
     * updateViewsVisibility read it.
     */
    private boolean keyboardVisible = false;
    /**
     * Top panel, shown only when updateViewsVisibility's three conditions all hold.
     */
    private View panelView;

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(rootLayout.getApplicationWindowToken(), 0);
    }

    private void openEasyConfig() {
        Intent intent = new Intent(this, OnboardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("referring_screen", 2);
        startActivity(intent);
    }

    private void refreshPhotoTheme() {
        // Finds the page-1 fragment by a tag built from the pager id and position 1, so that page
        // must already have been created by the adapter when this runs.
        PhotoThemeFragment fragment = (PhotoThemeFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + 1);
        fragment.updatePhotoTheme();
        // The Handler posts to the current thread's looper, so the keyboard is raised 100 ms after
        // the fragment has been told to update.
        new Handler().postDelayed(() -> {
            showKeyboard();
        }, 100);
    }

    private void updateViewsVisibility() {
        // Example: on page 1 with the keyboard up and a non-image active theme, this is true and
        // the panel shows; leaving page 1, closing the keyboard or switching to an image theme
        // hides it.
        boolean visibility = viewPager.getCurrentItem() == 1 && keyboardVisible && !AppSettings.getInstance().getActiveTheme().isImageTheme();
        panelView.setVisibility(visibility ? View.VISIBLE: View.GONE);
        // Below API 21 the toolbar container follows the panel; from API 21 on, onCreate shows the
        // app bar instead.
        if(Build.VERSION.SDK_INT < 21) {
            findViewById(R.id.toolbar_container).setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Choose a file"), 1);
    }

    public void showKeyboard() {
        // When the keyboard is not yet configured, setup is launched, but the focus and show
        // request below still run.
        if(!OnboardingActivity.isConfigured(getApplicationContext())) openEasyConfig();
        // A keyboard that is already up is dismissed first, so the show request below brings it up
        // again instead of leaving it as it was.
        if(keyboardVisible) hideKeyboard();
        searchField.requestFocus();
        inputMethodManager.showSoftInput(searchField, InputMethodManager.SHOW_FORCED);
    }

    public void selectTheme(Theme theme) {
        AppSettings.getInstance().setActiveTheme(theme);
        showKeyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from pickImage; the chosen content URI is passed as a string to the crop
        // screen, whose result returns as code 2.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String imageUri = data.getData().toString();
            Intent intent = new Intent(this, PhotoThemeCropActivity.class);
            intent.putExtra("extra_file_path", imageUri);
            startActivityForResult(intent, 2);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Code 2 arrives from both the picker path and the open_image_picker button. The
            // switch is re-read from settings so it matches whatever the crop screen stored.
            refreshPhotoTheme();
            keyBorderSwitch.setChecked(AppSettings.getInstance().isKeyBorder());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_store_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(Build.VERSION.SDK_INT >= 21) {
            findViewById(R.id.app_bar).setVisibility(View.VISIBLE);
        }
        ActionBarHelper.from(this).setMode(1);

        View createTheme = findViewById(R.id.create_theme);
        // Opens the crop screen directly for the active theme's id, with no image chosen, and
        // shares request code 2 with the picker path.
        findViewById(R.id.open_image_picker).setOnClickListener(view -> {
            Intent intent = new Intent(this, PhotoThemeCropActivity.class);
            intent.putExtra("extra_theme_id", AppSettings.getInstance().getActiveTheme().getId());
            startActivityForResult(intent, 2);
        });

        // Asks for confirmation; on OK the theme is reset through ThemeResetHelper and the photo
        // page is refreshed, which also raises the keyboard.
        createTheme.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.reset_theme_dialog_message);
            builder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                ThemeResetHelper.reset(this);
                refreshPhotoTheme();
            });
            builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss());
            builder.show();
        });

        ThemePagerAdapter pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
        panelView = findViewById(R.id.panel_top);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages closes the keyboard, and the panel is then re-evaluated for the
                // new page.
                hideKeyboard();
                updateViewsVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        searchField = (EditText)findViewById(R.id.theme_search_field);
        keyBorderSwitch = (SwitchCompat) findViewById(R.id.key_border_switch);
        keyBorderSwitch.setChecked(AppSettings.getInstance().isKeyBorder());
        keyBorderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The setting is stored first, so the keyboard raised next reads the new border
                // value.
                AppSettings.getInstance().setKeyBorder(b);
                showKeyboard();
            }
        });

        hostContext = this;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        EventLogger.logMetricEvent(hostContext, "theme_metrics", "theme_store", "landed");

        rootLayout = findViewById(R.id.container);

        // Treat the soft keyboard as shown when it covers more than 15% of the screen
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Example: root view 2000 px tall, visible frame bottom at 1200 px gives 800 px
            // covered, more than 300 px (15%), so the keyboard counts as visible.
            android.graphics.Rect r = new android.graphics.Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootLayout.getRootView().getHeight();
            keyboardVisible = (double)(screenHeight - r.bottom) > (double)screenHeight * 0.15;
            updateViewsVisibility();
        });

        // Runs after all listeners are attached; the explicit updateViewsVisibility call covers
        // the case where the page does not change and no page-selected event fires.
        viewPager.setCurrentItem(AppSettings.getInstance().getActiveTheme().isImageTheme() ? 1 : 0);
        updateViewsVisibility();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard whenever the screen loses the foreground.
        hideKeyboard();
    }
}
