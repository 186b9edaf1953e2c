package promotion

/** An item promoted in the top bar, shown as an animation. */
class PromotedItem
