package com.ixtebex.suggestions.englishsuggestions.dict.utils

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorUtils {
  private val executors = ConcurrentHashMap<String, ExecutorService>()

  /** One background (daemon) thread per name, so the tasks of one name run in order. */
  @JvmStatic
  fun getExecutor(name: String): ExecutorService =
    executors.computeIfAbsent(name) { Executors.newSingleThreadExecutor { r -> Thread(r, name).apply { isDaemon = true } } }
}
