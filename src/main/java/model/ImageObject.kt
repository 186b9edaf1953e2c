package model

/** One GIF of a search result: its size, the preview shown in the row and the file sent. */
data class ImageObject(val id: String, val width: Int, val height: Int, val previewUrl: String?, val mediaUrl: String?)
