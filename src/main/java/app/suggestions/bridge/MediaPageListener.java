/*
 * Passes a word committed from a media page on to a listener, together with the current word, the
 * broken-word parts and the ID of the suggestion it came from.
 */
package app.suggestions.bridge;

/** Hears a word committed from a media page (the emoji row). */
public interface MediaPageListener {
    void onWordCommitted(String word, String currentWord, String rightBrokenWord,
            String leftBrokenWord, int fromSuggestionId);

    /**
     * When the listener is null, the call does nothing, so callers need not check it themselves.
     */
    static void dispatchWordCommitted(MediaPageListener listener, String word, String currentWord,
            String rightBrokenWord, String leftBrokenWord, int fromSuggestionId) {
        if (listener != null) {
            listener.onWordCommitted(word, currentWord, rightBrokenWord, leftBrokenWord,
                    fromSuggestionId);
        }
    }
}
