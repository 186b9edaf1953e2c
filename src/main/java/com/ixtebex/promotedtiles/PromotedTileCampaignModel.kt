/*
 * Holds one campaign's JSON settings and exposes null-free accessors over its nullable raw fields,
 * so callers need no null checks of their own.
 */
package com.ixtebex.promotedtiles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotedTileCampaignModel(
    @param:Json(name = "show_in_apps") val _showInApps: List<String>? = null,
    @param:Json(name = "campaign_name") val _campaignName: String?,
    @param:Json(name = "installed_apps") val _installedApps: List<String>? = null,
    @param:Json(name = "enable_local_suggestions") val _isLocalSuggestionsEnabled: Boolean,
    @param:Json(name = "enable_remote_search") val _isRemoteSearchEnabled: Boolean,
    @param:Json(name = "show_on_web_edit_text") val _showOnWebEditText: Boolean? = null
) {
    /**
     * Falls back to "default" for both null and empty names, so a campaign_name of "" also reads
     * as default.
     */
    fun getCampaignNameOrDefault(): String {
        return if (!_campaignName.isNullOrEmpty()) _campaignName else "default"
    }

    /**
     * Returns a new empty ArrayList on every call while the field is null, so items added to that
     * list are lost on the next call; showInAppsOrEmpty below behaves the same.
     */
    val installedAppsOrEmpty: List<String>
        get() = _installedApps ?: ArrayList()

    val showInAppsOrEmpty: List<String>
        get() = _showInApps ?: ArrayList()

    /**
     * An absent or null show_on_web_edit_text reads as false.
     */
    val isShowOnWebEditText: Boolean
        get() = _showOnWebEditText ?: false

    val isLocalSuggestionsEnabled: Boolean
        get() = _isLocalSuggestionsEnabled

    val isRemoteSearchEnabled: Boolean
        get() = _isRemoteSearchEnabled
}
