package com.ixtebex.promotedtiles

import com.squareup.moshi.JsonClass

/** One promoted app or banner of the promoted apps panel, as the server sends it; every key may be absent. */
@JsonClass(generateAdapter = true)
data class AppSuggestionModel(
  val brand: String? = null,
  val subtitle: String? = null,
  val subtitleColor: String? = null,
  val description: String? = null,
  val openInChrome: Boolean? = null,
  val iurl: String? = null,
  val lottieUrl: String? = null,
  val roundIcon: Boolean? = null,
  val rurl: String? = null,
  val impressionUrls: List<String>? = null,
  val dkClickurl: List<String>? = null,
  val dkLaunchAppUrl: String? = null,
  val dkLaunchApp: List<String>? = null,
  val dkRurlApp: List<String>? = null,
  val dkBgColor: String? = null,
  val packageName: String? = null,
  val componentName: String? = null,
  val icon: String? = null,
  val actionType: String? = null,
  val itemType: String? = null,
  val cardCta: String? = null,
  val showIfInstalled: List<String>? = null,
  val hideIfInstalled: List<String>? = null,
  val subtitleIcon: String? = null,
  val subtitleContainerColor: String? = null,
  val isBottomAlignedSubtitle: Boolean? = null,
  val nameContainerColor: String? = null,
  val nameColor: String? = null,
  val enableSubtitleContainerBorder: Boolean? = null,
  val enableBrandAutoResize: Boolean? = null,
  val showPadding: String? = null,
)
