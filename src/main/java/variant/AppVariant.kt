package variant

/** The two WhatsApp apps whose received stickers the panel lists, by package and folder name. */
sealed class AppVariant(val packageName: String, val folderName: String) {
  object WhatsAppVariant : AppVariant("com.whatsapp", "WhatsApp")

  object BusinessVariant : AppVariant("com.whatsapp.w4b", "WhatsApp Business")
}
