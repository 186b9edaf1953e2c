/*
 * Walks the user through making the keyboard usable by tracking the current SetupStep, which is
 * ENABLE, CHOOSE or CUSTOMIZE. On create, launch extras may send the user to another screen and
 * finish; otherwise SetupFlow calls initialize, which builds the SetupPresenter that renders each
 * step. Every onResume works out the step again from system state, so the step field is rederived
 * rather than carried over. For ENABLE the activity opens the system input method settings and
 * polls every 200 ms through StepHandler; for CHOOSE it registers a ContentObserver on secure
 * settings. Both routes reach advanceStep, which either relaunches this activity or finishes setup
 * and opens the home screen.
 */
package onboarding;

import app.resources.ColorIds;
import app.resources.Strings;

import utils.ActivityUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.experiments.FlagsConfig;
import app.settings.AppSettings;
import app.ui.binding.OnboardingBinding;

import dialogs.DialogBuilder;

import com.ixtebex.about.AboutUs;
import com.ixtebex.billing.BillingManager;
import com.ixtebex.common.ui.ActivityToast;
import com.example.android.softkeyboard.Activities.WebViewActivity;
import com.ixtebex.easyconfig.phonelogin.PhoneLoginActivity;
import com.ixtebex.easyconfig.privacy.PrivacyDialogActivity;
import com.ixtebex.easyconfig.utils.AudioPlayer;
import com.ixtebex.easyconfig.utils.SetupNotifier;
import com.ixtebex.home.HomeActivity;
import com.ixtebex.premium.PremiumfeaturesActivity;
import app.ime.ImeService;

import handwriting.ModelManager;

import shortcuts.AppShortcuts;

import java.sql.Timestamp;
import java.util.HashMap;

import analytics.Analytics;
import events.AnalyticsEvent;
import app.AppContext;
import reminders.Reminders;
import startup.AppInitializer;
import tracking.EventLogger;
import tracking.RemoteConfig;
import setup.SetupFlow;
import tasks.TaskPriority;
import logging.Logger;
import screen.ScreenSetup;
import permissions.PermissionUtils;
import handlers.WeakHandler;
import views.ViewMargins;

/**
 * Guides a new user through the setup steps needed to make the keyboard work: enabling it in the
 * system settings and choosing it as the current keyboard.
 */
public class OnboardingActivity extends AppCompatActivity
        implements SetupPresenter.Listener {

    /**
     * Created on the thread that builds the activity. It runs the settings observer callbacks and
     * the delayed home screen launch, and both onPause and onResume clear every pending callback
     * on it.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Shown in onStop while setup is incomplete, and cancelled on each resume and when setup
     * finishes.
     */
    private final SetupNotifier stateHelper = new SetupNotifier();
    /**
     * Whether the keyboard settings were just opened, and whether the user came back from them.
     */
    private boolean openedSettings = false, returnedFromSettings = false;

    /**
     * Set by onPrivacyAccepted. While it is false, coming back from settings with the keyboard
     * still disabled lets the presenter react through onReturnedFromSettings.
     */
    private boolean consentGiven = false;

    /**
     * Null until the first onResume sets it. logStepShown does nothing while it is null.
     */
    private SetupStep step;
    private InputMethodManager inputMethodManager;
    /**
     * Private "easyconfig" store, used here only for the setup_completed flag.
     */
    private SharedPreferences preferences;
    private AudioPlayer tracker;
    private SetupPresenter presenter;
    private SetupFlow flow;
    /**
     * Latest window insets. They are replaced on each inset change and passed to the presenter
     * once it exists.
     */
    public Rect insets;
    private OnboardingBinding binding;
    /**
     * True from launching the consent dialog until the next onResume, where it keeps a pending
     * poll from being cancelled.
     */
    private boolean consentDialogShown;
    private StepHandler stepHandler;
    /**
     * True while the phone login screen started with request code 100 is open. It stops onStop
     * from showing the setup notifier.
     */
    private boolean waitingForPhoneLogin;

    /**
     * Reaches the activity through get(), which may return null, and drops the message in that
     * case. Message code 0 is the only one it handles.
     */
    private static final class StepHandler extends WeakHandler<OnboardingActivity> {
        private StepHandler(OnboardingActivity context) {
            super(context);
        }

        static void cancelPollingFor(StepHandler handler) {
            handler.cancelPolling();
        }

        static void startPollingFor(StepHandler handler) {
            handler.schedulePolling();
        }

        /**
         * Polls until the keyboard shows up as enabled in the system settings.
         */
        private void schedulePolling() {
            // Each check that finds the keyboard still disabled queues the next one 200 ms later,
            // so the poll runs about five times a second until it is cancelled or succeeds.
            sendMessageDelayed(obtainMessage(0), 200);
        }

        private void cancelPolling() {
            // Removes any queued poll. It is called on resume, except right after the consent
            // dialog, and on destroy.
            removeMessages(0);
        }

        @Override public void handleMessage(Message msg) {
            OnboardingActivity context = get();
            // The activity may already be gone when a delayed message arrives.
            if (context == null) return;

            switch (msg.what) {
                case 0:
                    // Once the keyboard is enabled, no new message is queued, so the chain ends
                    // here and advanceStep acts on the ENABLE step.
                    if (ActivityUtils.isKeyboardEnabled((OnboardingActivity) get())) {
                        onSettingsChanged(context);
                    } else {
                        schedulePolling();
                    }
                    break;
            }
        }
    }

    /**
     * Registered only for the CHOOSE step. Any change under secure settings calls advanceStep,
     * which checks again whether the keyboard is now selected.
     */
    private final ContentObserver settingsObserver =
            new ContentObserver(uiHandler) {
                @Override
                public void onChange(boolean unused) {
                    onSettingsChanged(OnboardingActivity.this);
                }

                @Override
                public boolean deliverSelfNotifications() {
                    return false;
                }
            };

    /**
     * Shared target of the poll and the observer, so both drive the same step logic.
     */
    private static void onSettingsChanged(OnboardingActivity context) {
        context.advanceStep();
    }

    /** Whether the keyboard is enabled and chosen, where the setup ends. */
    public static boolean isConfigured(Context context) {
        // Static, so callers without this activity can ask the same readiness question that
        // refreshStepIfNeeded uses.
        return PermissionUtils.isKeyboardReady(context);
    }

    private boolean isImeEnabled() {
        // Checks whether the keyboard is the selected one. This is the final condition for CHOOSE
        // and for going straight to home on resume.
        return ActivityUtils.isKeyboardSelected(getApplicationContext());
    }

    /**
     * Message for the back press dialog, formatted with the app name.
     */
    private String getHeaderText() {
        return getString(Strings.exit_setup_message, getString(Strings.app_name));
    }

    private String getPrimaryText() {
        // ENABLE gets its own label; CHOOSE and CUSTOMIZE share the choose label, though in
        // CUSTOMIZE back closes the task without this dialog.
        if (step == SetupStep.ENABLE) {
            return getString(Strings.enable_now);
        } else {
            return getString(Strings.choose_keyboard);
        }
    }

    private String getSecondaryText() {
        if (step == SetupStep.ENABLE) {
            return getString(Strings.enable_keyboard_title);
        } else {
            return getString(Strings.choose_keyboard);
        }
    }

    private final OnBackPressedCallback backPressCallback =
        new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Once setup is done, back closes every activity in this task. In earlier steps it
                // asks first, offering the current step's action or exit.
                if (step == SetupStep.CUSTOMIZE) {
                    finishAffinity();
                } else {
                    DialogBuilder.from(OnboardingActivity.this)
                      .title(getSecondaryText())
                      .message(getHeaderText())
                      .positive(getPrimaryText(), this::onDialogConfirmed)
                      .negative(Strings.exit, this::onDialogDismissed)
                      .show();
                }
            }

            // Runs the action for whatever step is current when the button is pressed; CUSTOMIZE
            // has no action.
            private void onDialogConfirmed() {
                if (step == SetupStep.ENABLE) {
                    onEnableClicked();
                } else if (step == SetupStep.CHOOSE) {
                    onChooseClicked();
                }
            }

            private void onDialogDismissed() {
              finish();
            }
        };

    /**
     * Processes {@link Intent} extras and returns whether the user was redirected to some other
     * activity, in which case this Activity is finished.
     */
    private boolean handleLaunchExtras() {
        final BaseBundle extras = getIntent().getExtras();

        if (extras == null) {
            return false;
        }

        try {
            // Keys are checked in the order url, url_browser, activity, and the first one present
            // wins. Every redirect finishes this activity and returns true.
            if (extras.containsKey("url")) {
                // Custom tab with the app toolbar colour and the page title, started as a new
                // task.
                final var customTabsIntent = new CustomTabsIntent.Builder();
                CustomTabColorSchemeParams.Builder schemeBuilder =
                    new CustomTabColorSchemeParams.Builder();
                schemeBuilder.setToolbarColor(ContextCompat.getColor(this, ColorIds.custom_tab_toolbar));
                customTabsIntent.setDefaultColorSchemeParams(schemeBuilder.build());
                customTabsIntent.setShowTitle(true);
                final CustomTabsIntent builtCustomTabsIntent = customTabsIntent.build();
                builtCustomTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // If no app can handle the tab, the exception is recorded and the same url
                    // opens in the in-app WebViewActivity instead.
                    builtCustomTabsIntent.launchUrl(this, Uri.parse(extras.getString("url")));
                } catch (ActivityNotFoundException e) {
                    // Open in webview
                    AppContext.getInstance().recordException(e);
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("url", extras.getString("url"));
                    intent.putExtra("title_text", getString(Strings.app_name));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                finish();
                return true;
            } else if (extras.containsKey("url_browser")) {
                // Open the url in the user's default browser
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(extras.getString("url_browser")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();

                return true;
            } else if (extras.containsKey("activity")) {
                // Known values go to the about, premium or theme screens, and any other value
                // opens home. A null value makes the string switch throw, and the outer catch
                // turns that into a false return.
                switch (extras.getString("activity")) {
                    case "about":
                        startActivity(
                                new Intent(getApplicationContext(), AboutUs.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        return true;
                    case "premium":
                        startActivity(
                                new Intent(
                                        getApplicationContext(), PremiumfeaturesActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        return true;
                    case "theme":
                        startActivity(
                                new Intent(getApplicationContext(), HomeActivity.class)
                                        .putExtra("referring_screen", 1)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        return true;
                    default:
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        return true;
                }
            }
        } catch (Exception e) {
            // Any failure while redirecting is recorded and treated as no redirect, so onboarding
            // carries on.
            AppContext.getInstance().recordException(e);
            e.printStackTrace();
        }

        return false;
    }

    private boolean isActive() {
        // Guards work that runs after asynchronous setup, when the activity may already be
        // closing.
        return !(isFinishing() || isDestroyed());
    }

    void setupExtras() {}

    @Override
    public void onPrivacyAccepted() {
        consentGiven = true;
    }

    public void onStepRefresh() {
        logStepShown();
    }

    @Override
    public void onChooseClicked() {
        // Ignored outside CHOOSE, so the picker cannot open from the back dialog or a stale button
        // at the wrong stage.
        if (step != SetupStep.CHOOSE) {
            return;
        }
        Analytics.logEvent(AnalyticsEvent.CHOOSE_CLICKED);
        // Log the keyboard that was in use before switching.
        final String prevKeyboardId = ActivityUtils.getCurrentKeyboardId(this);
        final String prevKeyboardSubtypeId = ActivityUtils.getKeyboardSubtype(this, prevKeyboardId);
        Analytics.logStep(AnalyticsEvent.CHOOSE_STEP_CLICKED, "previous_keyboard", prevKeyboardId,
                "previous_keyboard_subtype", prevKeyboardSubtypeId);
        final AppSettings settings = AppSettings.getInstance();
        // Called before the picker opens, while the previous keyboard is still the current one.
        settings.ensurePreviousKeyboard(true);

        // choose keyboard clicked time.
        HashMap<String, Object> eventMap = new HashMap<>();
        // Click time, sent with the eccs_choose_step_clicked event.
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        eventMap.put("choose_keyboard_clicked_ts", ts);
        EventLogger.log(this, "eccs_choose_step_clicked", eventMap);
        EventLogger.trackEvent(this, AnalyticsEvent.CHOOSE_CLICKED);

        showKeyboardPicker();
    }

    public void showKeyboardPicker() {
        tracker.play(AudioPlayer.OnboardingSound.CHOOSE_STEP_CLICKED);
        // Without the input method service the picker cannot open, so a toast is shown instead.
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        } else {
            Toast.makeText(getApplicationContext(), Strings.input_method_picker_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onEnableClicked() {
        // Same guard as onChooseClicked: only ENABLE opens settings.
        if (step != SetupStep.ENABLE) {
            return;
        }
        openKeyboardSettings();
    }

    @Override
    public void onEnablePromptClicked() {
        // Logs a separate milestone, then follows the normal enable path, including its step
        // check.
        Analytics.logMilestone(AnalyticsEvent.ENABLE_PRIVACY_PROMPT_CLICKED);
        onEnableClicked();
    }

    public ActivityToast getToast() {
        return binding.toast;
    }

    private void refreshStepIfNeeded() {
        // Does nothing unless the keyboard is ready in the same sense as isConfigured.
        if (!PermissionUtils.isKeyboardReady(this)) {
            return;
        }
        // Shows the step again, now CUSTOMIZE, before the 2000 ms delay. If onPause clears the
        // handler first, the next onResume finds the keyboard selected and opens home at once.
        logStepShown();
        // The ready cue plays before the home screen opens.
        uiHandler.postDelayed(this::openHomeScreen, 2000);
    }

    private void openHomeScreen() {
        // Forwards referring_screen (default 0) and initial_action (default -1) from the current
        // intent, which onNewIntent may have replaced.
        int referringScreen = getIntent().getIntExtra("referring_screen", 0);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("referring_screen", referringScreen);
        int init_action = getIntent().getIntExtra("initial_action", -1);
        intent.putExtra("initial_action", init_action);
        startActivity(intent);
        finish();
        return;
    }

    private void openEasyConfig() {
        // Brings this screen back over the settings app once the keyboard is enabled. With
        // SINGLE_TOP and CLEAR_TOP, an existing instance receives onNewIntent instead of a new one
        // being created, and its onResume moves the step on.
        Intent intent = new Intent(this, OnboardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the phone login screen; any result for it ends the wait.
        if (requestCode == 100) {
            waitingForPhoneLogin = false;
        }
        // Result code 4 from any request reruns the enable action, which does nothing unless the
        // step is ENABLE.
        if (resultCode == 4) {
            onEnableClicked();
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        // Screen and window configuration run before super.onCreate and before any content view is
        // set.
        ScreenSetup.apply(this);
        ActivityUtils.setupWindow(this, true, true);
        super.onCreate(state);
        binding = OnboardingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Stop here if the launch extras redirected the user to some other activity.
        if (handleLaunchExtras()) return;

        // Runs only when no redirect happened, so after a redirect every field below stays null.
        inputMethodManager =
                (InputMethodManager)
                        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        tracker = new AudioPlayer(this);

        // SetupFlow receives initialize as a callback. The presenter and the back handler exist
        // only after it runs.
        flow = new SetupFlow(this, binding.stepContainer, binding.contentLayout,
                this::initialize);

        stateHelper.bind(this);

        preferences = getSharedPreferences("easyconfig", Context.MODE_PRIVATE);
        stepHandler = new StepHandler(this);

        BillingManager.warmUp(TaskPriority.BACKGROUND);

        setupExtras();

        // Each inset change calls applyInsets. This can happen before or after initialize creates
        // the presenter.
        ActivityUtils.setOnInsetsChanged(
                binding.getRoot(),
                (left, top, right, bottom) -> applyInsets(left, top, right, bottom));
    }

    @SuppressWarnings("ConstantConditions")
    private void applyInsets(int left, int top, int right, int bottom) {
        insets = new Rect(left, top, right, bottom);

        // The presenter is null until initialize runs; until then only the layout is updated.
        if (presenter != null) {
            presenter.setInsets(insets);
        }

        // Move the toast and pad the content by the window insets.
        ViewMargins.setTopMargin(binding.toast, insets.top);
        ViewMargins.setBottomMargin(binding.toast, insets.bottom);

        // Content padding uses all four insets, while the toast uses only the top and bottom.
        binding.contentLayout.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    private void initialize() {
        // These app-wide tasks run before the activity check, so they happen even when the
        // activity is closing.
        AppShortcuts.updateShortcuts(getApplicationContext());
        AppInitializer.initialize();
        Reminders.schedule(getApplicationContext());

        if (!isActive()) {
            return;
        }

        // Registered here rather than in onCreate, so back presses before initialize get the
        // default behaviour.
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        // The phone login result comes back in onActivityResult under request code 100.
        if (PhoneLoginActivity.Companion.shouldShowPhoneLogin()) {
            startActivityForResult(
                    new Intent(this, PhoneLoginActivity.class), 100);
            waitingForPhoneLogin = true;
        }

        Analytics.logMilestone(AnalyticsEvent.CONFIG_LANDED);

        // logStepShown shows something only if onResume has already set a step.
        presenter = SetupPresenter.create(this);
        presenter.attach(binding.stepContainer);

        // Show and log the current step
        logStepShown();

        ModelManager.getInstance(this).prepare();
    }

    private void showConsentDialog() {
        // Makes the next onResume keep any pending poll instead of cancelling it.
        consentDialogShown = true;
        Intent intent = new Intent(this, PrivacyDialogActivity.class);
        intent.putExtra("extra_from", "new_consent");
        // The presenter adds its own extras before the dialog launches under request code 0.
        presenter.prepareIntent(intent);
        startActivityForResult(intent, 0);
    }

    /** Opens the system keyboard settings and polls until the keyboard is enabled. */
    private void openKeyboardSettings() {
        Analytics.logEvent(AnalyticsEvent.ENABLE_CLICKED);
        Analytics.logStep(AnalyticsEvent.ENABLE_STEP_CLICKED);

        // While the new consent is unset and the flag is on, the consent dialog replaces the
        // settings screen. In that case no poll starts and openedSettings stays unchanged.
        if (AppSettings.getInstance().getNewConsent().equals("consent_not_set")
          && FlagsConfig.isEnabled("show_consent_dialog_new")) {
            showConsentDialog();
            return;
        }

        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        final Bundle bundle = new Bundle();
        // Component name of this keyboard, made of the package name plus the ImeService class
        // name. It is passed both as a top-level extra and inside the show_fragment_args bundle
        // under the same key.
        final String showArgs = getPackageName() + "/" + ImeService.class.getName();
        bundle.putString(":settings:fragment_args_key", showArgs);
        intent.putExtra(":settings:fragment_args_key", showArgs);
        intent.putExtra(":settings:show_fragment_args", bundle);

        // enable keyboard clicked time.
        HashMap<String, Object> eventMap = new HashMap<>();
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        eventMap.put("enable_keyboard_clicked_ts", ts);
        EventLogger.log(this, "eccs_enable_step_clicked", eventMap);
        EventLogger.trackEvent(this, AnalyticsEvent.ENABLE_CLICKED);

        startActivity(intent);

        // No event tells us when the keyboard gets enabled, so poll for it.
        StepHandler.startPollingFor(stepHandler);
        // Set after startActivity and read in onPause, which turns it into returnedFromSettings
        // for the next resume.
        openedSettings = true;
    }

    private void unregisterSettingsObserver() {
        try {
            // Called on every resume, on every pause and when setup finishes, even when nothing is
            // registered, so failures are recorded instead of thrown.
            getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception e) {
            AppContext.getInstance().recordException(e);
        }
    }

    public Boolean isSetupCompleted() {
        // False until setup first completes; read by onStop.
        return preferences.getBoolean("setup_completed", false);
    }

    private void markSetupCompleted() {
        preferences.edit().putBoolean("setup_completed", true).apply();
    }

    /**
     * Marks the setup as completed once the keyboard has been chosen.
     */
    private void finishSetup() {
        // Moving to CUSTOMIZE first makes advanceStep ignore further changes and makes back close
        // the task.
        step = SetupStep.CUSTOMIZE;
        markSetupCompleted();
        // The setup notifier and the secure settings observer are no longer needed once the
        // keyboard is chosen.
        stateHelper.cancel();
        unregisterSettingsObserver();

        // runOnUiThread runs the check at once when already on the main thread, or posts it there
        // from another thread.
        runOnUiThread(this::refreshStepIfNeeded);
    }

    private void advanceStep() {
        // Reached from the poll or the observer. Each case rechecks system state and does nothing
        // until its condition is met.
        switch (step) {
            case ENABLE:
                if (ActivityUtils.isKeyboardEnabled(this)) {
                    Analytics.logMilestone(AnalyticsEvent.ENABLE_COMPLETED);

                    // enable keyboard time.
                    HashMap<String, Object> eventMap = new HashMap<>();
                    Timestamp cts = new Timestamp(System.currentTimeMillis());
                    eventMap.put("enable_step_completed_ts", cts);
                    EventLogger.log(this, "eccs_enable_step_completed", eventMap);

                    // Returning to the front lets onResume pick up CHOOSE; the poll has already
                    // stopped because handleMessage queued no new message.
                    openEasyConfig();
                }
                break;
            case CHOOSE:
                if (isImeEnabled()) {
                    Analytics.logEvent(AnalyticsEvent.CHOOSE_COMPLETED);
                    // True only when onResume has run with no later onPause, meaning the keyboard
                    // was chosen while this screen was in front.
                    final boolean wasEasyConfigInForeground =
                            RemoteConfig.getInstance().getBoolean("eccs_is_easy_config_in_foreground");
                    Analytics.logStep(AnalyticsEvent.CHOOSE_STEP_COMPLETED, "from",
                            wasEasyConfigInForeground ? "easy_config" : "other");
                    if (wasEasyConfigInForeground) {
                        Analytics.logEvent(AnalyticsEvent.CHOOSE_STEP_COMPLETED_FROM_EASY_CONFIG);
                    }

                    // setup completed time.
                    HashMap<String, Object> eventMap = new HashMap<>();
                    Timestamp cts = new Timestamp(System.currentTimeMillis());
                    eventMap.put("setup_completed_ts", cts);
                    eventMap.put(
                            "setup_completed_from_easy_config", wasEasyConfigInForeground);
                    EventLogger.log(this, "eccs_setup_completed", eventMap);
                    EventLogger.trackEvent(this, AnalyticsEvent.CHOOSE_COMPLETED);

                    // Returns at once, so nothing else runs in this pass.
                    finishSetup();
                    return;
                }
                break;
            case CUSTOMIZE:
                break;
        }
    }

    private void refreshStepOnResume() {
        // Keep polling only when coming back from the consent dialog.
        if (consentDialogShown) {
            consentDialogShown = false;
        } else {
            // Any other resume drops a pending poll, and the checks below handle a keyboard that
            // was enabled in the meantime.
            StepHandler.cancelPollingFor(stepHandler);
        }
        // The observer is registered again below only for CHOOSE, so a resume never leaves two
        // registrations in place.
        stateHelper.cancel();
        unregisterSettingsObserver();

        // Checks run from most to least complete: a selected keyboard opens home directly, an
        // enabled one waits to be selected, and anything else goes back to ENABLE.
        if (isImeEnabled()) {
            step = SetupStep.CUSTOMIZE;
            markSetupCompleted();
            openHomeScreen();
            return;
        } else if (ActivityUtils.isKeyboardEnabled(this)) {
            step = SetupStep.CHOOSE;
            registerSettingsObserver();
        } else {
            step = SetupStep.ENABLE;
            // Applies only when the last pause came from opening settings and consent has not been
            // given.
            if (returnedFromSettings && !consentGiven) {
                presenter.onReturnedFromSettings();
            }
        }

        logStepShown();

        // Logs the step as its getStepInt value turned into a string.
        Analytics.logStep(AnalyticsEvent.CONFIG_PAGE, "step", "" + step.getStepInt());
    }

    private void registerSettingsObserver() {
        final var settings = android.provider.Settings.Secure.CONTENT_URI;

        // Descendants are included, so any change under secure settings triggers onChange.
        getContentResolver().registerContentObserver(settings, true, settingsObserver);
    }

    private void logStepShown() {
        // Does nothing until onResume has set a step and initialize has created the presenter.
        if (step != null && presenter != null) {
            presenter.showStep(step);
            if (step == SetupStep.ENABLE) {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("enable_step_shown_ts", new Timestamp(System.currentTimeMillis()));
                EventLogger.log(this, "eccs_enable_step_shown_logged", eventMap);
                // Returns early here; CHOOSE gets its own event, and CUSTOMIZE gets only the
                // showStep call.
                return;
            }
            if (step == SetupStep.CHOOSE) {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("choose_step_shown_ts", new Timestamp(System.currentTimeMillis()));
                EventLogger.log(this, "eccs_choose_step_shown_logged", eventMap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each resource is released only if onCreate reached it, since a redirect returns early.
        if (flow != null) {
            flow.destroy();
        }
        flow = null;
        if (stepHandler != null) {
            StepHandler.cancelPollingFor(stepHandler);
        }
        stepHandler = null;
        super.onDestroy();
        if (tracker != null) {
            tracker.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replaces the stored intent so openHomeScreen reads extras from the latest launch,
            // such as the one openEasyConfig sends.
            setIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared on pause and set on resume, so advanceStep can tell whether the keyboard was
        // chosen while this screen was showing.
        RemoteConfig.getInstance().setBoolean("eccs_is_easy_config_in_foreground", false);
        unregisterSettingsObserver();
        // Cancels a pending delayed launch of the home screen.
        uiHandler.removeCallbacksAndMessages(null);

        // openedSettings is true only right after openKeyboardSettings, so this pause is the one
        // caused by leaving for settings.
        if (openedSettings) {
            returnedFromSettings = true;
            tracker.play(AudioPlayer.OnboardingSound.ENABLE_SETTINGS_OPENED);
        } else {
            returnedFromSettings = false;
        }

        // Reset so that later pauses are not taken for a trip to settings.
        openedSettings = false;

        tracker.stopIfNotBackground();
        EventLogger.trackState(this, "easyconfig_paused");
        flow.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoteConfig.getInstance().setBoolean("eccs_is_easy_config_in_foreground", true);
        Logger.log("onResume");

        // Drops stale callbacks before refreshStepOnResume works out the step again.
        uiHandler.removeCallbacksAndMessages(null);
        tracker.stop();
        refreshStepOnResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The setup notifier appears when the screen is left before completion, unless the phone
        // login screen is what covered it.
        if (!isSetupCompleted() && !waitingForPhoneLogin) {
            stateHelper.show(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes before initialize are ignored.
        if (presenter == null) return;

        presenter.setWindowFocus(hasFocus);
    }

    @Override
    public AudioPlayer getTracker() {
        return tracker;
    }

    @Override
    public void openHelpPage() {
        // The help page opens in the in-app WebViewActivity with its own title.
        String url = getString(Strings.help_url);

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title_text", getString(Strings.help_title));
        intent.putExtra("url", url);

        startActivity(intent);
    }
}
