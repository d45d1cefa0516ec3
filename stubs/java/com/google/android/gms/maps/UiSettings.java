// Stand-in for Google Play services' map UI settings (not served here); a(boolean) turns the
// my-location button on or off.
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean myLocationButtonEnabled;

    public void a(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
