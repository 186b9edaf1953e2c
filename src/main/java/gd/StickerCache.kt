package gd

import app.AppContext
import com.bumptech.glide.Glide

/** The sticker images held decoded in memory. */
object StickerCache {
  /** Drops them all, so a sticker file written anew at the same path shows its new image. */
  @JvmStatic
  fun reset(path: String?) = Glide.get(AppContext.getContext()).clearMemory()
}
