/*
 * Drives one house interstitial from fetch to display. loadAd runs on the caller's background
 * thread. It fetches the ad data through NativeAdLoader and skips apps already installed. It then
 * downloads the creative with MapService into the cache directory and records the file path. Every
 * outcome is posted to the main thread through notifyListener. show and setPaused read the state
 * that loadAd left behind, so show does nothing until isAvailable is true.
 */
package landetix.livegpsnavigation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The house interstitial with the given id. loadAd() blocks, so callers run it in their own
 * AsyncTask; it fetches the ad and downloads its creative to a file, and show() puts that file on
 * screen. Listener calls go to the main thread; without a listener it only loads.
 */
public class InterstitialController {

    Context context;
    String id;
    LoaderListener listener;
    /**
     * Set only once an ad passes the installed-app check. The click and cancel handlers in show
     * read its package name and media URL.
     */
    NativeAdLoader.AdData adData;
    /**
     * Null until the creative has been written. isAvailable and show use it as the loaded flag.
     */
    String filePath;
    /**
     * While true, show returns without displaying anything.
     */
    boolean paused = false;
    Handler handler = new Handler(Looper.getMainLooper());

    public InterstitialController(Context context) {
        // Without an id, the ad URL ends in id=null and the cache file is named interstitial_null.
        this(context, null);
    }

    public InterstitialController(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public void setListener(LoaderListener listener) {
        this.listener = listener;
    }

    /**
     * No ad, or an ad for an app that is installed already, ends in onStop. Otherwise onStart, then
     * onComplete with the creative's file, or onError when the download fails.
     */
    public void loadAd() {
        NativeAdLoader.AdData ad = null;
        try {
            ad = NativeAdLoader.fetchAd(context, id);
        } catch (Exception e) {
            // A network or JSON failure is swallowed here and treated like no ad, so the listener
            // hears onStop rather than onError.
            e.printStackTrace();
        }
        if (ad == null || checkPackage(ad.packageName, null)) {
            // onStop receives the ad request URL, not a media URL, because there may be no ad data
            // to take one from.
            notifyListener("stop", NativeAdLoader.adUrl(context, id));
            return;
        }
        adData = ad;
        notifyListener("start", ad.mediaUrl);
        try {
            byte[] bytes = new MapService(context).request(ad.mediaUrl, null);
            // There is one cache file per id, so a later load with the same id overwrites the
            // earlier creative.
            File file = new File(context.getCacheDir(), "interstitial_" + id);
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            filePath = file.getPath();
            notifyListener("complete", filePath);
        } catch (Exception e) {
            e.printStackTrace();
            // filePath is not touched on failure, so isAvailable keeps whatever the previous load
            // gave.
            notifyListener("error", e.toString());
        }
    }

    /**
     * Events are passed as strings, and an unknown name is posted but reaches no callback. The
     * listener null check runs at delivery on the main thread, so a listener set after loadAd
     * starts still hears the event.
     */
    private void notifyListener(final String event, final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (event.equals("stop")) {
                    listener.onStop(value);
                } else if (event.equals("start")) {
                    listener.onStart(value);
                } else if (event.equals("complete")) {
                    listener.onComplete(value);
                } else if (event.equals("error")) {
                    listener.onError(value);
                } else if (event.equals("pause")) {
                    listener.onPause(value);
                } else if (event.equals("resume")) {
                    listener.onResume(value);
                } else if (event.equals("cancel")) {
                    listener.onCancel(value);
                }
            }
        });
    }

    public boolean isAvailable() {
        return filePath != null;
    }

    /**
     * Shows the creative full screen unless paused or not loaded. A tap opens the ad's store page;
     * back closes it.
     */
    public void show() {
        if (paused || filePath == null) {
            return;
        }
        // A Dialog needs a window, so context has to be an Activity for show to work.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setImageBitmap(BitmapFactory.decodeFile(filePath));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing after opening the store does not fire the cancel listener, so a tap
                // never sends onCancel; only back does.
                NativeAdLoader.openStore(context, adData.packageName);
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                notifyListener("cancel", adData.mediaUrl);
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // The pause or resume event is sent even before any ad is loaded, with a null url in that
        // case.
        notifyListener(paused ? "pause" : "resume", adData != null ? adData.mediaUrl : null);
    }

    /**
     * True when the package is installed; the given context's package manager is asked, or the
     * controller's own when it is null.
     */
    public boolean checkPackage(String packageName, Context context) {
        // Any NameNotFoundException gives false, so loadAd treats a missing package as one worth
        // advertising.
        PackageManager packageManager = (context != null ? context : this.context).getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
