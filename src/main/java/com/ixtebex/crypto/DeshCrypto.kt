package com.ixtebex.crypto

import android.util.Base64
import java.security.MessageDigest

object DeshCrypto {
  /**
   * A one-way seal of [text] (SHA-256, Base64): the server recomputes it from the plain request
   * fields to check that they came together from the app.
   */
  fun encrypt(text: String): String =
    Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()), Base64.NO_WRAP)
}
