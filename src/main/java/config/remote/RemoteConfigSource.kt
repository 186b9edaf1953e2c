/*
 * Implements ConfigSource by handing each call directly to a FirebaseRemoteConfig instance.
 * Defaults and settings go through its asynchronous setters, and the getters read whatever values
 * are currently active.
 */
package config.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigSettings

class RemoteConfigSource(private val firebaseConfig: FirebaseRemoteConfig) : ConfigSource {

    override fun getBoolean(key: String) = firebaseConfig.getBoolean(key)

    override fun getDouble(key: String) = firebaseConfig.getDouble(key)

    override fun getLong(key: String) = firebaseConfig.getLong(key)

    override fun getString(key: String) = firebaseConfig.getString(key)

    /**
     * Fetched values reach the getters only after activate completes.
     */
    override fun fetch(minimumFetchIntervalSeconds: Long) =
        firebaseConfig.fetch(minimumFetchIntervalSeconds)

    override fun activate() = firebaseConfig.activate()

    override fun setDefaults(defaults: Map<String, Any>) = firebaseConfig.setDefaultsAsync(defaults)

    override fun setConfigSettings(settings: RemoteConfigSettings) = firebaseConfig.setConfigSettingsAsync(settings)
}
