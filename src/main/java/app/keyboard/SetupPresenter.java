package app.keyboard;

/** The panels the keyboard can open in place of the keys. */
public enum SetupPresenter {
    EMOJI, MORE_EMOJI, STICKER, GIF, CLIPBOARD, PROMOTED_APP, UNIFIED_MENU, WRITING_ASSISTANT
}
