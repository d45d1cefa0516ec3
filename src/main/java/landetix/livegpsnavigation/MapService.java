/*
 * Blocking HTTP helper built on HttpURLConnection. request is the single transport: a GET or a
 * form POST with 15 second timeouts that returns the whole body as bytes. fetchRoute and
 * sendPostback parse that body as UTF-8 JSON, while the ad classes call request directly for ad
 * data and images.
 */
package landetix.livegpsnavigation;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Network calls of the app: the route from the directions service, the install postback to the
 * maker's server (server_url), and the plain request that the house ads fetch through. All of them
 * block, so callers run them off the main thread.
 */
public class MapService {

    Context context;

    public MapService(Context context) {
        this.context = context;
    }

    /**
     * Returns the encoded polyline of the first route, the string PolyUtil.decode reads, or null
     * when the service answers no route.
     */
    public String fetchRoute(String url) throws Exception {
        // A non-200 reply throws from request before any parsing, and malformed JSON throws from
        // the JSONObject constructor.
        JSONObject json = new JSONObject(new String(request(url, null), "UTF-8"));
        JSONArray routes = json.optJSONArray("routes");
        // Any status but OK returns null, as does an absent or empty routes array, so callers must
        // check for null.
        if (!"OK".equals(json.optString("status")) || routes == null || routes.length() == 0) {
            return null;
        }
        // Only the first route's overview line is taken.
        return routes.getJSONObject(0).getJSONObject("overview_polyline").getString("points");
    }

    /**
     * Sends the ad id and the package name once; the "objectId" the server answers is stored, so
     * PrivacyPolicy does not send it again.
     */
    public void sendPostback(String adId) throws Exception {
        // Both values are URL-encoded, so an id containing + or & cannot break the form fields.
        String body = "adId=" + URLEncoder.encode(adId, "UTF-8")
                + "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
        JSONObject json = new JSONObject(new String(request(context.getString(R.string.server_url) + "postback", body), "UTF-8"));
        // getString throws when objectId is missing, so nothing is stored and the caller sees the
        // exception.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("objectId", json.getString("objectId")).commit();
    }

    /**
     * GETs the url, or POSTs the form body when it is not null. Any answer but 200 throws.
     */
    public byte[] request(String url, String postBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both connecting and reading are limited to 15 seconds each, so a stalled server
            // fails with an exception instead of holding the calling thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(postBody.getBytes("UTF-8"));
                out.close();
            }
            // Only exactly 200 passes, so a 201 or 204 also throws.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks until end of stream, so the whole body is held in memory.
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            // disconnect runs in finally, after a throw as well as after a return.
            connection.disconnect();
        }
    }
}
