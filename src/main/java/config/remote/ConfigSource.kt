/*
 * Abstracts a remote configuration store: typed value lookups by key, plus asynchronous fetch,
 * activate, defaults and settings calls that each return a Play services Task.
 */
package config.remote

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigSettings

interface ConfigSource {
	fun getBoolean(key: String): Boolean

	fun getDouble(key: String): Double

	fun getLong(key: String): Long

	fun getString(key: String): String

	fun fetch(minimumFetchIntervalSeconds: Long): Task<Void>

	fun activate(): Task<Boolean>

	fun setDefaults(defaults: Map<String, Any>): Task<Void>

	fun setConfigSettings(configSettings: RemoteConfigSettings): Task<Void>
}
