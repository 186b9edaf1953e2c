package layoutstate

/** A layout forced for the current field (such as a password field's Latin letters). */
class LayoutOverride private constructor() {
  private var active = false

  fun isActive() = active

  fun setActive(active: Boolean) {
    this.active = active
  }

  companion object {
    private val instance = LayoutOverride()

    @JvmStatic
    fun getInstance() = instance
  }
}
