package app.experiments

import app.AppContext
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixtebex.R
import config.remote.ConfigSource
import config.remote.RemoteConfigSource
import kotlin.reflect.KClass
import org.xmlpull.v1.XmlPullParser

/**
 * Feature flags: an experiment's override wins, then the activated remote value, then the default
 * shipped in res/xml/remote_config_defaults.xml.
 */
object FlagsConfig {
  private val source: ConfigSource by lazy {
    RemoteConfigSource(FirebaseRemoteConfig.getInstance()).also { it.setDefaults(readDefaults()) }
  }

  @JvmStatic
  fun getString(key: String): String = ExperimentManager.getOverride(key)?.toString() ?: source.getString(key)

  @JvmStatic
  fun getBoolean(key: String): Boolean = when (val value = ExperimentManager.getOverride(key)) {
    null -> source.getBoolean(key)
    is Boolean -> value
    else -> value.toString().toBoolean()
  }

  @JvmStatic
  fun getLong(key: String): Long = ExperimentManager.getOverride(key)?.toString()?.toLongOrNull() ?: source.getLong(key)

  @JvmStatic
  fun getValue(key: String): String = getString(key)

  @JvmStatic
  fun isEnabled(key: String): Boolean = getBoolean(key)

  /** Animations jump to their end (the "skip_animations" flag). */
  @JvmStatic
  val skipAnimations: Boolean
    get() = getBoolean("skip_animations")

  /** The entry a flag picks: a Long flag by position, any other by name; null when none matches. */
  @JvmStatic
  fun <T : Enum<T>> getEnumFlag(key: String, type: KClass<*>, values: Array<T>): T? =
    if (type == Long::class) values.getOrNull(getLong(key).toInt()) else values.firstOrNull { it.name == getString(key) }

  /** Fetches and activates the remote values, then lets the experiments see them. */
  @JvmStatic
  fun fetch() {
    source.fetch(0).continueWithTask { source.activate() }.addOnCompleteListener {
      ExperimentManager.refresh(true)
    }
  }

  private fun readDefaults(): Map<String, Any> {
    val defaults = HashMap<String, Any>()
    val parser = AppContext.getContext().resources.getXml(R.xml.remote_config_defaults)
    var key: String? = null
    var tag: String? = null
    try {
      while (parser.next() != XmlPullParser.END_DOCUMENT) {
        when (parser.eventType) {
          XmlPullParser.START_TAG -> tag = parser.name
          XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value" && key != null) defaults[key] = parser.text
          XmlPullParser.END_TAG -> tag = null
        }
      }
    } finally {
      parser.close()
    }
    return defaults
  }
}
