package com.ixtebex.billing

import com.squareup.moshi.Json

/** The user's plan as the writing-assistant server reports it. */
data class SubscriptionState(
  @Json(name = "free_attempts_left") val freeAttemptsLeft: Int = 0,
)
