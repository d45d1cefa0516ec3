// Stand-in for Google Play services' PolylineOptions (the real maps need the Play services app).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    /**
     * The points sit in a public mutable list, unlike Play services' PolylineOptions, which hands
     * them out through getPoints().
     */
    public final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }
}
