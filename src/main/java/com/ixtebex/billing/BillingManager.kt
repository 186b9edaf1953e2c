package com.ixtebex.billing

import tasks.TaskPriority

/**
 * Stand-in for the store's billing service, which this build has not got: nothing is bought, so
 * every answer is "unpaid".
 */
object BillingManager {
  /** There is no billing connection to open ahead of time. */
  @JvmStatic
  fun warmUp(priority: TaskPriority) {}
}
