package similarity;

import x7.KeyboardLayoutParams;

/**
 * Receives either a finished KeyboardLayoutParams result or a cancellation.
 */
public interface ResultCallback {
    void onResult(KeyboardLayoutParams params);

    void onCancel();
}
