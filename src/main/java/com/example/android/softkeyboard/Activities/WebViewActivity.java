/*
 * Displays the page named by the "url" extra in a WebView with JavaScript and DOM storage on. A
 * progress layout shows between page start and page finish, errors appear as toasts, and two
 * messaging link prefixes are handed to an outside app. Extras optionally enable a close-style
 * action bar with a title. When the title equals the consent page title and consent was accepted,
 * the menu offers revocation. Revocation stores "no", then runs ConsentUpdateTask, whose result
 * comes back through onFetchResult to open a consent page.
 */
package com.example.android.softkeyboard.Activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppSettings;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.Helpers.ConsentUpdateTask;
import com.ixtebex.easyconfig.privacy.PrivacyDialogActivity;

import tracking.EventLogger;

/**
 * This class is responsible to show data into WebView
 */

public class WebViewActivity extends AppCompatActivity implements ConsentUpdateTask.ConsentListener {

    boolean showActionBar;
    String titleText;
    private LinearLayout progressLayout;

    /** Opens the help site's page for the topic. */
    public static void start(Context context, String topic) {
        // Appends the topic as one more path segment of the help_url string (appendPath encodes
        // it); for example, topic "voice" adds a final "voice" segment.
        String url = Uri.parse(context.getString(R.string.help_url)).buildUpon().appendPath(topic).build().toString();
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    /**
     * The "no" value is stored both as a saved value and in AppSettings before the update task
     * starts; the task calls back onFetchResult on this activity.
     */
    private void revokeConsent() {
        EventLogger.saveValue(this, "new_consent", "no");
        AppSettings.getInstance().setNewConsent("no");
        EventLogger.logEvent(this, "consent_data_sharing_revoked");
        new ConsentUpdateTask(this, this).execute();
    }

    @Override
    public void onFetchResult(String response) {
        // A non-empty response is placed with the "odia" argument into the consent_url format and
        // opened in an outside viewer; an empty one only shows a toast.
        if (!response.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.consent_url, "odia", response))));
        } else {
            Toast.makeText(this, "Error loading request. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        String urlAddress = intent.getStringExtra("url");

        showActionBar = intent.getBooleanExtra("show_action_bar", false);

        intent.getBooleanExtra("go_back", false);

        // Kept in a field because onCreateOptionsMenu compares it with the consent title to decide
        // whether to offer revocation.
        titleText = intent.getStringExtra("title_text");

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);

        if (showActionBar) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);
            if (titleText != null) {
                getSupportActionBar().setTitle(intent.getStringExtra("title_text"));
            }
        }

        WebView webView = (WebView) findViewById(R.id.webview);

        // Without a url extra the WebView is left blank, with no client and no settings changed.
        if (urlAddress != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    Toast.makeText(WebViewActivity.this, description, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    progressLayout.setVisibility(View.GONE);
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                    Log.d("shouldOverrideUrl", urlNewString);
                    // indexOf(...) == 0 is a starts-with test. Returning true stops the WebView
                    // from loading the link and hands it to an outside app in a new task instead.
                    if (urlNewString.indexOf("https://api.whatsapp.com") == 0 || urlNewString.indexOf("https://wa.me") == 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return true;
                    }
                    // Every other link goes to the default client handling, which lets the WebView
                    // load it itself.
                    return super.shouldOverrideUrlLoading(view, urlNewString);
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    // Redirect to deprecated method, so you can use it in all SDK versions
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                }
            });

            webView.loadUrl(urlAddress);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_view, menu);

        // Hidden by default; shown only when the title matches the consent title and the saved
        // consent equals the accepted constant, and a null title never matches.
        menu.findItem(R.id.revoke_consent).setVisible(false);
        if (getString(R.string.consent_title).equals(titleText)
                && AppSettings.getInstance().getNewConsent().equals(PrivacyDialogActivity.CONSENT_ACCEPTED)) {
            menu.findItem(R.id.revoke_consent).setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Neither case consumes the item; both still pass it on to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home: onBackPressed(); break;
            case R.id.revoke_consent: revokeConsent(); break;
        }
        return super.onOptionsItemSelected(item);
    }
}
