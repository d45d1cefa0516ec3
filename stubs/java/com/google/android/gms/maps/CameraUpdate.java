// Stand-in for Google Play services' CameraUpdate (the real maps need the Play services app).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /**
     * Readable fields here; Play services' CameraUpdate exposes none.
     */
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
