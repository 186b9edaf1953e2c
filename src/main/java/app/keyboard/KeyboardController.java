/*
 * Decides which area of the input window is shown: the main keys, panels that stateManager and
 * mediaPage handle, the clipboard, unified menu, writing assistant or promoted tiles. It also
 * builds each session's layout set and applies theme backgrounds and window styling. setService
 * must run first, because it creates the helpers every other method uses. createInputView then
 * binds a view holder, and startInput builds the layoutSet that switchKeyboard reads keyboards
 * from. Most show and hide methods use views with no null check, so they need a bound holder. The
 * emoji-row and gesture callbacks all go back into the ImeService.
 */
package app.keyboard;

import com.ixtebex.promotedtiles.PromotedTilesController;
import utils.ActivityUtils;
import app.util.StrictModeHelper;
import app.util.WindowStyleHelper;

import kotlin.Unit;

import app.keyboard.gesture.GestureHandler;
import app.keyboard.gesture.PendingAction;

import app.ui.binding.KeyboardWindowRoot;
import app.ui.binding.MainLayoutBinding;

import app.ui.insets.InsetView;

import themes.BaseTheme;
import themes.Theme;
import themes.BundledTheme;
import themes.DownloadableTheme;
import themes.PhotoTheme;
import themes.ThemeStorage;
import themes.downloadable.DownloadableThemeController;

import app.settings.AppSettings;
import app.settings.KeyboardState;

import app.ime.ImeService;

import app.input.session.InputSession;
import app.input.session.InputSessionImpl;

import app.feature.FeatureFlags;

import app.keyboard.touch.KeyboardSwitchFeedback;
import app.keyboard.touch.TouchHandler;

import keyboard.KeyboardLayoutParams;
import app.keyboard.panel.PanelStateManager;

import app.keyboard.state.KeyboardModes;
import app.keyboard.state.PendingState;

import app.keyboard.log.KeyboardLog;

import app.keyboard.request.KeyboardRequest;

import app.keyboard.cache.KeyboardCache;

import app.input.InputUpdate;

import app.currency.CurrencySettings;
import app.currency.provider.DefaultCurrency;

import analytics.Analytics;
import events.AnalyticsEvent;

import app.device.DeviceFlags;

import app.resources.BoolIds;
import app.resources.DimenIds;
import app.resources.ResourceMarker;

import app.ui.gesture.HardwareKeyboard;
import app.ui.gesture.SystemGestureExclusion;

import app.ui.layout.InsetUtils;

import app.ui.util.ViewSetup;

import app.theme.KeyboardTheme;

import similarity.LatinPredictionLoader;

import com.bumptech.glide.signature.ObjectKey;

import viewlifecycle.ViewLifecycleOwner;

import com.ixtebex.clipboard.clipboardview.ClipboardView;
import com.ixtebex.common.ui.inflate.LazyView;
import com.ixtebex.emoji.emojirow.EmojiRow;
import com.ixtebex.keyboard.layout.builder.KeyboardLayout;
import com.ixtebex.keyboard.layout.builder.KeyboardLayoutSet;
import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboard;
import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboardView;
import com.ixtebex.keyboard.layout.preview.KeyPreviewView;
import com.ixtebex.keyboard.view.InputView;
import com.ixtebex.keyboard.view.PhotoKeyboardTopColorBackgroundView;
import com.ixtebex.topview.TopViewViewModel;
import com.ixtebex.topview.customfont.CustomFontBar;
import com.ixtebex.topview.unifiedmenu.UnifiedMenuController;
import com.ixtebex.topview.unifiedmenu.UnifiedMenuView;
import com.ixtebex.translation.TranslationBar;
import com.ixtebex.writingassistant.WritingAssistantScreen;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewKt;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The KeyboardController class is responsible for transitioning between different keyboard layouts
 * and updating the visual appearance of the keyboard. It implements the KeyboardActionListener
 * interface to handle actions like keyboard switching and showing different keypad views.
 *
 * Primary responsibilities:
 * 1. Managing keyboard layout transitions
 * 2. Updating the visual appearance of the keyboard (appearance management)
 * 3. Showing and hiding different keypad views (symbols, emoji, etc.)
 * 4. Handling clipboard, toolbar, and suggestion view visibility
 */
public final class KeyboardController implements KeyboardActionListener {

    /**
     * Set once in initialize through setService, and almost every method delegates to it, so
     * nothing else works before setService.
     */
    private ImeService inputService;
    /**
     * Created on the first getPromotedTiles call and reused after that, so the tiles controller
     * lives as long as this object.
     */
    private PromotedTilesController promotedTiles;
    /**
     * The current window holder: null until setupViews first runs, then replaced whenever
     * createInputView binds a new holder. Getters guard for null; most show and hide methods do
     * not.
     */
    private KeyboardWindowRoot views;

    /**
     * Handed to gestureHandler.present on every showPromotedApp call, so the same action is
     * presented again until setPendingAction replaces it or onDestroy clears it.
     */
    private PendingAction pendingAction = null;

    public GestureHandler gestureHandler;
    /**
     * The bottom-padding setting value that applyLayoutMode last applied; refreshLayoutIfChanged
     * compares against it to skip reapplying an unchanged mode.
     */
    private int layoutMode = -1;
    /**
     * At most one InsetView stays on the root, because refreshFloatingView removes the old one
     * before adding a new one.
     */
    private InsetView pinnedView;
    /**
     * Sampled once in initialize and later passed as the preloadedKeyboard flag when
     * onThemeChanged recreates the input view.
     */
    public boolean hasHardwareKeyboard;

    /**
     * Updated only when switchKeyboard selects a keyboard whose isRetained() is true, and cleared
     * by onFinishInput.
     */
    private MainKeyboard lastKeyboard = null;
    /** Last insets applied to the root view */
    private Rect inputPadding;

    /**
     * Built from the root view in setupViews, so it follows the holder that is currently bound.
     */
    private SystemGestureExclusion.Exclusion windowInsets;
    /**
     * Created in initialize with the shared input session and attached to panelsContainer in
     * setupViews; the emoji, GIF and sticker params are applied through it.
     */
    public PanelStateManager stateManager;
    /**
     * Recreated in setupViews for each holder, so it is null until the first input view is set up.
     */
    private media.MediaPageController mediaPage;
    private KeyboardLayoutParams.SwitcherIcons switcherIcons;
    public FeatureFlags suggestionManager;
    public InputSession inputSession;
    /**
     * Rebuilt by every startInput call for the current editor; switchKeyboard takes keyboards from
     * it, so startInput has to precede any switch.
     */
    private KeyboardLayoutSet layoutSet;
    private TouchHandler touchHandler;
    /**
     * One shared provider that every layout set built in startInput receives.
     */
    public static final DefaultCurrency defaultCurrency = new DefaultCurrency();


    /**
     * Registered through doOnInflate, so it runs when the clipboard view is first inflated and not
     * when setupViews runs.
     */
    private void bindClipboardView(ClipboardView view) {
        inputService.resetStickerKeyboard.attach(view);
    }


    /**
     * Runs on first inflation of the assistant screen, which showWritingAssistant triggers through
     * getOrInflate.
     */
    private void bindWritingAssistant(WritingAssistantScreen view) {
        view.setController(inputService.writingAssistantBar);
    }

    /**
     * Binds the lazily inflated panel together with the current main keyboard view, which must
     * already be set up when the panel inflates.
     */
    private void bindTouchListener(View view) {
        inputService.currentFieldSignature.bind(view, getKeyboardView());
    }

    /**
     * Reads hideClipboardPreview at inflation time; setupViews assigns it before registering this
     * binder, so the menu gets the controller built for the current holder.
     */
    private void bindUnifiedMenu(UnifiedMenuView view) {
        view.setViewModel(inputService.hideClipboardPreview);
    }

    /**
     * Callback for the emoji row that sends code -21 with -1 for both coordinates through the
     * service's normal code input path. It returns null to satisfy the Kotlin Unit type.
     */
    private Unit onEmojiRowKey() {
        inputService.onCodeInput(-21, -1, -1, false);
        return null;
    }

    /**
     * Second emoji row callback: it asks the service to update its input state with false.
     */
    private Unit onEmojiRowAction() {
        inputService.updateInputState(false);
        return null;
    }

    /**
     * Applies the selected theme to the keyboard background
     *
     * @param context The current context
     * @param backgroundView View to apply the background to
     * @param imageBackground ImageView for the background image
     * @param topBorder View for the top border
     * @param bottomBorder View for the bottom border
     * @param topColorView The photo keyboard's top color background view
     */
    public static void applyKeyboardBackground(Context context, View backgroundView,
                                               ImageView imageBackground, View topBorder,
                                               View bottomBorder,
                                               PhotoKeyboardTopColorBackgroundView topColorView) {
        // The active theme decides every view's state here. Only BaseTheme instances get an image,
        // and any other theme hides the views and clears the image.
        Theme selectedTheme = AppSettings.getInstance().getActiveTheme();

        if (selectedTheme instanceof BaseTheme) {
            BaseTheme theme = (BaseTheme) selectedTheme;
            // A black layer under the image whose alpha comes from the theme. It is shown for
            // bundled and downloadable themes, and for photo themes only when the overlay mode is
            // -1.
            backgroundView.setBackgroundColor(Color.BLACK);
            backgroundView.setAlpha(theme.getAlpha());

            if (theme instanceof BundledTheme) {
                backgroundView.setVisibility(View.VISIBLE);
                // Bundled themes load their image by URL, while downloadable and photo themes load
                // from local files.
                Glide.with(context).load(
                        ((BundledTheme) theme).getImageUrl()).into(imageBackground);
            } else if (theme instanceof DownloadableTheme) {
                backgroundView.setVisibility(View.VISIBLE);
                // Downloadable themes read the file that the download controller keeps for that
                // theme.
                File themeFile = DownloadableThemeController.getThemeFile(context,
                        (DownloadableTheme) theme);
                Glide.with(context).load(themeFile)
                        .into(imageBackground);
            } else if (theme instanceof PhotoTheme) {
                PhotoTheme photoTheme = (PhotoTheme) theme;
                // For a photo theme the black layer shows only when getOverlayMode() returns -1;
                // any other mode hides it.
                backgroundView.setVisibility(
                        photoTheme.getOverlayMode() == -1
                                ? View.VISIBLE : View.GONE);
                // The file is looked up by theme name, so a changed photo keeps the same path,
                // which is why the next load adds a signature.
                File themeFile = ThemeStorage.getThemeFileByName(context, theme.getName());
                // The file's modification time invalidates the cached image when the photo changes
                Glide.with(context).load(themeFile)
                        .signature(new ObjectKey("" + themeFile.lastModified()))
                        .into(imageBackground);
            }
            imageBackground.setVisibility(View.VISIBLE);

            // Apply top color as a gradient fading upwards
            int topColor = theme.getTopColor(context);
            // -1 marks the absence of a top color, so the gradient and the border view appear only
            // when the theme supplies one.
            boolean hasTopColor = topColor != -1;
            if (hasTopColor) {
                // BOTTOM_TOP puts topColor at the bottom edge of topBorder and fades it to
                // transparent going up.
                GradientDrawable topGradient = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{topColor, Color.TRANSPARENT});
                topBorder.setBackground(topGradient);
                topBorder.setVisibility(View.VISIBLE);
            } else {
                topBorder.setVisibility(View.GONE);
            }

            int bottomColor = theme.getBottomColor(context);
            boolean hasBottomColor = bottomColor != -1;
            // Apply bottom color if it exists
            if (hasBottomColor) {
                // The bottom color fills topColorView and also starts a TOP_BOTTOM gradient on
                // bottomBorder that fades downward.
                topColorView.setBackgroundColor(bottomColor);
                topColorView.setVisibility(View.VISIBLE);
                GradientDrawable bottomGradient = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{bottomColor, Color.TRANSPARENT});
                bottomBorder.setBackground(bottomGradient);
            } else {
                topColorView.setVisibility(View.GONE);
            }
        } else {
            // Non-base themes leave only the flat views; setting a null drawable drops the image
            // loaded by an earlier theme.
            topBorder.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
            imageBackground.setVisibility(View.GONE);
            topColorView.setVisibility(View.GONE);
            imageBackground.setImageDrawable(null);
        }
        // Runs on both branches, so topColorView is always linked to bottomBorder whatever the
        // theme.
        topColorView.setGradientTopView(bottomBorder);
    }

    public static int computeKeyboardHeight(Context context) {
        // Base dimension times the settings factor, truncated toward zero by the int cast: 250px ×
        // 1.13 = 282.5, which gives 282.
        Resources res = context.getResources();

        AppSettings settings = AppSettings.getInstance();
        return (int) (res.getDimension(DimenIds.KEYBOARD_HEIGHT) *
                settings.getKeyboardHeightFactor(res));
    }

    public MainKeyboardView getMainKeyboardView() {
        // Null before any holder is bound; getKeyboardView simply forwards to this.
        return views == null ? null : views.mainLayout.keyboardView;
    }

    private void applyPanelState(KeyboardLayoutParams params) {
        // Shared path for the emoji, GIF, sticker and media panels. It hides every other area and
        // resets the state manager before applying params, so only the requested panel is shown.
        // The main keys become INVISIBLE, which keeps their layout space.
        hideUnifiedMenu();
        resetMainKeyboard();
        hideSuggestions();
        hideToolbar();
        hideClipboard();
        hideWritingAssistant();
        stateManager.reset();
        mediaPage.hide();
        stateManager.apply(params);
    }

    private void clearPendingPrediction() {
        // Runs applyPendingPrediction without force, so a switch happens only if the current
        // layout type is already 2001.
        applyPendingPrediction(false);
    }


    private void applyPendingPrediction(boolean force) {
        // Cleared first, so every early return below leaves no pending value.
        PendingState.set(null);

        // While suggestions are active, or the keyboard is missing or not editable, nothing is
        // recorded and no keyboard changes.
        if (suggestionManager.isActive()) {
            return;
        }

        MainKeyboard mainKeyboard = getCurrentKeyboard();
        if (mainKeyboard == null || !mainKeyboard.layout.isEditable()) {
            return;
        }

        // Records the key code at index 10 of the input logic as pending; onInputUpdate compares
        // event sources against it.
        PendingState.set(inputService.inputLogic.keyCodes.get(10));
        if (force || isKeyboardOfType(2001)) {
            // It matches the current state, so just refresh the keyboard
            if (mainKeyboard.layout.layoutKind == PendingState.get()) {
                // When the pending value already equals the layout kind, the keys are only
                // refreshed, which avoids building a new keyboard.
                views.mainLayout.keyboardView.refresh();
            } else {
                // switchKeyboard keeps PendingState for mode 2001 only, so the value recorded
                // above survives this switch.
                switchKeyboard(2001);
            }
        }
    }

    private void resetMainKeyboard() {
        // INVISIBLE rather than GONE, so the panels that replace the keys keep the keyboard's
        // measured space.
        setMainVisibility(View.INVISIBLE);
        views.mainLayout.keyboardView.reset();
        inputService.refreshStatsAndSettings();
    }

    private void hideToolbar() {
        views.promotedAppView.setVisibility(View.GONE);
    }

    private void hideUnifiedMenu() {
        // getIfInflated returns null when the menu was never inflated, so hiding never forces an
        // inflation.
        views.unifiedMenuContainer.setVisibility(View.GONE);
        UnifiedMenuView unifiedMenu = views.unifiedMenuContainer.getIfInflated(
                UnifiedMenuView.class);
        if (unifiedMenu != null) {
            unifiedMenu.showMenu();
        }
    }

    private void hideWritingAssistant() {
        // Visibility is read before hiding, so the assistant resets to its start only when it was
        // actually showing; repeated hides keep its screen.
        boolean hadWritingAssistant =
                views.writingAssistantContainer.getVisibility() == View.VISIBLE;
        views.writingAssistantContainer.setVisibility(View.GONE);
        WritingAssistantScreen assistantView = views.writingAssistantContainer.getIfInflated(
                WritingAssistantScreen.class);
        if (assistantView != null && hadWritingAssistant) {
            assistantView.resetToStart();
        }
    }

    /**
     * Switches the keyboard to the specified layout mode
     */
    private void switchKeyboard(int mode) {
        // Every mode except 2001 drops the pending value, so it only lives across the switch that
        // applyPendingPrediction requests.
        if (mode != 2001) {
            PendingState.set(null);
        }

        KeyboardLog.log(inputService.inputViewManager.getCurrentEntry().getName());
        AppSettings ptiSpace = AppSettings.getInstance();
        KeyboardState keyboardState = ptiSpace.getKeyboardState();
        // Shows the main keys and hides every other area before the new keyboard is set.
        resetPanels();

        MainKeyboardView view = views.mainLayout.keyboardView;
        MainKeyboard oldKeyboard = view.getKeyboard();
        // Needs the layoutSet from startInput; before that, layoutSet is null.
        MainKeyboard newKeyboard = layoutSet.getKeyboard(mode);
        // Back mode is on only for layout type 9, and only when the layout options do not disable
        // it.
        inputService.topViewViewModel.setBackMode(
                newKeyboard.layout.type == 9 &&
                        !keyboardState.layoutOptions.backModeDisabled);
        updateEmojiRowVisibility(keyboardState);

        if (newKeyboard.layout.isCompact()) {
            inputService.showCompactTopView();
        } else {
            inputService.showWideTopView();
        }

        // The keyboard is set before the service callbacks, so they run with the new keyboard
        // already in the view.
        view.setKeyboard(newKeyboard);
        inputService.onKeyboardChanged();
        inputService.refreshToolbar();
        inputService.refreshKeyboardExtras();

        // The root's top padding follows each new keyboard, so it changes with every switch.
        views.getRoot().setKeyboardTopPadding(newKeyboard.topPadding);
        view.setKeyPreviewPopupEnabled(keyboardState.keyPreviewEnabled);

        // A null old keyboard means this is the first keyboard in this view, and any key preview
        // left showing is dismissed.
        if (oldKeyboard == null) {
            KeyPreviewView.dismiss();
        }
        // Non-retained keyboards leave the earlier lastKeyboard in place.
        if (newKeyboard.isRetained()) {
            lastKeyboard = newKeyboard;
        }
    }

    private void onInputUpdate(InputUpdate event) {
        // Updates that arrive before any holder is bound are ignored.
        if (views == null) {
            return;
        }

        // An update whose source matches the pending value clears it; clearPendingPrediction may
        // record a fresh value and switch again when the current type is 2001.
        if (PendingState.matches(event.source)) {
            clearPendingPrediction();
        }
    }

    private void resetPanels() {
        // Unlike applyPanelState, this leaves the main keys VISIBLE and the suggestions alone, and
        // uses hideAll rather than reset on the state manager.
        setMainVisibility(View.VISIBLE);
        hideUnifiedMenu();
        stateManager.hideAll();
        mediaPage.hide();
        hideToolbar();
        hideClipboard();
        hideWritingAssistant();
    }

    private void setMainVisibility(int visibility) {
        // Both the keyboard view and its parent layout change, so neither stays visible on its
        // own.
        views.mainLayout.keyboardView.setVisibility(visibility);
        views.mainLayout.getRoot().setVisibility(visibility);
    }


    private void initialize(ImeService ptiService) {
        // Builds the helpers that the rest of the class uses. The same InputSessionImpl goes to
        // the state manager and the public inputSession field, so both share one session.
        inputService = ptiService;
        InputSessionImpl session = new InputSessionImpl(ptiService);
        inputSession = session;
        stateManager = new PanelStateManager(this, session);
        gestureHandler = new GestureHandler(this);
        suggestionManager = new FeatureFlags(this, ptiService.hideTranslationBar);
        touchHandler = new TouchHandler(this);
        hasHardwareKeyboard = HardwareKeyboard.isAttached(inputService);
    }


    /**
     * Sets up all the views and listeners
     */
    private void setupViews(boolean preloadedKeyboard, KeyboardWindowRoot viewHolder) {
        if (views != null) {
            // The previous holder's keyboard view is released before the field is replaced, so
            // only one keyboard view stays attached.
            views.mainLayout.keyboardView.release();
        }

        views = viewHolder;
        views.mainLayout.keyboardView.attachToWindow();

        Window window = inputService.getWindow().getWindow();
        // The lifecycle follows the IME window's decor view; the views added below and the tracked
        // root belong to it.
        ViewLifecycleOwner lifecycle = new ViewLifecycleOwner(window.getDecorView());

        gestureHandler.attachGestures(views.promotedAppView);
        // The background is applied to each new holder, because its views start with no theme
        // state.
        applyKeyboardBackground(
                inputService, views.keyboardBackground, views.backgroundImage,
                views.themeView, views.gradientBottom, views.topColorBackground);

        // Binding is deferred until each lazy container inflates, and it runs only once per
        // container.
        views.clipboardContainer.doOnInflate(ClipboardView.class, this::bindClipboardView);
        views.writingAssistantContainer
                .doOnInflate(WritingAssistantScreen.class, this::bindWritingAssistant);

        // The service is passed for two parameters, along with the shared session and the preload
        // flag.
        views.mainLayout.keyboardView.setup(
                views, inputService, inputService, inputSession, preloadedKeyboard);

        // The suggestion row has to be attached before applyTheme, which reads the theme view's
        // background that applyKeyboardBackground just set.
        suggestionManager.attach(views.mainLayout.suggestionRow, views.suggestionOverlay);
        applyTheme();

        stateManager.attach(views.panelsContainer);
        // A fresh media controller is bound to this holder's sticker container, and the old one is
        // dropped.
        mediaPage = new media.MediaPageController(inputService, views.stickerContainer);
        inputService.currentFieldSignature
                .setOverlayViews(views.mainLayout.overlayView, views.mainLayout.extraHeightView);

        views.mainLayout.lazyPanel.doOnInflate(View.class, this::bindTouchListener);

        lifecycle.addView(views.getRoot());
        lifecycle.addView(views.mainLayout.textStickerView);

        applyLayoutMode(views);

        // A new top-view model is built for each holder and stored on the service. The unified
        // menu controller is built from it, and later bindings read both, so this order is
        // required.
        inputService.topViewViewModel = new TopViewViewModel(
                inputService,
                inputService.context,
                inputService.stateHolder,
                inputService.resetStickerKeyboard,
                inputService.cleanupTranslation
        );
        inputService.hideClipboardPreview = new UnifiedMenuController(
                inputService,
                inputService.topViewViewModel
        );
        // Registered after hideClipboardPreview is assigned, so bindUnifiedMenu hands the new
        // controller to the menu.
        views.unifiedMenuContainer.doOnInflate(UnifiedMenuView.class, this::bindUnifiedMenu);
        views.featureIcons.setViewModel(inputService.topViewViewModel);
        inputService.topViewViewModel.setState(suggestionManager);
        views.mainLayout.textStickerView.attach(
                inputService.topViewViewModel,
                views.mainLayout.topViewParent
        );
        // Tracks the root's attachment after both views are added to the lifecycle.
        lifecycle.trackAttachment(views.getRoot());

        views.navigationButton.setOnClickListener(v -> {});
        views.navigationButton.setVisibility(View.GONE);

        // Recomputed for each holder, so getWindowInsets follows the current root.
        windowInsets = SystemGestureExclusion.of(views.getRoot());
        // The service is told about the new view after the core bindings and before the remaining
        // attachments below.
        inputService.onInputViewCreated();
        inputService.hideLiveCricket.attach(views.liveCricketView);
        inputService.inputStateHolder.bindTopView(inputService.topViewViewModel);
        inputService.launchEasyConfig.attach(views.launcherView);
        // Adds a fresh InsetView to the new root, removing one left on the root from an earlier
        // call.
        refreshFloatingView();
        inputService.bannerController.attach(views.bannerView);
        inputService.quickSettingsController.attach(views.quickSettingsView);
        inputService.inputStateHolder.attachView(views.inputStateView);
        views.mainLayout.emojiRow.setup(inputService, inputService.emojiRowSource,
                this::onEmojiRowKey, this::onEmojiRowAction);
        inputService.overlayController.attach(views.overlayContainer);
        inputService.hideTranslationBar.attach(views.translationView);
        inputService.topViewViewModel.addListener(new TranslationBar(inputService, views.translationView));
        inputService.customFontBar = new CustomFontBar(inputService.topViewViewModel, views.topBar);
        inputService.topViewViewModel.addListener(inputService.customFontBar);
        // A new prediction loader is created for each holder, reading from its prediction source
        // view.
        inputService.predictionLoader = new LatinPredictionLoader(
                inputService, views.predictionSource);
        this.inputService.getRootViewGroup.attach(views.rootViewGroup);
        this.inputService.mapKeyCodes.attach(views.stickerContainer);
        this.inputService.currentPanelState.attach(views.keyboardPanelContainer);

        inputService.resetAllViews.attach(views.emojiOverlay);

        inputService.writingAssistantBar.setComposerLazyView(views.writingAssistantBar);
        ViewSetup.apply(views.debugOverlay);

    }

    private void showWritingAssistant() {
        // The assistant replaces the keys and every other area; getOrInflate inflates it on first
        // show, which fires bindWritingAssistant before bindState runs.
        resetMainKeyboard();
        hideUnifiedMenu();
        stateManager.hideAll();
        hideToolbar();
        hideSuggestions();
        hideClipboard();
        views.writingAssistantContainer.setVisibility(View.VISIBLE);
        views.writingAssistantContainer.getOrInflate(WritingAssistantScreen.class).bindState();
    }


    /**
     * Stores the window insets, applies the bottom inset to the status bar background
     * and pads the root view by the remaining sides.
     */
    private void updateFullscreenLayout(int left, int top, int right, int bottom) {
        // The root gets no bottom padding; the bottom inset goes to the status bar background
        // instead. Insets (0, 24, 0, 48) pad the root by (0, 24, 0, 0) and give 48 to that view.
        inputPadding = new Rect(left, top, right, bottom);
        InsetUtils.setBottomInset(views.statusBarBackground, bottom);
        views.getRoot().setPadding(left, top, right, 0);
    }

    private void applyWindowStyle(boolean backgroundVisible, Boolean darkMode, int color,
                                  int imeFlags) {
        // doOnAttach runs the action at once if the root is attached, otherwise once when it
        // attaches, so the window is styled only when it exists.
        ViewKt.doOnAttach(views.getRoot(),
                view -> applyWindowStyleInternal(
                        backgroundVisible, darkMode, color, imeFlags,
                        view));
    }

    private Unit applyWindowStyleInternal(
            boolean backgroundVisible, Boolean darkMode, int color, int imeFlags, View ignore) {

        // Applies background visibility, dark mode, color and IME flags to the IME window before
        // the status bar view is colored.
        WindowStyleHelper.apply(
                inputService.getWindow().getWindow(),
                backgroundVisible, darkMode, color, imeFlags);

        views.statusBarBackground.setBackgroundColor(color);
        // Below Android N the status bar background is hidden and no insets listener is installed,
        // so updateFullscreenLayout never runs and inputPadding stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            views.statusBarBackground.setVisibility(View.GONE);
            return null;
        }

        // The listener is set first and then insets are requested, so it runs with the current
        // insets and not only on later changes.
        ActivityUtils.setOnInsetsChanged(views.getRoot(), this::updateFullscreenLayout);
        ViewCompat.requestApplyInsets(views.getRoot());
        return null;
    }

    public void setWindowStyle(boolean transparent, boolean ageHidden, int color, int navBar) {
        // Forwards the arguments in order, the second one going into the darkMode slot.
        applyWindowStyle(transparent, ageHidden, color, navBar);
    }

    public void resetKeyboardState() {
        // Resets the input logic before the service's input state.
        inputService.inputLogic.reset();
        inputService.resetInputState();
    }

    public void stopKeyboardAnimations() {
        // Does nothing when no holder is bound; otherwise input on the keyboard view is paused and
        // then resumed right away.
        if (views != null) {
            views.mainLayout.keyboardView.pauseInput();
            views.mainLayout.keyboardView.resumeInput();
        }
    }

    public ViewGroup getKeyboardContainer() {
        return views == null ? null : views.contentRoot;
    }

    public int getAvailableHeight() {
        // Root height minus the top bar: a 900px root with a 120px bar gives 780. Both are 0
        // before layout, and views must be bound.
        return views.getRoot().getHeight() - getFooterHeight();
    }

    public int getFooterHeight() {
        return views.topBar.getHeight();
    }

    public int getKeyboardMode() {
        // -1 when no keyboard is set. The current mode applies only to editable layouts with the
        // device flag on, and every other case gives 11.
        MainKeyboard keyboard = getCurrentKeyboard();
        if (keyboard == null) {
            return -1;
        }

        if (keyboard.layout.isEditable() && DeviceFlags.isEnabled()) {
            return KeyboardModes.getCurrent();
        } else {
            return 11;
        }
    }

    public void startInput(EditorInfo editorInfo, int spellCheckCandidates, int sameTextLayout) {
        // A new layout set is built for each editor, combining the entry name, locale, density,
        // height factor and currency, and it replaces the previous one.
        KeyboardLayoutSet.Builder layoutSetBuilder = new KeyboardLayoutSet.Builder(
                inputService.inputViewManager.getCurrentEntry().getName(), editorInfo);

        Resources res = inputService.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        layoutSetBuilder.setLocale(ActivityUtils.getLocale(inputService));
        layoutSetBuilder.setDensity(metrics.density);

        AppSettings ptiSpace = AppSettings.getInstance();
        layoutSetBuilder.setHeightFactor(ptiSpace.getKeyboardHeightFactor(res));
        layoutSetBuilder.setCurrency(CurrencySettings.getDefaultCurrencyToShow().getValue());
        layoutSetBuilder.setCurrencyProvider(defaultCurrency);
        layoutSet = layoutSetBuilder.build();
        // The touch handler and suggestions start only after the layout set exists.
        touchHandler.setSize(spellCheckCandidates, sameTextLayout);
        suggestionManager.startInput();
    }

    public ViewGroup getCandidatesContainer() {
        return views == null ? null : views.candidatesContainer;
    }

    public EmojiRow getEmojiRow() {
        return views == null ? null : views.mainLayout.emojiRow;
    }

    public void onCursorMoved(int paddingDifference) {
        // The cursor move reaches the suggestion manager first, then suggestions are hidden if
        // active.
        suggestionManager.onCursorMoved(paddingDifference);
        hideSuggestions();
    }

    public InsetView getFloatingView() {
        return pinnedView;
    }

    public View createInputView(KeyboardRequest request, boolean preloadedKeyboard) {
        // Starts the analytics event for input view creation before the holder is built.
        Analytics.start(AnalyticsEvent.CREATE_INPUT_VIEW);
        StrictModeHelper.enforce(false, 10, new ResourceMarker());

        // The local holder shadows the field until setupViews stores it.
        KeyboardWindowRoot views = inputService.inputViewManager.create(request);

        // A holder whose root already has a parent is returned as is; setupViews is skipped, so
        // the views field and its bindings stay unchanged.
        if (views.getRoot().getParent() != null) {
            return views.getRoot();
        }

        setupViews(preloadedKeyboard, views);
        return views.getRoot();
    }

    public LazyView getLazyPanel() {
        return views == null ? null : views.mainLayout.lazyPanel;
    }

    public void onDestroy() {
        // Destroys the suggestion manager, drops the pending action and clears the keyboard cache.
        suggestionManager.destroy();
        pendingAction = null;
        KeyboardCache.clear();
    }

    public InputView getInputView() {
        return views == null ? null : views.getRoot();
    }

    public void onTextChanged(InputUpdate event, int oldSelStart, int newSelStart) {
        // The pending prediction is checked before the touch handler sees the change.
        onInputUpdate(event);
        touchHandler.onInput(event, oldSelStart, newSelStart);
        // isToolbarShown is false while no holder is bound, so the tiles controller is not created
        // just for text changes.
        if (isToolbarShown()) {
            getPromotedTiles().onTextChanged();
        }
    }

    public PromotedTilesController getPromotedTiles() {
        if (promotedTiles == null) {
            promotedTiles = new PromotedTilesController(inputService);
        }
        return promotedTiles;
    }


    public KeyboardWindowRoot getViewHolder() {
        return views;
    }

    public void onFinishInput() {
        // Ends the suggestion session, clears panel state and forgets the retained keyboard, then
        // closes popups if a keyboard view exists.
        suggestionManager.finishInput();
        stateManager.clear();
        lastKeyboard = null;

        MainKeyboardView keyboardView = getKeyboardView();
        if (keyboardView != null) {
            keyboardView.dismissPopups();
        }
    }

    public SystemGestureExclusion.Exclusion getWindowInsets() {
        return windowInsets;
    }

    public void onCompositionUpdate(int start, int end) {
        touchHandler.onComposing(start, end);
    }

    public MainKeyboard getCurrentKeyboard() {
        return views == null ? null : views.mainLayout.keyboardView.getKeyboard();
    }

    public void onWindowShown() {
        // The keyboard view is notified only when a holder exists; suggestions are hidden either
        // way if active.
        if (views != null) {
            views.mainLayout.keyboardView.onWindowShown();
        }

        if (isSuggestionActive()) {
            hideSuggestions();
        }
    }

    public View getTopBar() {
        return views == null ? null : views.topBar;
    }

    public void onTouchMove(int x, boolean self, int rawX, int rawY) {
        // Only the raw coordinates reach the touch handler.
        touchHandler.onMove(rawX, rawY);
    }

    public View getNavigationButton() {
        return views == null ? null : views.navigationButton;
    }

    public void onTouchUp(int x, boolean self, int rawX, int rawY) {
        touchHandler.onTouchUp(x, self, rawX, rawY);
    }

    public KeyboardLayout getKeyboardLayout() {
        MainKeyboard keyboard = getCurrentKeyboard();
        return keyboard == null ? null : keyboard.layout;
    }

    public void onFinishInputView(boolean keepSuggestions) {
        // The pending prediction is cleared first, and suggestions stay only when keepSuggestions
        // is true, before show is called.
        clearPendingPrediction();

        if (!keepSuggestions) {
            hideSuggestions();
        }
        suggestionManager.show();
    }

    public void showPanel(KeyboardLayoutParams.EmojiPanel params) {
        // Emoji panels go through the shared applyPanelState path.
        applyPanelState(params);
    }

    public int getKeyboardType() {
        MainKeyboard keyboard = getCurrentKeyboard();
        if (keyboard == null) {
            return 0;
        }

        // Returns the layout's rowCount, or 0 when there is no keyboard.
        return keyboard.layout.rowCount;
    }

    public void showGifPanel(KeyboardLayoutParams.SearchQueryEvent params) {
        // The GIF panel also uses applyPanelState, which hides every other area first.
        applyPanelState(params);
    }

    /** The shown GIF panel searches this query, leaving the keys as they are. */
    public void switchLayout(KeyboardLayoutParams.SearchQueryEvent params) {
        // Applies params without the reset that applyPanelState does, so the other areas stay as
        // they are.
        stateManager.apply(params);
    }

    /** The letters show below this panel, which they type into; null puts them back at the top. */
    public void showKeysBelow(View panel) {
        // The top padding equals the panel height read now: a 300px panel pads 300, and null pads
        // 0. A panel not yet laid out reports 0.
        views.mainLayout.getRoot().setPadding(0, panel == null ? 0 : panel.getHeight(), 0, 0);
        if (panel != null) {
            setMainVisibility(View.VISIBLE);
        }
    }

    public MainKeyboard getLastKeyboardState() {
        return lastKeyboard;
    }

    public void showStickerPanel(KeyboardLayoutParams.StickerPanel params) {
        applyPanelState(params);
        // applyPanelState runs before the media page opens, so the page opens on a cleared window.
        mediaPage.open(KeyboardLayoutParams.OpenParams.DEFAULT);
    }

    public void setSwitcherIcons(KeyboardLayoutParams.SwitcherIcons icons) {
        switcherIcons = icons;
    }

    /** The sticker panel, opened on the category or search the params name. */
    public void showMediaPage(KeyboardLayoutParams.OpenParams params) {
        // The same as showStickerPanel, except the caller's params choose what the page opens on.
        applyPanelState(params);
        mediaPage.open(params);
    }

    public Rect getInputPadding() {
        return inputPadding;
    }

    public void updateEmojiRowVisibility(KeyboardState state) {
        // Follows the showEmojiRow setting, and switchKeyboard calls it on every switch; views
        // must be bound.
        views.mainLayout.emojiRow.setVisibility(state.showEmojiRow ? View.VISIBLE : View.GONE);
    }

    public MainKeyboardView getKeyboardView() {
        return getMainKeyboardView();
    }

    public void refreshFloatingView() {
        if (views != null) {
            // Removes the old InsetView before adding one, so repeated calls never stack them; on
            // unsupported devices none remains.
            if (pinnedView != null) {
                views.getRoot().removeView(pinnedView);
                pinnedView = null;
            }
            if (InsetView.isSupported()) {
                pinnedView = new InsetView(views.getRoot(), inputService);
                views.getRoot().addView(pinnedView);
            }
        }
    }

    public int getBackgroundColor() {
        // Black below Android N, when the theme view isn't used for insets styling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return Color.BLACK;

        View bgView = getThemeView();
        Drawable background = bgView.getBackground();
        // A visible gradient on the theme view is the one applyKeyboardBackground built, so index
        // 0 is the theme's top color. A hidden or missing gradient falls back to the palette
        // primary.
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            if (bgView.getVisibility() == View.VISIBLE) {
                return gradientDrawable.getColors()[0];
            }
        }
        return KeyboardTheme.getInstance().palette.getPrimary();
    }

    public View getThemeView() {
        return views == null ? null : views.themeView;
    }

    @Override
    public void onClose() {
        inputService.closeKeyboard();
    }

    public Float getStickerAnchorX() {
        return views == null ? null
                : views.mainLayout.textStickerView.getTextStickerAnchorXPos();
    }

    public void showSidePanel() {
        inputService.openSidePanel(gestureHandler);
    }

    @Override
    public void onSettingsRequest() {
        inputService.openSettings();
    }

    public View getActiveView() {
        // Checked in this order: candidate panel, promoted tiles, unified menu, clipboard, writing
        // assistant, with the main keys as the fallback.
        if (isCandidateShown()) {
            return stateManager.getView();
        } else if (isToolbarShown()) {
            return views.promotedAppView;
        } else if (isUnifiedMenuShown()) {
            return views.unifiedMenuContainer;
        } else if (isClipboardShown()) {
            return views.clipboardContainer;
        } else if (isWritingAssistantShown()) {
            return views.writingAssistantContainer;
        }
        return views.mainLayout.keyboardView;
    }

    public void clearEmojiRow() {
        if (views == null) {
            return;
        }
        // Resets the emoji row's adapter; this is skipped when no holder is bound.
        views.mainLayout.emojiRow.resetAdapter();
    }

    @Override
    public void onKeyboardRefresh() {
        MainKeyboardView view = getKeyboardView();
        // Does nothing while no keyboard view exists.
        if (view != null) {
            view.refreshKeys();
        }
    }

    public ImeService getInputService() {
        return inputService;
    }

    public void onSwipeUp(int type, int xPos) {
        // Passes the swipe type and x position to the touch handler.
        touchHandler.onSwipeUp(type, xPos);
    }

    @Override
    public boolean isShowingPopup() {
        MainKeyboardView view = getKeyboardView();
        // False while no keyboard view exists.
        return view != null && view.isPopupShowing();
    }

    public void hideClipboard() {
        views.clipboardContainer.setVisibility(View.GONE);
    }

    public void onSwipeEnd(int type, int xPos) {
        // The touch handler sees the swipe first, then the pending prediction is cleared.
        touchHandler.onSwipe(type, xPos);
        clearPendingPrediction();
    }

    @Override
    public void showMainKeyboard() {
        // Mode 0, with no state reset before the switch.
        switchKeyboard(0);
    }


    public void resetMainKeyboardAndSuggestions() {
        // Clears, then refreshes the suggestion manager before hiding an active row.
        suggestionManager.clearAll();
        suggestionManager.refresh();
        hideSuggestions();
    }

    @Override
    public void onHoldEnd() {
        MainKeyboardView view = getKeyboardView();
        if (view != null) {
            view.endHold();
        }
    }

    public void onPreviewEnd() {
        // Returns early only when there is neither a keyboard nor a candidate panel.
        if (getCurrentKeyboard() == null && !isCandidateShown()) {
            return;
        }
        touchHandler.reset();
    }

    @Override
    public boolean isPhoneKeyboard() {
        MainKeyboard keyboard = getCurrentKeyboard();
        if (keyboard == null) {
            return false;
        }
        // True only for layout types 7 and 8.
        int type = keyboard.layout.type;
        return type == 7 || type == 8;
    }

    /**
     * Shows the extra views that belong to the layout mode chosen in the settings
     */
    public void applyLayoutMode(KeyboardWindowRoot root) {
        MainLayoutBinding mainLayout = root.mainLayout;
        View primaryView = mainLayout.primaryModeView;
        View extraView = mainLayout.extraModeView;
        View secondaryView = mainLayout.secondaryModeView;
        // Stored before the resource check, so refreshLayoutIfChanged doesn't reapply the same
        // value even when the views stay hidden.
        layoutMode = AppSettings.getInstance().getKeyboardBottomPadding();
        secondaryView.setVisibility(View.GONE);
        primaryView.setVisibility(View.GONE);
        extraView.setVisibility(View.GONE);
        // Value 1 shows the primary view, 2 the secondary, 3 both and 4 all three; any other value
        // leaves all three hidden.
        if (!root.getRoot().getResources().getBoolean(BoolIds.HIDE_LAYOUT_MODE_VIEWS)) {
            int mode = layoutMode;
            if (1 == mode) {
                primaryView.setVisibility(View.VISIBLE);
                return;
            }
            if (2 == mode) {
                secondaryView.setVisibility(View.VISIBLE);
                return;
            }
            if (3 == mode) {
                primaryView.setVisibility(View.VISIBLE);
                secondaryView.setVisibility(View.VISIBLE);
                return;
            }
            if (4 == mode) {
                primaryView.setVisibility(View.VISIBLE);
                extraView.setVisibility(View.VISIBLE);
                secondaryView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onKeyboardSwitch(int pos) {
        // Acts only while the touch handler is handling. It plays feedback, then reloads the
        // current layout's own type from the layout set.
        if (touchHandler.isHandling()) {
            KeyboardSwitchFeedback.play(pos);
            KeyboardLayout layout = getKeyboardLayout();
            if (layout != null) {
                switchKeyboard(layout.type);
            }
        }
    }

    public void hideSuggestions() {
        // Hides suggestions only when they are active.
        if (isSuggestionActive()) {
            suggestionManager.hide();
        }
    }

    public void showClipboard() {
        // Clears every other area before the clipboard shows; getOrInflate inflates it on first
        // use, so bindClipboardView runs before show.
        resetMainKeyboard();
        hideUnifiedMenu();
        stateManager.hideAll();
        hideToolbar();
        hideSuggestions();
        hideWritingAssistant();
        views.clipboardContainer.setVisibility(View.VISIBLE);
        views.clipboardContainer.getOrInflate(ClipboardView.class).show();
    }

    @Override
    public void onPanelSelected(SetupPresenter panel) {
        // The service is told before routing. The toolbar refreshes after every selection,
        // including values the switch ignores.
        inputService.onPanelOpening();

        switch (panel) {
            case EMOJI: {
                showPanel(KeyboardLayoutParams.EmojiPanel.EMOJI);
                break;
            }
            case MORE_EMOJI: {
                showPanel(KeyboardLayoutParams.EmojiPanel.MORE_EMOJI);
                break;
            }
            case STICKER: {
                showStickerPanel(KeyboardLayoutParams.StickerPanel.STICKER);
                break;
            }
            case GIF:
                showGifPanel(KeyboardLayoutParams.SearchQueryEvent.GIF);
                break;
            case CLIPBOARD: {
                showClipboard();
                break;
            }
            case PROMOTED_APP:
                showPromotedApp();
                break;
            case UNIFIED_MENU:
                showUnifiedMenu();
                break;
            case WRITING_ASSISTANT:
                showWritingAssistant();
                break;
            default:
                break;
        }

        inputService.refreshToolbar();
    }

    @Override
    public void showEmojiPanel() {
        // The state is reset before switching to mode 2000.
        resetKeyboardState();
        switchKeyboard(2000);
    }

    public void setSuggestionsEnabled(boolean enabled) {
        // Forwards to the suggestion manager.
        suggestionManager.setEnabled(enabled);
    }

    @Override
    public void onMoveEvent(int currentX, int currentY) {
        touchHandler.onMove(currentX, currentY);
    }

    public void setSpellCheckEnabled(boolean enabled) {
        suggestionManager.setSpellCheckEnabled(enabled);
    }

    @Override
    public void showSymbolsKeyboard() {
        // Switches to mode 6 with no state reset.
        switchKeyboard(6);
    }

    public void setService(ImeService service) {
        // Must run before anything else, because it creates the helpers.
        initialize(service);
    }

    @Override
    public void showEmojiKeyboard() {
        // The switch to 2001 keeps any pending value, then the forced call records a new one and
        // either refreshes or switches again.
        resetKeyboardState();
        switchKeyboard(2001);
        applyPendingPrediction(true);
    }

    public void showPromotedApp() {
        hideUnifiedMenu();
        resetMainKeyboard();
        stateManager.hideAll();
        hideSuggestions();
        hideClipboard();
        hideWritingAssistant();
        // The tiles fill the container before it becomes visible, then the stored action is
        // presented.
        getPromotedTiles().show(views.promotedAppView);
        views.promotedAppView.setVisibility(View.VISIBLE);
        gestureHandler.present(pendingAction);
    }

    @Override
    public void showNumberKeyboard() {
        resetKeyboardState();
        // The state is reset before switching to mode 9.
        switchKeyboard(9);
    }

    public void setPendingAction(PendingAction action) {
        // Kept until replaced or until onDestroy; showPromotedApp presents it each time.
        pendingAction = action;
    }

    @Override
    public void showDigitKeyboard() {
        // Switches to mode 5 with no state reset.
        switchKeyboard(5);
    }

    public boolean isKeyboardShown() {
        // Needs a bound holder; isShown also requires every parent to be visible.
        return views.mainLayout.keyboardView.isShown();
    }

    public void showUnifiedMenu() {
        resetMainKeyboard();
        stateManager.hideAll();
        hideSuggestions();
        hideToolbar();
        hideClipboard();
        hideWritingAssistant();
        UnifiedMenuView menuView = views.unifiedMenuContainer.getOrInflate(
                UnifiedMenuView.class);
        // The height is WRAP_CONTENT only when the menu asks for extra height, otherwise 0. The
        // scroll reset then receives the main layout's current height.
        views.unifiedMenuContainer.getLayoutParams().height =
                menuView.shouldUseAdditionalHeight()
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        views.unifiedMenuContainer.setVisibility(View.VISIBLE);
        menuView.resetScrollPosition(views.mainLayout.getRoot().getHeight());
    }

    public boolean isClipboardShown() {
        return views != null && views.clipboardContainer.isShown();
    }

    public boolean isKeyboardOfType(int... keyboardType) {
        // False with no holder, hidden keys or no keyboard; an empty argument list also gives
        // false.
        if (views == null || !isKeyboardShown()) {
            return false;
        }

        MainKeyboard keyboard = views.mainLayout.keyboardView.getKeyboard();
        if (keyboard == null) {
            return false;
        }

        int current = keyboard.layout.type;
        for (int type : keyboardType) {
            if (current == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the writing assistant container's constraint layout parameter when it changes.
     */
    public void setKeyboardBottomMargin(int px) {
        // The comparison skips setLayoutParams, and the relayout it would trigger, when the margin
        // is unchanged.
        if (views == null) {
            return;
        }
        ConstraintLayout.LayoutParams wa =
                (ConstraintLayout.LayoutParams) views.writingAssistantContainer
                        .getLayoutParams();
        if (wa.bottomMargin == px) {
            return;
        }
        wa.bottomMargin = px;
        views.writingAssistantContainer.setLayoutParams(wa);
    }

    public boolean isCandidateShown() {
        return stateManager.isShowing();
    }

    public void onInputMethodChanged(ComponentName previous) {
        // The panels reset before the suggestion manager and service hear of the change.
        resetPanels();
        suggestionManager.onInputMethodChanged(previous);
        inputService.onKeyboardChanged();
    }

    public boolean isToolbarShown() {
        return views != null && views.promotedAppView.isShown();
    }

    public void refreshLayoutIfChanged() {
        // Reapplies only when the setting differs from the value stored by the last
        // applyLayoutMode.
        if (layoutMode != AppSettings.getInstance().getKeyboardBottomPadding()) {
            applyLayoutMode(views);
        }
    }

    /**
     * A panel stands in the keys' place: the unified menu, where the layouts are switched, or the
     * writing assistant.
     */
    public boolean isSwitcherShown() {
        // True when either the unified menu or the writing assistant is shown.
        return isUnifiedMenuShown() || isWritingAssistantShown();
    }

    /** Keeps the keys' area at least this tall, for the panel shown over it. */
    public void setKeyboardHeight(int px) {
        if (views != null) {
            // Only a minimum height is set, so the content can still grow taller.
            views.contentRoot.setMinimumHeight(px);
        }
    }

    public boolean isUnifiedMenuShown() {
        return views != null && views.unifiedMenuContainer.isShown();
    }

    public void onThemeChanged() {
        // The view is recreated only when the manager asks and a holder exists. It gets a null
        // request and hasHardwareKeyboard as the preload flag, and the new root is given to the
        // service.
        if (inputService.inputViewManager.shouldRecreate(inputService) && views != null) {
            inputService.setInputView(createInputView(null, hasHardwareKeyboard));
            Analytics.track(AnalyticsEvent.CREATE_INPUT_VIEW_FROM_THEME_CHANGE);
        }
    }

    public boolean isSuggestionActive() {
        // Forwards to the suggestion manager.
        return suggestionManager.isActive();
    }

    public boolean isWritingAssistantShown() {
        return views != null && views.writingAssistantContainer.isShown();
    }

    public boolean isSpellCheckActive() {
        // Forwards to the suggestion manager.
        return suggestionManager.isSpellCheckOn();
    }

    public boolean isReady() {
        // True once setupViews has bound a holder; it stays true after that.
        return views != null;
    }

    public void applyTheme() {
        // The color comes from getBackgroundColor, which reads the theme view, so this should
        // follow applyKeyboardBackground as it does in setupViews. Dark mode is passed as null and
        // the IME flags as 0.
        applyWindowStyle(inputService.inputViewManager.isBackgroundVisible(), null,
                getBackgroundColor(), 0);
    }
}
