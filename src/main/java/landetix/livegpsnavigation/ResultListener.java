/*
 * Contract through which NativeAdLoader reports on one ad. Each callback carries the ad id, except
 * onError, which carries the exception text.
 */
package landetix.livegpsnavigation;

/**
 * Callbacks of NativeAdLoader, all on the main thread: onAdLoaded when adData is ready,
 * onAdDisplayed right after it, onError when no ad could be loaded, onAdClicked when the ad was
 * clicked. onItemE and onItemF are not sent by the loader.
 */
public interface ResultListener {
    void onAdLoaded(String id);

    void onAdDisplayed(String id);

    void onError(String error);

    void onAdClicked(String id);

    void onItemE(String key);

    void onItemF(String key);
}
