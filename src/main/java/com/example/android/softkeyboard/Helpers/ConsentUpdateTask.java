/*
 * Posts the installation id and the stored consent value as a form body to a URL read from the
 * remote flags, using an asynchronous OkHttp call. Both OkHttp callbacks end in deliver, so the
 * listener hears exactly one result per execute. Each execute builds a new OkHttpClient and sends
 * a new request.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.experiments.FlagsConfig;
import app.settings.AppSettings;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the installation's consent choice to the consent server (flag "consent_update_url"). The
 * reply, or "" when the request fails, goes to the listener on the main thread.
 */
public class ConsentUpdateTask {

    public interface ConsentListener {
        void onFetchResult(String response);
    }

    private final ConsentListener listener;
    /**
     * Bound to the main looper, so the listener runs on the UI thread whatever thread OkHttp calls
     * back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConsentUpdateTask(Context context, ConsentListener listener) {
        this.listener = listener;
    }

    public void execute() {
        AppSettings settings = AppSettings.getInstance();
        Request request = new Request.Builder()
                .url(FlagsConfig.getString("consent_update_url"))
                .post(new FormBody.Builder()
                        .add("installation_id", settings.getInstallationId())
                        .add("consent", settings.getNewConsent())
                        .build())
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response and its body after reading, which
                // releases the connection. A non-2xx status gives "" without reading the body.
                try (Response r = response) {
                    deliver(r.isSuccessful() ? r.body().string() : "");
                } catch (IOException e) {
                    // Reading the body can itself throw partway through; that case is also
                    // reported as "".
                    deliver("");
                }
            }
        });
    }

    private void deliver(String response) {
        mainHandler.post(() -> listener.onFetchResult(response));
    }
}
