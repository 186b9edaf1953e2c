package com.ixtebex.quickmessages

/** How the collapsed quick message icon is shown. */
class QuickMessageIconConfig {
  class Animations {
    enum class QuickMessageIconAnimation {
      OFF,
    }
  }
}
