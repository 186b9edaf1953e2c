/*
 * Reads and writes LocalAppModel as a JSON object with exactly three string members: brand,
 * package_name and component_name. Reading collects those values, skips any other names, and
 * passes them to the constructor, leaving priority, popularity and isDefaultLaunchActivity at
 * their defaults. Writing emits only the three members, so the other three fields do not survive a
 * round trip.
 */
package com.ixtebex.promotedtiles

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LocalAppModelJsonAdapter(moshi: Moshi) : JsonAdapter<LocalAppModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "brand", 
        "package_name", 
        "component_name"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): LocalAppModel {
        reader.beginObject()
        var name: String? = null
        var packageName: String? = null
        var componentName: String? = null
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null for any of the three names throws at once through
                // Util.unexpectedNull, whose message carries both the Kotlin property name and the
                // JSON name.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "brand", reader)
                1 -> packageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName", "package_name", reader)
                2 -> componentName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("componentName", "component_name", reader)
            }
        }
        reader.endObject()
        // A name absent from the object throws through Util.missingProperty. No defaults
        // constructor is needed, because the three ignored parameters come after these arguments
        // and all have defaults.
        return LocalAppModel(
            name ?: throw Util.missingProperty("name", "brand", reader),
            packageName ?: throw Util.missingProperty("packageName", "package_name", reader),
            componentName ?: throw Util.missingProperty("componentName", "component_name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, model: LocalAppModel?) {
        if (model == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("brand"); stringAdapter.toJson(writer, model.name)
        writer.name("package_name"); stringAdapter.toJson(writer, model.packageName)
        writer.name("component_name"); stringAdapter.toJson(writer, model.componentName)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the result's length: 21 for "GeneratedJsonAdapter(", 13 for "LocalAppModel" and 1
        // for the closing parenthesis.
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("LocalAppModel").append(')').toString()
    }
}
