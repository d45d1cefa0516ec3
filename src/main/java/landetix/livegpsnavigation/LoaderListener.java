/*
 * Each method takes a single string: a URL, the text of an exception for onError, or the cache
 * file path for onComplete.
 */
package landetix.livegpsnavigation;

/**
 * Callbacks of InterstitialController, all on the main thread. url is the ad's creative, or the ad
 * request when there is no ad.
 */
public interface LoaderListener {
    void onStart(String url);

    void onPause(String url);

    void onResume(String url);

    void onStop(String url);

    void onError(String error);

    void onComplete(String filePath);

    void onCancel(String url);
}
