/*
 * Lazily creates one shared facilitator using double-checked locking on the volatile field and the
 * DictionaryFacilitator class object. createFacilitator returns a separate new instance on each
 * call.
 */
package app.suggestions.dictionary;

/**
 * Provides the shared {@link DictionaryFacilitator} and creates new ones.
 */
public class DictionaryFacilitatorHolder {
    private static volatile DictionaryFacilitator instance;

    public static DictionaryFacilitator createFacilitator() {
        return new DictionaryFacilitator();
    }

    public static DictionaryFacilitator getInstance() {
        if (instance == null) {
            synchronized (DictionaryFacilitator.class) {
                if (instance == null) {
                    instance = createFacilitator();
                }
            }
        }
        return instance;
    }
}
