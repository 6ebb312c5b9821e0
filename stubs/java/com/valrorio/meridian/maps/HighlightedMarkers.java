// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// The markers the map shows highlighted in place of others (as for a cluster's members).
package com.valrorio.meridian.maps;

public interface HighlightedMarkers {
    Marker markerForHighlightedMarker(Marker marker);
}
