/*
 * Runs the keyboard's input method. onCreate builds the helpers and the KeyboardController.
 * onStartInputView resets input and picks number or letter keys, then starts handwriting, the home
 * page, suggestions and the writing assistant. onCodeInput routes each key. Every read and write
 * goes through getCurrentInputConnection, which configureEditText redirects to a composer or
 * search field until onComposerHidden or applyEditorInfo(true) clears it. Many finish and update
 * callbacks act only once the controller reports isReady. The other public methods let the
 * keyboard's views reach its services, switch panels and open the app's screens.
 */
package app.ime;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InlineSuggestionsRequest;
import android.view.inputmethod.InlineSuggestionsResponse;
import android.widget.EditText;

import app.keyboard.KeyboardController;
import app.keyboard.SetupPresenter;
import app.keyboard.gesture.GestureHandler;
import app.input.InputUpdate;
import app.settings.AppSettings;
import autofill.AutoFillSuggestionsController;
import clipboard.ClipboardItem;
import com.ixtebex.emoji.emojirow.EmojiRow;
import com.ixtebex.google_search.views.GoogleSearchCard;
import com.ixtebex.inputlayout.InputLayoutManager;
import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboardView;
import com.ixtebex.stickers.types.textsticker.TextStickerView;
import com.ixtebex.topview.TopViewViewModel;
import com.ixtebex.topview.customfont.CustomFontBar;
import com.ixtebex.topview.unifiedmenu.UnifiedMenuController;
import com.ixtebex.writingassistant.WritingAssistantController;
import dialogs.DialogManager;
import handwriting.HandwritingController;
import hints.HintController;
import home.HomePageKeyboardController;
import inputmode.LayoutMode;
import keyboard.KeyboardCallbacks;
import keyboard.deletion.DeleteRepeatTracker;
import similarity.LatinPredictionLoader;
import skintone.SmartPredictorController;
import utils.AppJson;
import viewmodel.GoogleSearchViewModel;
import writing.assistant.WritingOption;

import java.util.ArrayList;

/**
 * The input method. It creates the keyboard state and the KeyboardController, hands the
 * controller's input view to the system, and commits what the keys send to the editor through
 * the current InputConnection.
 */
public class ImeService extends InputMethodService implements KeyboardCallbacks {
    public KeyboardController mKeyboardSwitcher;
    public Context context;
    /**
     * Holds the shift flag that onCodeInput toggles; its reset() runs on each new input view and
     * on resetSearch.
     */
    public final InputLogic inputLogic = new InputLogic(this);
    public final HintController isTextEditedLocally = new HintController();
    public InputViewManager inputViewManager;
    public TopViewViewModel topViewViewModel;
    public CustomFontBar customFontBar;
    public UnifiedMenuController hideClipboardPreview;
    public WritingAssistantController writingAssistantBar;
    public SmartPredictorController emojiRowSource;
    public LatinPredictionLoader predictionLoader;
    public SpeechInput speechInput;
    public final SuggestionInput suggestionInput = new SuggestionInput(this);
    public final HandwritingInput handwritingInput = new HandwritingInput(this);
    /**
     * Declared after handwritingInput, because Java runs field initializers in order and
     * getController() needs that object set. Key presses reach the handwriting controller through
     * this field.
     */
    public final HandwritingController currentFieldSignature = handwritingInput.getController();
    public final InputStateHolder inputStateHolder = new InputStateHolder();
    public final ViewSlot stateHolder = new ViewSlot();
    public final ViewSlot resetStickerKeyboard = new ViewSlot();
    public final ViewSlot cleanupTranslation = new ViewSlot();
    public final ViewSlot hideTranslationBar = new ViewSlot();
    public final ViewSlot hideLiveCricket = new ViewSlot();
    public final ViewSlot launchEasyConfig = new ViewSlot();
    public final ViewSlot bannerController = new ViewSlot();
    public final ViewSlot quickSettingsController = new ViewSlot();
    /**
     * openSearchCard inflates the search panel into this slot's view.
     */
    public final ViewSlot overlayController = new ViewSlot();
    public final ViewSlot getRootViewGroup = new ViewSlot();
    public final ViewSlot mapKeyCodes = new ViewSlot();
    public final ViewSlot currentPanelState = new ViewSlot();
    public final ViewSlot resetAllViews = new ViewSlot();
    private DeleteRepeatTracker deleteRepeatTracker;
    private HomePageKeyboardController homePageKeyboardController;
    private DialogManager dialogManager;
    private AutoFillSuggestionsController autoFill;
    /**
     * Counts showLanguageLongPressHint calls in memory for the service's lifetime.
     */
    private int languageHintCount;
    /**
     * When set, it replaces the app's editor for every read and write. Null means the app's
     * editor.
     */
    private InputConnection composerConnection;
    /**
     * Inflated on the first openSearchCard and reused after that.
     */
    private GoogleSearchCard searchCard;
    private ClipboardManager clipboard;
    /**
     * Kept in a field so that onDestroy removes this same object; a second method reference would
     * be a different listener and would not match.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::onClipChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The keyboard state is set up with this service as its callbacks before any helper is
        // built.
        AppSettings.getInstance().initKeyboardState(this, this);
        inputViewManager = new InputViewManager(this);
        emojiRowSource = new SmartPredictorController(this);
        speechInput = new SpeechInput(this);
        dialogManager = new DialogManager(this);
        deleteRepeatTracker = new DeleteRepeatTracker(this);
        homePageKeyboardController = new HomePageKeyboardController(this);
        writingAssistantBar = new WritingAssistantController(this);
        autoFill = new AutoFillSuggestionsController(this);
        mKeyboardSwitcher = new KeyboardController();
        // The controller receives the service after construction; onCreateInputView later asks it
        // for the view.
        mKeyboardSwitcher.setService(this);
        clipboard = getSystemService(ClipboardManager.class);
        // Registered for the service's whole life and removed in onDestroy.
        clipboard.addPrimaryClipChangedListener(clipListener);
    }

    /** A newly copied text goes to the head of the clipboard panel's recent items. */
    private void onClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        // With no primary clip there is nothing to record.
        if (clip == null) return;
        ArrayList<ClipboardItem> recent = AppSettings.getInstance().getRecentClipboard();
        // The first item is coerced to text, so a URI or intent clip is recorded by its text form.
        // The newest entry goes to index 0, stamped with the current time.
        recent.add(0, new ClipboardItem(clip.getItemAt(0).coerceToText(this).toString(), System.currentTimeMillis()));
        // The updated list is saved back as JSON through AppJson.GSON.
        AppSettings.getInstance().setRecentClipboard(AppJson.GSON.toJson(recent));
    }

    /** The composer's field while it is open, else the app's editor. */
    @Override
    public InputConnection getCurrentInputConnection() {
        // EditorConnection, HandwritingInput and onCodeInput all read through this override, so
        // setting composerConnection redirects typing everywhere at once.
        return composerConnection != null ? composerConnection : super.getCurrentInputConnection();
    }

    @Override
    public View onCreateInputView() {
        // The controller builds the view that the system shows as the keyboard.
        return mKeyboardSwitcher.createInputView(null, false);
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        // Input state is reset before the controller starts on the new editor, so state from the
        // previous field does not carry over.
        inputLogic.reset();
        mKeyboardSwitcher.startInput(editorInfo, 0, 0);
        // Number fields get the number keys, and every other field starts on the letters.
        if (inputViewManager.isNumberField(editorInfo)) {
            mKeyboardSwitcher.showNumberKeyboard();
        } else {
            mKeyboardSwitcher.showMainKeyboard();
        }
        // Handwriting reads the current input layout and shows or hides its pad to match.
        handwritingInput.start();
        homePageKeyboardController.showIfNeeded(true);
        suggestionInput.start();
        writingAssistantBar.startSession();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        mKeyboardSwitcher.onFinishInputView(false);
        // Guarded by isReady because the sticker view is reached through the controller's view
        // holder.
        if (mKeyboardSwitcher.isReady()) textSticker().close();
        // A search card left open is closed along with the input view.
        if (searchCard != null) searchCard.setOpen(View.GONE);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Before the controller is ready there is nothing to finish, and the assistant cache is
        // left as it is.
        if (mKeyboardSwitcher.isReady()) {
            mKeyboardSwitcher.onFinishInput();
            writingAssistantBar.resetCache();
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart,
                candidatesEnd);
        if (mKeyboardSwitcher.isReady()) {
            // Only the old and new selection starts are passed on; the ends and the candidate span
            // go only to the superclass.
            mKeyboardSwitcher.onTextChanged(new InputUpdate(InputUpdate.SELECTION), oldSelStart,
                    newSelStart);
            // Each cursor or selection move schedules another writing-assistant text check.
            writingAssistantBar.scheduleTextCheck();
        }
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        mKeyboardSwitcher.onWindowShown();
    }

    /** Asks the autofill service for chips that fit the top bar. */
    @Override
    public InlineSuggestionsRequest onCreateInlineSuggestionsRequest(Bundle uiExtras) {
        return autoFill.createRequest();
    }

    @Override
    public boolean onInlineSuggestionsResponse(InlineSuggestionsResponse response) {
        return autoFill.handleResponse(response);
    }

    @Override
    public void onDestroy() {
        // The clipboard listener is removed first, so no clip change reaches a service that is
        // being torn down.
        clipboard.removePrimaryClipChangedListener(clipListener);
        mKeyboardSwitcher.onDestroy();
        super.onDestroy();
    }

    /**
     * What a key sends: a character is committed (upper case once after shift); the negative
     * codes are shift (-1), delete (-16; over a panel in the keys' place, back to the letters),
     * symbols (-2), letters (-3), digits (-4), the emoji keyboard (-6), the writing assistant (-7),
     * the language key (-14: English or Odia in English letters, or the layout list) and the emoji
     * row's "more" (-21); enter (10) runs the editor's action.
     */
    public void onCodeInput(int code, int x, int y, boolean repeated) {
        // Every code, special ones included, is reported to the delete-repeat tracker and the
        // handwriting controller before it is handled.
        deleteRepeatTracker.onKeyPressed(code);
        currentFieldSignature.onKeyPressed(code);
        // Read once, up front; it may be the composer's or the search field's connection.
        InputConnection ic = getCurrentInputConnection();
        switch (code) {
            case -1:
                // Shift toggles, and the keys are redrawn to show the new case.
                inputLogic.shifted = !inputLogic.shifted;
                mKeyboardSwitcher.onKeyboardRefresh();
                return;
            case -2:
                mKeyboardSwitcher.showSymbolsKeyboard();
                return;
            case -3:
                mKeyboardSwitcher.showMainKeyboard();
                return;
            case -4:
                mKeyboardSwitcher.showDigitKeyboard();
                return;
            case -6:
                mKeyboardSwitcher.showEmojiPanel();
                return;
            case -7:
                mKeyboardSwitcher.onPanelSelected(SetupPresenter.WRITING_ASSISTANT);
                return;
            case -21:
                mKeyboardSwitcher.onPanelSelected(SetupPresenter.MORE_EMOJI);
                return;
            case -14:
                // With the chooser-menu variant the top bar shows the layout list. Otherwise
                // ENGLISH switches to TRANSLITERATION, and any other mode switches to ENGLISH.
                if (InputLayoutManager.isChooserMenuVariant()) {
                    topViewViewModel.showKeyboardSwitcher();
                } else {
                    InputLayoutManager.setInputMethod(this, InputLayoutManager.getSelectedMode() == LayoutMode.ENGLISH
                            ? LayoutMode.TRANSLITERATION : LayoutMode.ENGLISH);
                }
                return;
            case -16:
                // Over the switcher, nothing in the editor is deleted.
                if (mKeyboardSwitcher.isSwitcherShown()) {
                    mKeyboardSwitcher.showMainKeyboard();
                    return;
                }
                // With no editor, or when the text sticker took the delete, the method ends here
                // and suggestions are not updated.
                if (ic == null || composeTextSticker(ic, null)) return;
                CharSequence selected = ic.getSelectedText(0);
                // A non-empty selection is replaced by an empty string, which deletes it all at
                // once.
                if (selected != null && selected.length() > 0) {
                    ic.commitText("", 1);
                } else {
                    // Looks two chars back so that a surrogate pair, such as most emoji, is
                    // deleted whole. A high surrogate followed by a low one deletes 2 chars;
                    // anything else deletes 1.
                    CharSequence prev = ic.getTextBeforeCursor(2, 0);
                    ic.deleteSurroundingText(prev != null && prev.length() == 2
                            && Character.isSurrogatePair(prev.charAt(0), prev.charAt(1)) ? 2 : 1, 0);
                }
                // The suggestion strip is refreshed after any delete that reached the editor.
                suggestionInput.update();
                return;
            case 10:
                if (ic == null) return;
                EditorInfo info = getCurrentInputEditorInfo();
                // The action is imeOptions masked to its action bits; missing editor info counts
                // as no action.
                int action = info == null ? EditorInfo.IME_ACTION_NONE
                        : info.imeOptions & EditorInfo.IME_MASK_ACTION;
                // Example: with IME_ACTION_SEARCH and no flag, enter runs the search action. If
                // IME_FLAG_NO_ENTER_ACTION is also set, enter types a newline.
                if (action > EditorInfo.IME_ACTION_NONE
                        && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
                    ic.performEditorAction(action);
                } else {
                    ic.commitText("\n", 1);
                }
                return;
            default:
                // Other zero or negative codes have no handler and are dropped.
                if (code <= 0) return;
                // A space first ends the typed word for suggestions, and only then is the space
                // itself committed.
                if (code == ' ') suggestionInput.finishTypedWord();
                // toChars turns a code point above 0xFFFF into its surrogate pair, so the string
                // can be two chars long.
                String text = new String(Character.toChars(code));
                // Shift covers one character. toUpperCase uses the default locale, then shift
                // clears and the keys are redrawn in lower case.
                if (inputLogic.shifted) {
                    text = text.toUpperCase();
                    inputLogic.shifted = false;
                    mKeyboardSwitcher.onKeyboardRefresh();
                }
                // The text passes through the custom font bar's style before onText commits it.
                onText(customFontBar.style(text));
                // On a keyboard of either of these two types, the typed text is also reported to
                // the emoji row's source.
                if (mKeyboardSwitcher.isKeyboardOfType(2000, 2001)) emojiRowSource.onEmojiSent(text);
        }
    }

    public void sendKey(int code, int x, int y, boolean repeated) {
        // The touch point and the repeat flag are passed along to onCodeInput.
        onCodeInput(code, x, y, repeated);
    }

    public void sendDeleteBackspace() {
        // A delete with no touch point (-1 for both coordinates) that is not a repeat. It takes
        // the same path as the delete key, including the switcher and text-sticker checks.
        onCodeInput(-16, -1, -1, false);
    }

    /** Commits text that is not a key's, such as an emoji or a clipboard item. */
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        // The text sticker gets the first claim. Only text it does not take reaches the editor and
        // refreshes suggestions, and with no connection the text is dropped.
        if (ic != null && !composeTextSticker(ic, text)) {
            ic.commitText(text, 1);
            suggestionInput.update();
        }
    }

    public boolean isShifted() {
        return inputLogic.shifted;
    }

    /** The emoji row's remove button: asks, and on yes turns the row off and hides it. */
    public void updateInputState(boolean showEmojiRow) {
        // Passing true does nothing; only a request to hide the row asks the user.
        if (!showEmojiRow) {
            EmojiRow.showRemoveEmojiRowDialog(this, () -> {
                AppSettings.getInstance().setEmojiRow(false);
                mKeyboardSwitcher.updateEmojiRowVisibility(AppSettings.getInstance().getKeyboardState());
                // Returns Unit because the callback is a Kotlin function type.
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    /** The language hint after a run of deletes on the Latin layout. */
    public void showLanguageLongPressHint() {
        // Counted even when there is no keyboard view and no highlight is shown.
        languageHintCount++;
        MainKeyboardView view = mKeyboardSwitcher.getMainKeyboardView();
        if (view != null) {
            // Highlights the language key, code -14, with the hint text.
            view.showKeyHighlight(-14, getString(com.ixtebex.R.string.languageLongPressHint),
                    tooltip.KeyTooltip.Source.HOME_INPUT_LAYOUT_SELECTOR);
        }
    }

    public int getLanguageHintCount() {
        return languageHintCount;
    }

    /** Ends the key highlight the home page asked for. */
    public void hideLiveCricket() {
        MainKeyboardView view = mKeyboardSwitcher.getMainKeyboardView();
        // With no keyboard view there is no highlight to dismiss.
        if (view != null) {
            view.dismissKeyHighlight();
        }
    }

    public TopViewViewModel getTopViewController() {
        return topViewViewModel;
    }

    public InputLogic getInputController() {
        return inputLogic;
    }

    public SpeechInput getVoiceInputManager() {
        return speechInput;
    }

    public AutoFillSuggestionsController getAutoFill() {
        return autoFill;
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    /** The keyboard's window view, which the writing assistant's composer opens in. */
    public ViewGroup getAboveKeyboardDialogHolder() {
        return mKeyboardSwitcher.getViewHolder().getRoot();
    }

    public View getLanguageSwitchView() {
        return mKeyboardSwitcher.getKeyboardView();
    }

    public EditorInfo getRawEditorInfo() {
        return getCurrentInputEditorInfo();
    }

    /** The keys type into the composer's field until the composer closes. */
    public void configureEditText(EditText editText) {
        // Builds a connection from the field using a blank EditorInfo. From then on
        // getCurrentInputConnection returns it instead of the app's editor.
        composerConnection = editText.onCreateInputConnection(new EditorInfo());
    }

    public boolean hasOverrideInputField() {
        return composerConnection != null;
    }

    public void onComposerHidden() {
        composerConnection = null;
    }

    /** Back to the app's editor, closing the composer when asked. */
    public void applyEditorInfo(boolean closeComposer) {
        // Without closeComposer nothing changes, and the keys keep typing into the composer.
        if (closeComposer) {
            writingAssistantBar.closeComposer(false);
            composerConnection = null;
        }
    }

    /** Opens the search card over the keys; the text typed so far becomes its query. */
    public void openSearchCard() {
        // The slot's view must hold a ViewGroup for this cast to succeed.
        ViewGroup holder = (ViewGroup) overlayController.getView();
        if (searchCard == null) {
            // Inflating with attach set to true adds the panel to the holder and returns the
            // holder, so the lookups below search the whole holder.
            View panel = LayoutInflater.from(holder.getContext())
                    .inflate(com.ixtebex.R.layout.google_search_panel, holder, true);
            searchCard = panel.findViewById(com.ixtebex.R.id.googleSearchCard);
            searchCard.bind(this, new GoogleSearchViewModel(), panel.findViewById(com.ixtebex.R.id.vGoogleSearchBg));
        }
        // The holder is made visible on every open, not only the first.
        holder.setVisibility(View.VISIBLE);
        searchCard.setOpen(View.VISIBLE);
    }

    /** The text typed before the cursor moves to the search card, so it leaves the editor. */
    public void clearInput() {
        InputConnection ic = getCurrentInputConnection();
        // Reads up to 999 chars before the cursor and deletes exactly that many. Text further back
        // stays in the editor.
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(999, 0);
        if (before != null) ic.deleteSurroundingText(before.length(), 0);
    }

    /** The keys type into the search card's field until it closes. */
    public void attachSearchField(EditText field) {
        // The search field takes over the connection just as the composer does; onSearchClosed
        // gives it back.
        configureEditText(field);
    }

    public void onSearchOpened() {
        mKeyboardSwitcher.showMainKeyboard();
    }

    public void onSearchClosed() {
        // Drops the search field's connection, then shows the keys that hideKeyboard left
        // invisible.
        onComposerHidden();
        showKeyboard();
    }

    public void resetSearch() {
        inputLogic.reset();
    }

    /** Whether the keys show under the search card. */
    public boolean isShown() {
        return mKeyboardSwitcher.getMainKeyboardView().getVisibility() == View.VISIBLE;
    }

    /** Hides the keys, leaving their room to the search card's results. */
    public void hideKeyboard() {
        // INVISIBLE, not GONE, so the keyboard keeps its size while hidden.
        mKeyboardSwitcher.getMainKeyboardView().setVisibility(View.INVISIBLE);
    }

    public void showKeyboard() {
        mKeyboardSwitcher.getMainKeyboardView().setVisibility(View.VISIBLE);
    }

    /** Shows the writing assistant working on this text with this option. */
    public void updateSuggestionWithLoader(String text, WritingOption option) {
        writingAssistantBar.onTextChanged(text, option);
    }

    public void showSuggestionsFor() {
        mKeyboardSwitcher.suggestionManager.show();
    }

    public void resetAllViews() {
        mKeyboardSwitcher.resetMainKeyboardAndSuggestions();
    }

    /**
     * Shows the letters again and opens the app through its launcher, which hands mode to the home
     * screen as its "referring_screen" and reason as its "initial_action" (1: the premium page).
     */
    public void reloadKeyboard(int mode, int reason) {
        mKeyboardSwitcher.showMainKeyboard();
        startActivity(addNewTaskFlags(getPackageManager().getLaunchIntentForPackage(getPackageName()))
                .putExtra("referring_screen", mode).putExtra("initial_action", reason));
    }

    public void refreshStatsAndSettings() {
    }

    public void showCompactTopView() {
    }

    public void showWideTopView() {
    }

    public void onKeyboardChanged() {
        mKeyboardSwitcher.onKeyboardRefresh();
    }

    public void refreshToolbar() {
    }

    public void refreshKeyboardExtras() {
        mKeyboardSwitcher.refreshLayoutIfChanged();
    }

    public void refreshTopView() {
        // Runs only once the top bar exists. The assistant builds its state from whether the input
        // view is showing and from the bar's current page.
        if (topViewViewModel != null) topViewViewModel.showWritingAssistant(writingAssistantBar.getTopViewState(
                isInputViewShown(), topViewViewModel.getState().getPage()));
    }

    public void onInputViewCreated() {
        // The autofill chips go into the view holder's candidates container, which exists once the
        // input view has been built.
        autoFill.attach(mKeyboardSwitcher.getViewHolder().candidatesContainer);
    }

    public void onPanelOpening() {
        // Any open dialog is dismissed before a panel opens.
        dialogManager.dismiss();
    }

    public void resetInputState() {
        inputLogic.reset();
    }

    public void closeKeyboard() {
        // Asks the system to hide the keyboard, with no flags.
        requestHideSelf(0);
    }

    public void openSidePanel(GestureHandler gestureHandler) {
        mKeyboardSwitcher.showPromotedApp();
    }

    /** Opens the app's home screen, where the settings are. */
    public void openSettings() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // With no launch intent, no activity is started.
        if (intent != null) {
            startActivity(addNewTaskFlags(intent));
        }
    }

    /** A text sticker is made from what is typed: the letters show, and the sticker above them. */
    public void openTextStickerCreator() {
        // The letters come back first, so the keys can feed the sticker.
        mKeyboardSwitcher.showMainKeyboard();
        textSticker().open(this);
    }

    private TextStickerView textSticker() {
        return mKeyboardSwitcher.getViewHolder().mainLayout.textStickerView;
    }

    /** In the text-sticker mode, typed text (null for a delete) goes to the sticker. */
    private boolean composeTextSticker(InputConnection ic, CharSequence text) {
        // False before the controller is ready, so keys go straight to the editor; after that,
        // compose decides whether the sticker took the text.
        return mKeyboardSwitcher.isReady() && textSticker().compose(ic, text);
    }

    public static Intent addNewTaskFlags(Intent intent) {
        // NEW_TASK is needed to start an activity from a service. CLEAR_TOP reuses an existing
        // instance of the target activity instead of stacking a second one.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** The top bar shows what changed after a media search or send. */
    public void refreshPendingState() {
        refreshToolbar();
    }

    public int getKeyboardHeight() {
        // The keyboard view's laid-out height in pixels, which is 0 before the first layout.
        return mKeyboardSwitcher.getKeyboardView().getHeight();
    }
}
