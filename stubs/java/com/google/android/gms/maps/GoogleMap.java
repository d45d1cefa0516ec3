// Stand-in for Google Play services' GoogleMap (not served here; the real one needs the Play services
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
    public interface c_2 {
        boolean a();
    }

    /** Tap on the map. */
    public interface e {
        void a(LatLng latLng);
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public CameraUpdate camera;
    public boolean myLocationEnabled;
    public c_2 myLocationButtonListener;
    public e mapClickListener;

    public void a(c_2 listener) {
        myLocationButtonListener = listener;
    }

    public void a(e listener) {
        mapClickListener = listener;
    }

    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void a(CameraUpdate update) {
        camera = update;
    }

    /** Clears markers and polylines. */
    public void a() {
        markers.clear();
        polylines.clear();
    }

    public UiSettings c() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }
}
