/*
 * Holds the current dictionary group (a locale, main, spell-correct and native dictionaries, plus
 * user dictionaries by name) and routes learning, lookup and suggestion requests to it.
 * reloadDictionaries builds a new group for a locale, reusing old dictionaries where allowed, and
 * swaps it in under the lock. If main is missing or uninitialized, it starts a background load
 * that fills the group and counts down the latch awaitLoaded waits on. Learning writes words to
 * the "history" user dictionary in typed or lower-cased form and caches that choice for
 * lower-casing later contexts. getSuggestions sorts each named dictionary's results into typed,
 * mixed and all-word lists.
 */
package app.suggestions.dictionary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.AppContext;

import com.android.inputmethod.keyboard.ProximityInfo;
import com.ixtebex.keyboard.input.inputconnection.NgramContext;
import com.ixtebex.keyboard.input.wordcomposer.WordComposer;
import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary;
import com.ixtebex.suggestions.englishsuggestions.dict.utils.ExecutorUtils;

import config.TraceSettings;

import history.UserHistoryDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import personal.PersonalDictionary;

import property.WordProperty;

import query.SuggestionQuery;

import records.RecordBase;

import results.WordList;

import settings.DictionarySettings;

import suggestions.SuggestionRequest;

import utils.CaseUtils;

import tracing.PerfTrace;

import util.ObjectPrinter;

import suggestions.words.SuggestedWords.SuggestedWordInfo;

/**
 * Manages the keyboard's dictionaries: loading them, learning and unlearning
 * words, and collecting suggestions from them.
 */
public class DictionaryFacilitator {
    /**
     * Log tag used when creating or loading dictionaries fails or finds no group.
     */
    public static final String TAG = "c";
    /**
     * Names that resetDictionaries passes to closeDictionary on the old group.
     */
    public static final String[] ALL_DICTIONARY_NAMES;
    /**
     * Dictionaries consulted for frequency and validity checks under any layout other than
     * "AOSP_NATIVE_LAYOUT".
     */
    public static final String[] DEFAULT_SUGGESTION_DICTIONARIES;
    /**
     * Used instead of the default pair when the layout is exactly "AOSP_NATIVE_LAYOUT".
     */
    public static final String[] AOSP_HISTORY_DICTIONARIES;
    /**
     * User-dictionary names that reloadDictionaries looks for in the old group when listing
     * dictionaries to close.
     */
    public static final String[] HISTORY_ONLY;
    /**
     * The dictionaries whose word properties isWordAllowed inspects.
     */
    public static final String[] MAIN_AND_AOSP_DICTIONARIES;
    /**
     * Guards the swaps of dictionaryGroup and the installation of freshly loaded dictionaries;
     * other reads of the field go straight to it without this lock.
     */
    private final Object lock = new Object();
    /**
     * Starts as an empty group with a null locale, so isCurrentLocale is false and learning does
     * nothing until a reload installs a locale.
     */
    private DictionaryGroup dictionaryGroup = new DictionaryGroup();
    /**
     * Starts at zero so awaitLoaded returns at once before any load; each async load replaces it
     * with a fresh one-count latch.
     */
    private volatile CountDownLatch loadLatch = new CountDownLatch(0);
    /**
     * Records, for each learned word, whether its lower-cased form was stored. removeEldestEntry
     * caps the map at five entries, so inserting a sixth word evicts the earliest inserted one.
     */
    private final LinkedHashMap<String, Boolean> lowercaseCache = new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(final Map.Entry<String, Boolean> eldest) {
            return size() > 5;
        }
    };

    static {
        ALL_DICTIONARY_NAMES = new String[]{"main", "aosp_native_dict", "history"};
        DEFAULT_SUGGESTION_DICTIONARIES = new String[]{"main", "history"};
        AOSP_HISTORY_DICTIONARIES = new String[]{"aosp_native_dict", "history"};
        HISTORY_ONLY = new String[]{"history"};
        MAIN_AND_AOSP_DICTIONARIES = new String[]{"main", "aosp_native_dict"};
    }

    DictionaryFacilitator() {
    }

    private void learnWords(final String wordsString) {
        // Splits on single spaces and learns each piece with an empty context, no sentence start,
        // timestamp 0, blocking of zero-frequency words, and the "ENGLISH" layout.
        for (final String word : wordsString.split(" ")) {
            learnWord(dictionaryGroup, new NgramContext(), word, false, 0, true, "ENGLISH");
        }
    }

    /**
     * Stores one word in the group's "history" user dictionary, but only when that dictionary
     * exists and its locale is the current group's locale.
     */
    private void learnWord(final DictionaryGroup dictGroup,
                           final NgramContext ngramContext,
                           final String word,
                           final boolean isBeginningOfSentence,
                           final int timestamp,
                           final boolean blockPotentiallyOffensive,
                           final String layout
    ) {
        final PersonalDictionary userHistoryDictionary = dictGroup.getUserDictionary("history");
        if (userHistoryDictionary == null || !isCurrentLocale(userHistoryDictionary.mLocale)) {
            return;
        }
        // The highest frequency of the word as typed, over the layout's dictionary set; -1 when
        // none knows it.
        final int maxFreq = getMaxFrequency(word, layout);
        // Frequency 0 means a dictionary knows the word with a zero score; with blocking on, such
        // a word is not learned, while unknown words at -1 still go through.
        if (maxFreq == 0 && blockPotentiallyOffensive) {
            return;
        }
        // Lower-casing uses the group's locale, so locale-specific case rules apply.
        final String lowerCased = word.toLowerCase(dictGroup.locale);
        final String learnWord;
        if (isBeginningOfSentence) {
            // At sentence start, the typed form is kept only if it is valid and its lower-cased
            // form is not; for example, "Paris" is kept when "paris" is unknown, while "The"
            // becomes "the".
            learnWord = isValidWordIn(word, layout) && !isValidWordIn(lowerCased, layout)
                    ? word : lowerCased;
        } else {
            // Prefer the lower-cased form when the main dictionary knows it well enough.
            int lowFreq = -1;
            if (dictGroup.hasDictionary("main")) {
                lowFreq = dictGroup.getDictionary("main").getFrequency(lowerCased);
            }
            // Example: typed "Apple" at 100 with "apple" at 180 in main gives "apple". At 130 it
            // stays "Apple", because 140 is the floor. Without a main dictionary, lowFreq stays -1
            // and the typed form wins.
            boolean takeLowerCasedVersion = maxFreq < lowFreq && lowFreq >= 140;
            learnWord = takeLowerCasedVersion ? lowerCased : word;

        }
        // The word counts as previously valid when some consulted dictionary gives it a positive
        // frequency.
        final boolean wasValidWord = maxFreq > 0;
        // Previous words that were themselves learned lower-cased are lowered in the context, so
        // n-grams match the stored forms.
        final NgramContext lowercaseContext = lowercaseContext(ngramContext);
        // The choice is cached under the typed word before writing, for later lowercaseContext
        // calls.
        lowercaseCache.put(word, learnWord.equals(lowerCased));
        UserHistoryDictionary.addToDictionary(userHistoryDictionary, lowercaseContext,
                learnWord, wasValidWord, timestamp);
    }

    private void loadDictionariesAsync(final Context context,
                                       final Locale locale, final LoadListener listener) {

        // The new latch is published to the field before the task is queued, so an awaitLoaded
        // call made after this point waits for this load.
        final CountDownLatch latch = this.loadLatch = new CountDownLatch(1);
        // Runs on the executor named "Keyboard"; loadAll counts the latch down even if loading
        // throws.
        ExecutorUtils.
                getExecutor("Keyboard").execute(() -> loadAll(context, locale, listener, latch));

    }

    private void unlearnWord(final DictionaryGroup dictGroup,
                             final String word
    ) {
        final PersonalDictionary userHistoryDictionary = dictGroup.getUserDictionary("history");
        // Removes the word only when a history dictionary exists for the current locale; otherwise
        // the call does nothing.
        if (userHistoryDictionary != null && isCurrentLocale(userHistoryDictionary.mLocale)) {
            UserHistoryDictionary.removeWord(userHistoryDictionary, word);
        }
    }

    static DictionaryGroup groupForLocale(final DictionaryGroup dictionaryGroup,
                                                 final Locale locale) {
        // Returns the group itself when its locale equals the given one, else null; an empty group
        // with a null locale never matches.
        return locale.equals(dictionaryGroup.locale) ? dictionaryGroup : null;
    }

    /**
     * Rebuilds the context with the same maximum order. A valid previous word is lowered only when
     * the cache says it was learned lower-cased; invalid, null and uncached entries are kept as
     * they are.
     */
    private NgramContext lowercaseContext(final NgramContext ngramContext) {
        final NgramContext.WordInfo[] entries = ngramContext.getPrevWords();
        final int size = ngramContext.getPrevWordCount();
        final int order = ngramContext.getMaxPrevWordCount();

        // Only the first getPrevWordCount entries are copied, so the result holds just the words
        // actually present.
        final NgramContext.WordInfo[] lowerCasedEntries = new NgramContext.WordInfo[size];
        for (int i = 0; i < size; ++i) {
            final NgramContext.WordInfo entry = entries[i];
            if (entry != null && entry.isValid()) {
                final String word = entry.word.toString();
                final String lowerCased = word.toLowerCase(dictionaryGroup.locale);
                final Boolean isLowerCased = lowercaseCache.get(entry.word.toString());
                // A cache miss counts as false and leaves the entry as typed.
                if (isLowerCased != null && isLowerCased) {
                    lowerCasedEntries[i] = new NgramContext.WordInfo(lowerCased);
                } else {
                    lowerCasedEntries[i] = entry;
                }
            } else {
                lowerCasedEntries[i] = entry;
            }
        }
        return new NgramContext(order, lowerCasedEntries);
    }

    private String[] dictionaryNamesFor(final String requestLayout) {
        // An exact, case-sensitive match on the layout name; any other value gets the default main
        // and history pair.
        if (requestLayout.equals("AOSP_NATIVE_LAYOUT")) return AOSP_HISTORY_DICTIONARIES;

        return DEFAULT_SUGGESTION_DICTIONARIES;
    }

    /**
     * Returns -1 for a null or empty word or one no dictionary knows, else its highest frequency.
     */
    private int getMaxFrequency(final String word, String query) {
        if (TextUtils.isEmpty(word)) return -1;
        String[] dicts = dictionaryNamesFor(query);
        int maxFreq = -1;
        for (final String dictType : dicts) {
            final Dictionary dictionary = dictionaryGroup.getDictionary(dictType);
            if (dictionary == null) continue;
            final int tempFreq = dictionary.getFrequency(word);
            // Keeps the largest frequency among the dictionaries present; for example, main at 90
            // and history at 120 give 120, and names missing from the group are skipped.
            if (tempFreq >= maxFreq) {
                maxFreq = tempFreq;
            }
        }
        return maxFreq;
    }

    /**
     * Creates only "history", as the user-history dictionary for the locale. Any other name, or a
     * security or argument failure during creation, yields null, which the group constructor then
     * leaves out.
     */
    private static PersonalDictionary createDictionary(String dictName, Context context, Locale locale) {
        if (dictName.equals("history")) {
            try {
                return UserHistoryDictionary.getInstance(context, locale);
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "Cannot create dictionary: " + dictName, e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns a trace named after the dictionary type plus "_load" or "_lookup". It returns null
     * when the dictionary or its type is null or the type is not one of the three known names. It
     * also returns null for a lookup while lookup tracing is off. A main dictionary whose locale
     * language is "mlen" gets the spell-correct name. Example: loading a "history" dictionary
     * gives "aosp_user_history_dict_load".
     */
    public static PerfTrace createTracer(final Dictionary dict, final boolean forLoading) {
        if (dict == null) {
            return null;
        }

        if (dict.mDictType == null) {
            return null;
        }

        if (forLoading || TraceSettings.isLookupTracingEnabled()) {
            String metricName = null;
            switch (dict.mDictType) {
                case "main":
                    metricName = dict.mLocale != null
                            && "mlen".equals(dict.mLocale.getLanguage())
                            ? "aosp_spell_correct_dict" : "aosp_main_dict";
                    break;
                case "history":
                    metricName = "aosp_user_history_dict";
                    break;
                case "aosp_native_dict":
                    metricName = "aosp_native_dict";
                    break;
            }

            if (metricName == null) {
                return null;
            }

            metricName = metricName + (forLoading ? "_load" : "_lookup");
            return AppContext.getInstance().newTrace(metricName);
        }

        return null;
    }

    /**
     * True as soon as one present dictionary in the list calls the word valid; false for null or
     * empty words and when none do.
     */
    private boolean isValidWordInAny(final String word, final String[] dicts) {
        if (TextUtils.isEmpty(word)) return false;
        for (final String dictType : dicts) {
            final Dictionary dictionary = dictionaryGroup.getDictionary(dictType);
            if (dictionary != null && dictionary.isValidWord(word)) return true;
        }
        return false;
    }

    /**
     * False without a history dictionary; otherwise checks the all-lower-case English form and the
     * CaseUtils.capitalizeFirst form, so "NASA" is looked up as "nasa" and as its capitalised
     * variant.
     */
    private boolean isInUserHistory(final String word) {
        final PersonalDictionary history = getUserHistoryDictionary();
        return history != null &&
                (history.isInDictionary(word.toLowerCase(Locale.ENGLISH))
                        || history.isInDictionary(CaseUtils.capitalizeFirst(word, Locale.ENGLISH))
                );
    }

    private void loadAll(Context context, Locale locale,
                                LoadListener listener,
                                CountDownLatch latch) {
        // Waiting callers are released also when the load returns early or fails.
        try {
            loadDictionaries(context, locale, listener, latch);
        } finally {
            latch.countDown();
        }
    }

    /**
     * Unlike lowercaseContext, this lowers every previous word in the given locale regardless of
     * the cache. It keeps null slots, null words and sentence-start flags, and copies all slots of
     * getPrevWords. A null context gives null.
     */
    private static NgramContext lowercaseContextFor(NgramContext ngramContext, Locale lcLocale) {

        if (ngramContext == null) return null;

        NgramContext.WordInfo[] entries = ngramContext.getPrevWords();
        NgramContext.WordInfo[] localisedEntries = new NgramContext.WordInfo[entries.length];
        String text;

        for (int i = 0; i < entries.length; i++) {
            if (entries[i] == null) {
                localisedEntries[i] = null;
                continue;
            }
            text = entries[i].word != null
                    ? entries[i].word.toString().toLowerCase(lcLocale)
                    : null;
            localisedEntries[i] = new NgramContext.WordInfo(text, entries[i].isBeginningOfSentence);
        }
        return new NgramContext(localisedEntries);
    }

    /**
     * Adds each space-separated word straight to the named user dictionary, with no frequency or
     * case checks; does nothing if the group has no such dictionary.
     */
    public void addWordsToDictionary(String dicKey, String wordsString) {
        PersonalDictionary dict = dictionaryGroup.getUserDictionary(dicKey);
        if (dict == null) return;
        String[] words = wordsString.split(" ");
        for (String word : words) {
            dict.addWord(word);
        }
    }

    /**
     * Installs a new group for the locale and closes what the old group no longer needs. With
     * useSharedHistory, "history" is reused from a matching old group or otherwise created;
     * without it, the new group has no history dictionary. Main is carried over only if useMain is
     * false, the old group matches and has main, and the settings do not request a reload.
     */
    public void reloadDictionaries(final Context context, final Locale locale,
                                   final boolean useSharedHistory, boolean useMain,
                                   LoadListener listener) {
        // Maps the locale to the old group's dictionary names to close after the swap; names
        // carried into the new group are removed from this list below.
        final HashMap<Locale, ArrayList<String>> dictionaries = new HashMap<>();
        final HashSet<String> userHistory = new HashSet<>();
        if (useSharedHistory) userHistory.add("history");
        final ArrayList<String> requestAssets = new ArrayList<>();
        dictionaries.put(locale, requestAssets);
        // The old group contributes names only when its locale matches; otherwise the closing loop
        // at the end has nothing to close.
        DictionaryGroup dictionaryGroup = groupForLocale(this.dictionaryGroup, locale);
        if (dictionaryGroup != null) {
            for (String dictName : HISTORY_ONLY) {
                if (dictionaryGroup.hasDictionary(dictName)) {
                    requestAssets.add(dictName);
                }
            }
            if (dictionaryGroup.hasDictionary("main")) requestAssets.add("main");
        }

        dictionaryGroup = groupForLocale(this.dictionaryGroup, locale);
        ArrayList<String> dictList = dictionaries.get(locale);
        Dictionary mainDict = null;
        final boolean newDictGroup = dictionaryGroup == null;
        final boolean hasMainDict = !newDictGroup && dictionaryGroup.hasDictionary("main");
        if (useMain || newDictGroup || !hasMainDict || DictionarySettings.shouldReloadMainDictionary()) {
            // The main dictionary is left unset here and gets loaded anew.
        } else {
            // Reusing main takes it off the close list, so the old group's main is handed over
            // rather than closed.
            mainDict = dictionaryGroup.getDictionary("main");
            dictList.remove("main");
        }

        Map<String, PersonalDictionary> personalDicts = new HashMap<>();

        for (String dictId : userHistory) {
            PersonalDictionary personalDict;

            // A history dictionary created here may be null if creation failed; the null goes into
            // the map, but the group constructor skips it.
            if (newDictGroup || !dictionaryGroup.hasDictionary(dictId)) {
                // Create new dictionary
                personalDict = createDictionary(dictId, context, locale);
            } else {
                // Reuse the existing dictionary
                personalDict = dictionaryGroup.getUserDictionary(dictId);
                // A reused dictionary is taken off the close list, just as a reused main is.
                dictList.remove(dictId);
            }

            personalDicts.put(dictId, personalDict);
        }

        // setMainDictionary runs on a fresh group here, so building the group closes nothing.
        final DictionaryGroup newDictionaryGroup = new DictionaryGroup(locale, mainDict, personalDicts);
        // The spell-correct and native dictionaries are shared with the old group until a
        // background load replaces them.
        DictionaryGroup.setSpellCheckDictionary(newDictionaryGroup, DictionaryGroup.getSpellCheckDictionaryOf(this.dictionaryGroup));
        DictionaryGroup.setAospNativeDictionary(newDictionaryGroup, DictionaryGroup.getAospNativeDictionary(this.dictionaryGroup));
        final DictionaryGroup oldDictionaryGroup;

        synchronized (lock) {
            oldDictionaryGroup = this.dictionaryGroup;
            // The swap happens before any load is queued, so the background task's groupForLocale
            // sees this new group.
            this.dictionaryGroup = newDictionaryGroup;

            // A load starts whenever main is absent or not initialized, for example on the first
            // reload or when useMain dropped the old main.
            if (needsMainLoad()) {
                loadDictionariesAsync(context, locale, listener);
            }
        }

        // The listener is told at once with the current main state, and is called again from
        // loadDictionaries if that load finds its group.
        if (listener != null) {
            boolean mainLoaded = isMainLoaded();
            listener.onDictionariesLoaded(mainLoaded);
        }

        // Close the dictionaries of the old group that were not carried over.
        for (Locale localeKey : dictionaries.keySet()) {
            ArrayList<String> list = dictionaries.get(localeKey);
            DictionaryGroup oldGroup = groupForLocale(oldDictionaryGroup, localeKey);
            for (String name : list) {
                oldGroup.closeDictionary(name);
            }
        }
    }

    /**
     * Closes the current group's history dictionary, if any; it stays registered in the group.
     */
    public void closeHistory() {
        PersonalDictionary history = dictionaryGroup.getUserDictionary("history");
        if (history != null) history.close();
    }

    public void learnText(String type, int value) {
        // Value 1 learns the space-separated words through learnWord with its frequency and case
        // checks; any other value adds them straight to "history".
        if (value == 1) learnWords(type);
        else addWordsToDictionary("history", type);

    }

    public void awaitLoaded(long timeOut, TimeUnit unit) throws InterruptedException {

        // Waits on whichever latch is current at the call, so a load started later is not waited
        // for; the result of await is ignored, so a timeout returns without any signal.
        loadLatch.await(timeOut, unit);
    }

    /**
     * Learns the space-separated words in turn, advancing the n-gram context by each word
     * processed. Only the first word can be a sentence start, and only when endOfSentence is set
     * and no dash precedes the text.
     */
    public void learnTextWithContext(String commitedText, boolean endOfSentence,
                                     NgramContext precedingContext,
                                     long lastCommitTimestamp,
                                     boolean isDashBeforeText,
                                     String layout) {
        final String[] words = commitedText.split(" ");
        NgramContext ngramContext = precedingContext;
        for (int i = 0; i < words.length; i++) {
            final String currentWord = words[i];
            // Empty pieces from repeated spaces are skipped and do not advance the context.
            if (TextUtils.isEmpty(currentWord)) continue;
            boolean isBeginningOfSentence = i == 0 && endOfSentence && !isDashBeforeText;

            learnWord(dictionaryGroup, ngramContext, currentWord, isBeginningOfSentence,
                    (int) lastCommitTimestamp, true, layout);
            ngramContext = ngramContext.getNextNgramContext(new NgramContext.WordInfo(currentWord));
        }
    }

    /**
     * Forgets lower-casing decisions, so later contexts keep previous words as typed until words
     * are learned again.
     */
    public void clearLowercaseCache() {
        lowercaseCache.clear();
    }

    /**
     * Swaps in an empty group under the lock, then closes the old group's dictionaries outside it.
     * Spell-correct and native are closed separately, because closeDictionary does not reach them
     * by name.
     */
    public void resetDictionaries() {
        DictionaryGroup oldDictionaryGroup;
        synchronized (lock) {
            oldDictionaryGroup = dictionaryGroup;
            dictionaryGroup = new DictionaryGroup();
        }

        for (String name : ALL_DICTIONARY_NAMES) {
            oldDictionaryGroup.closeDictionary(name);
        }

        if (DictionaryGroup.getSpellCheckDictionaryOf(oldDictionaryGroup) != null) {
            DictionaryGroup.getSpellCheckDictionaryOf(oldDictionaryGroup).close();
        }
        if (DictionaryGroup.getAospNativeDictionary(oldDictionaryGroup) != null) {
            DictionaryGroup.getAospNativeDictionary(oldDictionaryGroup).close();
        }
    }

    public Dictionary getMainDictionary() {
        return DictionaryGroup.getMainDictionaryOf(dictionaryGroup);
    }

    public PersonalDictionary getUserHistoryDictionary() {
        return dictionaryGroup.getUserDictionary("history");
    }

    /**
     * Runs on the executor through loadAll. It creates main, spell-correct and native
     * dictionaries, then installs them under the lock if the group's locale matches. Replaced
     * spell-correct and native instances are closed here, and setMainDictionary closes a replaced
     * main.
     */
    void loadDictionaries(Context context, Locale locale,
                          LoadListener listener, CountDownLatch latch) {

        DictionaryGroup dictGroup = groupForLocale(dictionaryGroup, locale);
        // With no group for this locale, nothing is created and the listener is not called, though
        // loadAll still releases the latch.
        if (dictGroup == null) {
            Log.w(TAG, "Expected a dictionary group for " + locale + " but none found");
            return;
        }

        Dictionary mainDict = DictionaryFactory.create("main", context, locale);
        // The spell-correct and native dictionaries are created under fixed locales, independent
        // of the requested one.
        CompositeDictionary spellCorrectDict = DictionaryFactory.create("main", context, new Locale("mlen"));
        CompositeDictionary aospNativeDict = DictionaryFactory.create("aosp_native_dict", context, new Locale("aosp_native"));
        synchronized (lock) {
            if (!locale.equals(dictGroup.locale)) {
                // On a locale mismatch, the new main dictionary is closed and nothing is
                // installed.
                mainDict.close();
            } else {
                dictGroup.setMainDictionary(mainDict);
                final Dictionary oldSpellCheck = DictionaryGroup.getSpellCheckDictionaryOf(dictGroup);
                final Dictionary oldNative = DictionaryGroup.getAospNativeDictionary(dictGroup);
                dictGroup.assignSpellCheckDictionary(spellCorrectDict);
                dictGroup.assignAospNativeDictionary(aospNativeDict);
                // The identity checks avoid closing an instance that was just installed.
                if (oldSpellCheck != null && oldSpellCheck != spellCorrectDict) {
                    oldSpellCheck.close();
                }
                if (oldNative != null && oldNative != aospNativeDict) {
                    oldNative.close();
                }
            }
        }

        if (listener != null) {

            // Reports whether main is usable, read from the current dictionaryGroup field rather
            // than from dictGroup.
            listener.onDictionariesLoaded(isMainLoaded());
        }
    }

    public Locale getLocale() {
        return dictionaryGroup.locale;
    }

    /**
     * Queries the named dictionaries present in the group, in the given order, and distributes
     * their suggestions into word lists. The typed list is always built; the mixed and all-words
     * lists are built only when the options ask for them. The lists are returned together with the
     * options.
     */
    public SuggestionResult getSuggestions(final WordComposer wordComposer, final NgramContext ngramContext, final ProximityInfo proximityInfo, final String[] dicts, final SuggestionRequest.Options options) {
        // The native proximity handle is read once and shared by every per-dictionary query.
        final long proximityInfoHandle = proximityInfo.getNativeProximityInfo();
        final WordList suggestedTypedWordsResult = new WordList(18, ngramContext.isBeginningOfSentenceContext(), false);
        final WordList suggestedMixedWordsResult;
        if (options.needsMixedIfTypedFilteredList()) {
            suggestedMixedWordsResult = new WordList(18, ngramContext.isBeginningOfSentenceContext(), false);
        } else {
            suggestedMixedWordsResult = null;
        }
        final WordList suggestedRawCorrectionsResult;
        if (options.needsAllWordsIncludingMixed()) {
            suggestedRawCorrectionsResult = new WordList(18, ngramContext.isBeginningOfSentenceContext(), false);
        } else {
            suggestedRawCorrectionsResult = null;
        }

        for (final String dict : dicts) {
            final boolean isHistory = "history".equals(dict);
            final Dictionary library = dictionaryGroup.getDictionary(dict);
            if (library == null) continue;

            // The tracer is null when tracing does not apply, and timing is then skipped.
            PerfTrace getSuggestionsTracer = createTracer(library, false);

            if (getSuggestionsTracer != null)
                getSuggestionsTracer.start();

            NgramContext ngramContextForDict;

            // For a capitalised composition, history gets a context lowered through the learning
            // cache, and other dictionaries get every previous word lowered in their own locale.
            if (wordComposer.isCapitalized()) {
                ngramContextForDict = isHistory
                        ? lowercaseContext(ngramContext)
                        : lowercaseContextFor(ngramContext, library.mLocale);
            } else {
                ngramContextForDict = ngramContext;
            }

            final List<SuggestedWordInfo> lSuggestions = library.getSuggestions(
                    new SuggestionQuery(wordComposer, ngramContextForDict, proximityInfoHandle,
                            options.shouldFetchMixedWords())
            );

            if (getSuggestionsTracer != null) getSuggestionsTracer.stop();


            // A dictionary returning null contributes nothing.
            if (lSuggestions == null) {
                continue;
            }

            // History suggestions skip the offensive filter and go to every list that exists. When
            // isWordAllowed is true, meaning neither main nor native gives the word a positive
            // unblocked score, the suggestion is first marked offensive and blocked from
            // auto-correct.
            if (isHistory) {
                final Iterator<SuggestedWordInfo> it = lSuggestions.iterator();
                while (it.hasNext()) {
                    final SuggestedWordInfo suggestion = it.next();
                    String word = suggestion.wordFromDictionary;
                    // Entries without a dictionary word are left out of all three lists.
                    if (TextUtils.isEmpty(word)) continue;

                    if (isWordAllowed(word)) {
                        suggestion.markOffensive();
                        suggestion.blockFromAutoCorrect();
                    }

                    suggestedTypedWordsResult.add(suggestion);
                    if (suggestedMixedWordsResult != null) {
                        suggestedMixedWordsResult.add(suggestion);
                    }

                    if (suggestedRawCorrectionsResult != null) {
                        suggestedRawCorrectionsResult.add(suggestion);
                    }
                }
            } else {

                final Iterator<SuggestedWordInfo> it = lSuggestions.iterator();
                while (it.hasNext()) {
                    final SuggestedWordInfo suggestion = it.next();
                    // For a capitalised composition that fetches mixed words, a suggestion not
                    // positively scored in main or native gets bit 0x80000000 set in its
                    // kind-and-flags.
                    if (wordComposer.isCapitalized() && options.shouldFetchMixedWords() && isWordAllowed(suggestion.wordFromDictionary)
                            ) {
                        suggestion.kindAndFlags |= 0x80000000;
                    }

                    // The all-words list takes every non-history suggestion, including possibly
                    // offensive ones.
                    if (suggestedRawCorrectionsResult != null) {
                        suggestedRawCorrectionsResult.add(suggestion);
                    }

                    if (suggestion.isPossiblyOffensive()) {
                        // Such words only go to the mixed list, and only when they are in the user history.
                        if (null != suggestedMixedWordsResult && isInUserHistory(suggestion.wordFromDictionary)) {
                            suggestion.markOffensive();
                            suggestion.blockFromAutoCorrect();
                            // The suggestion is reattributed to the history dictionary, since its
                            // presence there is what admitted it.
                            suggestion.sourceDict = getUserHistoryDictionary();
                            suggestedMixedWordsResult.add(suggestion);
                        }
                    } else {
                        // Suggestions not flagged as possibly offensive go to the typed list and,
                        // when present, the mixed list.
                        suggestedTypedWordsResult.add(suggestion);
                        if (suggestedMixedWordsResult != null) {
                            suggestedMixedWordsResult.add(suggestion);
                        }
                    }
                }
            }
        }

        return new SuggestionResult(suggestedTypedWordsResult,
                suggestedMixedWordsResult,
                suggestedRawCorrectionsResult,
                options);

    }

    public Dictionary getSpellCheckDictionary() {
        return DictionaryGroup.getSpellCheckDictionaryOf(dictionaryGroup);
    }

    /**
     * True only when a main dictionary is set and reports itself initialized; needsMainLoad is the
     * exact negation.
     */
    public boolean isMainLoaded() {
        final Dictionary mainDictionary = dictionaryGroup.getDictionary("main");
        return mainDictionary != null && mainDictionary.isInitialized();
    }

    public boolean needsMainLoad() {
        final Dictionary mainDictionary = dictionaryGroup.getDictionary("main");

        return mainDictionary == null || !mainDictionary.isInitialized();
    }

    /**
     * Returns false as soon as main or native gives the word a property with a positive score and
     * no block flag. It returns true otherwise, including when neither dictionary is present or
     * knows the word.
     */
    public boolean isWordAllowed(String word) {
        for (String dictType : MAIN_AND_AOSP_DICTIONARIES) {
            final Dictionary dictionary = dictionaryGroup.getDictionary(dictType);
            if (dictionary == null) continue;
            final WordProperty wordProperty = dictionary.getWordProperty(word, false);
            if (wordProperty != null && wordProperty.getScore() > 0 && !wordProperty.isBlocked) {
                return false;
            }
        }
        return true;
    }

    public boolean isCurrentLocale(Locale locale) {
        // A null locale is never current.
        return locale != null && locale.equals(dictionaryGroup.locale);
    }

    /**
     * Checks validity against the layout's set: main and history by default, native and history
     * for "AOSP_NATIVE_LAYOUT".
     */
    public boolean isValidWordIn(String word, String layout) {
        final String[] dicts = dictionaryNamesFor(layout);
        return isValidWordInAny(word, dicts);
    }

    /**
     * Holds the three lists and the options in final fields. Equality and hashing use all four
     * fields null-safely, so two results with null mixed lists and otherwise equal fields are
     * equal.
     */
    public static final class SuggestionResult extends RecordBase {
        private final WordList typedSuggestions;
        private final WordList mixedSuggestions;
        private final WordList allSuggestions;
        private final SuggestionRequest.Options options;

        public SuggestionResult(WordList suggestedTypedWordsResult, WordList suggestedMixedWordsResult, WordList suggestedRawTypedWordsResult, SuggestionRequest.Options options) {
            this.typedSuggestions = suggestedTypedWordsResult;
            this.mixedSuggestions = suggestedMixedWordsResult;
            this.allSuggestions = suggestedRawTypedWordsResult;
            this.options = options;
        }

        private boolean isEqualTo(Object o) {
            if (o instanceof SuggestionResult) {
                SuggestionResult other = (SuggestionResult) o;
                return Objects.equals(this.typedSuggestions, other.typedSuggestions)
                        && Objects.equals(this.mixedSuggestions, other.mixedSuggestions)
                        && Objects.equals(this.allSuggestions, other.allSuggestions)
                        && Objects.equals(this.options, other.options);
            }
            return false;
        }

        private Object[] toFieldArray() {
            return new Object[]{typedSuggestions, mixedSuggestions, allSuggestions, options};
        }

        public WordList getAllSuggestions() {
            return allSuggestions;
        }

        public SuggestionRequest.Options getOptions() {
            return options;
        }

        public WordList getMixedSuggestions() {
            return mixedSuggestions;
        }

        @Override
        public final boolean equals(Object o) {
            return isEqualTo(o);
        }

        public WordList getTypedSuggestions() {
            return typedSuggestions;
        }

        @Override
        public final int hashCode() {
            // Combines the four fields in the order equals compares them, keeping hashCode
            // consistent with equals.
            return HashUtils.hash(typedSuggestions, mixedSuggestions, allSuggestions, options);
        }

        @Override
        public final String toString() {
            // Prints the fields in the same order as toFieldArray, with the given label string.
            return ObjectPrinter.print(toFieldArray(), SuggestionResult.class, "a;b;c;d");
        }
    }

    /**
     * One locale's dictionaries: main, spell-correct and native in plain fields, user dictionaries
     * in a concurrent map by name. Lookups treat "main" specially, and getDictionary also treats
     * "aosp_native_dict" specially. Any other name is looked up among the user dictionaries, and
     * spell-correct is reachable only through its static accessor.
     */
    public static class DictionaryGroup {
        public final ConcurrentHashMap<String, PersonalDictionary> userDictionaries;
        public final Locale locale;
        private Dictionary mainDictionary;
        private Dictionary spellCorrectDictionary;
        private Dictionary aospNativeDictionary;

        public DictionaryGroup() {
            // The empty group has a null locale, no main and no user dictionaries.
            this(null /* locale */, null /* mainDict */, Collections.<String, PersonalDictionary>emptyMap());
        }

        /**
         * These static accessors let the facilitator read the fields and copy them between groups.
         */
        static Dictionary getAospNativeDictionary(DictionaryGroup group) {
            return group.aospNativeDictionary;
        }

        static Dictionary getMainDictionaryOf(DictionaryGroup group) {
            return group.mainDictionary;
        }

        static Dictionary getSpellCheckDictionaryOf(DictionaryGroup group) {
            return group.spellCorrectDictionary;
        }

        static void setAospNativeDictionary(DictionaryGroup dictGroup, Dictionary dict) {
            dictGroup.aospNativeDictionary = dict;
        }

        static void setSpellCheckDictionary(DictionaryGroup dictGroup, Dictionary dict) {
            dictGroup.spellCorrectDictionary = dict;
        }

        private void putUserDictionary(String key, PersonalDictionary dictionary) {
            // Null dictionaries are skipped because ConcurrentHashMap rejects null values.
            if (dictionary == null) return;
            userDictionaries.put(key, dictionary);
        }

        /**
         * For "main", closes the main dictionary but keeps the reference. Any other name is
         * removed from the user map before closing. Names not found do nothing.
         */
        public void closeDictionary(String name) {
            Dictionary dictionary;
            if ("main".equals(name)) {
                dictionary = mainDictionary;
            } else {
                dictionary = userDictionaries.remove(name);
            }

            if (dictionary != null) {
                dictionary.close();
            }
        }

        public Dictionary getDictionary(String name) {
            if ("main".equals(name)) {
                return mainDictionary;
            } else if ("aosp_native_dict".equals(name)) {
                return aospNativeDictionary;
            }
            return getUserDictionary(name);
        }

        public PersonalDictionary getUserDictionary(String name) {
            return userDictionaries.get(name);
        }

        /**
         * Unlike getDictionary, this treats "aosp_native_dict" as a user-dictionary key.
         */
        public boolean hasDictionary(String name) {
            if ("main".equals(name)) {
                return mainDictionary != null;
            }
            return userDictionaries.containsKey(name);
        }

        public void assignAospNativeDictionary(Dictionary dict) {
            aospNativeDictionary = dict;
        }

        /**
         * Closes the previous main only when it differs from the new one, so setting the same
         * instance twice keeps it open.
         */
        public void setMainDictionary(Dictionary main) {
            final Dictionary oldMain = this.mainDictionary;
            this.mainDictionary = main;
            if (oldMain != null && main != oldMain) {
                oldMain.close();
            }
        }

        public void assignSpellCheckDictionary(Dictionary dict) {
            spellCorrectDictionary = dict;
        }

        /**
         * Copies the given entries into a new concurrent map and drops null values; the caller's
         * map is not kept.
         */
        public DictionaryGroup(Locale locale, Dictionary mainDict, Map<String, PersonalDictionary> userDictionaries) {
            this.userDictionaries = new ConcurrentHashMap<>();
            this.locale = locale;

            setMainDictionary(mainDict);

            for (Map.Entry<String, PersonalDictionary> entry : userDictionaries.entrySet()) {
                putUserDictionary(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Called by reloadDictionaries right after the swap and by loadDictionaries after a load, with
     * whether main is loaded.
     */
    public interface LoadListener {

        void onDictionariesLoaded(boolean mainDictLoaded);
    }


}
