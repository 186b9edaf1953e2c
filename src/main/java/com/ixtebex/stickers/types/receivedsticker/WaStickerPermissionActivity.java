/*
 * Obtains read access to the received-sticker folder, logs whether access was given or rejected,
 * and then closes itself. If StickerFolderHelper already reports valid access, it finishes at
 * once. When a document tree is required, it opens the system folder picker at the sticker folder
 * and checks the result in onActivityResult; otherwise it asks for READ_EXTERNAL_STORAGE through
 * the Permissions library. finish closes the whole task affinity when the launching intent asked
 * for it, and the error paths close the affinity directly.
 */
package com.ixtebex.stickers.types.receivedsticker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtebex.stickers.receivevedsticker.StickerPermissionToastActivity;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

import analytics.Analytics;
import config.FeatureFlags;
import documents.DocumentUriBuilder;
import events.AnalyticsEvent;
import stickers.StickerFolderHelper;

public class WaStickerPermissionActivity extends AppCompatActivity {

  /**
   * Tags the folder picker request so onActivityResult can tell its result apart from others.
   */
  public static int openDocumentRequestCode = 59;
  private final Handler handler = new Handler();
  private boolean finishAffinityOnFinish = false;

  private void launchToastActivity() {
    Intent intent = new Intent(this, StickerPermissionToastActivity.class);
    startActivity(intent);
  }

  private void scheduleToastLaunch() {
    // Clears any pending launch first, so at most one delayed toast launch is queued.
    handler.removeCallbacksAndMessages(null);
    if (!FeatureFlags.isEnabled("received_sticker_toast")) return;
    // Runs on the main thread 250 ms after the picker is started, and only when the
    // received_sticker_toast flag is on.
    handler.postDelayed(this::launchToastActivity, 250);
  }

  @Override
  public void finish() {
    if (finishAffinityOnFinish) {
      // finishAffinity also closes the activities below this one in the task that share its
      // affinity.
      finishAffinity();
    } else {
      super.finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    super.onActivityResult(requestCode, resultCode, resultData);

    if (requestCode == openDocumentRequestCode && resultCode == Activity.RESULT_OK) {
      Uri uri = resultData.getData();
      // A persistable grant keeps read access to the chosen tree after the app restarts, not only
      // for this result.
      getContentResolver()
          .takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The grant is taken for whatever folder was chosen, so access is checked again to see
      // whether the user picked a folder the helper accepts.
      if (!StickerFolderHelper.hasValidAccess(this)) {
        Toast.makeText(this, "Please choose valid path", Toast.LENGTH_LONG).show();
        Analytics.logEvent(
            this, AnalyticsEvent.RECEIVED_STICKER_PERMISSION_REJECTED);
      } else {
        Analytics.logEvent(
            this, AnalyticsEvent.RECEIVED_STICKER_PERMISSION_GIVEN);
      }
    } else {
      // A cancelled picker or any other request code counts as rejected.
      Analytics.logEvent(
          this, AnalyticsEvent.RECEIVED_STICKER_PERMISSION_REJECTED);
    }
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(2131623996);
    // Read before any finish call below, since finish consults it.
    finishAffinityOnFinish = getIntent().getBooleanExtra("extra_finish_affinity", false);

    // When access already exists, this finishes the activity and returns.
    if (StickerFolderHelper.hasValidAccess(this)) {
      finish();
      return;
    }
    if (StickerFolderHelper.requiresDocumentTree()) {
      Intent openFolderIntent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");

      Uri whatsAppFolderUri = StickerFolderHelper.getStickerFolderUri();
      if (whatsAppFolderUri == null) {
        Toast.makeText(
                this,
                "Can't find a stickers directory in your phone, have you installed " + "WhatsApp?",
                Toast.LENGTH_LONG)
            .show();
        // The error paths call finishAffinity directly, closing the affinity whatever the extra
        // says.
        finishAffinity();
        return;
      }
      openFolderIntent.putExtra(
          DocumentsContract.EXTRA_INITIAL_URI,
          DocumentUriBuilder.from(this, whatsAppFolderUri).getUri());
      try {
        // ActivityNotFoundException is thrown when no installed app handles the folder picker
        // intent.
        startActivityForResult(openFolderIntent, openDocumentRequestCode);
        scheduleToastLaunch();
      } catch (ActivityNotFoundException e) {
        Toast.makeText(
                this,
                "Can't find a file manager in your phone, have you installed " + "Google files?",
                Toast.LENGTH_LONG)
            .show();
        finishAffinity();
      }
      // The picker path returns here, so the runtime permission request below is used only when no
      // document tree is needed.
      return;
    }
    Permissions.check(
        this,
        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
        null,
        null,
        new PermissionHandler() {
          @Override
          public void onGranted() {
            Analytics.logEvent(
                WaStickerPermissionActivity.this,
                AnalyticsEvent.RECEIVED_STICKER_PERMISSION_GIVEN);
            finish();
          }

          @Override
          public void onDenied(Context context, ArrayList<String> deniedPermissions) {
            Analytics.logEvent(
                WaStickerPermissionActivity.this,
                AnalyticsEvent.RECEIVED_STICKER_PERMISSION_REJECTED);
            finish();
          }
        });
  }
}
