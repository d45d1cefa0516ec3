// Stand-in for Google Play services' BitmapDescriptorFactory (the real maps need the Play services app).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_GREEN = 120.0f;

    /**
     * Works without any setup, unlike Play services' factory, which needs the maps library
     * initialized first.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
