package keyboard

/** What the keyboard service lends the settings' keyboard state. */
interface KeyboardCallbacks
