/*
 * Extends a personal word dictionary with counts of which word followed which, one instance per
 * locale. addToDictionary adds the word and, when the previous word is valid, increments the count
 * for that pair. getSuggestions uses those counts only when nothing is being typed and otherwise
 * defers to the parent. removeWord and close keep the pair counts in step with the word list.
 */
package history;

import android.content.Context;

import com.ixtebex.keyboard.input.inputconnection.NgramContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import personal.PersonalDictionary;
import query.SuggestionQuery;
import suggestions.words.SuggestedWords.SuggestedWordInfo;

/** The words the user has typed, and the words typed after each, one dictionary per locale. */
public class UserHistoryDictionary extends PersonalDictionary {
    /**
     * Shared per locale and created on the first getInstance call.
     */
    private static final Map<Locale, UserHistoryDictionary> INSTANCES = new ConcurrentHashMap<>();
    /**
     * Maps each previous word to its next words and their counts; typing "good morning" twice
     * gives good → {morning: 2}.
     */
    private final Map<String, Map<String, Integer>> nextWords = new ConcurrentHashMap<>();

    private UserHistoryDictionary(final Locale locale) {
        super("history", locale);
    }

    public static PersonalDictionary getInstance(final Context context, final Locale locale) {
        return INSTANCES.computeIfAbsent(locale, UserHistoryDictionary::new);
    }

    public static void addToDictionary(final PersonalDictionary dictionary,
                                       final NgramContext ngramContext, final String word,
                                       final boolean isValid, final int timestamp) {
        dictionary.addWord(word);
        final NgramContext.WordInfo[] prev = ngramContext.getPrevWords();
        // Pairs are counted only for this subclass, and only when the nearest previous word exists
        // and is valid.
        if (dictionary instanceof UserHistoryDictionary && prev.length > 0 && prev[0] != null
                && prev[0].isValid()) {
            ((UserHistoryDictionary) dictionary).nextWords
                    .computeIfAbsent(prev[0].word.toString(), k -> new ConcurrentHashMap<>())
                    .merge(word, 1, Integer::sum);
        }
    }

    public static void removeWord(final PersonalDictionary dictionary, final String word) {
        dictionary.removeWord(word);
    }

    @Override
    public void removeWord(final String word) {
        super.removeWord(word);
        // The word is dropped both as a previous word and as a follower of every other word.
        nextWords.remove(word);
        for (final Map<String, Integer> next : nextWords.values()) next.remove(word);
    }

    /** With nothing typed, the words that followed the previous word, most often first. */
    @Override
    public List<SuggestedWordInfo> getSuggestions(final SuggestionQuery query) {
        if (!query.wordComposer.getTypedWord().isEmpty()) return super.getSuggestions(query);
        final List<SuggestedWordInfo> suggestions = new ArrayList<>();
        final NgramContext.WordInfo[] prev = query.ngramContext.getPrevWords();
        if (prev.length == 0 || prev[0] == null || !prev[0].isValid()) return suggestions;
        final Map<String, Integer> next = nextWords.get(prev[0].word.toString());
        if (next == null) return suggestions;
        // Each follower is offered with its pair count as its score.
        for (final Map.Entry<String, Integer> entry : next.entrySet()) {
            suggestions.add(new SuggestedWordInfo(entry.getKey(), entry.getValue(), 0, this, false));
        }
        return suggestions;
    }

    @Override
    public void close() {
        super.close();
        // Pair counts live only in this in-memory map and are cleared with the dictionary.
        nextWords.clear();
    }
}
