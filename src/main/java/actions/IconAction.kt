package actions

/** What a top-bar icon does when it is set to act on something other than its own feature. */
interface IconAction
