/*
 * Receives either the resulting keyboard layout parameters or a cancellation.
 */
package similarity;

import keyboard.KeyboardLayoutParams;

public interface ResultCallback {
    void onResult(KeyboardLayoutParams params);

    void onCancel();
}
