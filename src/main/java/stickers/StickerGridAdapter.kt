package stickers

import android.app.ActivityManager
import android.content.Context
import app.AppContext

/** Device traits the media features depend on. */
object StickerGridAdapter {
  /** An Android Go (low-memory) device. */
  @JvmStatic
  fun isGoDevice(): Boolean =
    (AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
}
