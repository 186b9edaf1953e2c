package app.fontprovider

/** A summary of provider properties and metadata. */
data class FontProviderInfo(
    @field:Yb.c_2("packageName") val packageName: String,
    @field:Yb.c_2("name") val name: String,
    @field:Yb.c_2("authority") val authority: String,
    @field:Yb.c_2("versionName") val versionName: String?,
    @field:Yb.c_2("isSystem") val isSystem: Boolean,
)
