package app.setup

import app.AppContext
import java.sql.Timestamp
import tracking.EventLogger

/** Setup events reported outside the wizard's own steps. */
object SetupStep {
  @JvmStatic
  fun notifyPhoneLoginCompleted() {
    EventLogger.log(
      AppContext.getContext(), "eccs_phone_login_completed",
      hashMapOf("phone_login_completed_ts" to Timestamp(System.currentTimeMillis()))
    )
  }
}
