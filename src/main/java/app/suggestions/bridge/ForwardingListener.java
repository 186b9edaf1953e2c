/*
 * Adapts emoji-row listener callbacks to the media-page listener held in the public field. State
 * changes go to a shared defaults helper, with this listener passed along. Committed words are
 * handed unchanged, with all five arguments, to a static dispatch method on that listener.
 */
package app.suggestions.bridge;

import com.ixtebex.emoji.emojirow.EmojiRow;

import util.EmojiRowListenerDefaults;

/**
 * Forwards events of the emoji row to a {@link MediaPageListener}.
 */
public final class ForwardingListener implements EmojiRow.Listener {
    public final MediaPageListener facilitator;

    public ForwardingListener(MediaPageListener facilitator) {
        this.facilitator = facilitator;
    }

    @Override
    public void onStateChanged(boolean enabled) {
        EmojiRowListenerDefaults.onStateChanged(this, enabled);
    }

    @Override
    public final void onWordCommitted(final String word,
            final String currentWord,
            String rightBrokenWord, String leftBrokenWord,
            final int fromSuggestionId
    ) {
        MediaPageListener.dispatchWordCommitted(this.facilitator, word, currentWord, rightBrokenWord, leftBrokenWord, fromSuggestionId);
    }
}
