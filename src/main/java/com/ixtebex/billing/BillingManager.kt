package com.ixtebex.billing

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.subscription.ui.PaywallSource
import java.util.function.Consumer
import tasks.TaskPriority

/**
 * Billing stand-in: there is no store here, so nothing is ever bought. A purchase reports "not
 * purchased", a restore finds no active purchase, and the premium state stays false.
 */
object BillingManager {
  private const val TAG = "Billing"
  private val premium = MutableLiveData(false)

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
