/*
 * Scores how alike two strings are, from 0 to 1, using Jaro similarity with a Winkler
 * common-prefix bonus and ignoring case. similarity lower-cases both inputs and calls
 * matchingCharacters, which returns the match count, half the transposition count, the common
 * prefix length and the longer length. The score is built from these four values, and the prefix
 * bonus is added only when the plain Jaro score exceeds the threshold.
 */
package similarity;

import java.io.Serializable;
import java.util.Arrays;

public class JaroWinklerSimilarity implements Serializable {

    private final double x;

    public JaroWinklerSimilarity() {
        x = 0.7;
    }

    private int[] matchingCharacters(String s1, String s2) {

        String shorter;
        String longer;
        if (s1.length() > s2.length()) {
            longer = s1;
            shorter = s2;
        } else {
            longer = s2;
            shorter = s1;
        }
        // A character at position j of the shorter string may pair with positions j-halflength to
        // j+halflength of the longer one; a longer length of 6 gives 6/2-1 = 2 on each side, and
        // lengths of 1 to 3 clamp to 0, so only same-position matches count.
        int halflength = ((longer.length() / 2) - 1);
        halflength = Math.max(halflength, 0);
        int[] match1 = new int[shorter.length()];
        Arrays.fill(match1, -1);

        // count of flagged characters
        int common = 0;
        boolean[] flaged2 = new boolean[longer.length()];

        for (int j = 0; j < shorter.length(); j++) {
            char c = shorter.charAt(j);
            int i = Math.max(j - halflength, 0);
            int l = Math.min(j + halflength + 1, longer.length());
            for (; i < l; i++) {
                // Each position of the longer string is used at most once, and the leftmost free
                // match inside the window wins.
                if ((!flaged2[i]) && (c == longer.charAt(i))) {
                    match1[j] = i;
                    flaged2[i] = true;
                    common++;
                    break;
                }
            }
        }

        // count transpositions
        // add characters to array
        char[] matching1 = new char[common];
        char[] matching2 = new char[common];
        int k = 0;
        for (int i = 0; i < shorter.length(); i++) {
            if (match1[i] != -1) {
                matching1[k] = shorter.charAt(i);
                k++;
            }
        }
        k = 0;
        // Flagged characters are read in longer-string order while matches are read in
        // shorter-string order, so every swapped pair shows up as two mismatches, hence the
        // division by 2 below.
        for (int i = 0; i < longer.length(); i++) {
            if (flaged2[i]) {
                matching2[k] = longer.charAt(i);
                k++;
            }
        }

        int transpositions = 0;
        for (int j = 0; j < common; j++) {
            if (matching1[j] != matching2[j]) {
                transpositions++;
            }
        }

        // Counts identical leading characters with no cap, over at most the shorter length, so
        // both indexes stay in range.
        int prefix = 0;
        for (int i = 0; i < shorter.length(); i++) {
            if (s1.charAt(i) == s2.charAt(i)) {
                prefix++;
            } else {
                break;
            }
        }

        return new int[] {common, transpositions / 2, prefix, longer.length()};
    }

    public final double getThreshold() {
        return x;
    }

    public final double similarity(String s11, String s21) {
        if (s11 == null) {
            throw new NullPointerException("s1 must not be null");
        }

        if (s21 == null) {
            throw new NullPointerException("s2 must not be null");
        }

        String s1 = s11.toLowerCase();

        String s2 = s21.toLowerCase();

        // Equal strings, including two empty ones, score 1 without any matching; a single empty
        // string reaches the zero-match case instead.
        if (s1.equals(s2)) {
            return 1.0;
        }

        int[] mtp = matchingCharacters(s1, s2);
        // Held as a float so the ratios below use floating-point division rather than integer
        // division.
        float m = mtp[0];
        if (m == 0) {
            return 0D;
        }
        double j = ((m / s1.length() + m / s2.length() + (m - mtp[1]) / m)) / 3;
        // Example: martha vs marhta gives 6 matches, 1 transposition and a prefix of 3, so j = (1
        // + 1 + 5/6)/3 ≈ 0.944; since that exceeds 0.7, jw = 0.944 + min(0.1, 1/6) * 3 * 0.056 ≈
        // 0.961.
        double jw = j <= getThreshold() ? j : j + Math.min(0.1, 1D / mtp[3]) * mtp[2] * (1 - j);
        return jw;
    }

}
