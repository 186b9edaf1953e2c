package tracking

/** A raw UI event for the event log, named by what happened. */
sealed class TrackingEvent(val name: String) {
  class Custom(name: String) : TrackingEvent(name)

  class Click(name: String) : TrackingEvent(name)

  class IconClick(name: String) : TrackingEvent(name)

  class ButtonClick(name: String) : TrackingEvent(name)

  class CustomEvent(name: String) : TrackingEvent(name)

  override fun toString(): String = "${javaClass.simpleName.lowercase()} $name"
}
