// Stand-in for Google Play services' Marker (the real maps need the Play services app): what the map was asked to draw.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;
    public final BitmapDescriptor icon;

    /**
     * Copies the options once and never changes, unlike Play services' markers, which
     * GoogleMap.addMarker returns and which can be moved.
     */
    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }
}
