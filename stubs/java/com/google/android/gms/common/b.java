// Stand-in for Google Play services' client version holder (not served here).
package com.google.android.gms.common;

public class b {
    public static final int a_5 = 11020000;
}
