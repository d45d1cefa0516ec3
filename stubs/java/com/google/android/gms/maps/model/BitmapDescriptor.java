// Stand-in for Google Play services' BitmapDescriptor (the real maps need the Play services app): a marker's colour.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /**
     * A public hue is all this stub holds, unlike Play services' opaque BitmapDescriptor.
     */
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
