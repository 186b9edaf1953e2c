package com.android.inputmethod.keyboard;

/**
 * The key geometry a dictionary lookup may use to correct mistyped keys. The dictionaries here are
 * Java and read no native proximity table, so the native handle is 0.
 */
public class ProximityInfo {
    public long getNativeProximityInfo() {
        return 0;
    }
}
