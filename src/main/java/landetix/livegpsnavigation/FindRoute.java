/*
 * Shows a route between two coordinate strings on a map, with three travel-mode selectors and two
 * ad slots. Startup runs onCreate, then the map callback onMapReady, which calls drawRoute.
 * drawRoute needs location permission, reads the "lat,lng" strings from saved state or intent
 * extras, places markers and starts a DirectionsTask. Apart from restoring saved state in
 * onCreate, only that task's main-thread result handler changes travelMode and previousMode,
 * restyles the selectors and redraws the markers and polyline. Mode taps start the same task with
 * a new mode, while the ad loads run alongside and share the progress dialog and the paused flag.
 */
package landetix.livegpsnavigation;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

/**
 * Acts as the click listener for the three mode layouts and as the map's ready, click and
 * my-location-button callback.
 */
public class FindRoute extends AppCompatActivity implements View.OnClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMapClickListener, OnMapReadyCallback {

    /**
     * Sent with the location permission request; onRequestPermissionsResult returns early for any
     * other code.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Holds whichever marker addMarker added last; after drawRoute or resetMarkers that is the red
     * destination marker.
     */
    Marker marker;
    private GoogleMap map;
    Typeface fontTypeface;
    private ActionBar actionBar;
    RelativeLayout drivingLayout;
    RelativeLayout bicyclingLayout;
    RelativeLayout walkingLayout;
    Button drivingButton;
    Button bicyclingButton;
    Button walkingButton;
    /**
     * Coordinates as "latitude,longitude" text, for example "12.5, 77.3". They come from saved
     * state first and intent extras otherwise, and resetMarkers parses them again on every redraw.
     */
    String fromLatLng;
    String toLatLng;
    private boolean permissionDenied = false;
    /**
     * Mode of the route now drawn, which is driving, bicycling or walking. It starts as driving
     * and otherwise changes only on restore or when a route for a new mode arrives, so a failed
     * fetch keeps the old selection.
     */
    String travelMode = "driving";
    /**
     * Mode selected before travelMode; updateModeButtons uses it to give that selector back its
     * unselected look.
     */
    String previousMode = null;
    /**
     * Shared by the ad callbacks and DirectionsTask: whichever finishes dismisses it, and
     * DirectionsTask shows it again if it is not already up.
     */
    ProgressDialog progressDialog = null;
    /**
     * True between onPause and onResume; while it is set, neither interstitial path shows an ad.
     */
    boolean paused = false;
    /**
     * Stays null until drawRoute parses the coordinates, and onClick ignores mode taps until then.
     */
    LatLng origin = null;
    LatLng destination = null;
    NativeAdLoader customAdLoader;
    InterstitialController interstitialController;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen; the item is still passed on to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The controller exists only if startInterstitial ran, which happens only when the launch
        // intent had the show extra.
        if (interstitialController != null) {
            interstitialController.setPaused(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (interstitialController != null) {
            interstitialController.setPaused(true);
        }
    }

    private InterstitialAd interstitialAd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either ad may be null if its load never started; an exception from destroy is printed
        // rather than thrown.
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        // Loaded only when the launch intent asks for it. Every outcome (loaded, error or
        // dismissed) dismisses the progress dialog opened in onCreate.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // On failure, falls back to the controller started by startInterstitial, but
                    // only if it reports an ad available and the screen is in the foreground.
                    if (interstitialController != null && interstitialController.isAvailable() && !paused) {
                        interstitialController.show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // An ad that loads while paused is not shown, and onResume only resets the
                    // flag, so this code never shows it later.
                    if (!paused)
                        interstitialAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Creates the controller for the given type and loads it on the shared thread pool, so this
     * load does not queue behind DirectionsTask, which uses the serial execute.
     */
    void startInterstitial(String type) {
        interstitialController = new InterstitialController(this, type);
        InterstitialTask task = new InterstitialTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once both coordinate strings are known. onCreate reads the same keys back, so
        // a recreated screen redraws the same route in the same mode instead of rereading the
        // intent.
        if (fromLatLng != null && toLatLng != null) {
            Bundle bun = new Bundle();
            bun.putString("fromlatlng", fromLatLng);
            bun.putString("tolatlng", toLatLng);
            bun.putString("currentMode", travelMode);
            if (previousMode != null)
                bun.putString("previousMode", previousMode);
            outState.putBundle("bundle", bun);
        }
    }

    private LinearLayout adContainer;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private AdChoicesView adChoicesView;

    private void loadNativeAd() {
        // If this ad fails, the fallback loader with type "3" fills the same container.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                loadCustomAd("3");

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one held in nativeAd.
                if (ad != nativeAd) {
                    return;
                }
                adContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(FindRoute.this);
                adView = (LinearLayout) inflater.inflate(R.layout.nativesmallxml, adContainer, false);
                adContainer.addView(adView);
                ImageView adIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                RelativeLayout adChoicesLayout = (RelativeLayout) adView.findViewById(R.id.adChoices);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdBody.setText(nativeAd.getAdBody());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
                // The AdChoices view is created and added only once per activity, even if this
                // callback runs again.
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(FindRoute.this, nativeAd, true);
                    adChoicesLayout.addView(adChoicesView);
                }
                nativeAd.registerViewForInteraction(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();

    }

    void loadCustomAd(String type) {
        // The listener reads customAdLoader.adData when it is called, so it binds whatever loader
        // the field holds at that moment.
        customAdLoader = new NativeAdLoader(this, type);
        customAdLoader.setListener(new ResultListener() {
            @Override
            public void onAdLoaded(String id) {
                LayoutInflater inflater = LayoutInflater.from(FindRoute.this);
                // Binding the data does not change the container's visibility; onAdDisplayed does
                // that.
                adView = (LinearLayout) inflater.inflate(R.layout.customnativesmallxml, adContainer, false);
                adContainer.addView(adView);
                ImageView adIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(customAdLoader.adData.callToAction);
                nativeAdTitle.setText(customAdLoader.adData.title);
                nativeAdBody.setText(customAdLoader.adData.body);
                customAdLoader.loadImage(customAdLoader.adData.iconUrl, adIcon);
                // Only the call-to-action button is registered for clicks, unlike the SDK path,
                // which registers the whole ad view.
                customAdLoader.registerClickView(nativeAdCallToAction);
            }

            @Override
            public void onAdDisplayed(String id) {
                adContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onAdClicked(String id) {

            }

            @Override
            public void onItemE(String key) {

            }

            @Override
            public void onItemF(String key) {

            }
        });
        // loadAd runs off the main thread through CustomAdTask on the shared pool.
        CustomAdTask adTask = new CustomAdTask();
        adTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onClick(View v) {
        // A layout whose tag is true holds the mode already drawn, and travelMode is checked as
        // well, so tapping the current mode starts no fetch. Before drawRoute sets origin, taps do
        // nothing, and the selection itself changes only when the task's result arrives.
        if (v.getId() == R.id.rdriving) {
            if (!Boolean.TRUE.equals(v.getTag()) && !travelMode.equalsIgnoreCase("driving")) {
                if (origin != null) {
                    String url = buildDirectionsUrl(origin, destination, "driving");
                    new DirectionsTask().execute(url, "driving");
                }
            }
        } else if (v.getId() == R.id.rbicyling) {
            if (!Boolean.TRUE.equals(v.getTag()) && !travelMode.equalsIgnoreCase("bicycling")) {
                if (origin != null) {
                    String url = buildDirectionsUrl(origin, destination, "bicycling");
                    new DirectionsTask().execute(url, "bicycling");
                }
            }
        } else if (v.getId() == R.id.rwalking) {
            if (!Boolean.TRUE.equals(v.getTag()) && !travelMode.equalsIgnoreCase("walking")) {
                if (origin != null) {
                    String url = buildDirectionsUrl(origin, destination, "walking");
                    new DirectionsTask().execute(url, "walking");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findroute);
        // This font is applied to the action bar title through FontType.
        fontTypeface = Typeface.createFromAsset(this.getAssets(), "Oswald-Light.ttf");
        actionBar = getSupportActionBar();
        SpannableString spanString = new SpannableString("Show Route");
        spanString.setSpan(new FontType("", fontTypeface), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(spanString);
        actionBar.setDisplayHomeAsUpEnabled(true);

        drivingLayout = (RelativeLayout) findViewById(R.id.rdriving);
        bicyclingLayout = (RelativeLayout) findViewById(R.id.rbicyling);
        walkingLayout = (RelativeLayout) findViewById(R.id.rwalking);
        drivingLayout.setOnClickListener(this);
        bicyclingLayout.setOnClickListener(this);
        walkingLayout.setOnClickListener(this);
        drivingButton = (Button) findViewById(R.id.driving);
        bicyclingButton = (Button) findViewById(R.id.bicyling);
        walkingButton = (Button) findViewById(R.id.walking);
        // With the show extra, a non-cancelable dialog covers the screen while the interstitial
        // loads, and one of the ad callbacks dismisses it.
        boolean show = getIntent().getBooleanExtra("show", false);
        if (show) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            loadInterstitialAd();
            startInterstitial("2");
        }
        adContainer = (LinearLayout) findViewById(R.id.adview);

        loadNativeAd();
        // Without the extra, a dialog is still created but not shown, so DirectionsTask always has
        // one to show and dismiss.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        // Restored strings take precedence over the intent because drawRoute reads the extras only
        // while a string is still null.
        if (savedInstanceState != null) {
            Bundle bun = savedInstanceState.getBundle("bundle");
            if (bun != null) {
                fromLatLng = bun.getString("fromlatlng");
                toLatLng = bun.getString("tolatlng");
                travelMode = bun.getString("currentMode");
                previousMode = bun.getString("previousMode");
            }
        }
        // When Play services are missing, the map is never requested and no route is drawn. If the
        // check itself throws, startup goes on to request the map.
        try {
            if (!checkPlayServices()) {
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private boolean checkPlayServices() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // A resolvable status shows the system resolution dialog under request code 123, and an
        // unresolvable one closes the screen; both return false.
        if (status != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                GoogleApiAvailability.getInstance().getErrorDialog(this, status,
                        123, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Toast.makeText(FindRoute.this, "Missing Google Play services", Toast.LENGTH_SHORT).show();

                            }
                        }).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // drawRoute is first called from here, once the map object exists.
        this.map = googleMap;
        this.map.setOnMapClickListener(this);
        this.map.setOnMyLocationButtonClickListener(this);
        this.map.getUiSettings().setZoomControlsEnabled(true);
        drawRoute();
    }

    /**
     * The user's answer comes back through onRequestPermissionsResult with the same request code.
     */
    public void requestPermission(int requestCode, String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * The title shows the raw coordinates, and color is a hue: green for the origin and red for
     * the destination.
     */
    void addMarker(double latitude, double longitude, float color) {
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.title(latitude + ", " + longitude);
        options.icon(BitmapDescriptorFactory.defaultMarker(color));
        marker = map.addMarker(options);

    }

    private void drawRoute() {
        // Without fine location the route is not drawn yet; a grant in onRequestPermissionsResult
        // calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            if (map != null) {
                updateModeButtons();
                map.setMyLocationEnabled(true);
                // Intent extras are read only when saved state did not supply both strings.
                if (fromLatLng == null || toLatLng == null) {
                    fromLatLng = getIntent().getStringExtra("fromlatlng");
                    toLatLng = getIntent().getStringExtra("tolatlng");
                }
                if (fromLatLng != null && fromLatLng.length() > 0 && toLatLng != null && toLatLng.length() > 0) {
                    // Expects "lat,lng" text split on commas, so "12.5, 77.3" gives "12.5" and "
                    // 77.3", which are trimmed and parsed to 12.5 and 77.3.
                    LatLng from = new LatLng(Double.valueOf(fromLatLng.split(",")[0].trim()), Double.valueOf(fromLatLng.split(",")[1].trim()));
                    LatLng to = new LatLng(Double.valueOf(toLatLng.split(",")[0].trim()), Double.valueOf(toLatLng.split(",")[1].trim()));
                    // The camera is centred on the origin at zoom 17 and is not moved to fit the
                    // whole route.
                    CameraUpdate loc = CameraUpdateFactory.newLatLngZoom(from, 17);
                    map.moveCamera(loc);
                    addMarker(from.latitude, from.longitude, BitmapDescriptorFactory.HUE_GREEN);
                    addMarker(to.latitude, to.longitude, BitmapDescriptorFactory.HUE_RED);
                    origin = from;
                    destination = to;
                    // The first fetch uses travelMode, which may be a restored mode rather than
                    // driving.
                    String url = buildDirectionsUrl(origin, destination, travelMode);
                    new DirectionsTask().execute(url, travelMode);
                }
            }
        }
    }

    void resetMarkers() {
        if (map != null) {
            // Clearing removes the previous polyline as well as the markers, so the markers must
            // be re-added before the new route is drawn. fromLatLng and toLatLng must already be
            // set, which holds because only a route result reaches this method.
            map.clear();
        }
        LatLng from = new LatLng(Double.valueOf(fromLatLng.split(",")[0].trim()), Double.valueOf(fromLatLng.split(",")[1].trim()));
        LatLng to = new LatLng(Double.valueOf(toLatLng.split(",")[0].trim()), Double.valueOf(toLatLng.split(",")[1].trim()));
        addMarker(from.latitude, from.longitude, BitmapDescriptorFactory.HUE_GREEN);
        addMarker(to.latitude, to.longitude, BitmapDescriptorFactory.HUE_RED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {

            drawRoute();
        } else {
            // A denial leaves the map with no markers and no route.
            permissionDenied = true;
        }
    }

    public boolean isPermissionGranted(	String[] grantPermissions, int[] grantResults, String permission) {

        // Returns the result recorded for the named permission, or false when it is absent,
        // including when both arrays are empty.
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }


    /**
     * Fetches a route off the main thread and draws it on the main thread; each request needs a
     * new instance because an AsyncTask runs only once.
     */
    private class DirectionsTask extends AsyncTask<Object, Object, String> {
        PolylineOptions routeOptions = null;
        /**
         * Set only after the fetch returns without an exception, so a failed fetch leaves both
         * this field and the result null.
         */
        String mode = null;

        @Override
        protected String doInBackground(Object... params) {
            return fetchDirections(params);
        }

        // params[0] is the directions URL, params[1] the travel mode it was built for
        protected String fetchDirections(Object... params) {
            String json = null;
            try {
                json = new MapService(FindRoute.this).fetchRoute((String) params[0]);
                mode = (String) params[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            showRoute(result);
        }

        protected void showRoute(String json) {
            // The dialog is dismissed before the null check, so it also closes when the fetch
            // fails.
            super.onPostExecute(json);
            try {
                progressDialog.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (json != null) {
                // The mode fields are updated here on the main thread and the buttons restyled
                // first. The markers are then re-added from the stored strings before the new
                // polyline is drawn.
                previousMode = travelMode;
                travelMode = mode;
                updateModeButtons();
                resetMarkers();
                // The fetched string is decoded as an encoded polyline into a list of points and
                // drawn as one line.
                routeOptions = new PolylineOptions();
                routeOptions.addAll(PolyUtil.decode(json));
                map.addPolyline(routeOptions);
            } else {
                // On failure, the mode fields, the selectors and the map stay as they were.
                Toast.makeText(FindRoute.this, "No Route Available", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Shown only if it is not already up, for example when the dialog from onCreate is
                // still waiting on the interstitial.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the Directions web service request from decimal coordinates. For example, origin
     * (12.5, 77.3), destination (12.6, 77.4) and mode walking give
     * "origin=12.5,77.3&destination=12.6,77.4&mode=walking", followed by the key parameter.
     */
    private String buildDirectionsUrl(LatLng origin, LatLng dest, String mode) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String travel = "mode=" + mode;
        String parameters = str_origin + "&" + str_dest + "&" + travel + "&&key=YOUR_API_KEY";
        return "https://maps.googleapis.com/maps/api/directions/json?" + parameters;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Runs customAdLoader.loadAd on the shared thread pool; an exception thrown here is printed
     * and dropped.
     */
    private class CustomAdTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (customAdLoader != null)
                    customAdLoader.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Loads the interstitial controller on the shared thread pool, so isAvailable in the SDK error
     * callback may be checked while this load is still running.
     */
    private class InterstitialTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (interstitialController != null)
                    interstitialController.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Works in two passes. First the previous mode's selector goes back to the white outline and
     * plain icon. Then the current mode's selector gets the black outline, the dark icon and a
     * true tag, and the other two tags become false. For example, previousMode driving with
     * travelMode walking leaves driving plain and walking selected, and with previousMode null
     * only the second pass runs.
     */
    void updateModeButtons() {
        if (previousMode != null && previousMode.equalsIgnoreCase("driving")) {
            drivingLayout.setBackgroundResource(R.drawable.bgstrokewhite);
            drivingButton.setBackgroundResource(R.drawable.dir_car);
        } else if (previousMode != null && previousMode.equalsIgnoreCase("bicycling")) {
            bicyclingLayout.setBackgroundResource(R.drawable.bgstrokewhite);
            bicyclingButton.setBackgroundResource(R.drawable.dir_bike);
        } else if (previousMode != null && previousMode.equalsIgnoreCase("walking")) {
            walkingLayout.setBackgroundResource(R.drawable.bgstrokewhite);
            walkingButton.setBackgroundResource(R.drawable.dir_walk);
        }
        if (travelMode.equalsIgnoreCase("driving")) {
            drivingLayout.setTag(true);
            bicyclingLayout.setTag(false);
            walkingLayout.setTag(false);
            drivingLayout.setBackgroundResource(R.drawable.bgstrokeblack);
            drivingButton.setBackgroundResource(R.drawable.dir_car_b);
        } else if (travelMode.equalsIgnoreCase("bicycling")) {
            drivingLayout.setTag(false);
            bicyclingLayout.setTag(true);
            walkingLayout.setTag(false);
            bicyclingLayout.setBackgroundResource(R.drawable.bgstrokeblack);
            bicyclingButton.setBackgroundResource(R.drawable.dir_bike_b);
        } else if (travelMode.equalsIgnoreCase("walking")) {
            drivingLayout.setTag(false);
            bicyclingLayout.setTag(false);
            walkingLayout.setTag(true);
            walkingLayout.setBackgroundResource(R.drawable.bgstrokeblack);
            walkingButton.setBackgroundResource(R.drawable.dir_walk_b);
        }
    }

}
