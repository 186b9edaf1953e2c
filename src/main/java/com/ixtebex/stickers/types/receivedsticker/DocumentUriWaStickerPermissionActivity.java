/*
 * Asks the user to grant read access to a directory tree through the system folder picker, then
 * records the result. The "is_status" extra decides whether that directory is a status or a
 * stickers directory. onCreate resolves the directory, may play an audio instruction and launches
 * the picker once. For languages outside the top seven it also opens a separate instruction screen
 * shortly afterwards. The picked URI is saved to prefs, persisted as a read permission, checked
 * and logged as given or rejected, then the activity finishes. hasLaunched survives recreation, so
 * a restored activity waits for the pending picker result rather than launching the picker again.
 */
package com.ixtebex.stickers.types.receivedsticker;

import utils.ActivityUtils;
import app.util.LanguageUtils;

import kotlin.collections.SetsKt;

import app.ui.binding.WaStickerPermissionBinding;

import app.AppContext;

import analytics.Analytics;

import events.AnalyticsEvent;

import app.stickers.host.HostPackage;

import androidx.documentfile.provider.DocumentFile;

import app.stickers.status.StatusDocuments;

import app.stickers.whatsapp.WaStickerPaths;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.OpenDocumentTree;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtebex.easyconfig.utils.AudioPlayer;

import java.util.Set;

public class DocumentUriWaStickerPermissionActivity extends AppCompatActivity {

  public static final Set<String> FILE_MANAGER_PACKAGES =
      SetsKt.setOf(new String[] {"com.google.android.apps.nbu.files", "com.google.android.documentsui"});

  private final Handler handler = new Handler();
  private final boolean playAudioInstruction = LanguageUtils.isTop7Language();
  private final boolean isTop7Language = LanguageUtils.isTop7Language();
  private AudioPlayer audioInstructionHelper;
  private boolean hasLaunched = false;
  /**
   * Registered in a field initializer, before the activity starts, as the Activity Result API
   * requires.
   */
  private final ActivityResultLauncher<Uri> permissionLauncher =
      registerForActivityResult(new OpenDocumentTree(), this::onDirectoryPicked);
  boolean isStatus;

  @Override
  public void finish() {
    // When started with FLAG_ACTIVITY_CLEAR_TASK, finishAffinity also closes the activities below
    // this one that share its affinity.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
      finishAffinity();
    } else {
      super.finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtils.setupWindow(this, false, false);
    super.onCreate(savedInstanceState);
    WaStickerPermissionBinding binding =
        WaStickerPermissionBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    ActivityUtils.applyInsets(binding.getRoot());
    audioInstructionHelper = new AudioPlayer(this);
    isStatus = getIntent().getBooleanExtra("is_status", false);

    if (savedInstanceState != null) {
      // Restores the flag after recreation, so the early return below skips a second launch while
      // the picker is still open.
      hasLaunched = savedInstanceState.getBoolean("has_launched", false);
    }
    if (hasLaunched) {
      return;
    }

    Uri directoryUri = getDirectoryUri();
    if (directoryUri == null) {
      Toast.makeText(
              this,
              "Can't find a "
                  + (isStatus ? "Status" : "Stickers")
                  + " directory in your phone, have you installed WhatsApp ? ",
              Toast.LENGTH_LONG)
          .show();
      // Missing directory: the activity closes together with its affinity group without launching
      // the picker.
      finishAffinity();
      return;
    }
    // The tree URI is converted to a document URI and passed to the picker as its starting
    // location.
    Uri documentUri = DocumentFile.fromTreeUri(this, directoryUri).getUri();

    if (playAudioInstruction && isTop7Language) {
      audioInstructionHelper.play(AudioPlayer.OnboardingSound.WH_PERMISSION_INSTRUCTION);
    }
    try {
      // The flag is set before launch so that recreation cannot relaunch the picker. It is cleared
      // again on failure so that a later attempt is allowed.
      hasLaunched = true;
      permissionLauncher.launch(documentUri);
      scheduleInstructionToast();
    } catch (ActivityNotFoundException ex) {
      hasLaunched = false;
      Toast.makeText(
              this,
              "Can't find a file manager in your phone, have you installed Google files?",
              Toast.LENGTH_LONG)
          .show();
      finishAffinity();
    }
  }

  private HostPackage getHostPackage() {
    return HostPackage.of(getIntent().getStringExtra("host_package_name"));
  }

  private Uri getDirectoryUri() {
    if (isStatus) {
      return StatusDocuments.getTreeUri(getHostPackage());
    } else {
      return WaStickerPaths.getWaTreeUri();
    }
  }

  private void onDirectoryPicked(Uri uri) {
    // The picker has answered, so a later creation may launch it again.
    hasLaunched = false;
    AnalyticsEvent eventRejected =
        isStatus
            ? AnalyticsEvent.WH_STATUS_PERMISSION_REJECTED
            : AnalyticsEvent.RECEIVED_STICKER_PERMISSION_REJECTED;
    if (uri != null) {
      // Whatever the user picked is stored and granted before the path is checked.
      AppContext.getPrefs().saveDirectoryUri(uri.toString());
      getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      if (!hasDirectoryPermission()) {
        Toast.makeText(this, "Please choose valid path", Toast.LENGTH_LONG).show();
        Analytics.logEvent(eventRejected);
      } else {
        Analytics.logEvent(
            isStatus
                ? AnalyticsEvent.WH_STATUS_PERMISSION_GIVEN
                : AnalyticsEvent.RECEIVED_STICKER_PERMISSION_GIVEN);
      }
    } else {
      Analytics.logEvent(eventRejected);
    }
    // Every outcome, accepted or rejected, ends in the overridden finish.
    finish();
  }

  private boolean hasDirectoryPermission() {
    if (isStatus) {
      return StatusDocuments.hasPermission(this, getHostPackage());
    } else {
      // For stickers, access is checked through WaStickerPaths rather than against the host
      // package.
      return WaStickerPaths.hasWaAccess(this);
    }
  }

  private void launchInstructionToast() {
    Intent startIntent = new Intent(this, StickerPermissionToastActivity.class);
    startIntent.putExtra("is_status", isStatus);
    startIntent.putExtra("should_play_audio_instruction", playAudioInstruction);
    startActivity(startIntent);
  }

  private void scheduleInstructionToast() {
    // The instruction toast is launched manually only for languages outside the top 7
    if (isTop7Language) {
      return;
    }
    // Pending posts are cleared first, so at most one instruction launch is waiting.
    handler.removeCallbacksAndMessages(null);
    // Waits 250 ms after the picker launch before opening the instruction screen.
    handler.postDelayed(this::launchInstructionToast, 250);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the player created in onCreate.
    audioInstructionHelper.release();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves whether the picker is open, so onCreate can read it back after recreation.
    outState.putBoolean("has_launched", hasLaunched);
  }
}
