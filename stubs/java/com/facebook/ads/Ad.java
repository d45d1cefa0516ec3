// Stand-in for Facebook Audience Network's Ad (not served here; there is no ad network here).
package com.facebook.ads;

public interface Ad {
}
