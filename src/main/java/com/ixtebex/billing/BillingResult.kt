package com.ixtebex.billing

/** The outcome of a billing call: a completed transaction or a failure with its message. */
sealed class BillingResult(val status: String, val message: String?) {
  open val isSuccess: Boolean
    get() = false

  class Transaction(status: String) : BillingResult(status, null) {
    override val isSuccess: Boolean
      get() = true
  }

  class Failure(status: String, message: String?) : BillingResult(status, message)
}
