package app.suggestions.dictionary;

import java.util.Objects;

public final class HashUtils {
    // Combines the hash codes of four values, any of which may be null.
    public static int hash(Object a, Object b, Object c, Object d) {
        // Null counts as 0, and each later value multiplies the running total by 31.
        int result = Objects.hashCode(a);
        result = 31 * result + Objects.hashCode(b);
        result = 31 * result + Objects.hashCode(c);
        result = 31 * result + Objects.hashCode(d);

        return result;
    }

}
