package app.keyboard.gesture

/** An action waiting for the promoted-app panel, and the app it is for. */
class PendingAction(val packageName: String)
