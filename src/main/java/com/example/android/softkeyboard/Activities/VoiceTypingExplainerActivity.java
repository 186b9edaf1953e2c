/*
 * Shows whether voice typing can be used and guides the user toward it. Each onResume picks a
 * state from cached AppSettings flags and from package checks on the Google app (installed,
 * holding RECORD_AUDIO), or shows a loading state while no check has finished. It then sends an
 * ordered language-details broadcast to that app; LanguageDetailsReceiver reports back through
 * onVoiceSupportChecked, which stores the result and redraws the status. The show methods only
 * toggle visibility and text on the views bound in onCreate, and each leaves any view it does not
 * touch as it was.
 */
package com.example.android.softkeyboard.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.settings.AppSettings;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.voice.LanguageDetailsReceiver;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

import tracking.EventLogger;

/**
 * This class is responsible for handling all functionalities of {@link R.layout.activity_voice_typing_explainer}
 */

public class VoiceTypingExplainerActivity extends AppCompatActivity implements LanguageDetailsReceiver.VoiceSupportListener {

    /**
     * Bound in onCreate; the state methods toggle them between enabled, permission, install,
     * update, loading and unsupported looks.
     */
    LinearLayout enabledLayout, permissionLayout, actionLayout, googleInstallLayout, openGoogleButton, loadingLayout;
    ImageView statusIcon;
    TextView statusText, titleText, messageText, updateText;

    /**
     * Asks for this app's microphone permission through the permissions library. The rationale and
     * settings dialogs get short titles, and a new task is requested for them.
     */
    private void requestMicPermission() {
        Permissions.Options options = new Permissions.Options();
        options.setRationaleDialogTitle("Info");
        options.setCreateNewTask(true);
        options.setSettingsDialogTitle("Warning");
        EventLogger.logEvent(getApplicationContext(), "voice_permission_asked");
        Permissions.check(this, new String[] { Manifest.permission.RECORD_AUDIO}, null, options, new PermissionHandler() {
            @Override
            public void onGranted() {
                // Shows the same enabled look that updateVoiceStatus shows when the permission is
                // already held.
                permissionLayout.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                enabledLayout.setVisibility(View.VISIBLE);
                statusText.setText("Voice typing is enabled");
                statusText.setTextColor(getResources().getColor(R.color.green_400));
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                // A denial is only logged; the permission prompt stays visible, so the user can
                // tap it again.
                EventLogger.logEvent(getApplicationContext(), "voice_permission_denied");
            }
        });
    }

    /**
     * Used when the Google app lacks its own microphone permission: it hides the install row and
     * shows the open-app button and the message.
     */
    private void showNoPermissionState() {
        loadingLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        googleInstallLayout.setVisibility(View.GONE);
        openGoogleButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless voice support was recorded as available. Otherwise it shows either the
     * tap-to-allow prompt (no mic permission yet) or the green enabled status.
     */
    private void updateVoiceStatus() {
        if (AppSettings.getInstance().isVoiceSupportAvailable()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionLayout.setVisibility(View.VISIBLE);
                enabledLayout.setVisibility(View.GONE);
                permissionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestMicPermission();
                    }
                });
            } else {
                permissionLayout.setVisibility(View.GONE);
                enabledLayout.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setText("Voice typing is enabled");
                statusText.setTextColor(getResources().getColor(R.color.green_400));
            }
        }
    }

    /**
     * The "install" tag becomes part of the logged event name when the market row is clicked,
     * giving "voice_google_install_clicked".
     */
    private void showInstallState() {
        loadingLayout.setVisibility(View.GONE);
        openGoogleButton.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        googleInstallLayout.setVisibility(View.VISIBLE);
        googleInstallLayout.setTag("install");
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is the only path to false.
     */
    private boolean isGoogleAppInstalled() {
        PackageManager manager = getPackageManager();
        boolean isInstalled;
        try {
            manager.getPackageInfo("com.google.android.googlequicksearchbox", PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Sets the tag to "update", so a click on the same market row logs
     * "voice_google_update_clicked", and swaps in the update wording.
     */
    private void showUpdateState() {
        EventLogger.logEvent(getApplicationContext(), "voice_google_update_shown");
        googleInstallLayout.setTag("update");
        loadingLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        titleText.setText(R.string.for_voice_typing);
        updateText.setText(R.string.update_google_app);
    }

    /**
     * Reuses the enabled row with its icon hidden as a placeholder until the support check reports
     * back.
     */
    private void showLoadingState() {
        permissionLayout.setVisibility(View.GONE);
        enabledLayout.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.GONE);
        statusText.setText("Loading...");
    }

    private void showNotSupported() {
        permissionLayout.setVisibility(View.GONE);
        enabledLayout.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_info_red_24dp);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setText("Voice typing not supported");
        statusText.setTextColor(getResources().getColor(R.color.red_400));
    }

    /**
     * Called by LanguageDetailsReceiver after the broadcast returns. The flag is saved before the
     * UI update, so updateVoiceStatus reads the new value.
     */
    @Override
    public void onVoiceSupportChecked(boolean voiceSupportAvailable) {
        AppSettings.getInstance().setVoiceSupportAvailable(voiceSupportAvailable);
        if (voiceSupportAvailable) {
            updateVoiceStatus();
        } else {
            showNotSupported();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_typing_explainer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);
        getSupportActionBar().setTitle("");
        enabledLayout = (LinearLayout) findViewById(R.id.voice_enabled);
        permissionLayout = (LinearLayout) findViewById(R.id.allow_permission);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusText = (TextView) findViewById(R.id.voice_status_text);
        loadingLayout = (LinearLayout) findViewById(R.id.progress_layout);
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        googleInstallLayout = (LinearLayout) findViewById(R.id.google_install);
        openGoogleButton = (LinearLayout) findViewById(R.id.open_google);
        titleText = (TextView)findViewById(R.id.title_text);
        messageText = (TextView)findViewById(R.id.message_text);
        updateText = (TextView) findViewById(R.id.update_google);

        // Early status from the cached support flag; onResume, which follows onCreate, may replace
        // it.
        updateVoiceStatus();

        TextView swiftKeyText = findViewById(R.id.swiftkey_logo_text);
        swiftKeyText.setText(getString(R.string.recommended_for, getString(R.string.policy_urls_products_swiftkey_name)));


        View.OnClickListener openAppClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent(getApplicationContext(), "voice_google_open_clicked");
                // Returns null when the package has no launchable activity or is not installed,
                // which leads to the toast.
                Intent intentRe=getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
                if (intentRe != null) {
                    startActivity(intentRe);
                } else {
                    Toast.makeText(VoiceTypingExplainerActivity.this, "Google App not found", Toast.LENGTH_LONG).show();
                }
            }
        };

        openGoogleButton.setOnClickListener(openAppClickListener);

        View.OnClickListener marketClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(getApplicationContext(), "voice_google_" + v.getTag() + "_clicked");
                // The market scheme needs an installed store app; without one,
                // ActivityNotFoundException is thrown and the same listing is opened as a web page
                // instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
                }
            }
        };

        googleInstallLayout.setOnClickListener(marketClickListener);

        // Callers can pass this extra to have the permission prompt raised as soon as the screen
        // opens.
        if (getIntent().getBooleanExtra("ask_permission", false)) {
            requestMicPermission();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back, and the item still falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Order of checks: missing Google app, then that app lacking mic permission, then no
        // recorded voice support, then the normal status.
        if (AppSettings.getInstance().hasVoiceCheckCompleted()) {

            if (!isGoogleAppInstalled()) {
                showInstallState();
            } else {
                int permissionStatus = getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO,
                                        "com.google.android.googlequicksearchbox");

                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    showNoPermissionState();
                } else if (!AppSettings.getInstance().isVoiceSupportAvailable()) {
                    showUpdateState();
                } else {
                    updateVoiceStatus();
                }
            }

        } else {
            showLoadingState();
        }

        Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
        detailsIntent.setPackage("com.google.android.googlequicksearchbox");
        // Ordered broadcast limited to the Google app, with initial result code RESULT_OK and no
        // initial data. The receiver checks en-US and calls onVoiceSupportChecked, so the status
        // refreshes on every resume.
        sendOrderedBroadcast(detailsIntent, null, new LanguageDetailsReceiver(this, "en-US"), null, Activity.RESULT_OK, null, null);
    }
}
