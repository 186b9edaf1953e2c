package app.stickers.host

import variant.AppVariant

/** The WhatsApp app a request came from. */
class HostPackage private constructor(val variant: AppVariant) {
  companion object {
    @JvmStatic
    fun of(packageName: String?) =
      HostPackage(if (packageName == AppVariant.BusinessVariant.packageName) AppVariant.BusinessVariant else AppVariant.WhatsAppVariant)
  }
}
