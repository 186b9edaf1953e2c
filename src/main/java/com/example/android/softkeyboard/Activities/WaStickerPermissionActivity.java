/*
 * Shows an empty screen whose only job is to ask for READ_EXTERNAL_STORAGE. It logs whether the
 * user allowed or refused, and in both cases closes the activity together with those below it in
 * the task that share its affinity.
 */
package com.example.android.softkeyboard.Activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.Helpers.EventLogger;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

/**
 * This is empty activity to get permission for storage
 */
public class WaStickerPermissionActivity extends AppCompatActivity {

    /**
     * Treats every status other than PERMISSION_DENIED as held; on the platform that leaves only
     * PERMISSION_GRANTED.
     */
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_sticker_permission);
        // When the permission is already held, nothing is requested, nothing is logged and the
        // activity stays open.
        if (!hasStoragePermission(this)) {
            Permissions.check(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, null, null, new PermissionHandler() {

                @Override
                public void onGranted() {
                    EventLogger.logEvent(WaStickerPermissionActivity.this, "received_sticker_permission_given");
                    // finishAffinity closes this screen and the activities beneath it in the task
                    // with the same affinity, so the caller's stack is also dismissed.
                    finishAffinity();
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    EventLogger.logEvent(WaStickerPermissionActivity.this, "received_sticker_permission_rejected");
                    finishAffinity();
                }
            });
        }
    }

}
