/*
 * Produces keyboard word suggestions for a SuggestionRequest and delivers them through the
 * request's callback, or cancels the request. suggest sends gesture requests to a candidate list
 * from WordProvider and all other requests to fetchSuggestions. That method screens the request
 * and asks DictionaryFacilitator for context-only predictions and, when text is typed, for
 * typed-word suggestions. It merges the two with mergeSuggestions and builds a next-character
 * index map. Context-only results for uncased requests are cached by n-gram context, and the cache
 * is emptied when the dictionary set changes or reset is called.
 */
package suggestions;

import app.suggestions.dictionary.DictionaryFacilitator;

import results.WordList;

import records.RecordBase;

import utils.CaseUtils;

import suggestions.words.SuggestedWords;
import suggestions.words.SuggestedWords.SuggestedWordInfo;

import util.ObjectPrinter;

import com.ixtebex.keyboard.input.wordcomposer.WordComposer;

import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary;

import app.experiments.FlagsConfig;

import u6.WordProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public final class SuggestionFetcher {
    private final DictionaryFacilitator settings;
    private final SuggestionCache cache;
    /**
     * Dictionary array that the cached results were computed against, compared by reference.
     */
    private String[] cachedDictionaries;

    public SuggestionFetcher(DictionaryFacilitator settings) {
        this.cache = new SuggestionCache();
        this.settings = settings;
    }

    /**
     * Rewrites words in place. Upper case wins when both flags are set, and each word is cased
     * with its source dictionary's locale, or with the fallback locale when that is null.
     */
    private static void applyCase(SuggestionRequest request, WordList list, Locale fallbackLocale) {
        if (list == null || list.isEmpty()) {
            return;
        }

        boolean upper = request.upperCase;
        boolean capitalized = request.titleCase;

        if (!capitalized && !upper) {
            return;
        }
        for (SuggestedWordInfo wordInfo : list) {
            Locale locale = wordInfo.sourceDict.mLocale != null ? wordInfo.sourceDict.mLocale : fallbackLocale;
            if (upper) {
                wordInfo.setWord(wordInfo.word.toUpperCase(locale));
            } else if (capitalized) {
                wordInfo.setWord(CaseUtils.capitalizeFirst(wordInfo.word, locale));
            }
        }
    }

    /**
     * Maps each character that follows the typed text to the 1-based rank of the first suggestion
     * having it. Example: typed "th" with [th, the, this, that] skips "th" as too short, then maps
     * e to 1, i to 2 and a to 3. Only the character position is examined, not whether the word
     * begins with the typed text.
     */
    private Map<Integer, Integer> buildIndexMap(List<SuggestedWordInfo> suggestions, String typedWord) {
        if (suggestions == null || suggestions.isEmpty() || typedWord == null) {
            return SuggestedWords.codeMappings;
        }

        // Use LinkedHashMap to retain insertion order
        Map<Integer, Integer> map = new LinkedHashMap<>();
        int targetPrefixLength = typedWord.length();

        int index = 0;
        for (SuggestedWordInfo info : suggestions) {
            String word = info.word;
            if (word.length() <= targetPrefixLength) {
                continue;
            }

            index++;

            char nextChar = word.charAt(targetPrefixLength);
            if (!map.containsKey((int) nextChar)) {
                map.put((int) nextChar, index);
            }
        }
        return map;
    }

    /**
     * The gesture path uses no guards or cache; every candidate gets the maximum score, kind 7 and
     * the gesture dictionary, is cased with the settings locale only, and is delivered with no
     * first suggestion and the default code mappings.
     */
    private void suggestFromCandidates(SuggestionRequest request) {
        boolean upperCase = request.upperCase;
        boolean titleCase = request.titleCase;
        Locale fallbackLocale = settings.getLocale();
        List<String> suggestions = WordProvider.getInstance().getCandidates(request);
        ArrayList<SuggestedWordInfo> infos = new ArrayList<>();
        for (String suggestion : suggestions) {
            SuggestedWordInfo info = new SuggestedWordInfo(
                    suggestion,
                    Integer.MAX_VALUE,
                    7,
                    Dictionary.DICTIONARY_GESTURE,
                    true);

            if (upperCase) {
                info.setWord(info.word.toUpperCase(fallbackLocale));
            } else if (titleCase) {
                info.setWord(CaseUtils.capitalizeFirst(info.word, fallbackLocale));
            }
            infos.add(info);
        }

        request.callback.invoke(new SuggestedWords(infos, null, false, SuggestedWords.codeMappings));
    }

    private void fetchSuggestions(SuggestionRequest request) {
        boolean typedEmpty = request.typedWord.isEmpty();

        // An empty typed word is served only as a next-word prediction: it must be allowed, must
        // have preceding context and must follow a space.
        if (typedEmpty && !request.allowEmptyTyped) {
            request.cancel();
            return;
        }

        if (typedEmpty && request.ngramContext.isEmpty()) {
            request.cancel();
            return;
        }

        // Only suggest in case of empty word after space is pressed
        if (typedEmpty && (request.lastCodePoint == null || request.lastCodePoint != ' ')) {
            request.cancel();
            return;
        }

        if (!request.layout.equals("ENGLISH") && !request.layout.equals("AOSP_NATIVE_LAYOUT")) {
            request.cancel();
            return;
        }

        if (request.proximityInfo == null) {
            request.cancel();
            return;
        }

        // Optional artificial delay read from a flag; an interrupt only ends the sleep early, and
        // processing continues.
        if (FlagsConfig.getLong("suggest_test_extra_delay_ms") > 0) {
            try {
                Thread.sleep(FlagsConfig.getLong("suggest_test_extra_delay_ms"));
            } catch (InterruptedException ignored) {
            }
        }

        String typedWord = request.typedWord;
        String[] dictionaries = request.layout.equals("ENGLISH")
                ? DictionaryFacilitator.DEFAULT_SUGGESTION_DICTIONARIES
                : DictionaryFacilitator.AOSP_HISTORY_DICTIONARIES;

        Locale fallbackLocale = settings.getLocale();
        // Switching between the two dictionary arrays, as happens when the layout changes,
        // discards results computed against the other set.
        if (dictionaries != cachedDictionaries) {
            cache.reset();
            cachedDictionaries = dictionaries;
        }
        boolean cacheable = !request.upperCase && !request.titleCase;
        // Cased requests skip the cache, so they always query with the empty composer.
        DictionaryFacilitator.SuggestionResult result = cacheable ? cache.get(request.ngramContext) : null;
        if (result == null) {
            // The empty composer asks for predictions from the n-gram context alone; this is the
            // value that gets cached.
            result = settings.getSuggestions(
                    WordComposer.EMPTY,
                    request.ngramContext,
                    request.proximityInfo,
                    dictionaries,
                    request.fetchMode);
        }

        DictionaryFacilitator.SuggestionResult nextWordSuggestions = null;
        // Typed-word suggestions are fetched only when text exists, and they stay null otherwise,
        // which makes mergeSuggestions take its simpler branch.
        if (!typedEmpty) {
            nextWordSuggestions = settings.getSuggestions(
                    request.wordComposer,
                    request.ngramContext,
                    request.proximityInfo,
                    dictionaries,
                    request.fetchMode);
        }

        SuggestedWords suggestedWords = null;
        // The first two modes differ only in showing mixed or typed-only suggestions; both derive
        // the index map from the full suggestion lists. DONT_FETCH_MIXED reuses its single merged
        // list for both purposes.
        switch (request.fetchMode) {
            case FETCH_MIXED_AND_SHOW_IF_TYPED_AND_USE_FOR_KEY_BIAS: {
                MergedSuggestions fullPrefilteredResult = mergeSuggestions(
                        result.getMixedSuggestions(),
                        nextWordSuggestions != null ? nextWordSuggestions.getMixedSuggestions() : null,
                        request,
                        typedWord,
                        fallbackLocale);

                MergedSuggestions nextPredictions = mergeSuggestions(
                        result.getAllSuggestions(),
                        nextWordSuggestions != null ? nextWordSuggestions.getAllSuggestions() : null,
                        request,
                        typedWord,
                        fallbackLocale);

                suggestedWords = new SuggestedWords(
                        MergedSuggestions.getSuggestions(fullPrefilteredResult),
                        MergedSuggestions.getFirstSuggestion(fullPrefilteredResult),
                        false,
                        buildIndexMap(MergedSuggestions.getSuggestions(nextPredictions), typedWord));
                break;
            }
            case FETCH_MIXED_AND_USE_FOR_KEY_BIAS_ONLY: {
                MergedSuggestions fullPrefilteredResult = mergeSuggestions(
                        result.getTypedSuggestions(),
                        nextWordSuggestions != null ? nextWordSuggestions.getTypedSuggestions() : null,
                        request,
                        typedWord,
                        fallbackLocale);

                MergedSuggestions nextPredictions = mergeSuggestions(
                        result.getAllSuggestions(),
                        nextWordSuggestions != null ? nextWordSuggestions.getAllSuggestions() : null,
                        request,
                        typedWord,
                        fallbackLocale);

                suggestedWords = new SuggestedWords(
                        MergedSuggestions.getSuggestions(fullPrefilteredResult),
                        MergedSuggestions.getFirstSuggestion(fullPrefilteredResult),
                        false,
                        buildIndexMap(MergedSuggestions.getSuggestions(nextPredictions), typedWord));
                break;
            }
            case DONT_FETCH_MIXED: {
                MergedSuggestions mergedResult = mergeSuggestions(
                        result.getTypedSuggestions(),
                        nextWordSuggestions != null ? nextWordSuggestions.getTypedSuggestions() : null,
                        request,
                        typedWord,
                        fallbackLocale);

                suggestedWords = new SuggestedWords(
                        MergedSuggestions.getSuggestions(mergedResult),
                        MergedSuggestions.getFirstSuggestion(mergedResult),
                        false,
                        buildIndexMap(MergedSuggestions.getSuggestions(mergedResult), typedWord));
                break;
            }
        }
        // Reached only when fetchMode matches none of the three cases.
        if (suggestedWords == null) {
            throw new IllegalStateException("Unexpected value: " + request.fetchMode);
        }

        request.callback.invoke(suggestedWords);
        // Stored after delivery, even when the result came from the cache. Cased requests re-case
        // words in place, so they neither read nor store cached results.
        if (cacheable) {
            cache.put(request.ngramContext, result);
        }
    }

    public static SuggestedWordInfo createWordCandidate(String word) {
        return createSuggestion(word, null);
    }

    /**
     * Score is the maximum value with kind 0, and the word inherits the source dictionary of base,
     * or the user-typed dictionary when base is null.
     */
    public static SuggestedWordInfo createSuggestion(String word, SuggestedWordInfo base) {
        return new SuggestedWordInfo(
                word,
                Integer.MAX_VALUE,
                0,
                base != null ? base.sourceDict : Dictionary.DICTIONARY_USER_TYPED,
                true);
    }

    /**
     * Returns null when the text of json fails to parse or parses to anything other than an array;
     * json itself must be non-null.
     */
    public static JSONArray parseJsonArray(Object json) {
        Object value = null;
        try {
            value = new JSONTokener(json.toString()).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }

        return null;
    }

    /**
     * present must be non-null because it is iterated directly, while next may be null. Both lists
     * are re-cased in place, and their items are also flagged in place.
     */
    private MergedSuggestions mergeSuggestions(WordList present, WordList next, SuggestionRequest request, String typedWord, Locale fallbackLocale) {
        applyCase(request, present, fallbackLocale);
        applyCase(request, next, fallbackLocale);

        for (SuggestedWordInfo word : present) {
            word.setNextWordSuggestion(true);
            word.setFromNextWordPrefixSearch(false);
        }

        if (next != null) {
            ArrayList<SuggestedWordInfo> list = new ArrayList<>();
            SuggestedWordInfo exactMatch = null;
            for (SuggestedWordInfo item : next) {
                // Only a case-sensitive exact match lends its source dictionary to the typed-word
                // entry created below.
                if (typedWord.equals(item.word)) {
                    exactMatch = item;
                    break;
                }
            }

            SuggestedWordInfo prefixMatch = null;
            String normalizedPrefix = typedWord.toLowerCase(fallbackLocale);
            // Finds the first context prediction that extends the typed text, compared
            // case-insensitively with the fallback locale.
            for (SuggestedWordInfo predictedWord : present) {
                if (predictedWord.word.toLowerCase(fallbackLocale).startsWith(normalizedPrefix)) {
                    prefixMatch = predictedWord;
                    break;
                }
            }

            if (prefixMatch == null) {
                list.addAll(next);
            } else {
                // Insert the first prefix match before the first entry that differs from it
                prefixMatch.setNextWordSuggestion(false);
                prefixMatch.setFromNextWordPrefixSearch(true);
                for (SuggestedWordInfo word : next) {
                    boolean blocklisted =
                            word.sourceDict.mDictType.equals("history")
                                    && word.isBlockedFromAutoCorrect();
                    // The prediction is placed before the first entry that is not a blocked
                    // history word and does not equal it ignoring case. Example: typed "th",
                    // present [the, that] and next [this, thing] give [the, this, thing]. If no
                    // next entry qualifies, the prediction is never added.
                    if (prefixMatch != null) {
                        if (!blocklisted && !word.word.equalsIgnoreCase(prefixMatch.word)) {
                            list.add(prefixMatch);
                            prefixMatch = null;
                        }
                    }

                    list.add(word);
                }
            }

            SuggestedWordInfo typedInfo = createSuggestion(typedWord, exactMatch);
            SuggestedWordInfo.removeDuplicateWords(list);
            SuggestedWordInfo.removeDuplicatesOf(typedWord, list, -1);
            // After duplicates and any other copies of the typed word are removed, the typed word
            // leads the list, so it is always at index 0.
            list.add(0, typedInfo);

            return new MergedSuggestions(list, typedInfo);
        } else {
            // Nothing is typed here, so the list holds only context predictions; the typed entry
            // is returned as the first suggestion but is not inserted.
            ArrayList<SuggestedWordInfo> list = new ArrayList<>(present);
            SuggestedWordInfo.removeDuplicateWords(list);

            SuggestedWordInfo typedInfo = createSuggestion(typedWord, null);
            return new MergedSuggestions(list, typedInfo);
        }
    }

    /**
     * Only the cache is cleared; cachedDictionaries is kept.
     */
    public void reset() {
        cache.reset();
    }

    public void suggest(SuggestionRequest request) {
        if (request.gesture) {
            suggestFromCandidates(request);
        } else {
            fetchSuggestions(request);
        }
    }

    /**
     * Pairs a merged list with its first suggestion; equality and hashing cover both fields.
     */
    static final class MergedSuggestions extends RecordBase {
        private final List<SuggestedWordInfo> suggestions;
        private final SuggestedWordInfo firstSuggestion;

        MergedSuggestions(List<SuggestedWordInfo> suggestions, SuggestedWordInfo firstSuggestion) {
            this.suggestions = suggestions;
            this.firstSuggestion = firstSuggestion;
        }

        private boolean isEqualTo(Object other) {
            if (other instanceof MergedSuggestions) {
                MergedSuggestions that = (MergedSuggestions) other;
                if (Objects.equals(suggestions, that.suggestions) && Objects.equals(firstSuggestion, that.firstSuggestion)) {
                    return true;
                }
            }
            return false;
        }

        private Object[] fieldValues() {
            return new Object[] {suggestions, firstSuggestion};
        }

        /**
         * Raw List return, so callers receive it unchecked.
         */
        static List getSuggestions(MergedSuggestions instance) {
            return instance.suggestions;
        }

        static SuggestedWordInfo getFirstSuggestion(MergedSuggestions instance) {
            return instance.firstSuggestion;
        }

        @Override
        public final boolean equals(Object o) {
            return isEqualTo(o);
        }

        @Override
        public final int hashCode() {
            return HashUtils.hash(suggestions, firstSuggestion);
        }

        @Override
        public final String toString() {
            return ObjectPrinter.print(fieldValues(), MergedSuggestions.class, "a;b");
        }
    }
}
