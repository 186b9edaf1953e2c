/*
 * Keeps the user's words only in memory, as a concurrent map from word to count, and answers the
 * Dictionary lookups from it. Frequency and word property come straight from the count.
 * Suggestions are the words that begin with the typed text, ignoring case. close empties the map,
 * and nothing else holds the words.
 */
package personal;

import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import property.WordProperty;
import query.SuggestionQuery;
import suggestions.words.SuggestedWords.SuggestedWordInfo;

/** A dictionary of the user's own words, each counted every time it is added. */
public class PersonalDictionary extends Dictionary {
    /**
     * ConcurrentHashMap allows additions and lookups from different threads without outside
     * locking. It rejects null keys, so any method given a null word throws.
     */
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public PersonalDictionary(final String dictType, final Locale locale) {
        super(dictType, locale);
    }

    public void addWord(final String word) {
        addWord(word, 1);
    }

    public void addWord(final String word, final int count) {
        // Empty words are dropped. merge adds to an existing count, so adding "hi" twice and then
        // with count 3 leaves 5.
        if (word.isEmpty()) return;
        counts.merge(word, count, Integer::sum);
    }

    public void removeWord(final String word) {
        counts.remove(word);
    }

    @Override
    public boolean isInDictionary(final String word) {
        return counts.containsKey(word);
    }

    @Override
    public int getFrequency(final String word) {
        final Integer count = counts.get(word);
        // -1 means the word is not in the dictionary.
        return count == null ? -1 : count;
    }

    @Override
    public int getMaxFrequencyOfExactMatches(final String word) {
        return getFrequency(word);
    }

    @Override
    public WordProperty getWordProperty(final String word, final boolean isBeginningOfSentence) {
        final Integer count = counts.get(word);
        return count == null ? null : new WordProperty(word, count, false);
    }

    /** The words that start with the typed word in any case, with their counts as scores. */
    @Override
    public List<SuggestedWordInfo> getSuggestions(final SuggestionQuery query) {
        final String typed = query.wordComposer.getTypedWord();
        final List<SuggestedWordInfo> suggestions = new ArrayList<>();
        // An empty typed word returns no suggestions instead of every word.
        if (typed.isEmpty()) return suggestions;
        for (final Map.Entry<String, Integer> entry : counts.entrySet()) {
            // This compares the first typed.length() characters, ignoring case. "th" matches "The"
            // and "this", and a key shorter than the typed word fails.
            if (entry.getKey().regionMatches(true, 0, typed, 0, typed.length())) {
                // The word's count serves as its suggestion score.
                suggestions.add(new SuggestedWordInfo(entry.getKey(), entry.getValue(), 0, this, false));
            }
        }
        return suggestions;
    }

    @Override
    public void close() {
        counts.clear();
    }
}
