package com.ixtebex.stickers.types.receivedsticker

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.ixtebex.R

/** Shows over the folder picker which folder to allow, then closes. */
class StickerPermissionToastActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val status = intent.getBooleanExtra("is_status", false)
    Toast.makeText(this, if (status) R.string.allowStatusFolder else R.string.allowStickersFolder, Toast.LENGTH_LONG).show()
    finish()
  }
}
