package landetix.livegpsnavigation;

/**
 * Callbacks of NativeAdLoader, all on the main thread: onItemA when adData is ready, onItemB right
 * after it, onItemC when no ad could be loaded, onItemD when the ad was clicked. onItemE and onItemF
 * are not sent by the loader.
 */
public interface ResultListener {
    void onItemA(String key);

    void onItemB(String key);

    void onItemC(String key);

    void onItemD(String key);

    void onItemE(String key);

    void onItemF(String key);
}
