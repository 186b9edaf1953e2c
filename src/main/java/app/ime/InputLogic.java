package app.ime;

import android.util.SparseIntArray;

/**
 * The typing state between keys: shift, the connection to the editor, and the layout kind each
 * layout type predicts into (read when the emoji keyboard opens with a pending prediction).
 */
public final class InputLogic {
    public boolean shifted;
    public final SparseIntArray keyCodes = new SparseIntArray();
    public final EditorConnection connection;

    public InputLogic(ImeService service) {
        connection = new EditorConnection(service);
    }

    public void reset() {
        shifted = false;
    }

    public void finishComposingText() {
        connection.finishComposingText();
    }
}
