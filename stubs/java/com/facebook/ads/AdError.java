// Stand-in for Facebook Audience Network's AdError (no ad network here).
package com.facebook.ads;

public class AdError {
    /**
     * Carries no error code or message here, unlike Audience Network's AdError, which has
     * getErrorCode and getErrorMessage.
     */
    public static final AdError NO_FILL = new AdError();
}
