package app.fontprovider

import com.google.gson.annotations.SerializedName

/** A summary of provider properties and metadata. */
data class FontProviderInfo(
    @field:SerializedName("packageName") val packageName: String,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("authority") val authority: String,
    @field:SerializedName("versionName") val versionName: String?,
    @field:SerializedName("isSystem") val isSystem: Boolean,
)
