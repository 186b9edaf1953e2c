package com.ixtebex.promotedtiles

import Ac.c_2
import zc.h_2
import zc.k_2
import zc.p_2
import zc.s_2

/**
 * Moshi adapter for LocalAppModel. All three string keys are required and must not be null.
 */
class LocalAppModelJsonAdapter(moshi: s_2) : h_2<LocalAppModel>() {
    private val options: k_2.a_2 = k_2.a_2.a(
        "brand", 
        "package_name", 
        "component_name"
    )
    private val stringAdapter: h_2<String> = moshi.f(String::class.java, emptySet(), "name")

    /**
     * An explicit null throws as soon as it is read. A key that never appears throws only after
     * the object is closed.
     */
    override fun b(reader: k_2): LocalAppModel {
        reader.d()
        var name: String? = null
        var packageName: String? = null
        var componentName: String? = null
        
        while (reader.h()) {
            when (reader.x(options)) {
                -1 -> { reader.A(); reader.E() }
                0 -> name = stringAdapter.b(reader) ?: throw c_2.w("name", "brand", reader)
                1 -> packageName = stringAdapter.b(reader) ?: throw c_2.w("packageName", "package_name", reader)
                2 -> componentName = stringAdapter.b(reader) ?: throw c_2.w("componentName", "component_name", reader)
            }
        }
        reader.g()
        // priority, popularity and isDefaultLaunchActivity are not read, so every decoded model
        // has 1, 0 and false. A write followed by a read loses any other values.
        return LocalAppModel(
            name ?: throw c_2.o("name", "brand", reader),
            packageName ?: throw c_2.o("packageName", "package_name", reader),
            componentName ?: throw c_2.o("componentName", "component_name", reader)
        )
    }

    override fun h(writer: p_2, model: LocalAppModel?) {
        if (model == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.d()
        writer.i("brand"); stringAdapter.h(writer, model.name)
        writer.i("package_name"); stringAdapter.h(writer, model.packageName)
        writer.i("component_name"); stringAdapter.h(writer, model.componentName)
        writer.h()
    }

    override fun toString(): String {
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("LocalAppModel").append(')').toString()
    }
}
