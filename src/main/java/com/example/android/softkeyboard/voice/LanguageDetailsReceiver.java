/*
 * Serves as the result receiver of an ordered broadcast for a recognizer's language details.
 * onReceive reads the supported-language list from the result extras and reports a single boolean.
 * The language is matched as an exact string against that list.
 */
package com.example.android.softkeyboard.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * Receives the voice recognizer's answer to ACTION_GET_LANGUAGE_DETAILS and tells the listener
 * whether the language is among the supported ones.
 */
public class LanguageDetailsReceiver extends BroadcastReceiver {

    public interface VoiceSupportListener {
        void onVoiceSupportChecked(boolean voiceSupportAvailable);
    }

    private final VoiceSupportListener listener;
    private final String language;

    public LanguageDetailsReceiver(VoiceSupportListener listener, String language) {
        this.listener = listener;
        this.language = language;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With true, getResultExtras makes an empty Bundle when none was set, so a recognizer that
        // answered nothing yields a null list instead of a crash, and that case reports false.
        ArrayList<String> supported =
                getResultExtras(true).getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
        listener.onVoiceSupportChecked(supported != null && supported.contains(language));
    }
}
