/*
 * Entry screen. It checks the stored consent flag and sets up two buttons that launch the Play
 * services search or picker for a result. It also asks for fine location when that permission is
 * missing. onActivityResult joins the returned place with the newest last known fix and forwards
 * both, plus the address, to MoreActivity. SharedPreferences carry state to other screens:
 * verified gates this screen, and ratedisplay is raised here.
 */
package landetix.livegpsnavigation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

/**
 * Launcher. Until the consent is stored it hands over to PrivacyPolicy. It offers the place search
 * and the place picker, and opens MoreActivity with the picked place and the current location.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The two result codes must stay distinct because onActivityResult picks the place reader by
     * them. The permission code is answered through a separate callback, so it may share a value.
     */
    private static final int SEARCH_REQUEST_CODE = 1;
    private static final int PICK_REQUEST_CODE = 2;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    // The place search's full screen mode
    private static final int MODE_FULLSCREEN = 1;
    SharedPreferences prefs;
    Typeface typeface;
    private ActionBar actionBar;
    Button searchButton, pickButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // Without the verified flag the activity finishes before setContentView, so none of the
        // view fields are set.
        if (!prefs.getBoolean("verified", false)) {
            startActivity(new Intent(MainActivity.this, PrivacyPolicy.class));
            finish();
            return;
        }
        // MoreActivity shows the rate prompt once after each fresh start and clears this flag.
        if (savedInstanceState == null) {
            // commit writes synchronously, so the flag is stored before MoreActivity can read it.
            prefs.edit().putBoolean("ratedisplay", true).commit();
        }
        setContentView(R.layout.activity_main);
        typeface = Typeface.createFromAsset(getAssets(), "Oswald-Light.ttf");
        SpannableString s = new SpannableString(getString(R.string.app_name));
        // The span covers the whole title, so the custom face replaces the action bar's font for
        // every character.
        s.setSpan(new FontType("", typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        searchButton = (Button) findViewById(R.id.search);
        pickButton = (Button) findViewById(R.id.pick);
        searchButton.setTypeface(typeface);
        pickButton.setTypeface(typeface);
        searchButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        // lastKnownLocation copes with a refused permission through its SecurityException catch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.search) {
                // Both builders throw Play services exceptions when the services are missing or
                // need an update, and one catch covers both buttons.
                startActivityForResult(new PlaceAutocomplete.IntentBuilder(MODE_FULLSCREEN).build(this), SEARCH_REQUEST_CODE);
            } else if (v.getId() == R.id.pick) {
                startActivityForResult(new PlacePicker.IntentBuilder().build(this), PICK_REQUEST_CODE);
            }
        } catch (Exception e) {
            // Play services is missing or cannot be used.
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "Missing Google Play services", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or an unrelated request code returns here, so backing out of the
        // search shows no toast and opens nothing.
        if (resultCode != RESULT_OK || (requestCode != SEARCH_REQUEST_CODE && requestCode != PICK_REQUEST_CODE)) {
            return;
        }
        Place place = requestCode == SEARCH_REQUEST_CODE ? PlaceAutocomplete.getPlace(this, data) : PlacePicker.getPlace(this, data);
        // The place is read before the location check, but nothing is launched without a fix.
        Location location = lastKnownLocation();
        if (location == null) {
            Toast.makeText(MainActivity.this, "Current location not available", Toast.LENGTH_SHORT).show();
            return;
        }
        LatLng to = place.getLatLng();
        // "lat, lng", as FindRoute and Copy parse them
        Intent intent = new Intent(MainActivity.this, MoreActivity.class);
        intent.putExtra("address", String.valueOf(place.getAddress()));
        // For example, a fix at 51.5 and -0.12 becomes "51.5, -0.12": the two doubles joined by a
        // comma and a space.
        intent.putExtra("fromlatlng", location.getLatitude() + ", " + location.getLongitude());
        intent.putExtra("tolatlng", to.latitude + ", " + to.longitude);
        intent.putExtra("show", true);
        startActivity(intent);
    }

    /**
     * The newest fix of GPS or the network, or null when there is none or no permission.
     */
    Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, so a disabled GPS is skipped even
            // when it holds an old fix.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // The comparison is by fix time only: a network fix taken at time 2000 beats a GPS
                // fix from 1500, whatever their accuracy.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without the permission, the loop stops at the first provider that throws and returns
            // the best fix found before it.
            e.printStackTrace();
        }
        return best;
    }
}
