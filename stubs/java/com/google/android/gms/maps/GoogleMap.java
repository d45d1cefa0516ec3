// Stand-in for Google Play services' GoogleMap (the real one needs the Play services
// app to draw). It keeps what it was given, so a run can read what the map would show.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    /** Tap on the my-location button; true when handled. */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    /** Tap on the map. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /**
     * Public recording fields here; Play services' GoogleMap exposes no such state.
     */
    public final List<Marker> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public CameraUpdate camera;
    public boolean myLocationEnabled;
    public OnMyLocationButtonClickListener myLocationButtonListener;
    public OnMapClickListener mapClickListener;

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * Only records the flag; Play services throws SecurityException without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /** Clears markers and polylines. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns nothing here, whereas Play services returns the drawn Polyline.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }
}
