/*
 * Keeps the app's persisted settings and install records in one singleton that is built eagerly.
 * The values live in two SharedPreferences files, SETTINGS (prefs) and NOBACKUPSETTINGS
 * (noBackupPrefs), plus the file returned by BackupPrefs.get, which holds copies of some install
 * values. initialize must run first: it binds the application context, the resources and both
 * files, starts several subsystems, records first-run facts such as first version, install day,
 * RAM, screen size and install source, and sends them to Analytics. Most keyboard setters log to
 * Analytics, update the live KeyboardState and then write the preference, and their getters read
 * KeyboardState, so initKeyboardState must run before those getters. Several getters also move
 * values from old keys to new ones the first time they read them.
 */
package app.settings;

import analytics.Analytics;
import backup.BackupPrefs;
import bootstrap.Initializer;
import clipboard.ClipboardItem;
import collections.SetHelpers;
import crash.CrashReporter;
import events.AnalyticsEvent;
import app.experiments.FlagsConfig;
import features.Features;
import feedback.Broadcaster;
import home.HomePageViewModel;
import com.google.gson.reflect.TypeToken;
import keyboard.KeyboardCallbacks;
import keyboard.ThemeResources;
import nativelayout.NativeLayoutType;
import packages.PackageChecker;
import rawdata.RawDataEvents;
import app.resources.BoolIds;
import app.resources.IntegerIds;
import app.resources.StringIds;
import themes.DownloadableTheme;
import themes.Theme;
import themes.ThemeManager;
import utils.ActivityUtils;
import utils.AppJson;
import voice.VoiceMode;
import webview.WebViewInfo;
import writing.assistant.WritingOption;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.ixtebex.handwriting.HandwritingCanvas;
import com.ixtebex.inputlayout.InputLayoutManager;
import com.ixtebex.inputlayout.InputLayoutType;
import com.ixtebex.livecricketscore.CricketScore;
import com.ixtebex.suggestions.nativesuggestions.reversetransliteration.ReverseTransliteration;
import com.ixtebex.translation.TranslationManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class AppSettings {

    /**
     * Built when the class loads, before any Context exists, so every field below stays null or at
     * its default until initialize runs.
     */
    private static final AppSettings INSTANCE = new AppSettings();
    /**
     * Public alias of INSTANCE; getInstance() and instance() return the same object.
     */
    public static final AppSettings instance = INSTANCE;

    /**
     * Set to the application context by init, and again by initKeyboardState; every method that
     * reaches the package manager, resources, content resolver or BackupPrefs needs it to be
     * non-null.
     */
    private Context context;
    /**
     * Replaced by updateResources, which also rebuilds themeResources so the two always come from
     * the same Resources.
     */
    private Resources resources;
    /**
     * SETTINGS file: keyboard options, UI flags and clipboard, sticker and theme data.
     */
    private SharedPreferences prefs;
    /**
     * NOBACKUPSETTINGS file: install facts, counters and identifiers. Both files stay null until
     * init binds them, and any accessor called earlier throws.
     */
    private SharedPreferences noBackupPrefs;

    /**
     * True while queryInstallerPackage runs on the thread pool, so fetchInstallerPackageName does
     * not queue a second query before the first has stored its result.
     */
    private boolean installerFetchPending;
    /**
     * Live keyboard options, null until initKeyboardState runs; every getter or setter that
     * dereferences it throws before then.
     */
    private KeyboardState keyboardState;

    /**
     * Cache for getWebViewVersionCode. Null means not looked up yet. -1 is cached as well, so a
     * missing or non-Google WebView is not queried again in this process.
     */
    private Long webViewVersionCode = null;

    /**
     * Worked out once in init from isMiuiDevice; isDarkMode returns false whenever it is false.
     */
    private boolean isMiui;

    /**
     * Cache for getAndroidId. While the system returns null or empty it stays unset, so those
     * cases query again on every call.
     */
    private String androidId;

    private ThemeResources themeResources;

    /**
     * Kept only in memory: empty in each new process until regenerateSessionId runs.
     */
    private String sessionId = "";

    private AppSettings() {}

    /**
     * Records the first installed version in the migrated file and in noBackupPrefs, each only
     * where its own copy is missing, so a copy already present in one file is never overwritten.
     * It returns early only when both copies exist.
     */
    private void initFirstAppVersion(
            SharedPreferences migratedPrefs, SharedPreferences noBackupPrefs) {
        String nbPrevSavedVersion = noBackupPrefs.getString("first_app_version_name", null);
        String segregatedPrevSavedName = migratedPrefs.getString("first_app_version_name", null);
        if (segregatedPrevSavedName != null && nbPrevSavedVersion != null) {
            return;
        }
        String nameToWrite;
        int codeToWrite;
        // On a first launch the fixed name 17.1.0 and code 11710 are written; otherwise the real
        // first version cannot be known, so UNKNOWN and 0 are written. Example: an upgrade with
        // neither copy stored writes UNKNOWN/0 to both files.
        if (ActivityUtils.isFirstLaunch(context)) {
            nameToWrite = "17.1.0";
            codeToWrite = 11710;
        } else {
            nameToWrite = "UNKNOWN";
            codeToWrite = 0;
        }
        // Each file is checked on its own: if only the noBackupPrefs copy exists, only the
        // migrated file gets the new values.
        if (segregatedPrevSavedName == null) {
            migratedPrefs
                    .edit()
                    .putString("first_app_version_name", nameToWrite)
                    .putInt("first_app_version_code", codeToWrite)
                    .apply();
        }
        if (nbPrevSavedVersion == null) {
            noBackupPrefs
                    .edit()
                    .putString("first_app_version_name", nameToWrite)
                    .putInt("first_app_version_code", codeToWrite)
                    .apply();
        }
    }

    /**
     * Sends the stored previous keyboard to Analytics, cut to its first 36 characters; a
     * 50-character name is sent as characters 0 to 35. The key must already be stored, because
     * getPreviousKeyboard returns null otherwise and length() would throw.
     */
    private void savePreviousKeyboard() {
        String prevKeyboard = getPreviousKeyboard();
        if (prevKeyboard.length() > 36) {
            prevKeyboard = prevKeyboard.substring(0, 36);
        }
        Analytics.setUserProperty("previous_keyboard", prevKeyboard);
    }

    /**
     * -1 marks the size as not measured yet, so total RAM is measured once and then kept;
     * getDeviceRamSize reads it back with 0 as its default.
     */
    private void storeDeviceRamSize() {
        long deviceRamSize = noBackupPrefs.getLong("device_ram_size", -1L);
        if (deviceRamSize == -1L) {
            long totalRamSize = ActivityUtils.getTotalRamSize(context);
            noBackupPrefs.edit().putLong("device_ram_size", totalRamSize).apply();
        }
    }

    /**
     * Order matters here. Both preference files must be bound before checkAndroidGoDevice and
     * initInstallValues read and write them, and resources must be set before ThemeResources is
     * built from it.
     */
    private void init(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.prefs = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        this.noBackupPrefs = context.getSharedPreferences("NOBACKUPSETTINGS", Context.MODE_PRIVATE);
        this.isMiui = isMiuiDevice();
        Initializer.init(context);
        CricketScore.init(context);
        TranslationManager.init(context);
        checkAndroidGoDevice(context);
        initInstallValues();
        themeResources = new ThemeResources(resources);
    }

    /**
     * Reads a bundled integer resource; unlike the instance methods, it needs no prior initialize.
     */
    public static int getConfigInt(Resources resources) {
        return resources.getInteger(IntegerIds.settingsConfig);
    }

    public static boolean isLargeScreen(Resources resources) {
        return resources.getBoolean(BoolIds.largeScreen);
    }

    /**
     * True unless the configuration reports a keyboard value of 1 or a hard-keyboard-hidden value
     * of 2; either one alone makes the result false.
     */
    public static boolean hasHardwareKeyboard(Configuration configuration) {
        return configuration.keyboard != 1 && configuration.hardKeyboardHidden != 2;
    }

    /**
     * On screens that are not large, the stored popup_on choice is ignored and the resource
     * default is returned. Only large screens read the preference, and they fall back to that same
     * default.
     */
    public static boolean isPopupOnWithDefault(
            SharedPreferences prefs, Resources resources) {
        boolean defaultValue = resources.getBoolean(BoolIds.keyPreviewPopupDefault);
        if (!isLargeScreen(resources)) {
            return defaultValue;
        }
        return prefs.getBoolean("popup_on", defaultValue);
    }

    public static boolean readConfigBoolean(Resources resources) {
        return resources.getBoolean(BoolIds.settingsFlag);
    }

    /**
     * Sets the crash-report install_source key from noBackupPrefs; while no name is stored, or the
     * name is empty, it reports unknown. initInstallValues calls it, and so does
     * queryInstallerPackage after its write, so the key is updated once the real value arrives.
     */
    private static void reportInstallSource() {
        String source = getInstance().getInstallerPackageName();
        if (source == null || source.isEmpty()) {
            source = "unknown";
        }
        CrashReporter.getInstance().setCustomKey("install_source", source);
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the installer query at most once. It is skipped when a name is already stored or a
     * query is already running.
     */
    private void fetchInstallerPackageName() {
        String installerPackageName =
                noBackupPrefs.getString("installer_package_name", null);
        if (installerPackageName != null || installerFetchPending) {
            return;
        }
        installerFetchPending = true;
        // The package-manager lookup runs on AsyncTask's shared pool, not on the calling thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this::queryInstallerPackage);
    }

    /**
     * Stores the install day as year-Mon-DD, built from the package's firstInstallTime, into each
     * file that lacks it, following the same per-file rule as initFirstAppVersion.
     */
    private void initInstalledDay(SharedPreferences migratedPrefs, SharedPreferences noBackupPrefs) {
        String nbInstalledDay = noBackupPrefs.getString("installed_day", null);
        String segregatedInstalledDay = migratedPrefs.getString("installed_day", null);
        if (nbInstalledDay != null && segregatedInstalledDay != null) {
            return;
        }
        try {
            PackageInfo packageInfo =
                    context.getPackageManager()
                            .getPackageInfo(
                                    this.context.getPackageName(),
                                    0);
            // The deprecated Date getters below use the default time zone, so the stored day is
            // the local calendar day of the install instant.
            Date date = new Date(packageInfo.firstInstallTime);
            // getYear counts years from 1900, hence the offset.
            int year = date.getYear() + 1900;
            String monthName = "";
            // getMonth is 0-based, so index 2 maps to Mar and index 11 to Dec.
            switch (date.getMonth()) {
                case 0: monthName = "Jan"; break;
                case 1: monthName = "Feb"; break;
                case 2: monthName = "Mar"; break;
                case 3: monthName = "Apr"; break;
                case 4: monthName = "May"; break;
                case 5: monthName = "Jun"; break;
                case 6: monthName = "Jul"; break;
                case 7: monthName = "Aug"; break;
                case 8: monthName = "Sep"; break;
                case 9: monthName = "Oct"; break;
                case 10: monthName = "Nov"; break;
                case 11: monthName = "Dec"; break;
            }
            int date2 = date.getDate();
            // Pads the day to two digits: 5 becomes 0 and 5, that is 05, while 23 stays 23. With
            // month index 2 the result is <year>-Mar-05.
            String datePart = (date2 / 10) + "" + (date2 % 10);
            String resultDate = year + "-" + monthName + "-" + datePart;
            // The string is computed once and written only where a copy is missing; a failed
            // package lookup writes nothing to either file.
            if (nbInstalledDay == null) {
                noBackupPrefs.edit().putString("installed_day", resultDate).apply();
            }
            if (segregatedInstalledDay == null) {
                migratedPrefs.edit().putString("installed_day", resultDate).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Runs on the thread pool. On API 30 and up it reads both the installing and the initiating
     * package from InstallSourceInfo, and falls back to the older getInstallerPackageName if that
     * lookup throws. Below 30 only the installer is available, so the initiating package stays
     * null.
     */
    private void queryInstallerPackage() {
        String installingPackage;
        String initiatingPackage = null;
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                InstallSourceInfo info =
                        context.getPackageManager()
                                .getInstallSourceInfo(context.getPackageName());
                installingPackage = info.getInstallingPackageName();
                initiatingPackage = info.getInitiatingPackageName();
            } catch (PackageManager.NameNotFoundException e) {
                installingPackage =
                        context.getPackageManager()
                                .getInstallerPackageName(
                                        context.getPackageName());
            }
        } else {
            installingPackage =
                    context.getPackageManager().getInstallerPackageName(context.getPackageName());
        }
        // A null installer is stored as side_loaded and a null initiator as unknown, so after this
        // runs both keys always hold a string and fetchInstallerPackageName never queries again.
        if (installingPackage == null) {
            installingPackage = "side_loaded";
        }
        if (initiatingPackage == null) {
            initiatingPackage = "unknown";
        }
        noBackupPrefs
                .edit()
                .putString("installer_package_name", installingPackage)
                .putString("install_initiating_package_name", initiatingPackage)
                .apply();
        // apply updates the in-memory map at once, so by the time the flag clears, a later
        // fetchInstallerPackageName already sees the stored name and returns early.
        installerFetchPending = false;
        reportInstallSource();
    }

    /**
     * Runs once for each initialize. Each write step comes before the Analytics property that
     * reads its value back; for example, initFirstAppVersion runs before nb_first_app_version is
     * sent.
     */
    private void initInstallValues() {
        SharedPreferences migratedPrefs =
                BackupPrefs.get(context);
        getInstance().initFirstAppVersion(migratedPrefs, noBackupPrefs);
        Analytics.setUserProperty(
                "nb_first_app_version",
                getInstance().getFirstAppVersionName("UNKNOWN"));
        Analytics.setUserProperty(
                "first_app_version_code",
                String.valueOf(getInstance().getFirstAppVersionCode(0)));
        // installed_day is sent from the migrated file and nb_installed_day from noBackupPrefs;
        // after initInstalledDay both are normally filled.
        getInstance().initInstalledDay(migratedPrefs, noBackupPrefs);
        Analytics.setUserProperty(
                "installed_day",
                getInstance().getInstalledDayFromPrefs());
        Analytics.setUserProperty("nb_installed_day", getInstance().getInstalledDay());
        // Must come before the retention_start_time property, because getRetentionStartTime falls
        // back to the first_app_open_time that this stores on the first run.
        getInstance().storeFirstAppOpenTime();
        // Passing false captures the current keyboard only when none is stored; otherwise the
        // stored name is just sent to Analytics again.
        getInstance().ensurePreviousKeyboard(false);
        getInstance().storeDeviceRamSize();
        getInstance().storeDeviceScreenSize();
        Analytics.setUserProperty("device_manufacturer", Build.MANUFACTURER);
        Analytics.setUserProperty(
                "installation_id", getInstance().getInstallationId());
        Analytics.setUserProperty("device_id", getInstance().getAndroidId());
        Analytics.setUserProperty(
                "retention_start_time",
                String.valueOf(getInstance().getRetentionStartTime()));
        // new_consent is reported as skipped only when no consent is stored, the first version
        // code is above 11607 and the retention start is above the fixed value 1738713600000.
        // Upgrades recorded with code 0 never qualify.
        if (getInstance().getNewConsent().equals("consent_not_set")
                && getFirstAppVersionCode(-1) > 11607
                && getRetentionStartTime() > 1738713600000L) {
            Analytics.setUserProperty("new_consent", "skipped");
        }
        // The reportInstallSource call below uses whatever name is already stored; a fresh install
        // reports unknown here and sends the real source only when the background query calls it
        // again.
        getInstance().fetchInstallerPackageName();
        reportInstallSource();
    }

    /**
     * Hands over the application context, so the singleton never keeps a shorter-lived context
     * such as an Activity. It must run before any instance method that touches the preference
     * files.
     */
    public static void initialize(Context context) {
        getInstance().init(context.getApplicationContext());
    }

    /**
     * Decided once and then kept: the device counts as a Go device when the search-lite package is
     * installed and the full Google search app is not. Example: with both installed, false is
     * stored; with neither installed, false is stored too.
     */
    private void checkAndroidGoDevice(Context context) {
        if (noBackupPrefs.contains("is_android_go_device")) {
            return;
        }
        boolean hasSearchLite =
                PackageChecker.isInstalled("com.google.android.apps.searchlite",
                        context.getPackageManager());
        boolean hasGoogleApp =
                PackageChecker.isInstalled("com.google.android.googlequicksearchbox",
                        context.getPackageManager());
        boolean isGoDevice = hasSearchLite && !hasGoogleApp;
        noBackupPrefs
                .edit()
                .putBoolean("is_android_go_device", isGoDevice)
                .apply();
    }

    /**
     * Linear map from level to multiplier: level 0 gives 0.9, level 99 gives about 1.23 (0.9 +
     * 0.33) and level 50 gives about 1.067.
     */
    public static float sizeMultiplierFromLevel(int level) {
        return ((level * 0.33000004f) / 99.0f) + 0.9f;
    }

    /**
     * Inverse of sizeMultiplierFromLevel; the int cast truncates toward zero and does not round.
     */
    public static int levelFromSizeMultiplier(float multiplier) {
        return (int) (((multiplier - 0.9f) * 99.0f) / 0.33000004f);
    }

    /**
     * Same pattern as storeDeviceRamSize: -1 means not measured, so the screen size is measured
     * once and getDeviceScreenSize defaults to 0.
     */
    private void storeDeviceScreenSize() {
        float deviceScreenSize = noBackupPrefs.getFloat("device_screen_size", -1.0f);
        if (deviceScreenSize == -1.0f) {
            float screenSize = ActivityUtils.getScreenSize(context);
            noBackupPrefs.edit().putFloat("device_screen_size", screenSize).apply();
        }
    }

    /**
     * True only on API 28 to 32, and only when ro.miui.ui.version.name is V12 or V125 in any
     * letter case. Any other version string, a missing property or another API level gives false.
     */
    public static boolean isMiuiDevice() {
        if (Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < 33) {
            String systemProperty = ActivityUtils.getSystemProperty("ro.miui.ui.version.name");
            if (systemProperty == null) {
                return false;
            }
            return systemProperty.equalsIgnoreCase("V12")
                    || systemProperty.equalsIgnoreCase("V125");
        }
        return false;
    }

    /**
     * The word counters below all live in noBackupPrefs and default to 0; their setters overwrite
     * the value rather than add to it.
     */
    public int getEnglishGestureWordCount() {
        return noBackupPrefs.getInt("english_gesture_word_typed_count_so_far", 0);
    }

    public int getNativeLayoutWordCount() {
        return noBackupPrefs.getInt("native_layout_word_typed_count_so_far", 0);
    }

    public int getVoiceRomanizedWordCount() {
        return noBackupPrefs.getInt("voice_romanized_word_typed_count_so_far", 0);
    }

    public boolean isLegacyFeatureOn() {
        return false;
    }

    public void markFirebaseInstalled() {
        noBackupPrefs.edit().putBoolean("firebase_install_marked", true).apply();
    }

    public void setPackageDataLastSentAt() {
        prefs.edit().putLong("package_data_last_sent_at", System.currentTimeMillis()).apply();
    }

    /**
     * Skips the write when the item is already marked as seen.
     */
    public void markWritingAssistantSeen() {
        if (!isWritingAssistantNew()) {
            return;
        }
        prefs.edit().putBoolean("writing_assistant_new", false).apply();
    }

    public long getEnterSendHintClickTime() {
        return noBackupPrefs.getLong("enter_is_send_hint_button_click_time", 0L);
    }

    public boolean isNativeNumberPrimary() {
        return prefs.getBoolean("pref_native_number_primary", false);
    }

    public boolean isVoiceUploadUnsupported() {
        return prefs.getBoolean("voice_upload_unsupported", false);
    }

    /**
     * Reads the live KeyboardState, not prefs, like the other KeyboardState getters, so it shows a
     * setVibrate change at once.
     */
    public boolean isVibrateOn() {
        return keyboardState.vibrateOn;
    }

    /**
     * -1 means unset. On a first launch the current time is saved; otherwise 0 is saved, which
     * still counts as set (>= 0), so this never writes again, and getRetentionStartTime treats the
     * 0 as absent.
     */
    public void storeFirstAppOpenTime() {
        if (noBackupPrefs.getLong("first_app_open_time", -1L) >= 0) {
            return;
        }
        long firstLaunchTime =
                ActivityUtils.isFirstLaunch(context)
                        ? System.currentTimeMillis()
                        : 0L;
        noBackupPrefs
                .edit()
                .putLong("first_app_open_time", firstLaunchTime)
                .apply();
    }

    public void setPackageDataLastSuccessAt() {
        prefs.edit().putLong("package_data_last_success_at", System.currentTimeMillis()).apply();
    }

    public boolean isGoogleSrCorruptedMetadataEnabled() {
        return FlagsConfig.getBoolean("send_google_sr_corrupted_metadata");
    }

    public String getEnterSendHintOption() {
        return noBackupPrefs.getString("enter_is_send_hint_clicked_option", "");
    }

    public String getNewConsent() {
        return prefs.getString("new_consent", "consent_not_set");
    }

    public int getWordTypedRestartCount() {
        return noBackupPrefs.getInt("word_typed_restarting_session_count", 0);
    }

    public boolean isWhatsappStatusSaverShown() {
        return prefs.getBoolean("show_whatsapp_status_saver", true);
    }

    /**
     * The name is stored before savePreviousKeyboard runs, so the Analytics property reads the new
     * value; a null name would make that read throw.
     */
    public void setPreviousKeyboard(String keyboardName) {
        noBackupPrefs.edit().putString("previous_keyboard", keyboardName).apply();
        savePreviousKeyboard();
    }

    public boolean isExperimentOff() {
        return false;
    }

    public long getEnterSendHintLastShown() {
        return noBackupPrefs.getLong("enter_is_send_hint_last_shown_time", 0L);
    }

    public SharedPreferences getNoBackupPrefs() {
        return noBackupPrefs;
    }

    public int getWritingAssistantHighlightCount() {
        return prefs.getInt("writing_assistant_highlight_shown_count", 0);
    }

    public boolean isWritingAssistantIconEnabled() {
        return prefs.getBoolean("enable_writing_assistant_icon", true);
    }

    public void setGestureInput(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "gesture_input_enabled", enabled ? "true" : "false");
        Analytics.logChange(AnalyticsEvent.GESTURE_TYPING_SETTING_CHANGED, String.valueOf(enabled));
        this.prefs.edit().putBoolean("gesture_input_enabled", enabled).apply();
    }

    /**
     * Captures the current keyboard and its subtype through ActivityUtils when none is stored or
     * force is true; otherwise it only sends the stored name to Analytics again.
     */
    public void ensurePreviousKeyboard(boolean force) {
        if (noBackupPrefs.getString("previous_keyboard", null) == null || force) {
            String keyboardName =
                    ActivityUtils.getKeyboardName(context);
            String keyboardSubtype =
                    ActivityUtils.getKeyboardSubtype(context,
                            keyboardName);
            setPreviousKeyboard(keyboardName);
            setPreviousKeyboardSubtype(keyboardSubtype);
            return;
        }
        savePreviousKeyboard();
    }

    /**
     * Derived from isNeverEnabled and not stored anywhere.
     */
    public boolean isKeyboardStateFree() {
        return !isNeverEnabled();
    }

    /**
     * Creates a random UUID on the first call and reuses it afterwards; an empty stored string
     * counts as missing and is replaced.
     */
    public String getFakeAdvertisingId() {
        String string = prefs.getString("fake_google_advertising_id", "");
        if (string.isEmpty()) {
            string = UUID.randomUUID().toString();
            prefs.edit().putString("fake_google_advertising_id", string).apply();
        }
        return string;
    }

    public long getPackageDataLastSentAt() {
        return prefs.getLong("package_data_last_sent_at", -1L);
    }

    public boolean hasAutoScrolledUnifiedMenu() {
        return prefs.getBoolean("has_auto_scrolled_in_unified_menu_tabs", false);
    }

    public boolean isWritingAssistantNew() {
        return prefs.getBoolean("writing_assistant_new", true);
    }

    public void setGoogleAdvertisingId(String advertisingId) {
        prefs.edit().putString("google_advertising_id", advertisingId).apply();
    }

    public void setPreviousKeyboardSubtype(String subtype) {
        noBackupPrefs.edit().putString("previous_keyboard_subtype", subtype).apply();
    }

    public void setPhotoThemeList(String list) {
        prefs.edit().putString("photo_theme_list", list).apply();
    }

    /**
     * Returns the favourite_stickers JSON, with an empty object "{}" when nothing is saved.
     */
    public String getZalreNex() {
        return prefs.getString("favourite_stickers", "{}");
    }

    public long getPackageDataLastSuccessAt() {
        return prefs.getLong("package_data_last_success_at", -1L);
    }

    public boolean isStickerClicked() {
        return prefs.getBoolean("pref_sticker_clicked", false);
    }

    /**
     * Builds KeyboardState from prefs, resources and themeResources, so initialize must have run
     * first. The finally block notifies Broadcaster even when the constructor throws, and then
     * passes whatever keyboardState held before.
     */
    public void initKeyboardState(Context context, KeyboardCallbacks callbacks) {
        this.context = context.getApplicationContext();
        try {
            this.keyboardState = new KeyboardState(context.getApplicationContext(), prefs, resources, themeResources, callbacks);
        } finally {
            Broadcaster.get().onSettingsChanged(keyboardState);
        }
    }

    public void setHandwritingEnglishCount(int count) {
        noBackupPrefs.edit().putInt("handwriting_english_word_typed_count_so_far", count).apply();
    }

    /**
     * entries becomes entries2, and entriesN becomes entries followed by N + 1; for example,
     * entries9 becomes entries10. The text after the first seven characters must parse as an int.
     * A name of seven characters or fewer, other than entries, is written back unchanged.
     */
    public void advanceTypedPhraseFileName() {
        String fileName =
                prefs.getString("typed_phrase_file_name_2", "entries");
        if (fileName.equals("entries")) {
            fileName = fileName + "2";
        } else if (fileName.length() > 7) {
            fileName =
                    "entries"
                            + (Integer.parseInt(fileName.substring(7)) + 1);
        }
        prefs
                .edit()
                .putString("typed_phrase_file_name_2", fileName)
                .apply();
    }

    public String getFirebaseAppInstanceId() {
        return noBackupPrefs.getString("firebase_app_instance_id", null);
    }

    public String getPhotoThemeList() {
        return prefs.getString("photo_theme_list", "");
    }

    public boolean hasDynamicShortcutHash() {
        return noBackupPrefs.contains("current_dynamic_shortcut_hash");
    }

    /**
     * Null or blank keys are ignored, so no bare overlay_animation_ key is written;
     * isOverlayAnimationShown reads the same prefix.
     */
    public void markOverlayAnimationShown(String key) {
        if (key == null || key.isBlank()) {
            return;
        }
        prefs.edit().putBoolean("overlay_animation_" + key, true).apply();
    }

    /**
     * Removes only the tag and the time. A legacy handwriting_model_ready flag that is still
     * present would be moved over by isHandwritingModelReady on its next call.
     */
    public void clearHandwritingModelReady() {
        noBackupPrefs.edit().remove("handwriting_model_ready_tag").remove("handwriting_model_downloaded_time").apply();
    }

    /**
     * markFlagSet and isFlagSet use prefs, while setFlagTrue, getFlag and clearFlag use
     * noBackupPrefs. A flag must be set and read through the same pair.
     */
    public void markFlagSet(String key) {
        prefs.edit().putBoolean(key, true).apply();
    }

    /**
     * Returns true once more than 11 retries are recorded or no creation time is stored. Otherwise
     * it adds one to the retry count, moves typed_phrase_file_created_at forward by 2 to the power
     * of the new count times 60, and returns false.
     */
    public boolean shouldRetryTypedPhrase() {
        int retryCount = prefs.getInt("pref_typed_phrase_retry_count", 0);
        if (retryCount > 11) {
            return true;
        }
        long createdAt = prefs.getLong("typed_phrase_file_created_at", 0L);
        if (createdAt == 0) {
            return true;
        }
        int nextRetryCount = retryCount + 1;
        // updateTypedPhraseFileCreatedAt stores seconds, so this step is in seconds too. From
        // retry 0 with createdAt 1000, the new count is 1 and the new value is 1000 + 120 = 1120;
        // the next steps are 240, 480 and so on.
        long pow = (long) (createdAt + (Math.pow(2.0d, nextRetryCount) * 60.0d));
        // Two separate edits: the time and the count are applied one after the other, not in one
        // commit.
        prefs.edit().putLong("typed_phrase_file_created_at", pow).apply();
        prefs.edit().putInt("pref_typed_phrase_retry_count", nextRetryCount).apply();
        return false;
    }

    public String getInstalledDay() {
        return noBackupPrefs.getString("installed_day", null);
    }

    /**
     * Decodes the stored JSON array with [] as the default, so an empty list, not null, comes back
     * when nothing is saved.
     */
    public ArrayList<ClipboardItem> getPinnedClipboard() {
        return (ArrayList) AppJson.GSON.fromJson(prefs.getString("pinned_clipboard", "[]"), new TypeToken<ArrayList<ClipboardItem>>() {}.getType());
    }

    public boolean hasCustomStickerUsage() {
        return prefs.contains("custom_sticker_usage");
    }

    public void touchLastActiveAt() {
        this.noBackupPrefs.edit().putLong("last_active_at", System.currentTimeMillis()).apply();
    }

    public void markHandwritingNoPreload() {
        noBackupPrefs.edit().putBoolean("handwriting_model_dont_preload", true).apply();
    }

    /**
     * Needs KeyboardState through getVoiceMode, and is true only when both the voice mode and the
     * remote flag agree.
     */
    public boolean isNativeAsrEnabled() {
        return getVoiceMode() == VoiceMode.NATIVE && FlagsConfig.getBoolean("use_desh_asr");
    }

    /**
     * Returns 0 both when nothing is stored and when storeFirstAppOpenTime recorded a launch that
     * was not the first.
     */
    public long getFirstAppOpenTime() {
        return noBackupPrefs.getLong("first_app_open_time", 0L);
    }

    public boolean isSingleTapPoornaViram() {
        return prefs.getBoolean("single_tap_poornaviram", false);
    }

    public boolean isCustomStickerUsage() {
        return prefs.getBoolean("custom_sticker_usage", false);
    }

    /**
     * Stores the fixed code 11710 under the marker. isVersionMarkerSet compares against the same
     * value, so a marker written with any other int reads as unset.
     */
    public void markVersionSeen(String marker) {
        noBackupPrefs.edit().putInt(marker, 11710).apply();
    }

    /**
     * The tag and the timestamp go in one edit, so getHandwritingModelDownloadedTime always
     * belongs to the tag now stored.
     */
    public void setHandwritingModelReady(String tag) {
        noBackupPrefs
                .edit()
                .putString("handwriting_model_ready_tag", tag)
                .putLong("handwriting_model_downloaded_time", System.currentTimeMillis())
                .apply();
    }

    public void setRemoteConfigFetchAttempted(boolean attempted) {
        noBackupPrefs.edit().putBoolean("remote_config_fetch_attempted", attempted).apply();
    }

    /**
     * Reads only the noBackupPrefs copy; getFirstAppVersionNameFromBackup reads the migrated file.
     */
    public String getFirstAppVersionName(String defaultValue) {
        return noBackupPrefs.getString("first_app_version_name", defaultValue);
    }

    public String getPreviousKeyboard() {
        return noBackupPrefs.getString("previous_keyboard", null);
    }

    public Boolean isUnifiedMenuHintShownOnce() {
        return Boolean.valueOf(this.noBackupPrefs.getBoolean("unified_menu_hint_shown_once", false));
    }

    /**
     * Writes to noBackupPrefs; putBoolean and markFlagSet write to prefs instead.
     */
    public void setFlagTrue(String key) {
        noBackupPrefs.edit().putBoolean(key, true).apply();
    }

    public void setHandwritingNativeCount(int count) {
        noBackupPrefs.edit().putInt("handwriting_native_word_typed_count_so_far", count).apply();
    }

    /**
     * Follows the common setter order: log to Analytics, update KeyboardState so readers see the
     * change at once, then persist.
     */
    public void setRevertWord(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "revert_word", enabled ? "true" : "false");
        Analytics.logChange(AnalyticsEvent.REVERT_WORD_SETTING_CHANGED, String.valueOf(enabled));
        keyboardState.revertWord = enabled;
        this.prefs.edit().putBoolean("revert_word", enabled).apply();
    }

    public int getFirstAppVersionCode(int defaultValue) {
        return noBackupPrefs.getInt("first_app_version_code", defaultValue);
    }

    public String getPreviousKeyboardSubtype() {
        return noBackupPrefs.getString("previous_keyboard_subtype", null);
    }

    public boolean isOverlayAnimationShown(String key) {
        return prefs.getBoolean("overlay_animation_" + key, false);
    }

    public void setMuteEasyConfigTutorial(Boolean muted) {
        noBackupPrefs.edit().putBoolean("mute_easy_config_tutorial", muted.booleanValue()).apply();
    }

    public void setHandwritingSpeed(int speed) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "handwriting_speed", String.valueOf(speed));
        Analytics.logEvent(AnalyticsEvent.HANDWRITING_SPEED_CHANGED);
        prefs.edit().putInt("handwriting_speed", speed).apply();
    }

    public void setSafeToMute(boolean safeToMute) {
        this.prefs.edit().putBoolean("safe_to_mute", safeToMute).apply();
    }

    public boolean isGestureInputEnabled() {
        return prefs.getBoolean("gesture_input_enabled", true);
    }

    public long getDeviceRamSize() {
        return noBackupPrefs.getLong("device_ram_size", 0L);
    }

    /**
     * Returns false for a key never written; an existing key of another type makes getBoolean
     * throw.
     */
    public boolean getFlag(String key) {
        return noBackupPrefs.getBoolean(key, false);
    }

    public void markHandwritingUsed() {
        noBackupPrefs.edit().putBoolean("handwriting_used", true).apply();
    }

    public void setSelectedFontStyle(String fontStyle) {
        prefs.edit().putString("selected_font_style", fontStyle).apply();
    }

    /**
     * A non-empty remote override takes the place of the stored id; otherwise the stored id is
     * returned, or an empty string if none is saved.
     */
    public String getAdvertisingId() {
        String overrideId = FlagsConfig.getString("advertising_id_override");
        if (!TextUtils.isEmpty(overrideId)) {
            return overrideId;
        }
        return prefs.getString("google_advertising_id", "");
    }

    public ArrayList<ClipboardItem> getRecentClipboard() {
        return (ArrayList) AppJson.GSON.fromJson(prefs.getString("recent_clipboard", "[]"), new TypeToken<ArrayList<ClipboardItem>>() {}.getType());
    }

    /**
     * If the marker holds a value that is not an int, getInt throws ClassCastException. The entry
     * is then removed and the result is false, so the next markVersionSeen can store an int there.
     */
    public boolean isVersionMarkerSet(String marker) {
        int storedCode = -1;
        try {
            storedCode = noBackupPrefs.getInt(marker, -1);
        } catch (ClassCastException e) {
            noBackupPrefs.edit().remove(marker).apply();
        }
        return storedCode == 11710;
    }

    /**
     * Rebuilds ThemeResources from the new Resources so that theme lookups follow configuration
     * changes.
     */
    public void updateResources(Context context) {
        resources = context.getResources();
        themeResources = new ThemeResources(resources);
    }

    public void markUnifiedMenuTabsScrolled() {
        prefs.edit().putBoolean("has_auto_scrolled_in_unified_menu_tabs", true).apply();
    }

    public void setSessionAggregateSentAt(Date date) {
        prefs.edit().putLong("session_aggregate_data_last_sent_at", date.getTime()).apply();
    }

    public int getHandwritingEnglishCount() {
        return noBackupPrefs.getInt("handwriting_english_word_typed_count_so_far", 0);
    }

    public boolean isRemoteConfigFetchAttempted() {
        return noBackupPrefs.getBoolean("remote_config_fetch_attempted", false);
    }

    public boolean hasLoggedUserHistoryCount() {
        return noBackupPrefs.getBoolean("has_logged_user_history_count", false);
    }

    public void markUnifiedMenuHintShown() {
        noBackupPrefs.edit().putBoolean("unified_menu_hint_shown_once", true).apply();
    }

    /**
     * The stored value takes the place of RawDataEvents.isEnabledByDefault, which
     * shouldPushRawDataEvents uses only while the key is absent.
     */
    public void setShouldPushRawDataEvents(boolean shouldPush) {
        noBackupPrefs.edit().putBoolean("should_push_raw_data_events_v3", shouldPush).apply();
    }

    public long getHandwritingModelDownloadedTime() {
        return noBackupPrefs.getLong("handwriting_model_downloaded_time", -1L);
    }

    /**
     * Order of lookup: a remote day override, then the stored retention_start_time, then
     * first_app_open_time if it is positive, then the package's firstInstallTime. -1 is returned
     * only when the package lookup fails. A value found by either of the last two steps is stored,
     * so later calls stop at the second step.
     */
    public long getRetentionStartTime() {
        long dayFromFirstOpen = FlagsConfig.getLong("day_from_first_open_override");
        if (dayFromFirstOpen != -1) {
            // Example: an override of 7 returns now minus 604800000 ms. It is never stored, so it
            // moves forward with the clock.
            return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(dayFromFirstOpen);
        }
        long retentionTimefromBackup = noBackupPrefs.getLong("retention_start_time", -1L);
        if (retentionTimefromBackup != -1) {
            return retentionTimefromBackup;
        }
        long firstAppOpenTime = noBackupPrefs.getLong("first_app_open_time", 0L);
        // A value of 0, saved when the app was first opened after an upgrade, is skipped here, so
        // the install time is used instead.
        if (firstAppOpenTime > 0) {
            noBackupPrefs.edit().putLong("retention_start_time", firstAppOpenTime).apply();
            return firstAppOpenTime;
        }
        try {
            long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            noBackupPrefs.edit().putLong("retention_start_time", firstInstallTime).apply();
            return firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }

    public boolean isMicHighlighted() {
        return prefs.getBoolean("pref_mic_highlighted", true);
    }

    public void setAppSizeDataCollection(boolean enabled) {
        noBackupPrefs.edit().putBoolean("app_size_data_collection", enabled).apply();
    }

    public void setShowChooserMenuOnLanguageToggle(boolean show) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "show_chooser_menu_on_language_toggle", String.valueOf(show));
        Analytics.logChange(AnalyticsEvent.CHOOSER_MENU_SETTING_CHANGED, String.valueOf(show));
        prefs.edit().putBoolean("show_chooser_menu_on_language_toggle", show).apply();
    }

    public int getHandwritingNativeCount() {
        return noBackupPrefs.getInt("handwriting_native_word_typed_count_so_far", 0);
    }

    public boolean isSafeToMute() {
        return prefs.getBoolean("safe_to_mute", true);
    }

    public boolean shouldShowUnifiedMenuNew() {
        return prefs.getBoolean("show_unified_menu_new", true);
    }

    public void setFcmTokenSynced(boolean synced) {
        noBackupPrefs.edit().putBoolean("fcm_token_synced", synced).apply();
    }

    public void setEnterIsSendHint(boolean enabled) {
        prefs.edit().putBoolean("enter_is_send_hint", enabled).apply();
    }

    /**
     * -1 is passed to from when no speed is stored.
     */
    public HandwritingCanvas.HandwritingSpeed getHandwritingSpeed() {
        return HandwritingCanvas.HandwritingSpeed.from(prefs.getInt("handwriting_speed", -1));
    }

    public String getSelectedFontStyle() {
        return prefs.getString("selected_font_style", "default");
    }

    public boolean hasDynamicStickerConfigCache() {
        return noBackupPrefs.contains("dynamic_sticker_config_cache");
    }

    public void setHiddenEmojis(Set<String> set) {
        noBackupPrefs.edit().putStringSet("hidden_emojis", set).apply();
    }

    public void setShowLongPressForInputLayoutSelector(boolean show) {
        prefs.edit().putBoolean("show_long_press_for_input_layout_selector", show).apply();
    }

    public Boolean getHandwritingUsed() {
        return noBackupPrefs.getBoolean("handwriting_used", false);
    }

    /**
     * High-contrast mode overrides the stored theme. A theme that follows the system is replaced
     * by the default theme when dark mode is on and the default is already dark, or by the
     * default's dark variant when the default is light; when dark mode is off, the stored theme is
     * returned as is.
     */
    public Theme getActiveTheme() {
        if (isHighContrastMode()) {
            return ThemeManager.getHighContrastTheme(getHighContrastTheme());
        }
        Theme theme = keyboardState.theme;
        if (theme.followsSystemTheme()) {
            return isDarkMode() ? ThemeManager.isDefaultThemeDark() ? ThemeManager.getDefaultTheme() : ThemeManager.getDefaultTheme().getDarkVariant() : theme;
        }
        return theme;
    }

    public boolean isAppSizeDataCollectionEnabled() {
        return noBackupPrefs.getBoolean("app_size_data_collection", false);
    }

    /**
     * A compact-height resource fixes the factor at 0.8 and ignores the user's size level.
     */
    public float getKeyboardHeightFactor(Resources resources) {
        return resources.getBoolean(BoolIds.compactKeyboardHeight) ? 0.8f : keyboardState.keyboardHeightScale;
    }

    public void setHiddenStickers(String hiddenStickers) {
        prefs.edit().putString("hidden_stickers", hiddenStickers).apply();
    }

    public void setShowPoornaViramHint(boolean show) {
        prefs.edit().putBoolean("show_poorna_viram_hint", show).apply();
    }

    /**
     * Returns null when no set has been stored, not an empty set.
     */
    public Set<String> getHiddenEmojis() {
        return noBackupPrefs.getStringSet("hidden_emojis", null);
    }

    public long getSessionAggregateSentAt() {
        return prefs.getLong("session_aggregate_data_last_sent_at", -1L);
    }

    public boolean isFeedbackShown(String feedbackId) {
        return noBackupPrefs.getBoolean("shown_feedback_" + feedbackId, false);
    }

    /**
     * Does nothing when the mode is unchanged, so setActiveTheme can call it on every change
     * without logging duplicate Analytics events.
     */
    public void setHighContrastMode(boolean enabled) {
        if (isHighContrastMode() == enabled) {
            return;
        }
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "high_contrast_mode", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.HIGH_CONTRAST_MODE_SETTING_CHANGED, String.valueOf(enabled));
        prefs.edit().putBoolean("high_contrast_mode", enabled).apply();
    }

    public void markFeedbackShown(String feedbackId) {
        noBackupPrefs.edit().putBoolean("shown_feedback_" + feedbackId, true).apply();
    }

    public String getHiddenStickers() {
        return prefs.getString("hidden_stickers", "[]");
    }

    /**
     * While the key is absent, the default comes from RawDataEvents, so it can differ from one
     * build to another.
     */
    public boolean shouldPushRawDataEvents() {
        return noBackupPrefs.getBoolean("should_push_raw_data_events_v3", RawDataEvents.isEnabledByDefault());
    }

    public boolean isStickerSuggestionsClosedBefore() {
        return noBackupPrefs.getBoolean("sticker_suggestions_closed_before", false);
    }

    public void clearFlag(String key) {
        noBackupPrefs.edit().putBoolean(key, false).apply();
    }

    /**
     * Same early return as setHighContrastMode: an unchanged id is neither logged nor written
     * again.
     */
    public void setHighContrastTheme(String themeId) {
        if (getHighContrastTheme().equals(themeId)) {
            return;
        }
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "high_contrast_theme", themeId);
        Analytics.logChange(AnalyticsEvent.HIGH_CONTRAST_THEME_CHANGED, themeId);
        prefs.edit().putString("high_contrast_theme", themeId).apply();
    }

    /**
     * Turning the option on also turns off its hint, and that write happens before the option
     * itself is stored.
     */
    public void setSingleTapPoornaViram(boolean enabled) {
        if (enabled) {
            setShowPoornaViramHint(false);
        }
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "single_tap_poornaviram", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.POORNA_VIRAM_SETTING_CHANGED, String.valueOf(enabled));
        prefs.edit().putBoolean("single_tap_poornaviram", enabled).apply();
    }

    /**
     * The default is the first entry of getHighContrastThemes, which must not be empty or get(0)
     * throws.
     */
    public String getHighContrastTheme() {
        String defaultThemeId = ThemeManager.getHighContrastThemes().get(0).getId();
        return prefs.getString("high_contrast_theme", defaultThemeId);
    }

    public boolean isEnterIsSendHint() {
        return prefs.getBoolean("enter_is_send_hint", true);
    }

    public boolean isFcmTokenSynced() {
        return noBackupPrefs.getBoolean("fcm_token_synced", false);
    }

    public void clearNewImportedStickers() {
        noBackupPrefs.edit().putBoolean("new_imported_stickers_available", false).apply();
    }

    public void setInplaceTransliteration(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "enable_inplace_transliteration", String.valueOf(enabled));
        Analytics.logEvent(enabled ? AnalyticsEvent.INPLACE_TRANSLITERATION_ENABLED : AnalyticsEvent.INPLACE_TRANSLITERATION_DISABLED);
        Analytics.logEventWithParams(AnalyticsEvent.INPLACE_TRANSLITERATION_SETTINGS_CHANGED, "value", String.valueOf(enabled));
        noBackupPrefs.edit().putBoolean("enable_inplace_transliteration", enabled).apply();
    }

    public void setHidePhoneLogin(boolean hide) {
        noBackupPrefs.edit().putBoolean("hide_phone_login", hide).apply();
    }

    public boolean isInplaceTransliterationEnabled() {
        return noBackupPrefs.getBoolean("enable_inplace_transliteration", true);
    }

    public boolean shouldShowLongPressForInputLayoutSelector() {
        return prefs.getBoolean("show_long_press_for_input_layout_selector", true);
    }

    /**
     * Either key counts as a choice, because setActiveTheme writes theme_selected for normal
     * themes and high_contrast_theme for high-contrast ones.
     */
    public boolean isThemeSelected() {
        return prefs.contains("theme_selected") || prefs.contains("high_contrast_theme");
    }

    public void resetTypedPhraseCount() {
        prefs.edit().putInt("typed_phrase_count", 0).apply();
    }

    public void setInsertSpace(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "insert_space", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.AUTO_SPACE_SETTING_CHANGED, String.valueOf(enabled));
        keyboardState.insertSpace = enabled;
        prefs.edit().putBoolean("insert_space", enabled).apply();
    }

    /**
     * Broadcaster is told only after both the live state and the preference hold the new value.
     */
    public void setSound(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "sound", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.KEY_SOUND_SETTING_CHANGED, String.valueOf(enabled));
        keyboardState.soundOn = enabled;
        prefs.edit().putBoolean("sound", enabled).apply();
        Broadcaster.get().onSoundSettingChanged();
    }

    public String getInstallInitiatingPackageName() {
        return noBackupPrefs.getString("install_initiating_package_name", null);
    }

    public boolean shouldShowPoornaViramHint() {
        return prefs.getBoolean("show_poorna_viram_hint", true);
    }

    /**
     * Reads the count, adds one and writes it back; the count starts at 0 when unset.
     */
    public void incrementTypedPhraseCount() {
        int newCount = prefs.getInt("typed_phrase_count", 0) + 1;
        prefs.edit().putInt("typed_phrase_count", newCount).apply();
    }

    public void resetTypedPhraseFileCreatedAt() {
        prefs.edit().putLong("typed_phrase_file_created_at", 0L).apply();
    }

    public void setSoundLevel(int level) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "sound_level", String.valueOf(level));
        Analytics.logChange(AnalyticsEvent.KEY_SOUND_LEVEL_CHANGED, String.valueOf(level));
        keyboardState.soundLevel = level;
        prefs.edit().putInt("sound_level", level).apply();
    }

    /**
     * Creates a random UUID on the first call and stores it under intallation_id; later calls
     * return the stored value.
     */
    public String getInstallationId() {
        // The override value is read but not applied.
        FlagsConfig.getString("installation_id_override");
        String id = noBackupPrefs.getString("intallation_id", null);
        if (id != null) {
            return id;
        }
        String uuid = UUID.randomUUID().toString();
        noBackupPrefs.edit().putString("intallation_id", uuid).apply();
        return uuid;
    }

    public boolean isHidePhoneLogin() {
        return noBackupPrefs.getBoolean("hide_phone_login", false);
    }

    /**
     * Built on getUtmRetryCount, so the first call stores 1.
     */
    public void incrementUtmRetryCount() {
        noBackupPrefs.edit().putInt("utm_retry_count", getUtmRetryCount() + 1).apply();
    }

    public void resetTypedPhraseRetryCount() {
        prefs.edit().putInt("pref_typed_phrase_retry_count", 0).apply();
    }

    public void setInstallSyncOngoing(boolean isInstallSyncOngoing) {
        noBackupPrefs.edit().putBoolean("install_sync_ongoing_or_success", isInstallSyncOngoing).apply();
    }

    public void setSpacebarTrackPad(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "pref_space_track_pad", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.SPACEBAR_GESTURE_SETTING_CHANGED, String.valueOf(enabled));
        keyboardState.spaceTrackPad = enabled;
        prefs.edit().putBoolean("pref_space_track_pad", enabled).apply();
    }

    public String getInstallerPackageName() {
        return noBackupPrefs.getString("installer_package_name", null);
    }

    public int getSoundLevel() {
        return keyboardState.soundLevel;
    }

    /**
     * Starts from 0 when unset, so the first call stores 1.
     */
    public void incrementWritingAssistantHighlight() {
        prefs.edit().putInt("writing_assistant_highlight_shown_count", getWritingAssistantHighlightCount() + 1).apply();
    }

    public void setPinnedClipboard(String json) {
        prefs.edit().putString("pinned_clipboard", json).apply();
    }

    public void markInstallReferrerSynced() {
        noBackupPrefs.edit().putBoolean("install_referrer_sync_request_success", true).apply();
    }

    public void setSpellCheckEnabled(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "spell_check_enabled", String.valueOf(enabled));
        Analytics.logEventWithValue(AnalyticsEvent.SPELL_CORRECTION_SETTING_CHANGED, String.valueOf(enabled));
        Analytics.logEventWithParams(AnalyticsEvent.SETTINGS_CHANGED, "key", "spell_check_enabled", "value", String.valueOf(enabled));
        prefs.edit().putBoolean("spell_check_enabled", enabled).apply();
        keyboardState.spellCheckEnabled = enabled;
    }

    public boolean isSpacebarTrackPad() {
        return keyboardState.spaceTrackPad;
    }

    /**
     * Starts from 0 when unset, so the first call stores 1.
     */
    public void incrementKeyboardOpenedCount() {
        long keyboardOpenedCount = getKeyboardOpenedCount();
        noBackupPrefs.edit().putLong("keyboard_opened_count", keyboardOpenedCount + 1).apply();
    }

    public void setRecentClipboard(String json) {
        prefs.edit().putString("recent_clipboard", json).apply();
    }

    public void setPackStickerClicked(boolean clicked) {
        prefs.edit().putBoolean("pref_sticker_clicked", clicked).apply();
    }

    public boolean isTranslationNew() {
        return prefs.getBoolean("is_translation_new", true);
    }

    public long getStickerSuggestionsLastClosedTime() {
        return noBackupPrefs.getLong("sticker_suggestions_last_closed_time", -1L);
    }

    public void incrementUnifiedMenuHintCount() {
        long unifiedMenuHintCount = getUnifiedMenuHintCount();
        noBackupPrefs.edit().putLong("unified_menu_hint_shown_count", unifiedMenuHintCount + 1).apply();
    }

    public void setStickerSuggestions(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "sticker_suggestions", String.valueOf(enabled));
        if (enabled) {
            Analytics.logEvent(AnalyticsEvent.STICKER_SUGGESTIONS_ENABLED);
        } else {
            Analytics.logEvent(AnalyticsEvent.STICKER_SUGGESTIONS_DISABLED);
        }
        prefs.edit().putBoolean("sticker_suggestions", enabled).apply();
    }

    public void markPartOfExperiment(String experiment) {
        noBackupPrefs.edit().putBoolean("PART_OF_EXPERIMENT" + experiment, true).apply();
    }

    /**
     * Comes from KeyboardState; setLongPressTimeout updates it together with the stored value.
     */
    public int getLongPressTimeout() {
        return keyboardState.longPressTimeout;
    }

    public long getStickerSuggestionsLastImpressionTime() {
        return noBackupPrefs.getLong("sticker_suggestions_last_impression_time", -1L);
    }

    public void incrementWordTypedRestartCount() {
        noBackupPrefs.edit().putInt("word_typed_restarting_session_count", getWordTypedRestartCount() + 1).apply();
    }

    public void setLongPressTimeout(int timeout) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "longpress_timeout", String.valueOf(timeout));
        Analytics.logChange(AnalyticsEvent.LONG_PRESS_TIMEOUT_CHANGED, String.valueOf(timeout));
        keyboardState.longPressTimeout = timeout;
        prefs.edit().putInt("longpress_timeout", timeout).apply();
    }

    public void markStickerSuggestionsClosedBefore() {
        noBackupPrefs.edit().putBoolean("sticker_suggestions_closed_before", true).apply();
    }

    /**
     * Copies the stored set before adding to it, because a set returned by getStringSet must not
     * be changed in place. Adding an id that is already there leaves the set as it was.
     */
    public void addDownloadedPhotoTheme(DownloadableTheme downloadableTheme) {
        Set<String> hashSet = new HashSet<>(getDownloadedPhotoThemes());
        hashSet.add(downloadableTheme.getId());
        prefs.edit().putStringSet("downloaded_photo_themes", hashSet).apply();
    }

    /**
     * Defaults to true here, while isPopupOnWithDefault takes its default from a resource.
     */
    public boolean isPopupOn() {
        return prefs.getBoolean("popup_on", true);
    }

    public long getStickerSuggestionsLastSentTime() {
        return noBackupPrefs.getLong("sticker_suggestions_last_sent_time", -1L);
    }

    public void setInstallAttributionInfo(String info) {
        noBackupPrefs.edit().putString("install_attribution_info", info).apply();
    }

    public void setPopupOn(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "popup_on", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.KEY_POPUP_SETTING_CHANGED, String.valueOf(enabled));
        prefs.edit().putBoolean("popup_on", enabled).apply();
    }

    public void setStickerSuggestionsLastClosedTime(long time) {
        noBackupPrefs.edit().putLong("sticker_suggestions_last_closed_time", time).apply();
    }

    public boolean hasNewImportedStickers() {
        return noBackupPrefs.getBoolean("new_imported_stickers_available", false);
    }

    public long getKeyboardOpenedCount() {
        return noBackupPrefs.getLong("keyboard_opened_count", 0L);
    }

    public boolean isStickerSuggestionsEnabled() {
        return prefs.getBoolean("sticker_suggestions", true);
    }

    /**
     * Reads the value that checkAndroidGoDevice stored during init; false if that step never ran.
     */
    public boolean isAndroidGoDevice() {
        return noBackupPrefs.getBoolean("is_android_go_device", false);
    }

    public void setAutoCap(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "auto_cap", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.AUTO_CAPS_SETTING_CHANGED, String.valueOf(enabled));
        prefs.edit().putBoolean("auto_cap", enabled).apply();
    }

    public void setKeyboardSetupOnce(boolean setupOnce) {
        noBackupPrefs.edit().putBoolean("keyboard_setup_once", setupOnce).apply();
    }

    public void setStickerSuggestionsLastImpressionTime(long time) {
        noBackupPrefs.edit().putLong("sticker_suggestions_last_impression_time", time).apply();
    }

    public boolean isInstallReferrerSyncSuccess() {
        return noBackupPrefs.getBoolean("install_referrer_sync_request_success", false);
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isDeleteSwipe() {
        return keyboardState.deleteSwipe;
    }

    public boolean isAutoReplaceEnabled() {
        return keyboardState.autoReplace;
    }

    public void setAutoReplace(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "auto_replace", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.AUTO_REPLACE_SETTING_CHANGED, String.valueOf(enabled));
        keyboardState.autoReplace = enabled;
        prefs.edit().putBoolean("auto_replace", enabled).apply();
    }

    /**
     * Stores the derived multiplier, not the level, and getKeyboardHeightLevel converts it back.
     * Example: level 0 writes 0.9.
     */
    public void setKeyboardSizeLevel(int level) {
        float sizeMultiplierFromLevel = sizeMultiplierFromLevel(level);
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "keyboard_size_multiplier", String.valueOf(sizeMultiplierFromLevel));
        Analytics.logChange(AnalyticsEvent.HEIGHT_CHANGED, String.valueOf(sizeMultiplierFromLevel));
        keyboardState.keyboardHeightScale = sizeMultiplierFromLevel;
        prefs.edit().putFloat("keyboard_size_multiplier", sizeMultiplierFromLevel).apply();
    }

    public void setStickerSuggestionsLastSentTime(long time) {
        noBackupPrefs.edit().putLong("sticker_suggestions_last_sent_time", time).apply();
    }

    public boolean isKeyboardSetupOnce() {
        return noBackupPrefs.getBoolean("keyboard_setup_once", false);
    }

    /**
     * Uses up a one-shot auto_enable_manglish_on_next_open flag: when it is true, manglish_mode is
     * turned on, and the flag is removed either way. Returns true when manglish_mode has never
     * been written.
     */
    public boolean isManglishMode() {
        if (prefs.contains("auto_enable_manglish_on_next_open")) {
            if (prefs.getBoolean("auto_enable_manglish_on_next_open", false)) {
                prefs.edit().putBoolean("manglish_mode", true).apply();
            }
            prefs.edit().remove("auto_enable_manglish_on_next_open").apply();
        }
        return prefs.getBoolean("manglish_mode", true);
    }

    public boolean isCricketScoreBannerShown() {
        return prefs.getBoolean("show_cricket_score_banner", true);
    }

    public void setKeyboardBottomPadding(int padding) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "keyboard_bottom_padding", String.valueOf(padding));
        Analytics.logChange(AnalyticsEvent.BOTTOM_PADDING_CHANGED, String.valueOf(padding));
        prefs.edit().putInt("keyboard_bottom_padding", padding).apply();
    }

    public void markLanguageSwitchDiscovered() {
        this.prefs.edit().putBoolean("language_switch_button_discovered", true).apply();
    }

    public void setDeleteSwipe(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "pref_delete_swipe", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.BACKSPACE_SWIPE_GESTURE_SETTING_CHANGED, String.valueOf(enabled));
        keyboardState.deleteSwipe = enabled;
        prefs.edit().putBoolean("pref_delete_swipe", enabled).apply();
    }

    /**
     * Replaces the whole set with this theme's id alone, or removes the key when the theme is
     * null, unlike addDownloadedPhotoTheme, which adds to the set.
     */
    public void setDownloadedPhotoThemes(DownloadableTheme downloadableTheme) {
        SharedPreferences.Editor edit = prefs.edit();
        if (downloadableTheme == null) {
            edit.remove("downloaded_photo_themes");
        } else {
            edit.putStringSet("downloaded_photo_themes", SetHelpers.singletonSet(downloadableTheme.getId()));
        }
        edit.apply();
    }

    /**
     * Moves COUNT_SO_FAR into noBackupPrefs. A positive count there is returned as is. Otherwise
     * the old value is read from the BackupPrefs file, falling back to prefs; if it is positive,
     * it is copied to noBackupPrefs, removed from both old files and returned. Example: noBackup
     * 0, backup unset and prefs 12 returns 12 and leaves only the noBackupPrefs copy.
     */
    public int takeCountSoFar() {
        SharedPreferences backupPrefs =
                BackupPrefs.get(context);
        int noBackupCount = noBackupPrefs.getInt("COUNT_SO_FAR", 0);
        int legacyCount = backupPrefs.getInt(
                "COUNT_SO_FAR", prefs.getInt("COUNT_SO_FAR", 0));
        if (noBackupCount > 0) {
            return noBackupCount;
        }
        // A negative noBackupPrefs count, or an old count that is not positive, returns 0 without
        // moving anything.
        if (noBackupCount != 0 || legacyCount <= 0) {
            return 0;
        }
        noBackupPrefs
                .edit()
                .putInt("COUNT_SO_FAR", legacyCount)
                .apply();
        backupPrefs.edit().remove("COUNT_SO_FAR").apply();
        prefs.edit().remove("COUNT_SO_FAR").apply();
        return legacyCount;
    }

    public boolean isCustomFontNew() {
        return prefs.getBoolean("show_custom_font_new", true);
    }

    public void setCapsLockHintLastShown(long time) {
        prefs.edit().putLong("caps_lock_hint_last_shown", time).apply();
    }

    public void setLastConsumedQuickpaste(int lastConsumed) {
        prefs.edit().putInt("last_consumed_quickpaste", lastConsumed).apply();
    }

    /**
     * The live theme is set first, so later reads see it. A normal theme stores its storage id in
     * theme_selected and a high-contrast one goes to high_contrast_theme; setHighContrastMode then
     * switches the mode to match the kind of theme.
     */
    public void setActiveTheme(Theme theme) {
        keyboardState.theme = theme;
        String analyticsName = theme.getAnalyticsName(keyboardState.keyBorder);
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "ThemeSelected", analyticsName);
        Analytics.logEventWithValue(AnalyticsEvent.THEME_CHANGED, analyticsName);
        Analytics.logEventWithParams(AnalyticsEvent.THEME_CHANGED, "name", analyticsName);
        if (!theme.isHighContrast()) {
            prefs.edit().putString("theme_selected", ThemeManager.toStorageId(theme.getId())).apply();
        } else {
            getInstance().setHighContrastTheme(theme.getId());
        }
        getInstance().setHighContrastMode(theme.isHighContrast());
    }

    public void refreshView(int feedbackType, View view) {
        Broadcaster.get().refreshView(feedbackType, view);
    }

    /**
     * Only passes the call on to refreshView, with the same feedback type and view.
     */
    public void performFeedback(int feedbackType, View view) {
        refreshView(feedbackType, view);
    }

    /** A text sticker suggestion shows: the impression time that getStickerSuggestionsLastImpressionTime reads. */
    public void notifyTextSticker() {
        noBackupPrefs.edit().putLong("sticker_suggestions_last_impression_time", System.currentTimeMillis()).apply();
    }

    /**
     * Converts the live multiplier back to a level, truncating, through levelFromSizeMultiplier.
     */
    public int getKeyboardHeightLevel() {
        return levelFromSizeMultiplier(keyboardState.keyboardHeightScale);
    }

    public int getTypedPhraseCount() {
        return prefs.getInt("typed_phrase_count", 0);
    }

    /**
     * The key is PART_OF_EXPERIMENT with the experiment name appended directly, with no separator,
     * the same as in markPartOfExperiment.
     */
    public boolean isPartOfExperiment(String experiment) {
        return noBackupPrefs.getBoolean("PART_OF_EXPERIMENT" + experiment, false);
    }

    public void setCricketScoreBanner(boolean show) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "show_cricket_score_banner", String.valueOf(show));
        Analytics.logChange(AnalyticsEvent.CRICKET_SCORE_BANNER_SETTING_CHANGED, String.valueOf(show));
        prefs.edit().putBoolean("show_cricket_score_banner", show).apply();
    }

    /**
     * Saved as a JSON array; getLastConsumedRecents reads it back with [] as the default.
     */
    public void setLastConsumedRecents(ArrayList<Integer> list) {
        Type listType = new TypeToken<ArrayList<Integer>>() {}.getType();
        prefs.edit().putString("last_consumed_recents", AppJson.SIMPLE_GSON.toJson(list, listType)).apply();
    }

    public void markTranslationSeen() {
        prefs.edit().putBoolean("is_translation_new", false).apply();
    }

    /**
     * Kept only in memory, so a new process starts with an empty id until this is called.
     */
    public void regenerateSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public long getTypedPhraseFileCreatedAt() {
        return prefs.getLong("typed_phrase_file_created_at", 0L);
    }

    public boolean isFirebaseInstallMarked() {
        return noBackupPrefs.getBoolean("firebase_install_marked", false);
    }

    public void setCurrentDynamicShortcutHash(int hash) {
        noBackupPrefs.edit().putInt("current_dynamic_shortcut_hash", hash).apply();
    }

    public void setLastOpenStickerCategoryId(String categoryId) {
        prefs.edit().putString("last_open_sticker_category_id", categoryId).apply();
    }

    public void setManglishMode(boolean enabled) {
        prefs.edit().putBoolean("manglish_mode", enabled).apply();
    }

    /**
     * Reads Settings.Secure android_id and keeps a non-empty result in the field for later calls.
     */
    public String getAndroidId() {
        // The override value is read but not applied.
        FlagsConfig.getString("android_id_override");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return androidId;
    }

    public long getLastActiveAt() {
        return noBackupPrefs.getLong("last_active_at", -1L);
    }

    public String getTypedPhraseFileName() {
        return prefs.getString("typed_phrase_file_name_2", "entries");
    }

    public boolean isFlagSet(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setQuickpasteMain(ClipboardItem clipboardItem) {
        String json = AppJson.GSON.toJson(clipboardItem);
        noBackupPrefs.edit().putString("quickpaste_main", json).apply();
    }

    public void setLastReviewPromptAt(int lastPromptAt) {
        prefs.edit().putInt("LAST_REVIEW_PROMPT_AT", lastPromptAt).apply();
    }

    /**
     * Writes only noBackupPrefs, which takeCountSoFar then returns directly while the value is
     * positive.
     */
    public void setCountSoFar(int count) {
        noBackupPrefs.edit().putInt("COUNT_SO_FAR", count).apply();
    }

    public String getInstallAttributionInfo() {
        return noBackupPrefs.getString("install_attribution_info", null);
    }

    public int getLastConsumedQuickpaste() {
        return prefs.getInt("last_consumed_quickpaste", -1);
    }

    public int getTypedPhraseRetryCount() {
        return prefs.getInt("pref_typed_phrase_retry_count", 0);
    }

    /**
     * Always false; isKeyboardStateFree is derived from it.
     */
    public boolean isNeverEnabled() {
        return false;
    }

    public void markCustomFontNotNew() {
        prefs.edit().putBoolean("show_custom_font_new", false).apply();
    }

    public void setDynamicStickerConfigCache(String config) {
        noBackupPrefs.edit().putString("dynamic_sticker_config_cache", config).apply();
    }

    /**
     * Stores seconds, not milliseconds; shouldRetryTypedPhrase adds its back-off to this value in
     * the same unit.
     */
    public void updateTypedPhraseFileCreatedAt() {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        prefs.edit().putLong("typed_phrase_file_created_at", currentTimeMillis).apply();
    }

    public boolean isAutoCap() {
        return prefs.getBoolean("auto_cap", true);
    }

    public ArrayList<Integer> getLastConsumedRecents() {
        Type listType = new TypeToken<ArrayList<Integer>>() {}.getType();
        String string = prefs.getString("last_consumed_recents", "[]");
        return (ArrayList) AppJson.SIMPLE_GSON.fromJson(string, listType);
    }

    public long getUnifiedMenuHintCount() {
        return noBackupPrefs.getLong("unified_menu_hint_shown_count", 0L);
    }

    public boolean isHandwritingPreloadDisabled() {
        return noBackupPrefs.getBoolean("handwriting_model_dont_preload", false);
    }

    public void setCustomStickerUsage(boolean used) {
        prefs.edit().putBoolean("custom_sticker_usage", used).apply();
    }

    public void setLongPref(String key, long value) {
        noBackupPrefs.edit().putLong(key, value).apply();
    }

    public void markUnifiedMenuNotNew() {
        prefs.edit().putBoolean("show_unified_menu_new", false).apply();
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public String getLastOpenStickerCategoryId() {
        return prefs.getString("last_open_sticker_category_id", null);
    }

    /**
     * Moves a unique_id found in noBackupPrefs into prefs and deletes the old copy. Otherwise it
     * returns the prefs value, or creates and stores a new UUID. If both files hold a value, the
     * noBackupPrefs copy wins.
     */
    public String getUniqueId() {
        String string = noBackupPrefs.getString("unique_id", null);
        if (string != null) {
            prefs.edit().putString("unique_id", string).apply();
            noBackupPrefs.edit().remove("unique_id").apply();
            return string;
        }
        String string2 = prefs.getString("unique_id", null);
        if (string2 != null) {
            return string2;
        }
        String uuid = UUID.randomUUID().toString();
        prefs.edit().putString("unique_id", uuid).apply();
        return uuid;
    }

    /**
     * A stored tag must equal modelTag exactly. Without a tag, the older boolean flag is read. When
     * that flag is true, it is replaced by a tag for the requested modelTag with the current time, so
     * the next call takes the tag path.
     */
    public boolean isHandwritingModelReady(String modelTag) {
        String string = noBackupPrefs.getString("handwriting_model_ready_tag", null);
        if (string != null) {
            return modelTag.equals(string);
        }
        boolean legacyReady = noBackupPrefs.getBoolean("handwriting_model_ready", false);
        if (legacyReady) {
            noBackupPrefs.edit().remove("handwriting_model_ready").apply();
            setHandwritingModelReady(modelTag);
        }
        return legacyReady;
    }

    public void setDataVersion(String version) {
        prefs.edit().putString("data_version", version).apply();
    }

    public void saveLongPref(String key, long value) {
        noBackupPrefs.edit().putLong(key, value).apply();
    }

    public void setPhoneNumber(String phoneNumber) {
        noBackupPrefs.edit().putString("phone_number", phoneNumber).apply();
    }

    public int getKeyboardBottomPadding() {
        return prefs.getInt("keyboard_bottom_padding", 0);
    }

    public int getLastReviewPromptAt() {
        return prefs.getInt("LAST_REVIEW_PROMPT_AT", 0);
    }

    public String getPhoneNumber() {
        return noBackupPrefs.getString("phone_number", null);
    }

    public boolean isHighContrastMode() {
        return prefs.getBoolean("high_contrast_mode", false);
    }

    public void setLastUsedWritingAssistantOption(WritingOption writingOption) {
        prefs.edit().putLong("last_used_writing_assistant_option", writingOption.getValue()).apply();
    }

    public void setDefaultInputLayout(InputLayoutType inputLayoutType) {
        prefs.edit().putInt("default_input_layout", inputLayoutType.getValue()).apply();
    }

    public long getCapsLockHintLastShown() {
        return prefs.getLong("caps_lock_hint_last_shown", 0L);
    }

    /**
     * Falls back to a bundled string resource; an empty resource returns null, so callers see null
     * both for no cache and for no bundled config.
     */
    public String getDynamicStickerConfigCache() {
        String string = noBackupPrefs.getString("dynamic_sticker_config_cache", null);
        if (string != null) {
            return string;
        }
        String string2 = context.getString(StringIds.dynamicStickerConfig);
        if (string2.isEmpty()) {
            return null;
        }
        return string2;
    }

    public String getUserPreferredFeature() {
        return noBackupPrefs.getString("user_preferred_feature", null);
    }

    public boolean isInsertSpace() {
        return keyboardState.insertSpace;
    }

    public void setDiscoveredZalreNex(boolean discovered) {
        prefs.edit().putBoolean("discovered_favourite_stickers", discovered).apply();
    }

    public void setEnglishWordCount(int count) {
        noBackupPrefs.edit().putInt("ENGLISH_WORD_TYPED_COUNT_SO_FAR", count).apply();
    }

    /**
     * Stores the value first, then calls HomePageViewModel.selectDefaultLayout, so that call sees
     * the new type.
     */
    public void setNativeLayoutType(NativeLayoutType nativeLayoutType) {
        prefs.edit().putLong("native_layout_type", nativeLayoutType.getValue()).apply();
        HomePageViewModel.selectDefaultLayout();
    }

    public KeyboardState getKeyboardState() {
        return keyboardState;
    }

    /**
     * Looked up once per process. A missing provider, or any provider other than
     * com.google.android.webview, gives -1. On API 28 and up the full long version code is used;
     * below that, the int versionCode.
     */
    public long getWebViewVersionCode() {
        Long cached = this.webViewVersionCode;
        if (cached != null) {
            return cached.longValue();
        }
        PackageInfo packageInfo = WebViewInfo.get(context.getApplicationContext());
        if (packageInfo == null) {
            this.webViewVersionCode = -1L;
        } else if (!"com.google.android.webview".equals(packageInfo.packageName)) {
            this.webViewVersionCode = -1L;
        } else if (Build.VERSION.SDK_INT >= 28) {
            this.webViewVersionCode = Long.valueOf(packageInfo.getLongVersionCode());
        } else {
            this.webViewVersionCode = Long.valueOf(packageInfo.versionCode);
        }
        return this.webViewVersionCode.longValue();
    }

    /**
     * Moves the old is_handwriting boolean over: it is removed, and true is stored as a
     * HANDWRITING layout, while false stores nothing and returns the default.
     */
    public InputLayoutType getDefaultInputLayout() {
        if (prefs.contains("default_input_layout")) {
            return InputLayoutType.fromValue(prefs.getInt(
                    "default_input_layout",
                    InputLayoutType.getDefault().getValue()));
        }
        if (prefs.contains("is_handwriting")) {
            boolean isHandwriting = prefs.getBoolean("is_handwriting", false);
            prefs.edit().remove("is_handwriting").apply();
            if (isHandwriting) {
                prefs.edit().putInt("default_input_layout", InputLayoutType.HANDWRITING.getValue()).apply();
            }
            return isHandwriting ? InputLayoutType.HANDWRITING : InputLayoutType.getDefault();
        }
        return InputLayoutType.getDefault();
    }

    /**
     * Either key being true counts; install_referrer_sync is also accepted by
     * isInstallReferrerSyncDone below.
     */
    public boolean isInstallSyncDoneOrOngoing() {
        return noBackupPrefs.getBoolean("install_sync_ongoing_or_success", false) || noBackupPrefs.getBoolean("install_referrer_sync", false);
    }

    public void setDoubleSpacePeriod(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "pref_key_use_double_space_period", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.DOUBLE_SPACE_PERIOD_SETTING_CHANGED, String.valueOf(enabled));
        keyboardState.useDoubleSpacePeriod = enabled;
        prefs.edit().putBoolean("pref_key_use_double_space_period", enabled).apply();
    }

    public void setLogAppOpenForTiles(boolean enabled) {
        prefs.edit().putBoolean("log_app_open_for_tiles", enabled).apply();
    }

    public void setVibrate(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "vibrate", String.valueOf(enabled));
        Analytics.trackEvent(AnalyticsEvent.VIBRATION_SETTINGS_CHANGED);
        Analytics.logEvent(AnalyticsEvent.VIBRATION_TOGGLED);
        keyboardState.vibrateOn = enabled;
        prefs.edit().putBoolean("vibrate", enabled).apply();
    }

    /**
     * Uses the deprecated Configuration.locale field, that is, the primary locale of the current
     * configuration.
     */
    public Locale getLocale() {
        return context.getResources().getConfiguration().locale;
    }

    public long getLongFromKey(String key) {
        return noBackupPrefs.getLong(key, -1L);
    }

    /**
     * Maps the stored default layout to a code: native layout 3, handwriting 1, anything else 0.
     */
    public int getDefaultInputModeCode() {
        InputLayoutType defaultInputLayout = getDefaultInputLayout();
        if (defaultInputLayout == InputLayoutType.NATIVE_LAYOUT) {
            return 3;
        }
        if (defaultInputLayout == InputLayoutType.HANDWRITING) {
            return 1;
        }
        return 0;
    }

    public boolean isInstallReferrerSyncDone() {
        return noBackupPrefs.getBoolean("install_referrer_sync_request_success", false) || noBackupPrefs.getBoolean("install_referrer_sync", false);
    }

    public void setEmojiRow(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "emoji_row", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.EMOJI_ROW_SETTING_CHANGED, String.valueOf(enabled));
        prefs.edit().putBoolean("emoji_row", enabled).apply();
        KeyboardState keyboardState = this.keyboardState;
        keyboardState.showEmojiRow = enabled && keyboardState.showEmojiRow;
    }

    public void setHasLoggedUserHistoryCount(boolean logged) {
        noBackupPrefs.edit().putBoolean("has_logged_user_history_count", logged).apply();
    }

    public void setVibrateLevel(int level) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "vibrate_level", String.valueOf(level));
        Analytics.trackEvent(AnalyticsEvent.VIBRATION_SETTINGS_CHANGED);
        Analytics.logEvent(AnalyticsEvent.VIBRATION_LEVEL_CHANGED);
        keyboardState.vibrationLevel = level;
        prefs.edit().putInt("vibrate_level", level).apply();
    }

    public int getCurrentDynamicShortcutHash() {
        return noBackupPrefs.getInt("current_dynamic_shortcut_hash", -1);
    }

    public long getLongOrDefault(String key) {
        return noBackupPrefs.getLong(key, -1L);
    }

    /**
     * ALT_1 is read as PRIMARY while its feature is off. The stored value stays ALT_1, so it comes
     * back once the feature is turned on.
     */
    public NativeLayoutType getNativeLayoutType() {
        NativeLayoutType fromValueOrDefault = NativeLayoutType.fromValueOrDefault(prefs.getLong(
                "native_layout_type",
                NativeLayoutType.PRIMARY.getValue()));
        if (fromValueOrDefault == NativeLayoutType.ALT_1 && !Features.isEnabled(Features.Feature.NATIVE_LAYOUT_ALT_1)) {
            return NativeLayoutType.PRIMARY;
        }
        return fromValueOrDefault;
    }

    public boolean isKeyBorder() {
        return keyboardState.keyBorder;
    }

    /**
     * The field is set before the THEME_CHANGED event, so the logged theme name includes the new
     * border state.
     */
    public void setKeyBorder(boolean enabled) {
        keyboardState.keyBorder = enabled;
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "key_border", String.valueOf(enabled));
        Analytics.logEvent(enabled ? AnalyticsEvent.KEY_BORDER_ENABLED : AnalyticsEvent.KEY_BORDER_DISABLED);
        Analytics.logEventWithParams(AnalyticsEvent.THEME_CHANGED, "name", getActiveTheme().getAnalyticsName(keyboardState.keyBorder));
        prefs.edit().putBoolean("key_border", enabled).apply();
    }

    public void markAttributionRemoved() {
        prefs.edit().putBoolean("message_attribution_removed", true).apply();
    }

    public void setVoiceEnglishCount(int count) {
        noBackupPrefs.edit().putInt("voice_english_word_typed_count_so_far", count).apply();
    }

    /**
     * Reads the current layout, not the default one: native layout 3, handwriting 2, otherwise 1
     * when native input is active, else 0.
     */
    public int getInputMode() {
        if (InputLayoutManager.getCurrentLayout() == InputLayoutType.NATIVE_LAYOUT) {
            return 3;
        }
        if (InputLayoutManager.getCurrentLayout() == InputLayoutType.HANDWRITING) {
            return 2;
        }
        return InputLayoutManager.isNativeInputActive() ? 1 : 0;
    }

    public WritingOption getLastUsedWritingAssistantOption() {
        return WritingOption.fromPreference(prefs.getLong("last_used_writing_assistant_option", -1L));
    }

    public int getUtmRetryCount() {
        return noBackupPrefs.getInt("utm_retry_count", 0);
    }

    public boolean isLongPressForSymbols() {
        return prefs.getBoolean("long_press_for_symbols", false);
    }

    public void setLongPressForSymbols(boolean enabled) {
        keyboardState.longPressForSymbols = enabled;
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "long_press_for_symbols", String.valueOf(enabled));
        Analytics.logEvent(enabled ? AnalyticsEvent.KEY_LONG_PRESS_FOR_SYMBOLS_ENABLED : AnalyticsEvent.KEY_LONG_PRESS_FOR_SYMBOLS_DISABLED);
        prefs.edit().putBoolean("long_press_for_symbols", enabled).apply();
    }

    public void setMetaAnonId(String metaAnonId) {
        noBackupPrefs.edit().putString("meta_anon_id", metaAnonId).apply();
    }

    /**
     * Romanized mode needs reverse-transliteration data, so it is loaded right after the switch.
     */
    public void setVoiceMode(VoiceMode voiceMode) {
        keyboardState.voiceMode = voiceMode;
        prefs.edit().putInt("voice_mode", voiceMode.getId()).apply();
        if (voiceMode == VoiceMode.ROMANIZED) {
            ReverseTransliteration.getInstance(context).load();
        }
    }

    /**
     * Gson returns null for a null JSON string, so an unset key gives null.
     */
    public ClipboardItem getQuickpasteMain() {
        return (ClipboardItem) AppJson.GSON.fromJson(noBackupPrefs.getString("quickpaste_main", null), new TypeToken<ClipboardItem>() {}.getType());
    }

    public int getEnglishWordCount() {
        return noBackupPrefs.getInt("ENGLISH_WORD_TYPED_COUNT_SO_FAR", 0);
    }

    public int getVibrateLevel() {
        return keyboardState.vibrationLevel;
    }

    public void setNumberRow(boolean enabled) {
        keyboardState.numberRow = enabled;
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "number_row", String.valueOf(enabled));
        Analytics.logEvent(enabled ? AnalyticsEvent.KEY_NUMBER_ROW_ENABLED : AnalyticsEvent.KEY_NUMBER_ROW_DISABLED);
        prefs.edit().putBoolean("number_row", enabled).apply();
    }

    public void setMicHighlighted(boolean highlighted) {
        prefs.edit().putBoolean("pref_mic_highlighted", highlighted).apply();
    }

    public void setVoiceNativeCount(int count) {
        noBackupPrefs.edit().putInt("voice_native_word_typed_count_so_far", count).apply();
    }

    public String getDataVersion() {
        return prefs.getString("data_version", "default");
    }

    public String getInstalledDayFromPrefs() {
        return BackupPrefs.get(context).getString("installed_day", null);
    }

    public int getVoiceEnglishCount() {
        return noBackupPrefs.getInt("voice_english_word_typed_count_so_far", 0);
    }

    /**
     * uiMode & 48 keeps the night bits (UI_MODE_NIGHT_MASK), and 32 is UI_MODE_NIGHT_YES. On
     * devices that isMiuiDevice does not match this returns false, so getActiveTheme keeps a
     * system-following theme as stored.
     */
    public boolean isDarkMode() {
        if (!isMiui) {
            return false;
        }
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    public void setEnglishGestureCount(int count) {
        noBackupPrefs.edit().putInt("english_gesture_word_typed_count_so_far", count).apply();
    }

    public void setNativeLayoutCount(int count) {
        noBackupPrefs.edit().putInt("native_layout_word_typed_count_so_far", count).apply();
    }

    public void setVoicePromptLastShown(long time) {
        prefs.edit().putLong("voice_prompt_last_shown", time).apply();
    }

    public float getDeviceScreenSize() {
        return noBackupPrefs.getFloat("device_screen_size", 0.0f);
    }

    public String getFirstAppVersionNameFromBackup() {
        return BackupPrefs.get(context).getString("first_app_version_name", null);
    }

    public VoiceMode getVoiceMode() {
        return getKeyboardState().voiceMode;
    }

    public boolean isSmartPrediction() {
        return keyboardState.smartPrediction;
    }

    public void setEnterIsSendHintClickTime(long time) {
        noBackupPrefs.edit().putLong("enter_is_send_hint_button_click_time", time).apply();
    }

    public void setNativeNumberPrimary(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "pref_native_number_primary", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.NATIVE_NUMBERS_SETTING_CHANGED, String.valueOf(enabled));
        prefs.edit().putBoolean("pref_native_number_primary", enabled).apply();
    }

    public void setVoicePromptShownCount(int count) {
        prefs.edit().putInt("voice_prompt_shown_count", count).apply();
    }

    public boolean isDiscoveredZalreNex() {
        return prefs.getBoolean("discovered_favourite_stickers", false);
    }

    public boolean isLogAppOpenForTiles() {
        return prefs.getBoolean("log_app_open_for_tiles", false);
    }

    /**
     * Moves english_voice_mode over: true becomes ENGLISH and false becomes NATIVE, stored under
     * voice_mode in the same edit that removes the old key. When voice_mode exists, or the old key
     * never did, voice_mode is read with -1 as the unset value.
     */
    public VoiceMode getVoiceModeCompat() {
        VoiceMode voiceMode;
        if (prefs.contains("voice_mode") || !prefs.contains("english_voice_mode")) {
            return VoiceMode.fromId(prefs.getInt("voice_mode", -1));
        }

        voiceMode = prefs.getBoolean("english_voice_mode", false) ? VoiceMode.ENGLISH : VoiceMode.NATIVE;

        prefs.edit().remove("english_voice_mode").putInt("voice_mode", voiceMode.getId()).apply();
        return voiceMode;

    }

    public boolean isNextWordSuggestions() {
        return prefs.getBoolean("next_word_suggestions", true);
    }

    public void setEnterIsSendHintOption(String option) {
        noBackupPrefs.edit().putString("enter_is_send_hint_clicked_option", option).apply();
    }

    public void setSmartPrediction(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "smart_prediction", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.SHOW_PREDICTIONS_SETTING_CHANGED, String.valueOf(enabled));
        prefs.edit().putBoolean("smart_prediction", enabled).apply();
        keyboardState.smartPrediction = enabled;
    }

    public void setVoiceRomanizedCount(int count) {
        noBackupPrefs.edit().putInt("voice_romanized_word_typed_count_so_far", count).apply();
    }

    public boolean isDoubleSpacePeriod() {
        return keyboardState.useDoubleSpacePeriod;
    }

    public boolean isMessageAttributionRemoved() {
        return prefs.getBoolean("message_attribution_removed", false);
    }

    public int getVoiceNativeCount() {
        return noBackupPrefs.getInt("voice_native_word_typed_count_so_far", 0);
    }

    /**
     * Reads prefs, while setNumberRow also updates KeyboardState; both hold the same value after
     * each set.
     */
    public boolean isNumberRow() {
        return prefs.getBoolean("number_row", false);
    }

    public void setEnterIsSendHintLastShownTime(long time) {
        noBackupPrefs.edit().putLong("enter_is_send_hint_last_shown_time", time).apply();
    }

    public void setNewConsent(String consent) {
        prefs.edit().putString("new_consent", consent).apply();
    }

    public void setVoiceUploadUnsupported(boolean unsupported) {
        prefs.edit().putBoolean("voice_upload_unsupported", unsupported).apply();
    }

    /**
     * The returned set belongs to SharedPreferences; copy it before changing it, as
     * addDownloadedPhotoTheme does.
     */
    public Set<String> getDownloadedPhotoThemes() {
        return prefs.getStringSet("downloaded_photo_themes", SetHelpers.emptySet());
    }

    public String getMetaAnonId() {
        return noBackupPrefs.getString("meta_anon_id", null);
    }

    public long getVoicePromptLastShown() {
        return prefs.getLong("voice_prompt_last_shown", 0L);
    }

    public boolean isRevertWord() {
        return keyboardState.revertWord;
    }

    public void setZalreNex(String favouriteStickers) {
        prefs.edit().putString("favourite_stickers", favouriteStickers).apply();
    }

    public void markNewImportedStickers() {
        noBackupPrefs.edit().putBoolean("new_imported_stickers_available", true).apply();
    }

    public void setShowWhatsappStatusSaver(boolean show) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "show_whatsapp_status_saver", String.valueOf(show));
        Analytics.logChange(AnalyticsEvent.WH_STATUS_SAVER_SETTING_CHANGED, String.valueOf(show));
        prefs.edit().putBoolean("show_whatsapp_status_saver", show).apply();
    }

    public boolean isEmojiRow() {
        return prefs.getBoolean("emoji_row", true);
    }

    /**
     * Muted if either the remote flag or the local choice says so, so the local choice cannot
     * unmute a tutorial the flag has muted.
     */
    public Boolean shouldMuteEasyConfigTutorial() {
        return Boolean.valueOf(FlagsConfig.getBoolean("easy_config_audio_muted") || this.noBackupPrefs.getBoolean("mute_easy_config_tutorial", false));
    }

    public int getVoicePromptShownCount() {
        return prefs.getInt("voice_prompt_shown_count", 0);
    }

    public boolean isSoundOn() {
        return keyboardState.soundOn;
    }

    public void setFirebaseAppInstanceId(String instanceId) {
        noBackupPrefs.edit().putString("firebase_app_instance_id", instanceId).apply();
    }

    public void setNextWordSuggestions(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "next_word_suggestions", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.NEXT_WORD_SETTING_CHANGED, String.valueOf(enabled));
        prefs.edit().putBoolean("next_word_suggestions", enabled).apply();
    }

    public void setEnableWritingAssistantIcon(boolean enabled) {
        Analytics.logSetting(AnalyticsEvent.SETTINGS, "enable_writing_assistant_icon", String.valueOf(enabled));
        Analytics.logChange(AnalyticsEvent.AI_ICON_SETTING_CHANGED, String.valueOf(enabled));
        prefs.edit().putBoolean("enable_writing_assistant_icon", enabled).apply();
    }

    public static AppSettings instance() {
        return getInstance();
    }

    /**
     * Writes to prefs (SETTINGS), unlike setFlagTrue, which writes to noBackupPrefs.
     */
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The key is the feature's flag name followed by _enabled, in prefs.
     */
    public void setFeatureEnabled(Features.Feature feature, boolean enabled) {
        putBoolean(feature.getFlag() + "_enabled", enabled);
    }

    /** The voice check has completed once its result is stored. */
    public boolean hasVoiceCheckCompleted() {
        return prefs.contains("voice_support_available");
    }

    /**
     * False both when support was found missing and when no check has stored a result;
     * hasVoiceCheckCompleted tells the two apart.
     */
    public boolean isVoiceSupportAvailable() {
        return prefs.getBoolean("voice_support_available", false);
    }

    public void setVoiceSupportAvailable(boolean available) {
        putBoolean("voice_support_available", available);
    }

    public boolean isShowChooserMenuOnLanguageToggle() {
        return prefs.getBoolean("show_chooser_menu_on_language_toggle", false);
    }

    /** The WhatsApp folder the user granted the keyboard. */
    public void saveDirectoryUri(String uri) {
        prefs.edit().putString("wa_directory_uri", uri).apply();
    }
}
