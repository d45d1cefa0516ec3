// Stand-in for Google Play services' "repairable" exception (not served here); nothing here throws it.
package com.google.android.gms.common;

public class d extends Exception {
}
