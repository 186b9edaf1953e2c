package com.ixtebex.suggestions.englishsuggestions.dict;

import java.util.List;
import java.util.Locale;

import property.WordProperty;
import query.SuggestionQuery;
import suggestions.words.SuggestedWords.SuggestedWordInfo;

/**
 * A source of word suggestions, named by its type. The PhonyDictionary constants stand for the
 * sources that are not dictionaries of words, so that every suggestion can name where it came from.
 */
public abstract class Dictionary {
    public static final PhonyDictionary DICTIONARY_USER_TYPED = new PhonyDictionary("user_typed");
    public static final PhonyDictionary DICTIONARY_USER_SHORTCUT = new PhonyDictionary("user_shortcut");
    public static final PhonyDictionary DICTIONARY_CUSTOM_OVERRIDE = new PhonyDictionary("custom_override");
    public static final PhonyDictionary DICTIONARY_GESTURE = new PhonyDictionary("gesture");
    public static final PhonyDictionary DICTIONARY_HANDWRITING = new PhonyDictionary("handwriting");
    public static final PhonyDictionary DICTIONARY_MANGLISH_ONLINE = new PhonyDictionary("manglish_online");
    public static final PhonyDictionary DICTIONARY_MANGLISH_OFFLINE = new PhonyDictionary("manglish_offline");
    public static final PhonyDictionary DICTIONARY_MANGLISH_FST = new PhonyDictionary("manglish_fst");
    public static final PhonyDictionary DICTIONARY_USER_NATIVE = new PhonyDictionary("user_native");
    public static final PhonyDictionary DICTIONARY_NEXT_WORD_NATIVE = new PhonyDictionary("next_word_native");
    public static final PhonyDictionary DICTIONARY_CONTEXT_PREFIX_SEARCH_NATIVE =
            new PhonyDictionary("context_prefix_search_native");
    public static final PhonyDictionary DICTIONARY_NATIVE_LAYOUT_PREDICTIONS =
            new PhonyDictionary("native_layout_predictions");

    public final String mDictType;
    public final Locale mLocale;

    protected Dictionary(final String dictType, final Locale locale) {
        mDictType = dictType;
        mLocale = locale;
    }

    /** The words this dictionary offers for the query; null when it has none. */
    public abstract List<SuggestedWordInfo> getSuggestions(SuggestionQuery query);

    public abstract boolean isInDictionary(String word);

    /** -1 when the word is not in the dictionary. */
    public int getFrequency(final String word) {
        return -1;
    }

    public int getMaxFrequencyOfExactMatches(final String word) {
        return -1;
    }

    public WordProperty getWordProperty(final String word, final boolean isBeginningOfSentence) {
        return null;
    }

    public boolean isValidWord(final String word) {
        return isInDictionary(word);
    }

    public boolean isInitialized() {
        return true;
    }

    public void close() {
    }

    @Override
    public String toString() {
        return mDictType;
    }

    /** A source of suggestions that holds no words of its own. */
    public static final class PhonyDictionary extends Dictionary {
        PhonyDictionary(final String type) {
            super(type, null);
        }

        @Override
        public List<SuggestedWordInfo> getSuggestions(final SuggestionQuery query) {
            return null;
        }

        @Override
        public boolean isInDictionary(final String word) {
            return false;
        }
    }
}
