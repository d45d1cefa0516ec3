/*
 * Fetches a house ad's fields from the server and lets a screen show the ad and handle clicks on
 * it. fetchAd is the shared static step, also used by InterstitialController, and turns the
 * server's JSON into an AdData. loadAd stores that AdData on the main thread and informs the
 * ResultListener. registerClickView routes clicks to the store, and loadImage fetches pictures in
 * parallel AsyncTasks through MapService.
 */
package landetix.livegpsnavigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

/**
 * Loads the house native ad with the given id from the maker's server. loadAd blocks, so callers
 * run it in their own AsyncTask; the listener hears about it on the main thread.
 */
public class NativeAdLoader {

    Context context;
    String id;
    ResultListener listener;
    /**
     * Assigned inside the posted runnable on the main thread, so code on that thread sees it only
     * from onAdLoaded on.
     */
    AdData adData;
    Handler handler = new Handler(Looper.getMainLooper());

    public static class AdData {
        /**
         * Plain holder, with every field filled from a required JSON key in fetchAd.
         */
        String title, body, callToAction, packageName, iconUrl, mediaUrl;
    }

    public NativeAdLoader(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    static String adUrl(Context context, String id) {
        // For example, id 7 gives the server_url string followed by ads?id=7. The id is appended
        // without URL encoding.
        return context.getString(R.string.server_url) + "ads?id=" + id;
    }

    /**
     * The ad's fields as the server sends them. Throws when the server has no ad with that id.
     */
    static AdData fetchAd(Context context, String id) throws Exception {
        JSONObject json = new JSONObject(new String(new MapService(context).request(adUrl(context, id), null), "UTF-8"));
        AdData ad = new AdData();
        ad.title = json.getString("title");
        ad.body = json.getString("body");
        ad.callToAction = json.getString("callToAction");
        // The JSON key is package, stored here as packageName.
        ad.packageName = json.getString("package");
        ad.iconUrl = json.getString("iconUrl");
        ad.mediaUrl = json.getString("mediaUrl");
        return ad;
    }

    /**
     * Opens the store page of the advertised app.
     */
    static void openStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a store app, the tap does nothing apart from the logged trace.
            e.printStackTrace();
        }
    }

    public void loadAd() {
        try {
            // The fetch runs on the calling thread, and only the delivery moves to the main
            // thread.
            final AdData ad = fetchAd(context, id);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adData = ad;
                    if (listener != null) {
                        listener.onAdLoaded(id);
                        // Displayed is reported straight after loaded, with nothing shown in
                        // between.
                        listener.onAdDisplayed(id);
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * A click on the view opens the ad's store page.
     */
    public void registerClickView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(context, adData.packageName);
                if (listener != null) {
                    listener.onAdClicked(id);
                }
            }
        });
    }

    public void loadImage(String url, ImageView view) {
        // THREAD_POOL_EXECUTOR lets several images download at once instead of queuing behind
        // other AsyncTasks on the serial executor.
        new ImageTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    public void loadMedia(String url, ImageView view) {
        // Media and icons go through the same path, with no separate handling for larger
        // creatives.
        loadImage(url, view);
    }

    /**
     * Downloads and decodes the image on the thread pool; a failed download leaves the view as it
     * is.
     */
    private class ImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView view;

        ImageTask(ImageView view) {
            this.view = view;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                byte[] bytes = new MapService(context).request(params[0], null);
                // decodeByteArray returns null for bytes that are not an image, and onPostExecute
                // then ignores the result.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // This runs on the main thread, so setting the bitmap here is allowed.
                view.setImageBitmap(bitmap);
            }
        }
    }
}
