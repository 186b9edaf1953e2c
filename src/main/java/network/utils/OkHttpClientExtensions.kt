package network.utils

import okhttp3.OkHttpClient

/** Cancels the queued and running calls whose request carries [tag]. */
fun OkHttpClient.cancelCallsWithTag(tag: String) {
  (dispatcher.queuedCalls() + dispatcher.runningCalls())
    .filter { it.request().tag() == tag }
    .forEach { it.cancel() }
}
