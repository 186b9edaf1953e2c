/*
 * An immutable record of a word, its score and whether it is blocked. word and isBlocked are
 * public fields, and the score is read through getScore.
 */
package property;

/** What a dictionary knows of one word. */
public class WordProperty {
    public final String word;
    public final boolean isBlocked;
    private final int score;

    public WordProperty(final String word, final int score, final boolean isBlocked) {
        this.word = word;
        this.score = score;
        this.isBlocked = isBlocked;
    }

    public int getScore() {
        return score;
    }
}
