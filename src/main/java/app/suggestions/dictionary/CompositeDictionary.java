/*
 * Presents several dictionaries as one, keeping them in a copy-on-write list. Frequency lookups
 * take the maximum over the members, or -1 when there are none. Property and membership lookups
 * walk the list from the last member to the first and stop at the first hit. Suggestions are
 * joined in list order. Closing closes every member, and the composite counts as initialized once
 * it holds at least one member.
 */
package app.suggestions.dictionary;

import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import property.WordProperty;
import query.SuggestionQuery;
import suggestions.words.SuggestedWords.SuggestedWordInfo;

/**
 * A dictionary that answers its queries from a list of other dictionaries.
 */
public final class CompositeDictionary extends Dictionary {

    private final CopyOnWriteArrayList<Dictionary> dictionaries;
    private final String tag = CompositeDictionary.class.getSimpleName();

    public CompositeDictionary(final String locale, final Locale localeInstance, final Dictionary... dictionaries) {
        super(locale, localeInstance);
        // A null varargs array yields an empty composite, which isInitialized reports as not
        // initialized and getSuggestions answers with null.
        if (dictionaries == null) {
            this.dictionaries = new CopyOnWriteArrayList<>();
        } else {
            this.dictionaries = new CopyOnWriteArrayList<>(dictionaries);
            // Null entries are dropped so the loops below can call members without null checks;
            // for example, passing (a, null, b) leaves the two members a and b.
            this.dictionaries.removeAll(Collections.singleton(null));
        }
    }

    public CompositeDictionary(final String locale, final Locale localeInstance, final Collection<Dictionary> dictionaries) {
        super(locale, localeInstance);
        // Copies the collection, then strips null entries the same way the varargs constructor
        // does.
        this.dictionaries = new CopyOnWriteArrayList<>(dictionaries);
        this.dictionaries.removeAll(Collections.singleton(null));
    }

    @Override
    public void close() {
        for (final Dictionary dictionary : this.dictionaries) {
            dictionary.close();
        }
    }

    @Override
    public int getFrequency(final String word) {
        // Starts at -1, which is what an empty composite returns; members answering 10 and 250
        // give 250.
        int maxFreqInDicts = -1;
        for (int i = this.dictionaries.size() - 1; i >= 0; i--) {
            maxFreqInDicts = Math.max(this.dictionaries.get(i).getFrequency(word), maxFreqInDicts);
        }
        return maxFreqInDicts;
    }

    @Override
    public int getMaxFrequencyOfExactMatches(final String word) {
        // Uses the same max-over-members scheme as getFrequency, applied to exact-match
        // frequencies.
        int maxFreqInDicts = -1;
        for (int i = this.dictionaries.size() - 1; i >= 0; i--) {
            maxFreqInDicts = Math.max(this.dictionaries.get(i).getMaxFrequencyOfExactMatches(word), maxFreqInDicts);
        }
        return maxFreqInDicts;
    }

    /*
     * Joins the suggestions of all dictionaries, in the order of the dictionaries.
     */
    @Override
    public List<SuggestedWordInfo> getSuggestions(final SuggestionQuery context) {
        // The field is read once into a local, so the size and element reads below use the same
        // list reference.
        final CopyOnWriteArrayList<Dictionary> dictionaries = this.dictionaries;
        if (dictionaries.isEmpty()) {
            // An empty composite returns null rather than an empty list.
            return null;
        }

        // The first member's returned list becomes the accumulator, and later members' results are
        // appended to it; a null first result is replaced by a fresh list.
        List<SuggestedWordInfo> suggestions = dictionaries.get(0).getSuggestions(context);
        if (suggestions == null) {
            suggestions = new ArrayList<>();
        }
        for (int i = 1, size = dictionaries.size(); i < size; ++i) {
            final List<SuggestedWordInfo> localSuggestionList = dictionaries.get(i).getSuggestions(context);
            if (localSuggestionList != null) {
                suggestions.addAll(localSuggestionList);
            }
        }
        // The joined list is wrapped read-only; for example, members returning [a, b], null and
        // [c] give [a, b, c].
        return Collections.unmodifiableList(suggestions);
    }

    @Override
    public WordProperty getWordProperty(final String word, final boolean isBeginningOfSentence) {
        // Returns the first property found, starting from the last dictionary.
        for (int i = this.dictionaries.size() - 1; i >= 0; i--) {
            final WordProperty property = this.dictionaries.get(i).getWordProperty(word, isBeginningOfSentence);
            if (property != null) {
                return property;
            }
        }
        // Null when no member has a property for the word, including when there are no members.
        return null;
    }

    @Override
    public boolean isInDictionary(final String word) {
        // Scans from the last member and returns on the first one containing the word; false when
        // none do.
        for (int i = this.dictionaries.size() - 1; i >= 0; i--) {
            if (this.dictionaries.get(i).isInDictionary(word)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInitialized() {
        return !this.dictionaries.isEmpty();
    }
}
