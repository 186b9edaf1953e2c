package com.ixtebex.easyconfig.phonelogin

/**
 * The first-install versions and languages the phone login step is offered to. None in this
 * build; the "force_show_phone_login" flag still shows it.
 */
object PhoneLoginVersions {
  fun all(): List<PhoneLoginActivity.PhoneLoginVersion> = emptyList()
}
