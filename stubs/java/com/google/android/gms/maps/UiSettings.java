// Stand-in for Google Play services' map UI settings (the real one needs the Play services
// app): whether the map shows its zoom buttons.
package com.google.android.gms.maps;

/**
 * Only stores the flag in a public field, unlike Play services' UiSettings, which shows or hides
 * the map's zoom buttons and reads back through isZoomControlsEnabled().
 */
public final class UiSettings {
    public boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
