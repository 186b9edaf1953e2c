/*
 * Describes a locally known app as a data class. Its three JSON-mapped fields are name, package
 * and component, and three fields excluded from JSON carry priority, popularity and a
 * default-launch flag. A fluent Builder offers a second way to construct it.
 */
package com.ixtebex.promotedtiles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocalAppModel(
    @param:Json(name = "brand") val name: String,
    @param:Json(name = "package_name") val packageName: String,
    @param:Json(name = "component_name") val componentName: String,
    @param:Json(ignore = true) val priority: Int = 1,
    @param:Json(ignore = true) var popularity: Int = 0,
    @param:Json(ignore = true) val isDefaultLaunchActivity: Boolean = false
) {
    /**
     * Mirrors the constructor defaults for priority, popularity and isDefaultLaunchActivity, but
     * starts the three strings as empty text, so build() with no setters yields empty strings
     * instead of failing; each setter returns this so calls chain.
     */
    class Builder {
        private var popularity: Int = 0
        private var isDefaultLaunchActivity: kotlin.Boolean = false
        private var name: kotlin.String = ""
        private var packageName: kotlin.String = ""
        private var componentName: kotlin.String = ""
        private var priority: kotlin.Int = 1

        fun setName(name: String): Builder {
            this.name = name
            return this
        }

        fun setPackageName(packageName: String): Builder {
            this.packageName = packageName
            return this
        }

        fun setComponentName(componentName: String): Builder {
            this.componentName = componentName
            return this
        }

        fun setPriority(priority: Int): Builder {
            this.priority = priority
            return this
        }

        fun setPopularity(popularity: Int): Builder {
            this.popularity = popularity
            return this
        }

        fun setDefaultLaunchActivity(isDefaultLaunchActivity: kotlin.Boolean): Builder {
            this.isDefaultLaunchActivity = isDefaultLaunchActivity
            return this
        }

        fun build(): LocalAppModel =
            LocalAppModel(
                name = name,
                packageName = packageName,
                componentName = componentName,
                priority = priority,
                popularity = popularity,
                isDefaultLaunchActivity = isDefaultLaunchActivity
            )
    }
}
