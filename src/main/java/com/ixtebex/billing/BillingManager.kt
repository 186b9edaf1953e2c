package com.ixtebex.billing

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.subscription.ui.PaywallSource
import java.util.function.Consumer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tasks.TaskPriority

/**
 * Billing stand-in: there is no store here, so nothing is ever bought. A purchase reports "not
 * purchased", a restore finds no active purchase, and the premium state stays false. The free
 * attempts follow what the server last reported.
 */
object BillingManager {
  private const val TAG = "Billing"
  private val premium = MutableLiveData(false)
  private val state = MutableStateFlow(SubscriptionState())

  val subscriptionState: StateFlow<SubscriptionState> = state

  fun isSubscribed(): Boolean = false

  /** A null state (the server sent none) keeps the last one. */
  fun updateSubscriptionState(newState: SubscriptionState?) {
    if (newState != null) state.value = newState
  }

  /** There is no billing connection to open ahead of time. */
  @JvmStatic
  fun warmUp(priority: TaskPriority) {}

  @JvmStatic
  fun premiumState(): LiveData<Boolean> = premium

  @JvmStatic
  fun isPremium(): Boolean = premium.value == true

  @JvmStatic
  fun trackPaywallOpened(source: PaywallSource) {
    Log.i(TAG, "paywall_opened source=$source")
  }

  @JvmStatic
  fun purchase(activity: Activity, sku: String, callback: Consumer<BillingResult>) {
    Log.i(TAG, "purchase sku=$sku")
    callback.accept(BillingResult.Failure("NOT_PURCHASED", "Purchase not completed"))
  }

  @JvmStatic
  fun restore(noActivePurchase: Runnable, failed: Runnable, restored: Runnable) {
    if (isPremium()) restored.run() else noActivePurchase.run()
  }
}
