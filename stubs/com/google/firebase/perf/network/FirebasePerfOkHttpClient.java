package com.google.firebase.perf.network;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for Firebase Performance's OkHttp wrapper, which no registry here serves: it enqueues
 * the call and writes the request it would trace to the device log under the tag "FirebasePerf".
 */
public class FirebasePerfOkHttpClient {
    private static final String TAG = "FirebasePerf";

    public static void enqueue(Call call, Callback callback) {
        Log.d(TAG, "network trace " + call.request().method() + " " + call.request().url());
        call.enqueue(callback);
    }
}
