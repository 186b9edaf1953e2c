/*
 * Collects suggestions in score order, highest first, keeping at most capacity of them by evicting
 * the lowest after each add.
 */
package results;

import java.util.Comparator;
import java.util.TreeSet;

import suggestions.words.SuggestedWords.SuggestedWordInfo;

/** The best suggestions of a lookup, highest score first, at most the given number of them. */
public class WordList extends TreeSet<SuggestedWordInfo> {
    /**
     * Scores are negated for highest-first order; entries equal in score and word count as one and
     * are not added twice.
     */
    private static final Comparator<SuggestedWordInfo> BY_SCORE =
            Comparator.<SuggestedWordInfo>comparingInt(info -> -info.score)
                    .thenComparing(info -> info.word);

    public final boolean isBeginningOfSentence;
    public final boolean firstSuggestionExceedsConfidenceThreshold;
    private final int capacity;

    public WordList(final int capacity, final boolean isBeginningOfSentence,
                    final boolean firstSuggestionExceedsConfidenceThreshold) {
        super(BY_SCORE);
        this.capacity = capacity;
        this.isBeginningOfSentence = isBeginningOfSentence;
        this.firstSuggestionExceedsConfidenceThreshold = firstSuggestionExceedsConfidenceThreshold;
    }

    @Override
    public boolean add(final SuggestedWordInfo info) {
        if (!super.add(info)) return false;
        // At capacity 2 holding 90 and 80, adding 70 evicts 70 itself and returns false, while
        // adding 85 evicts 80 and returns true.
        if (size() > capacity) return pollLast() != info;
        return true;
    }
}
