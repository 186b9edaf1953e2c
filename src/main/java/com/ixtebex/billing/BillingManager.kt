package com.ixtebex.billing

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Billing stand-in: no purchase can be made here, so the user is never subscribed. The free
 * attempts follow what the server last reported.
 */
object BillingManager {
  private val state = MutableStateFlow(SubscriptionState())

  val subscriptionState: StateFlow<SubscriptionState> = state

  fun isSubscribed(): Boolean = false

  /** A null state (the server sent none) keeps the last one. */
  fun updateSubscriptionState(newState: SubscriptionState?) {
    if (newState != null) state.value = newState
  }
}
