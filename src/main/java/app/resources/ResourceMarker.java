/*
 * An empty final class whose only content is implementing Marker.
 */
package app.resources;

import markers.Marker;

public final class ResourceMarker implements Marker {}
