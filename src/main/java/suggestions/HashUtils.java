/*
 * Combines two hash codes as 31 times the first plus the second, with null counting as zero.
 */
package suggestions;

import java.util.Objects;

public final class HashUtils {
    public static int hash(Object a, Object b) {
        return Objects.hashCode(a) * 31 + Objects.hashCode(b);
    }
}
