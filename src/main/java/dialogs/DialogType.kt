package dialogs

/** The dialogs the keyboard shows over its window; one of each at a time. */
enum class DialogType { RemoveEmojiRowDialog, StickerPreviewDeleteDialog, StickerPreviewDialog }
