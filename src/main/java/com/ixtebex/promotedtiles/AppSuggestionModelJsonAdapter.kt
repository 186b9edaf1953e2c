/*
 * Converts AppSuggestionModel to and from a JSON object with 31 snake_case members. Reading walks
 * the object once and uses the shared options index to send each known name to one of three
 * delegate adapters (String, nullable Boolean, List<String>). Each property read clears its bit in
 * a mask, and unknown names are skipped. When every property was seen, the primary constructor is
 * called directly. Otherwise the Kotlin defaults constructor is found once by reflection, cached,
 * and called with the mask so the model's own defaults fill the gaps. Writing emits all 31 members
 * in options order, whatever their values.
 */
package com.ixtebex.promotedtiles

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Builds one delegate adapter per value type from the given Moshi instance and reuses it for every
 * property of that type; apart from the cached constructor, the instance keeps no state between
 * calls.
 */
class AppSuggestionModelJsonAdapter(moshi: Moshi) : JsonAdapter<AppSuggestionModel>() {
    /**
     * A name's position here is the index that reader.selectName returns. The when branches, the bit each
     * branch clears and the constructor parameter order all follow this order, so reordering or
     * inserting a name here breaks all of them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "brand", 
        "subtitle", 
        "subtitle_color", 
        "description", 
        "open_in_chrome", 
        "iurl", 
        "lottie_url", 
        "round_icon", 
        "rurl", 
        "impurl", 
        "dk_clickurl", 
        "dk_launch_app_url", 
        "dk_launch_app", 
        "dk_rurl_app", 
        "dk_bg_color", 
        "package_name", 
        "component_name", 
        "icon", 
        "action_type", 
        "item_type", 
        "card_cta", 
        "show_if_installed", 
        "hide_if_installed", 
        "subtitle_icon", 
        "subtitle_container_color", 
        "is_bottom_aligned_subtitle", 
        "name_container_color", 
        "name_color", 
        "enable_subtitle_container_border", 
        "enable_brand_auto_resize", 
        "show_padding"
    )
    /**
     * Serves all twenty String properties; whatever it returns, null included, is stored in a
     * nullable local without any check.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "_name")
    /**
     * Looked up with the boxed java.lang.Boolean type, which matches the Boolean? locals and the
     * boxed Boolean parameter types in the defaults-constructor signature used by fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "_openInChrome")
    /**
     * Built from a parameterized List<String> type so Moshi resolves an element adapter for
     * String; shared by the six list properties, such as impurl and show_if_installed.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "_impressionUrls")
    
    @Volatile
    private var constructorCache: Constructor<AppSuggestionModel>? = null

    /**
     * Expects the reader at the start of an object and consumes it through the closing brace. If a
     * name appears twice, the later value overwrites the earlier one and its bit simply stays
     * cleared.
     */
    override fun fromJson(reader: JsonReader): AppSuggestionModel {
        reader.beginObject()
        // Starts with all 32 bits set, and branch n clears bit n, so bits 0 to 30 track the 31
        // properties while bit 31 is never touched. Reading all 31 names leaves only bit 31, which
        // is Int.MIN_VALUE. If only brand is absent, bit 0 also stays set, giving -2147483647, and
        // that mask tells the defaults constructor to use brand's default.
        var bitField1 = -1
        var brand: String? = null
        var subtitle: String? = null
        var subtitleColor: String? = null
        var description: String? = null
        var openInChrome: Boolean? = null
        var iurl: String? = null
        var lottieUrl: String? = null
        var roundIcon: Boolean? = null
        var rurl: String? = null
        var impressionUrls: List<String>? = null
        var dkClickurl: List<String>? = null
        var dkLaunchAppUrl: String? = null
        var dkLaunchApp: List<String>? = null
        var dkRurlApp: List<String>? = null
        var dkBgColor: String? = null
        var packageName: String? = null
        var componentName: String? = null
        var icon: String? = null
        var actionType: String? = null
        var itemType: String? = null
        var cardCta: String? = null
        var showIfInstalled: List<String>? = null
        var hideIfInstalled: List<String>? = null
        var subtitleIcon: String? = null
        var subtitleContainerColor: String? = null
        var isBottomAlignedSubtitle: Boolean? = null
        var nameContainerColor: String? = null
        var nameColor: String? = null
        var enableSubtitleContainerBorder: Boolean? = null
        var enableBrandAutoResize: Boolean? = null
        var showPadding: String? = null
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // The bit is cleared even when the value read is JSON null, so an explicit null
                // reaches the constructor as null instead of the property's default; every branch
                // below behaves the same way.
                0 -> { brand = stringAdapter.fromJson(reader); bitField1 = bitField1 and 1.inv() }
                1 -> { subtitle = stringAdapter.fromJson(reader); bitField1 = bitField1 and 2.inv() }
                2 -> { subtitleColor = stringAdapter.fromJson(reader); bitField1 = bitField1 and 4.inv() }
                3 -> { description = stringAdapter.fromJson(reader); bitField1 = bitField1 and 8.inv() }
                4 -> { openInChrome = booleanAdapter.fromJson(reader); bitField1 = bitField1 and 16.inv() }
                5 -> { iurl = stringAdapter.fromJson(reader); bitField1 = bitField1 and 32.inv() }
                6 -> { lottieUrl = stringAdapter.fromJson(reader); bitField1 = bitField1 and 64.inv() }
                7 -> { roundIcon = booleanAdapter.fromJson(reader); bitField1 = bitField1 and 128.inv() }
                8 -> { rurl = stringAdapter.fromJson(reader); bitField1 = bitField1 and 256.inv() }
                9 -> { impressionUrls = listOfStringAdapter.fromJson(reader); bitField1 = bitField1 and 512.inv() }
                10 -> { dkClickurl = listOfStringAdapter.fromJson(reader); bitField1 = bitField1 and 1024.inv() }
                11 -> { dkLaunchAppUrl = stringAdapter.fromJson(reader); bitField1 = bitField1 and 2048.inv() }
                12 -> { dkLaunchApp = listOfStringAdapter.fromJson(reader); bitField1 = bitField1 and 4096.inv() }
                13 -> { dkRurlApp = listOfStringAdapter.fromJson(reader); bitField1 = bitField1 and 8192.inv() }
                14 -> { dkBgColor = stringAdapter.fromJson(reader); bitField1 = bitField1 and 16384.inv() }
                15 -> { packageName = stringAdapter.fromJson(reader); bitField1 = bitField1 and 32768.inv() }
                16 -> { componentName = stringAdapter.fromJson(reader); bitField1 = bitField1 and 65536.inv() }
                17 -> { icon = stringAdapter.fromJson(reader); bitField1 = bitField1 and 131072.inv() }
                18 -> { actionType = stringAdapter.fromJson(reader); bitField1 = bitField1 and 262144.inv() }
                19 -> { itemType = stringAdapter.fromJson(reader); bitField1 = bitField1 and 524288.inv() }
                20 -> { cardCta = stringAdapter.fromJson(reader); bitField1 = bitField1 and 1048576.inv() }
                21 -> { showIfInstalled = listOfStringAdapter.fromJson(reader); bitField1 = bitField1 and 2097152.inv() }
                22 -> { hideIfInstalled = listOfStringAdapter.fromJson(reader); bitField1 = bitField1 and 4194304.inv() }
                23 -> { subtitleIcon = stringAdapter.fromJson(reader); bitField1 = bitField1 and 8388608.inv() }
                24 -> { subtitleContainerColor = stringAdapter.fromJson(reader); bitField1 = bitField1 and 16777216.inv() }
                25 -> { isBottomAlignedSubtitle = booleanAdapter.fromJson(reader); bitField1 = bitField1 and 33554432.inv() }
                26 -> { nameContainerColor = stringAdapter.fromJson(reader); bitField1 = bitField1 and 67108864.inv() }
                27 -> { nameColor = stringAdapter.fromJson(reader); bitField1 = bitField1 and 134217728.inv() }
                28 -> { enableSubtitleContainerBorder = booleanAdapter.fromJson(reader); bitField1 = bitField1 and 268435456.inv() }
                29 -> { enableBrandAutoResize = booleanAdapter.fromJson(reader); bitField1 = bitField1 and 536870912.inv() }
                30 -> { showPadding = stringAdapter.fromJson(reader); bitField1 = bitField1 and 1073741824.inv() }
            }
        }
        // The defaults constructor is looked up with the 31 property types in options order,
        // followed by the Int mask and DefaultConstructorMarker, and the trailing null fills the
        // marker slot. Any change to AppSuggestionModel's constructor must be mirrored in that
        // type list, or getDeclaredConstructor throws on the first read that misses a property.
        reader.endObject()
        // Every read property clears its bit; if any bit is still set, the defaults constructor fills the missing ones.
        return if (bitField1 == Int.MIN_VALUE) AppSuggestionModel(brand, subtitle, subtitleColor, description, openInChrome, iurl, lottieUrl, roundIcon, rurl, impressionUrls, dkClickurl, dkLaunchAppUrl, dkLaunchApp, dkRurlApp, dkBgColor, packageName, componentName, icon, actionType, itemType, cardCta, showIfInstalled, hideIfInstalled, subtitleIcon, subtitleContainerColor, isBottomAlignedSubtitle, nameContainerColor, nameColor, enableSubtitleContainerBorder, enableBrandAutoResize, showPadding)
                   else (constructorCache ?: AppSuggestionModel::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, List::class.java, List::class.java, String::class.java, List::class.java, List::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, List::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }).newInstance(brand, subtitle, subtitleColor, description, openInChrome, iurl, lottieUrl, roundIcon, rurl, impressionUrls, dkClickurl, dkLaunchAppUrl, dkLaunchApp, dkRurlApp, dkBgColor, packageName, componentName, icon, actionType, itemType, cardCta, showIfInstalled, hideIfInstalled, subtitleIcon, subtitleContainerColor, isBottomAlignedSubtitle, nameContainerColor, nameColor, enableSubtitleContainerBorder, enableBrandAutoResize, showPadding, bitField1, null)
    }

    /**
     * Throws on a null model, so callers that must write nulls need the nullSafe() wrapper the
     * message names. All 31 names are written on every call, in options order; whether members
     * holding null appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, model: AppSuggestionModel?) {
        if (model == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("brand"); stringAdapter.toJson(writer, model.brand)
        writer.name("subtitle"); stringAdapter.toJson(writer, model.subtitle)
        writer.name("subtitle_color"); stringAdapter.toJson(writer, model.subtitleColor)
        writer.name("description"); stringAdapter.toJson(writer, model.description)
        writer.name("open_in_chrome"); booleanAdapter.toJson(writer, model.openInChrome)
        writer.name("iurl"); stringAdapter.toJson(writer, model.iurl)
        writer.name("lottie_url"); stringAdapter.toJson(writer, model.lottieUrl)
        writer.name("round_icon"); booleanAdapter.toJson(writer, model.roundIcon)
        writer.name("rurl"); stringAdapter.toJson(writer, model.rurl)
        writer.name("impurl"); listOfStringAdapter.toJson(writer, model.impressionUrls)
        writer.name("dk_clickurl"); listOfStringAdapter.toJson(writer, model.dkClickurl)
        writer.name("dk_launch_app_url"); stringAdapter.toJson(writer, model.dkLaunchAppUrl)
        writer.name("dk_launch_app"); listOfStringAdapter.toJson(writer, model.dkLaunchApp)
        writer.name("dk_rurl_app"); listOfStringAdapter.toJson(writer, model.dkRurlApp)
        writer.name("dk_bg_color"); stringAdapter.toJson(writer, model.dkBgColor)
        writer.name("package_name"); stringAdapter.toJson(writer, model.packageName)
        writer.name("component_name"); stringAdapter.toJson(writer, model.componentName)
        writer.name("icon"); stringAdapter.toJson(writer, model.icon)
        writer.name("action_type"); stringAdapter.toJson(writer, model.actionType)
        writer.name("item_type"); stringAdapter.toJson(writer, model.itemType)
        writer.name("card_cta"); stringAdapter.toJson(writer, model.cardCta)
        writer.name("show_if_installed"); listOfStringAdapter.toJson(writer, model.showIfInstalled)
        writer.name("hide_if_installed"); listOfStringAdapter.toJson(writer, model.hideIfInstalled)
        writer.name("subtitle_icon"); stringAdapter.toJson(writer, model.subtitleIcon)
        writer.name("subtitle_container_color"); stringAdapter.toJson(writer, model.subtitleContainerColor)
        writer.name("is_bottom_aligned_subtitle"); booleanAdapter.toJson(writer, model.isBottomAlignedSubtitle)
        writer.name("name_container_color"); stringAdapter.toJson(writer, model.nameContainerColor)
        writer.name("name_color"); stringAdapter.toJson(writer, model.nameColor)
        writer.name("enable_subtitle_container_border"); booleanAdapter.toJson(writer, model.enableSubtitleContainerBorder)
        writer.name("enable_brand_auto_resize"); booleanAdapter.toJson(writer, model.enableBrandAutoResize)
        writer.name("show_padding"); stringAdapter.toJson(writer, model.showPadding)
        writer.endObject()
    }

    /**
     * The capacity of 40 equals the result's length: 21 characters for "GeneratedJsonAdapter(", 18
     * for "AppSuggestionModel" and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(40).append("GeneratedJsonAdapter(").append("AppSuggestionModel").append(')').toString()
    }
}
