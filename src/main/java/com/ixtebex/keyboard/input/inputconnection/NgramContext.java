/*
 * Holds the previous words in an array with the nearest at index 0, plus a cap on how many a
 * context may hold, three unless one is given. Moving on by a word builds a new context and leaves
 * this one's array untouched.
 */
package com.ixtebex.keyboard.input.inputconnection;

/** The words before the one being typed, the nearest first. */
public class NgramContext {
    private static final int MAX_PREV_WORD_COUNT = 3;

    private final int maxPrevWordCount;
    private final WordInfo[] prevWords;

    public NgramContext(final WordInfo... prevWords) {
        this(MAX_PREV_WORD_COUNT, prevWords);
    }

    /**
     * The array is kept as given, so its length is the word count; the cap is applied only when
     * getNextNgramContext builds the next context.
     */
    public NgramContext(final int maxPrevWordCount, final WordInfo... prevWords) {
        this.maxPrevWordCount = maxPrevWordCount;
        this.prevWords = prevWords;
    }

    public WordInfo[] getPrevWords() {
        return prevWords;
    }

    public int getPrevWordCount() {
        return prevWords.length;
    }

    public int getMaxPrevWordCount() {
        return maxPrevWordCount;
    }

    public boolean isEmpty() {
        return prevWords.length == 0;
    }

    public boolean isBeginningOfSentenceContext() {
        // Only the nearest word decides, and a null entry there counts as not the beginning of a
        // sentence.
        return prevWords.length > 0 && prevWords[0] != null && prevWords[0].isBeginningOfSentence;
    }

    /** This context moved on by one word: the new word first, the oldest dropped past the maximum. */
    public NgramContext getNextNgramContext(final WordInfo word) {
        // Worked example: with a cap of 3 and previous words [b, a], the new length is min(3, 3) =
        // 3 and the result is [w, b, a]. With [c, b, a] the length stays 3, so only c and b are
        // copied and a drops off.
        final WordInfo[] next = new WordInfo[Math.min(maxPrevWordCount, prevWords.length + 1)];
        next[0] = word;
        System.arraycopy(prevWords, 0, next, 1, next.length - 1);
        return new NgramContext(maxPrevWordCount, next);
    }

    public static class WordInfo {
        public final CharSequence word;
        public final boolean isBeginningOfSentence;

        public WordInfo(final CharSequence word) {
            this(word, false);
        }

        public WordInfo(final CharSequence word, final boolean isBeginningOfSentence) {
            this.word = word;
            this.isBeginningOfSentence = isBeginningOfSentence;
        }

        public boolean isValid() {
            // Only null text makes a word invalid; an empty word still counts as valid.
            return word != null;
        }
    }
}
