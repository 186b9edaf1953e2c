package com.ixtebex.promotedtiles

import Ac.c_2
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile
import zc.h_2
import zc.k_2
import zc.p_2
import zc.s_2
import zc.w_2

/**
 * Moshi adapter for AppSuggestionModel. Every property is nullable, so a key may be missing or
 * null without the read failing.
 */
class AppSuggestionModelJsonAdapter(moshi: s_2) : h_2<AppSuggestionModel>() {
    /**
     * A name's position here is the index that reader.x returns. The when branches, the bit each
     * branch clears and the constructor parameter order all follow this order, so reordering or
     * inserting a name here breaks all of them.
     */
    private val options: k_2.a_2 = k_2.a_2.a(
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
     * One adapter per value type is fetched once and shared by every property of that type.
     */
    private val stringAdapter: h_2<String> = moshi.f(String::class.java, emptySet(), "_name")
    private val booleanAdapter: h_2<Boolean> = moshi.f(Boolean::class.javaObjectType, emptySet(), "_openInChrome")
    private val listOfStringAdapter: h_2<List<String>> = moshi.f(w_2.j(List::class.java, String::class.java), emptySet(), "_impressionUrls")
    
    /**
     * A constructor stored by one thread is visible to others. If two threads race, each only
     * repeats the reflective lookup.
     */
    @Volatile
    private var constructorCache: Constructor<AppSuggestionModel>? = null

    /**
     * Reads one object. Each branch stores a value and clears bit i for option i, so the mask
     * records exactly which keys were present.
     */
    override fun b(reader: k_2): AppSuggestionModel {
        reader.d()
        // Starts with all 32 bits set. Only bits 0..30 are ever cleared, because there are 31
        // options. Example: if every key except "show_padding" (bit 30) is read, the mask ends as
        // Int.MIN_VALUE or 1073741824, which is -1073741824. That value takes the reflective path.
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
        
        while (reader.h()) {
            // Index -1 is a name absent from options and changes no field and no bit. If a key
            // repeats, the later value overwrites the earlier one.
            when (reader.x(options)) {
                -1 -> { reader.A(); reader.E() }
                // An explicit JSON null is stored and still clears the bit, so null reaches the
                // constructor in place of the property's default.
                0 -> { brand = stringAdapter.b(reader); bitField1 = bitField1 and 1.inv() }
                1 -> { subtitle = stringAdapter.b(reader); bitField1 = bitField1 and 2.inv() }
                2 -> { subtitleColor = stringAdapter.b(reader); bitField1 = bitField1 and 4.inv() }
                3 -> { description = stringAdapter.b(reader); bitField1 = bitField1 and 8.inv() }
                4 -> { openInChrome = booleanAdapter.b(reader); bitField1 = bitField1 and 16.inv() }
                5 -> { iurl = stringAdapter.b(reader); bitField1 = bitField1 and 32.inv() }
                6 -> { lottieUrl = stringAdapter.b(reader); bitField1 = bitField1 and 64.inv() }
                7 -> { roundIcon = booleanAdapter.b(reader); bitField1 = bitField1 and 128.inv() }
                8 -> { rurl = stringAdapter.b(reader); bitField1 = bitField1 and 256.inv() }
                9 -> { impressionUrls = listOfStringAdapter.b(reader); bitField1 = bitField1 and 512.inv() }
                10 -> { dkClickurl = listOfStringAdapter.b(reader); bitField1 = bitField1 and 1024.inv() }
                11 -> { dkLaunchAppUrl = stringAdapter.b(reader); bitField1 = bitField1 and 2048.inv() }
                12 -> { dkLaunchApp = listOfStringAdapter.b(reader); bitField1 = bitField1 and 4096.inv() }
                13 -> { dkRurlApp = listOfStringAdapter.b(reader); bitField1 = bitField1 and 8192.inv() }
                14 -> { dkBgColor = stringAdapter.b(reader); bitField1 = bitField1 and 16384.inv() }
                15 -> { packageName = stringAdapter.b(reader); bitField1 = bitField1 and 32768.inv() }
                16 -> { componentName = stringAdapter.b(reader); bitField1 = bitField1 and 65536.inv() }
                17 -> { icon = stringAdapter.b(reader); bitField1 = bitField1 and 131072.inv() }
                18 -> { actionType = stringAdapter.b(reader); bitField1 = bitField1 and 262144.inv() }
                19 -> { itemType = stringAdapter.b(reader); bitField1 = bitField1 and 524288.inv() }
                20 -> { cardCta = stringAdapter.b(reader); bitField1 = bitField1 and 1048576.inv() }
                21 -> { showIfInstalled = listOfStringAdapter.b(reader); bitField1 = bitField1 and 2097152.inv() }
                22 -> { hideIfInstalled = listOfStringAdapter.b(reader); bitField1 = bitField1 and 4194304.inv() }
                23 -> { subtitleIcon = stringAdapter.b(reader); bitField1 = bitField1 and 8388608.inv() }
                24 -> { subtitleContainerColor = stringAdapter.b(reader); bitField1 = bitField1 and 16777216.inv() }
                25 -> { isBottomAlignedSubtitle = booleanAdapter.b(reader); bitField1 = bitField1 and 33554432.inv() }
                26 -> { nameContainerColor = stringAdapter.b(reader); bitField1 = bitField1 and 67108864.inv() }
                27 -> { nameColor = stringAdapter.b(reader); bitField1 = bitField1 and 134217728.inv() }
                28 -> { enableSubtitleContainerBorder = booleanAdapter.b(reader); bitField1 = bitField1 and 268435456.inv() }
                29 -> { enableBrandAutoResize = booleanAdapter.b(reader); bitField1 = bitField1 and 536870912.inv() }
                // Bit 31 is never cleared. This is why the all-present test compares against
                // Int.MIN_VALUE and not 0.
                30 -> { showPadding = stringAdapter.b(reader); bitField1 = bitField1 and 1073741824.inv() }
            }
        }
        reader.g()
        // Every read property clears its bit; if any bit is still set, the defaults constructor fills the missing ones.
        return if (bitField1 == Int.MIN_VALUE) AppSuggestionModel(brand, subtitle, subtitleColor, description, openInChrome, iurl, lottieUrl, roundIcon, rurl, impressionUrls, dkClickurl, dkLaunchAppUrl, dkLaunchApp, dkRurlApp, dkBgColor, packageName, componentName, icon, actionType, itemType, cardCta, showIfInstalled, hideIfInstalled, subtitleIcon, subtitleContainerColor, isBottomAlignedSubtitle, nameContainerColor, nameColor, enableSubtitleContainerBorder, enableBrandAutoResize, showPadding)
                   else (constructorCache ?: AppSuggestionModel::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, List::class.java, List::class.java, String::class.java, List::class.java, List::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, List::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, c_2.c).also { constructorCache = it }).newInstance(brand, subtitle, subtitleColor, description, openInChrome, iurl, lottieUrl, roundIcon, rurl, impressionUrls, dkClickurl, dkLaunchAppUrl, dkLaunchApp, dkRurlApp, dkBgColor, packageName, componentName, icon, actionType, itemType, cardCta, showIfInstalled, hideIfInstalled, subtitleIcon, subtitleContainerColor, isBottomAlignedSubtitle, nameContainerColor, nameColor, enableSubtitleContainerBorder, enableBrandAutoResize, showPadding, bitField1, null)
    }

    /**
     * A null model throws instead of writing JSON null. All 31 keys are written on every call, in
     * options order, whatever each value is.
     */
    override fun h(writer: p_2, model: AppSuggestionModel?) {
        if (model == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.d()
        writer.i("brand"); stringAdapter.h(writer, model.brand)
        writer.i("subtitle"); stringAdapter.h(writer, model.subtitle)
        writer.i("subtitle_color"); stringAdapter.h(writer, model.subtitleColor)
        writer.i("description"); stringAdapter.h(writer, model.description)
        writer.i("open_in_chrome"); booleanAdapter.h(writer, model.openInChrome)
        writer.i("iurl"); stringAdapter.h(writer, model.iurl)
        writer.i("lottie_url"); stringAdapter.h(writer, model.lottieUrl)
        writer.i("round_icon"); booleanAdapter.h(writer, model.roundIcon)
        writer.i("rurl"); stringAdapter.h(writer, model.rurl)
        writer.i("impurl"); listOfStringAdapter.h(writer, model.impressionUrls)
        writer.i("dk_clickurl"); listOfStringAdapter.h(writer, model.dkClickurl)
        writer.i("dk_launch_app_url"); stringAdapter.h(writer, model.dkLaunchAppUrl)
        writer.i("dk_launch_app"); listOfStringAdapter.h(writer, model.dkLaunchApp)
        writer.i("dk_rurl_app"); listOfStringAdapter.h(writer, model.dkRurlApp)
        writer.i("dk_bg_color"); stringAdapter.h(writer, model.dkBgColor)
        writer.i("package_name"); stringAdapter.h(writer, model.packageName)
        writer.i("component_name"); stringAdapter.h(writer, model.componentName)
        writer.i("icon"); stringAdapter.h(writer, model.icon)
        writer.i("action_type"); stringAdapter.h(writer, model.actionType)
        writer.i("item_type"); stringAdapter.h(writer, model.itemType)
        writer.i("card_cta"); stringAdapter.h(writer, model.cardCta)
        writer.i("show_if_installed"); listOfStringAdapter.h(writer, model.showIfInstalled)
        writer.i("hide_if_installed"); listOfStringAdapter.h(writer, model.hideIfInstalled)
        writer.i("subtitle_icon"); stringAdapter.h(writer, model.subtitleIcon)
        writer.i("subtitle_container_color"); stringAdapter.h(writer, model.subtitleContainerColor)
        writer.i("is_bottom_aligned_subtitle"); booleanAdapter.h(writer, model.isBottomAlignedSubtitle)
        writer.i("name_container_color"); stringAdapter.h(writer, model.nameContainerColor)
        writer.i("name_color"); stringAdapter.h(writer, model.nameColor)
        writer.i("enable_subtitle_container_border"); booleanAdapter.h(writer, model.enableSubtitleContainerBorder)
        writer.i("enable_brand_auto_resize"); booleanAdapter.h(writer, model.enableBrandAutoResize)
        writer.i("show_padding"); stringAdapter.h(writer, model.showPadding)
        writer.h()
    }

    /**
     * Capacity 40 is the exact length: 21 for "GeneratedJsonAdapter(", 18 for "AppSuggestionModel"
     * and 1 for ")".
     */
    override fun toString(): String {
        return StringBuilder(40).append("GeneratedJsonAdapter(").append("AppSuggestionModel").append(')').toString()
    }
}
