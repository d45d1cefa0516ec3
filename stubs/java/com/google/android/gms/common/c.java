// Stand-in for Google Play services' "not available" exception (not served here).
package com.google.android.gms.common;

public class c extends Exception {
    public c(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
