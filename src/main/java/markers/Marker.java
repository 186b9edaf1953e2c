package markers;

/** A type that marks its implementers; it has no members. */
public interface Marker {}
