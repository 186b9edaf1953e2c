/*
 * Converts PromotedTileRequestModel to and from a flat JSON object with Moshi, mapping each Kotlin
 * property to one fixed JSON key. Reading makes one pass over the object. selectName matches each
 * key against the options table, the adapter for that property's type decodes the value into a
 * local holder, and after the closing brace every required holder is checked before the model is
 * built. Writing goes the other way and emits all 44 keys in one fixed order through the same
 * per-type adapters. The options table, the when branches in fromJson and the names written in
 * toJson must list the same keys, so adding or renaming a key means changing all three.
 */
package com.ixtebex.promotedtiles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only by the field initializers below to look up child adapters. The
 * class keeps no state between calls: everything a parse needs lives in locals of fromJson.
 */
class PromotedTileRequestModelJsonAdapter(moshi: Moshi) : JsonAdapter<PromotedTileRequestModel>() {
    /**
     * Each key's position in this list is the number selectName returns for it, and fromJson's
     * when branches rely on those numbers: "dk_api_version" is 0, "u" is 2 and "attribution_info"
     * is 43, 44 keys in all. Inserting a key in the middle shifts every later index and silently
     * sends values to the wrong properties, so a new key belongs at the end with a new branch.
     * Options prepares the names in advance so the reader can match keys without building a String
     * for each one.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("dk_api_version", "dk_active_package", "u", "di", "dk_theme_name",
                "dk_theme_preferred_name", "dk_campaign", "session_uuid", "q",
                "enable_local_suggestions", "enable_remote_search", "local_apps",
                "available_height", "min_free_space_above", "title_height", "vertical_item_height",
                "horizontal_item_height", "installation_id", "uuid", "firebase_experiment_group",
                "exp1_group", "exp2_group", "exp3_group", "exp4_group", "first_open_ms",
                "referrer_string", "day_from_first_open", "installed_app_count", "meta_anon_id",
                "firebase_app_instance_id", "os_version", "os_version_sdk", "device_manufacturer",
                "device_model", "dark_mode", "screen_size", "first_app_version_code",
                "current_app_version_code", "group", "field_ime_options", "field_input_type",
                "field_hint_text", "current_dark_mode", "attribution_info")
    /**
     * One instance serves all ten non-null Int properties. The last argument only labels the
     * lookup; it is not tied to apiVersion. The primitive int class is requested because these
     * properties may never be null.
     */
    private val intAdapter: JsonAdapter<kotlin.Int> = moshi.adapter<kotlin.Int>(Int::class.java,
            emptySet(), "apiVersion")
    /**
     * Shared by all 24 non-null String properties. A JSON null for any of them reaches the
     * unexpectedNull checks in fromJson.
     */
    private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter<kotlin.String>(String::class.java,
            emptySet(), "hostAppPackage")
    /**
     * Used for the two flags. The reader accepts only a JSON true or false token here, so a quoted
     * "true" is rejected rather than coerced.
     */
    private val booleanAdapter: JsonAdapter<kotlin.Boolean> =
            moshi.adapter<kotlin.Boolean>(Boolean::class.java, emptySet(), "enableLocalSuggestions")
    /**
     * Built from the parameterized type List<LocalAppModel>, so Moshi decodes each array element
     * with the adapter it resolves for LocalAppModel. An empty array [] is valid and produces an
     * empty list.
     */
    private val localAppModelListAdapter: JsonAdapter<List<LocalAppModel>> =
            moshi.adapter<List<LocalAppModel>>(Types.newParameterizedType(List::class.java,
            LocalAppModel::class.java), emptySet(), "localApps")
    /**
     * Needed for the two Long properties. A value above the Int range, such as 3000000000, parses
     * here, but intAdapter would reject it.
     */
    private val longAdapter: JsonAdapter<kotlin.Long> = moshi.adapter<kotlin.Long>(Long::class.java,
            emptySet(), "firstOpenMs")
    /**
     * The single Float property uses this. The reader takes any JSON number here, so 6 becomes
     * 6.0f.
     */
    private val floatAdapter: JsonAdapter<kotlin.Float> =
            moshi.adapter<kotlin.Float>(Float::class.java, emptySet(), "screenSize")
    /**
     * Asks for the boxed Integer type, unlike intAdapter, so that a JSON null comes back as Kotlin
     * null for the two optional Int properties.
     */
    private val nullableIntAdapter: JsonAdapter<kotlin.Int?> = moshi.adapter<kotlin.Int?>(
            Int::class.javaObjectType, emptySet(), "imeOptions")
    /**
     * Used for the two optional String properties, whose explicit JSON null is kept as null
     * instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter<kotlin.String?>(
            String::class.java, emptySet(), "hintText")

    /**
     * Reads one JSON object. Keys may arrive in any order, unknown keys are skipped, and if a key
     * repeats, its last value wins. A required key that is present with a null value fails inside
     * the loop; a required key that never appears fails after the loop.
     */
    override fun fromJson(reader: JsonReader): PromotedTileRequestModel {
        // Every holder starts as null, which stands for "not seen yet". For required properties, a
        // null after the loop means the key was absent.
        var apiVersion: kotlin.Int? = null
        var hostAppPackage: kotlin.String? = null
        var keyboardPackage: kotlin.String? = null
        var deviceId: kotlin.String? = null
        var themeName: kotlin.String? = null
        var themePreferenceName: kotlin.String? = null
        var campaignName: kotlin.String? = null
        var sessionUuid: kotlin.String? = null
        var keyword: kotlin.String? = null
        var enableLocalSuggestions: kotlin.Boolean? = null
        var enableRemoteSearch: kotlin.Boolean? = null
        // Stays null unless "local_apps" holds a non-null array. An empty array still counts as
        // present.
        var localApps: List<LocalAppModel>? = null
        var availableHeight: kotlin.Int? = null
        var minFreeSpaceAbove: kotlin.Int? = null
        var titleHeight: kotlin.Int? = null
        var verticalItemHeight: kotlin.Int? = null
        var horizontalItemHeight: kotlin.Int? = null
        var installationId: kotlin.String? = null
        var uuid: kotlin.String? = null
        var firebaseExperimentGroup1: kotlin.String? = null
        var exp1Group: kotlin.String? = null
        var exp2Group: kotlin.String? = null
        var exp3Group: kotlin.String? = null
        var exp4Group: kotlin.String? = null
        // Long rather than Int, so a value such as 1700000000000 fits. The same applies to
        // dayFromFirstOpen below.
        var firstOpenMs: kotlin.Long? = null
        var utmReferrerString: kotlin.String? = null
        var dayFromFirstOpen: kotlin.Long? = null
        var installedAppCount: kotlin.Int? = null
        var metaAnonId: kotlin.String? = null
        var firebaseAppInstanceId: kotlin.String? = null
        var osVersion: kotlin.String? = null
        var osVersionSdk: kotlin.Int? = null
        var deviceManufacturer: kotlin.String? = null
        var deviceModel: kotlin.String? = null
        var darkMode: kotlin.String? = null
        var screenSize: kotlin.Float? = null
        var firstAppVersionCode: kotlin.Int? = null
        var currentAppVersionCode: kotlin.Int? = null
        var tilesGroup: kotlin.String? = null
        // imeOptions, inputType, hintText and attributionInfo are the only holders that are passed
        // through without a check. An absent key and an explicit null both leave them null.
        var imeOptions: kotlin.Int? = null
        var inputType: kotlin.Int? = null
        var hintText: kotlin.String? = null
        var currentDarkMode: kotlin.String? = null
        var attributionInfo: kotlin.String? = null
        // Fails at once if the top-level value is not an object, for example an array, before any
        // holder is touched.
        reader.beginObject()
        // Loops until the closing brace. Each pass consumes exactly one name and one value, either
        // through a branch or through the skip branch.
        while (reader.hasNext()) {
            // On a match, selectName has already consumed the key and returns its index. It
            // returns -1 when the key is not in the table, and the name is then still pending,
            // which the -1 branch handles.
            when (reader.selectName(options)) {
                // A present but null required value fails here with the Kotlin property name, the
                // JSON key and the reader's path, so {"dk_api_version": null} is reported against
                // apiVersion at once rather than as a missing property later.
                0 -> apiVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "apiVersion", "dk_api_version", reader)
                // Every required String branch follows this pattern. An empty string "" is a
                // value, not a null, so it passes this check and the later missing check.
                1 -> hostAppPackage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hostAppPackage", "dk_active_package", reader)
                2 -> keyboardPackage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "keyboardPackage", "u", reader)
                3 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "di", reader)
                4 -> themeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "themeName", "dk_theme_name", reader)
                5 -> themePreferenceName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("themePreferenceName", "dk_theme_preferred_name",
                        reader)
                6 -> campaignName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "campaignName", "dk_campaign", reader)
                7 -> sessionUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionUuid", "session_uuid", reader)
                8 -> keyword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyword",
                        "q", reader)
                // The two Boolean branches use the same null check. Absence is caught only at
                // construction time.
                9 -> enableLocalSuggestions = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("enableLocalSuggestions",
                        "enable_local_suggestions", reader)
                10 -> enableRemoteSearch = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("enableRemoteSearch", "enable_remote_search",
                        reader)
                // Element errors from the LocalAppModel adapter surface from this call, before any
                // later key is read.
                11 -> localApps = localAppModelListAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("localApps", "local_apps", reader)
                12 -> availableHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "availableHeight", "available_height", reader)
                13 -> minFreeSpaceAbove = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("minFreeSpaceAbove", "min_free_space_above",
                        reader)
                14 -> titleHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "titleHeight", "title_height", reader)
                15 -> verticalItemHeight = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("verticalItemHeight", "vertical_item_height",
                        reader)
                16 -> horizontalItemHeight = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("horizontalItemHeight", "horizontal_item_height",
                        reader)
                17 -> installationId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("installationId", "installation_id", reader)
                18 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                        "uuid", reader)
                19 -> firebaseExperimentGroup1 = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("firebaseExperimentGroup1",
                        "firebase_experiment_group", reader)
                20 -> exp1Group = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("exp1Group", "exp1_group", reader)
                21 -> exp2Group = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("exp2Group", "exp2_group", reader)
                22 -> exp3Group = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("exp3Group", "exp3_group", reader)
                23 -> exp4Group = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("exp4Group", "exp4_group", reader)
                // Decoded as Long, so the full millisecond count passes through without
                // truncation.
                24 -> firstOpenMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firstOpenMs", "first_open_ms", reader)
                25 -> utmReferrerString = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("utmReferrerString", "referrer_string", reader)
                26 -> dayFromFirstOpen = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("dayFromFirstOpen", "day_from_first_open", reader)
                27 -> installedAppCount = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("installedAppCount", "installed_app_count",
                        reader)
                28 -> metaAnonId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("metaAnonId", "meta_anon_id", reader)
                29 -> firebaseAppInstanceId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("firebaseAppInstanceId",
                        "firebase_app_instance_id", reader)
                30 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "osVersion", "os_version", reader)
                31 -> osVersionSdk = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "osVersionSdk", "os_version_sdk", reader)
                32 -> deviceManufacturer = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceManufacturer", "device_manufacturer",
                        reader)
                33 -> deviceModel = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceModel", "device_model", reader)
                34 -> darkMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "darkMode", "dark_mode", reader)
                // screenSize is the only Float. Its value has no range check here, so 0 or
                // negative sizes are accepted as read.
                35 -> screenSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "screenSize", "screen_size", reader)
                36 -> firstAppVersionCode = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("firstAppVersionCode", "first_app_version_code",
                        reader)
                37 -> currentAppVersionCode = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentAppVersionCode",
                        "current_app_version_code", reader)
                38 -> tilesGroup = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tilesGroup", "group", reader)
                // No null check in this branch or the next two, so "field_ime_options": null
                // simply keeps imeOptions null.
                39 -> imeOptions = nullableIntAdapter.fromJson(reader)
                40 -> inputType = nullableIntAdapter.fromJson(reader)
                41 -> hintText = nullableStringAdapter.fromJson(reader)
                // Required even though it sits between optional keys. A null here throws, unlike
                // the neighbouring branches.
                42 -> currentDarkMode = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentDarkMode", "current_dark_mode", reader)
                // Last optional property. It is treated the same as hintText.
                43 -> attributionInfo = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName just above consumed the unknown key, and skipValue now drops its
                    // whole value, including any nested array or object, so unrecognised keys do
                    // not fail the parse. If the reader was set to fail on unknown names, skipName
                    // throws instead.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. After this point the reader sits past the object, and any
        // missing-property error is reported at that position.
        reader.endObject()
        // Required holders are checked in argument order, and the first null one throws. For input
        // {"dk_api_version": 3}, apiVersion passes and the error names hostAppPackage and
        // "dk_active_package", even though forty other keys are also missing.
        return PromotedTileRequestModel(
                apiVersion = apiVersion ?: throw Util.missingProperty("apiVersion",
                        "dk_api_version", reader),
                hostAppPackage = hostAppPackage ?: throw Util.missingProperty("hostAppPackage",
                        "dk_active_package", reader),
                keyboardPackage = keyboardPackage ?: throw Util.missingProperty("keyboardPackage",
                        "u", reader),
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "di", reader),
                themeName = themeName ?: throw Util.missingProperty("themeName", "dk_theme_name",
                        reader),
                themePreferenceName = themePreferenceName ?:
                        throw Util.missingProperty("themePreferenceName", "dk_theme_preferred_name",
                        reader),
                campaignName = campaignName ?: throw Util.missingProperty("campaignName",
                        "dk_campaign", reader),
                sessionUuid = sessionUuid ?: throw Util.missingProperty("sessionUuid",
                        "session_uuid", reader),
                keyword = keyword ?: throw Util.missingProperty("keyword", "q", reader),
                enableLocalSuggestions = enableLocalSuggestions ?:
                        throw Util.missingProperty("enableLocalSuggestions",
                        "enable_local_suggestions", reader),
                enableRemoteSearch = enableRemoteSearch ?: throw Util.missingProperty(
                        "enableRemoteSearch", "enable_remote_search", reader),
                localApps = localApps ?: throw Util.missingProperty("localApps", "local_apps",
                        reader),
                availableHeight = availableHeight ?: throw Util.missingProperty("availableHeight",
                        "available_height", reader),
                minFreeSpaceAbove = minFreeSpaceAbove ?:
                        throw Util.missingProperty("minFreeSpaceAbove", "min_free_space_above",
                        reader),
                titleHeight = titleHeight ?: throw Util.missingProperty("titleHeight",
                        "title_height", reader),
                verticalItemHeight = verticalItemHeight ?:
                        throw Util.missingProperty("verticalItemHeight", "vertical_item_height",
                        reader),
                horizontalItemHeight = horizontalItemHeight ?:
                        throw Util.missingProperty("horizontalItemHeight", "horizontal_item_height",
                        reader),
                installationId = installationId ?: throw Util.missingProperty("installationId",
                        "installation_id", reader),
                uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                firebaseExperimentGroup1 = firebaseExperimentGroup1 ?:
                        throw Util.missingProperty("firebaseExperimentGroup1",
                        "firebase_experiment_group", reader),
                exp1Group = exp1Group ?: throw Util.missingProperty("exp1Group", "exp1_group",
                        reader),
                exp2Group = exp2Group ?: throw Util.missingProperty("exp2Group", "exp2_group",
                        reader),
                exp3Group = exp3Group ?: throw Util.missingProperty("exp3Group", "exp3_group",
                        reader),
                exp4Group = exp4Group ?: throw Util.missingProperty("exp4Group", "exp4_group",
                        reader),
                firstOpenMs = firstOpenMs ?: throw Util.missingProperty("firstOpenMs",
                        "first_open_ms", reader),
                utmReferrerString = utmReferrerString ?:
                        throw Util.missingProperty("utmReferrerString", "referrer_string", reader),
                dayFromFirstOpen = dayFromFirstOpen ?:
                        throw Util.missingProperty("dayFromFirstOpen", "day_from_first_open",
                        reader),
                installedAppCount = installedAppCount ?:
                        throw Util.missingProperty("installedAppCount", "installed_app_count",
                        reader),
                metaAnonId = metaAnonId ?: throw Util.missingProperty("metaAnonId", "meta_anon_id",
                        reader),
                firebaseAppInstanceId = firebaseAppInstanceId ?:
                        throw Util.missingProperty("firebaseAppInstanceId",
                        "firebase_app_instance_id", reader),
                osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version",
                        reader),
                osVersionSdk = osVersionSdk ?: throw Util.missingProperty("osVersionSdk",
                        "os_version_sdk", reader),
                deviceManufacturer = deviceManufacturer ?:
                        throw Util.missingProperty("deviceManufacturer", "device_manufacturer",
                        reader),
                deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel",
                        "device_model", reader),
                darkMode = darkMode ?: throw Util.missingProperty("darkMode", "dark_mode", reader),
                screenSize = screenSize ?: throw Util.missingProperty("screenSize", "screen_size",
                        reader),
                firstAppVersionCode = firstAppVersionCode ?:
                        throw Util.missingProperty("firstAppVersionCode", "first_app_version_code",
                        reader),
                currentAppVersionCode = currentAppVersionCode ?:
                        throw Util.missingProperty("currentAppVersionCode",
                        "current_app_version_code", reader),
                tilesGroup = tilesGroup ?: throw Util.missingProperty("tilesGroup", "group",
                        reader),
                imeOptions = imeOptions,
                inputType = inputType,
                hintText = hintText,
                currentDarkMode = currentDarkMode ?:
                        throw Util.missingProperty("currentDarkMode", "current_dark_mode", reader),
                attributionInfo = attributionInfo
            )
    }

    /**
     * Accepts no null value: callers that need to write null must wrap this adapter with
     * nullSafe(). Every key is always written, in the order of the options table, though fromJson
     * does not depend on that order.
     */
    override fun toJson(writer: JsonWriter, value: PromotedTileRequestModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names and values must alternate exactly. Writing a name without calling an adapter for
        // its value would leave the writer in an invalid state.
        writer.beginObject()
        writer.name("dk_api_version")
        // Non-null properties go through the primitive or non-null adapters, so these calls never
        // receive null from a well-formed model.
        intAdapter.toJson(writer, value.apiVersion)
        writer.name("dk_active_package")
        stringAdapter.toJson(writer, value.hostAppPackage)
        writer.name("u")
        stringAdapter.toJson(writer, value.keyboardPackage)
        writer.name("di")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("dk_theme_name")
        stringAdapter.toJson(writer, value.themeName)
        writer.name("dk_theme_preferred_name")
        stringAdapter.toJson(writer, value.themePreferenceName)
        writer.name("dk_campaign")
        stringAdapter.toJson(writer, value.campaignName)
        writer.name("session_uuid")
        stringAdapter.toJson(writer, value.sessionUuid)
        writer.name("q")
        stringAdapter.toJson(writer, value.keyword)
        writer.name("enable_local_suggestions")
        booleanAdapter.toJson(writer, value.enableLocalSuggestions)
        writer.name("enable_remote_search")
        booleanAdapter.toJson(writer, value.enableRemoteSearch)
        writer.name("local_apps")
        // Writes a JSON array, one element per LocalAppModel in list order. An empty list becomes
        // [].
        localAppModelListAdapter.toJson(writer, value.localApps)
        writer.name("available_height")
        intAdapter.toJson(writer, value.availableHeight)
        writer.name("min_free_space_above")
        intAdapter.toJson(writer, value.minFreeSpaceAbove)
        writer.name("title_height")
        intAdapter.toJson(writer, value.titleHeight)
        writer.name("vertical_item_height")
        intAdapter.toJson(writer, value.verticalItemHeight)
        writer.name("horizontal_item_height")
        intAdapter.toJson(writer, value.horizontalItemHeight)
        writer.name("installation_id")
        stringAdapter.toJson(writer, value.installationId)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("firebase_experiment_group")
        stringAdapter.toJson(writer, value.firebaseExperimentGroup1)
        writer.name("exp1_group")
        stringAdapter.toJson(writer, value.exp1Group)
        writer.name("exp2_group")
        stringAdapter.toJson(writer, value.exp2Group)
        writer.name("exp3_group")
        stringAdapter.toJson(writer, value.exp3Group)
        writer.name("exp4_group")
        stringAdapter.toJson(writer, value.exp4Group)
        writer.name("first_open_ms")
        longAdapter.toJson(writer, value.firstOpenMs)
        writer.name("referrer_string")
        stringAdapter.toJson(writer, value.utmReferrerString)
        writer.name("day_from_first_open")
        longAdapter.toJson(writer, value.dayFromFirstOpen)
        writer.name("installed_app_count")
        intAdapter.toJson(writer, value.installedAppCount)
        writer.name("meta_anon_id")
        stringAdapter.toJson(writer, value.metaAnonId)
        writer.name("firebase_app_instance_id")
        stringAdapter.toJson(writer, value.firebaseAppInstanceId)
        writer.name("os_version")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("os_version_sdk")
        intAdapter.toJson(writer, value.osVersionSdk)
        writer.name("device_manufacturer")
        stringAdapter.toJson(writer, value.deviceManufacturer)
        writer.name("device_model")
        stringAdapter.toJson(writer, value.deviceModel)
        writer.name("dark_mode")
        stringAdapter.toJson(writer, value.darkMode)
        writer.name("screen_size")
        // Written as a JSON number. fromJson reads it back through the same floatAdapter.
        floatAdapter.toJson(writer, value.screenSize)
        writer.name("first_app_version_code")
        intAdapter.toJson(writer, value.firstAppVersionCode)
        writer.name("current_app_version_code")
        intAdapter.toJson(writer, value.currentAppVersionCode)
        writer.name("group")
        stringAdapter.toJson(writer, value.tilesGroup)
        writer.name("field_ime_options")
        // When the property is null, the writer's serializeNulls setting decides whether
        // "field_ime_options": null appears or the key is left out. fromJson treats both forms the
        // same, so the null survives a round trip.
        nullableIntAdapter.toJson(writer, value.imeOptions)
        writer.name("field_input_type")
        nullableIntAdapter.toJson(writer, value.inputType)
        writer.name("field_hint_text")
        nullableStringAdapter.toJson(writer, value.hintText)
        writer.name("current_dark_mode")
        stringAdapter.toJson(writer, value.currentDarkMode)
        writer.name("attribution_info")
        nullableStringAdapter.toJson(writer, value.attributionInfo)
        // Closes the object opened at the start; without it the output is unterminated JSON.
        writer.endObject()
    }

    /**
     * Returns a fixed label that names only the model type, used when the adapter is printed, for
     * example in logs or error messages.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "PromotedTileRequestModel" + ")"
    }
}
