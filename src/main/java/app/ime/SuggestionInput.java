package app.ime;

import android.view.inputmethod.InputConnection;

import app.suggestions.dictionary.DictionaryFacilitator;
import app.suggestions.dictionary.DictionaryFacilitatorHolder;
import app.suggestions.selection.UserSelectedPredictionManager;
import app.userhistory.UserHistoryNativeAnalytics;

import com.ixtebex.inputlayout.InputLayoutManager;
import com.ixtebex.inputlayout.InputLayoutType;
import com.ixtebex.keyboard.input.inputconnection.NgramContext;
import com.ixtebex.suggestions.nativesuggestions.OfflineTransliteration;

import inputmode.LayoutMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import prediction.PredictionMetrics;

import suggestions.SuggestionFetcher;
import suggestions.SuggestionRequest;
import suggestions.words.SuggestedWords.SuggestedWordInfo;

/**
 * Joins the editor to the dictionaries: loads them when input starts, asks for suggestions for
 * the word before the cursor as the user types, and learns each word the user finishes.
 */
public final class SuggestionInput {
    private final ImeService service;
    private final DictionaryFacilitator facilitator = DictionaryFacilitatorHolder.getInstance();
    private final SuggestionFetcher fetcher = new SuggestionFetcher(facilitator);
    private String typed = "";
    private NgramContext context = new NgramContext();
    private Integer lastCodePoint;

    SuggestionInput(ImeService service) {
        this.service = service;
    }

    private static String layout() {
        return InputLayoutManager.getCurrentLayout() == InputLayoutType.NATIVE_LAYOUT
                ? "AOSP_NATIVE_LAYOUT" : "ENGLISH";
    }

    /** The Odia words for the typed letters in the "Odia in English letters" mode, else none. */
    private List<SuggestedWordInfo> transliterations() {
        return InputLayoutManager.getSelectedMode() == LayoutMode.TRANSLITERATION
                ? OfflineTransliteration.suggest(typed) : Collections.emptyList();
    }

    private static boolean isWordChar(int codePoint) {
        int type = Character.getType(codePoint);
        return Character.isLetter(codePoint) || type == Character.NON_SPACING_MARK
                || type == Character.COMBINING_SPACING_MARK;
    }

    /** Reads the word before the cursor, the code point before it and up to three words before. */
    private void read() {
        InputConnection ic = service.getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(64, 0);
        String text = before == null ? "" : before.toString();
        int start = text.length();
        while (start > 0 && isWordChar(text.codePointBefore(start))) {
            start = text.offsetByCodePoints(start, -1);
        }
        typed = text.substring(start);
        lastCodePoint = start > 0 ? text.codePointBefore(start) : null;
        String[] words = text.substring(0, start).trim().split("\\s+");
        NgramContext.WordInfo[] prev = new NgramContext.WordInfo[Math.min(3, words[0].isEmpty() ? 0 : words.length)];
        for (int i = 0; i < prev.length; i++) {
            prev[i] = new NgramContext.WordInfo(words[words.length - 1 - i]);
        }
        context = new NgramContext(prev);
    }

    /** Loads the dictionaries of the current language; the one-time history upload goes too. */
    public void start() {
        facilitator.reloadDictionaries(service, Locale.ENGLISH, true, false, null);
        PredictionMetrics.INSTANCE.refresh();
        UserHistoryNativeAnalytics.log(service, new UserSelectedPredictionManager(service));
        update();
    }

    /** Shows the suggestions for the text before the cursor in the top bar's strip, Odia words first. */
    public void update() {
        read();
        List<SuggestedWordInfo> shown = new ArrayList<>(transliterations());
        fetcher.suggest(new SuggestionRequest(typed, context, lastCodePoint, layout(), words -> {
            shown.addAll(words.words);
            if (service.topViewViewModel != null) service.topViewViewModel.showSuggestions(shown);
        }));
    }

    /** Learns the word before the cursor with the words before it. */
    public void learnTypedWord() {
        read();
        if (typed.isEmpty()) return;
        facilitator.learnTextWithContext(typed, context.isEmpty(), context,
                System.currentTimeMillis(), false, layout());
        fetcher.reset();
    }

    /** Before a space: with in-place transliteration on, the top Odia word takes the typed letters' place. */
    public void finishTypedWord() {
        read();
        InputConnection ic = service.getCurrentInputConnection();
        List<SuggestedWordInfo> odia = transliterations();
        if (ic != null && PredictionMetrics.isEnabled() && !odia.isEmpty()) replaceTyped(ic, odia.get(0));
        learnTypedWord();
    }

    /** Puts the picked word in place of the typed one, with a space after it. */
    public void pick(SuggestedWordInfo info) {
        read();
        InputConnection ic = service.getCurrentInputConnection();
        if (ic == null) return;
        replaceTyped(ic, info);
        learnTypedWord();
        service.onText(" ");
    }

    /** Puts the word in place of the typed letters; a transliterated one is logged and stored as the user's selection. */
    private void replaceTyped(InputConnection ic, SuggestedWordInfo info) {
        if (PredictionMetrics.isEnabled()) PredictionMetrics.logPredictionSource(info);
        if (info.manglishPrediction != null) new UserSelectedPredictionManager(service).saveSelection(info.manglishPrediction);
        ic.finishComposingText();
        ic.deleteSurroundingText(typed.length(), 0);
        ic.commitText(info.word, 1);
    }
}
