package sticker.recents

import android.content.Context

/**
 * Recently sent stickers of one kind, by path: each use is stored with its count and time, and
 * the recents are ordered by frecency, the count fading with the days since the last use.
 * Entries unused for [maxAgeDays] drop out; at most [maxSize] are listed.
 */
open class StickerRecentStore(context: Context, name: String, private val maxSize: Int, private val maxAgeDays: Int) {
  internal val appContext: Context = context.applicationContext
  private val prefs = context.getSharedPreferences("sticker_recents_$name", Context.MODE_PRIVATE)
  private val metadata = context.getSharedPreferences("sticker_metadata_$name", Context.MODE_PRIVATE)

  /** Frecency of the entries used or loaded in this session. */
  protected val recentMap = LinkedHashMap<String, Double>()

  init {
    loadRecents(HALF_LIFE_DAYS)?.let { recentMap.putAll(it) }
  }

  /** The stored entries with their frecency, the count halving every [halfLifeDays] unused. */
  protected fun loadRecents(halfLifeDays: Int): MutableMap<String, Double>? {
    val now = System.currentTimeMillis()
    val map = LinkedHashMap<String, Double>()
    for ((path, value) in prefs.all) {
      val (count, last) = (value as? String)?.split(':')?.map { it.toLong() } ?: continue
      val days = (now - last) / DAY.toDouble()
      if (days <= maxAgeDays) map[path] = count * Math.pow(0.5, days / halfLifeDays)
    }
    return map.takeIf { it.isNotEmpty() }
  }

  protected fun getEntriesSortedByFrecency(map: Map<String, Double>?): MutableList<String> =
    (map ?: emptyMap()).entries.sortedByDescending { it.value }.map { it.key }.toMutableList()

  open fun getRecents(): MutableList<String> =
    getEntriesSortedByFrecency(recentMap).let { it.subList(0, minOf(it.size, maxSize)) }

  fun record(path: String) {
    val old = prefs.getString(path, null)?.substringBefore(':')?.toLong() ?: 0L
    prefs.edit().putString(path, "${old + 1}:${System.currentTimeMillis()}").apply()
    recentMap.remove(path)
    loadRecents(HALF_LIFE_DAYS)?.get(path)?.let { recentMap[path] = it }
  }

  fun hasRecents() = recentMap.isNotEmpty()

  operator fun contains(path: String) = recentMap.containsKey(path)

  open fun remove(path: String) {
    recentMap.remove(path)
    prefs.edit().remove(path).apply()
  }

  /** Writes the session's entries back: an entry gone from it leaves the store. */
  fun save() {
    val editor = prefs.edit()
    prefs.all.keys.filter { it !in recentMap }.forEach { editor.remove(it) }
    editor.apply()
  }

  open fun close() = save()

  /** The stored paths that hold this name. */
  fun pathsFor(name: String) = prefs.all.keys.filter { it.contains(name) }

  fun saveMapping(id: String, value: String) {
    metadata.edit().putString(id, value).apply()
  }

  /** A remote sticker's metadata, stored as "key=value" lines under its path. */
  fun getMappings(id: String): Map<String, String>? =
    metadata.getString(id, null)?.lines()?.associate { it.substringBefore('=') to it.substringAfter('=') }

  companion object {
    private const val DAY = 24 * 60 * 60 * 1000L
    private const val HALF_LIFE_DAYS = 5
    private var instance: StickerRecentManager? = null

    @JvmStatic
    fun getInstance(context: Context): StickerRecentManager =
      instance?.takeIf { it.appContext == context.applicationContext }
        ?: StickerRecentManager(context.applicationContext).also { instance = it }

    @JvmStatic
    fun of(context: Context) = getInstance(context)
  }
}
