/*
 * Callbacks from keys and panels to what drives the keyboard: closing it, opening settings,
 * switching among letter, symbol, number, digit and emoji layouts, opening panels, and following
 * hold and move touches.
 */
package app.keyboard;

/** What the keys and panels ask of the keyboard. */
public interface KeyboardActionListener {
    void onClose();

    void onSettingsRequest();

    void onKeyboardRefresh();

    boolean isShowingPopup();

    void showMainKeyboard();

    void onHoldEnd();

    boolean isPhoneKeyboard();

    void onKeyboardSwitch(int pos);

    void onPanelSelected(SetupPresenter panel);

    void showEmojiPanel();

    void onMoveEvent(int currentX, int currentY);

    void showSymbolsKeyboard();

    void showEmojiKeyboard();

    void showNumberKeyboard();

    void showDigitKeyboard();
}
