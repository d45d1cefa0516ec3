/*
 * Shows a consent screen with a policy link and a continue button. Pressing continue stores
 * "verified", shows a wait dialog and runs AdIdTask, which on a pool thread stores an advertising
 * id in preferences, falling back to a random UUID, and may send a postback with it. When the task
 * ends, the dialog is dismissed, MainActivity is started and this screen finishes.
 */
package landetix.livegpsnavigation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.UUID;

public class PrivacyPolicy extends AppCompatActivity{
    ProgressDialog progressDialog;
    Button saveButton;
    Typeface typeface;
	SharedPreferences prefs;
	private ActionBar actionBar;
	TextView policyText;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {   
	        case android.R.id.home:
	            finish();
	            break;
		}
		return super.onOptionsItemSelected(item);
		
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.hide();
		typeface = Typeface.createFromAsset(getAssets(), "Oswald-Light.ttf");
		SpannableString s = new SpannableString("Privacy Policy");
		s.setSpan(new FontType("",typeface), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);
		// Not cancelable, so the user cannot close it while the task runs; onRegistrationDone
		// dismisses it.
		progressDialog = new ProgressDialog(PrivacyPolicy.this);
    	progressDialog.setMessage("Please wait...");
    	progressDialog.setCancelable(false);
        saveButton = (Button) findViewById(R.id.savelist);

		policyText = (TextView) findViewById(R.id.policytxt);
		policyText.setClickable(true);
		// LinkMovementMethod makes the anchor in the HTML text respond to taps; the link uses the
		// app's own URI scheme.
		policyText.setMovementMethod(LinkMovementMethod.getInstance());
		String text = "<font>By clicking continue, you agree to our </font><a href=\"landetix.livegpsnavigation://\">Privacy Policy</a>";
		policyText.setText(Html.fromHtml(text));
        prefs = PreferenceManager.getDefaultSharedPreferences(PrivacyPolicy.this);
        saveButton.setTypeface(typeface);
        saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before the task starts and
                // the screen changes.
                prefs.edit().putBoolean("verified", true).commit();
                progressDialog.show();
                new AdIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
		});
    }

    /**
     * doInBackground and onPostExecute only delegate: registerAdId runs on the pool thread and
     * onRegistrationDone on the main thread.
     */
    private class AdIdTask extends AsyncTask<Void, Void, String>{
        @Override
        protected String doInBackground(Void... params) {
            return registerAdId(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onRegistrationDone(result);
        }

        /**
         * Always returns null, so onRegistrationDone ignores its argument. When Play services is
         * available, the real id and its limit-ad-tracking flag are stored.
         */
        protected String registerAdId(Void... params) {
            try {
                // getAdvertisingIdInfo blocks and must not be called on the main thread, which is
                // why this runs in doInBackground.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PrivacyPolicy.this) == ConnectionResult.SUCCESS) {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(PrivacyPolicy.this).getId();
                    boolean isLAT = AdvertisingIdClient.getAdvertisingIdInfo(PrivacyPolicy.this).isLimitAdTrackingEnabled();
                    // A real id replaces any earlier value, and isRandom is set true here as well,
                    // so the random fallbacks below never overwrite it later.
                    if (id != null) {
                        prefs.edit().putString("adId", id).commit();
                        prefs.edit().putBoolean("isLimitAdTrack", isLAT).commit();
                        prefs.edit().putBoolean("isRandom", true).commit();
                    } else if (!prefs.getBoolean("isRandom", false) && prefs.getString("adId", "NA").equalsIgnoreCase("NA")) {
                        prefs.edit().putBoolean("isRandom", true).commit();
                        id = UUID.randomUUID().toString();
                        prefs.edit().putString("adId", id).commit();
                        prefs.edit().putBoolean("isLimitAdTrack", false).commit();
                    }
                } else if (!prefs.getBoolean("isRandom", false) && prefs.getString("adId", "NA").equalsIgnoreCase("NA")) {
                    prefs.edit().putBoolean("isRandom", true).commit();
                    String id = UUID.randomUUID().toString();
                    prefs.edit().putString("adId", id).commit();
                    prefs.edit().putBoolean("isLimitAdTrack", false).commit();
                }
            } catch (Exception e) {
                // If even the fallback throws, the method returns at once, which skips the
                // postback step below.
                try {
                    e.printStackTrace();
                    if (!prefs.getBoolean("isRandom", false) && prefs.getString("adId", "NA").equalsIgnoreCase("NA")) {
                        prefs.edit().putBoolean("isRandom", true).commit();
                        String id = UUID.randomUUID().toString();
                        prefs.edit().putString("adId", id).commit();
                        prefs.edit().putBoolean("isLimitAdTrack", false).commit();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return null;
                }
            }
            try {
                try {
                    // The postback runs only while objectId still has its "NA" default and
                    // checkPackage accepts this package; it sends whatever adId is stored, or "NA"
                    // if none was.
                    if (prefs.getString("objectId", "NA").equalsIgnoreCase("NA")) {
                        InterstitialController interstitialController = new InterstitialController(PrivacyPolicy.this);
                        if (interstitialController.checkPackage(getPackageName(), null)) {
                            MapService mapService = new MapService(PrivacyPolicy.this);
                            mapService.sendPostback(prefs.getString("adId", "NA"));
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The dismiss is guarded, so a failure there still lets MainActivity open and this screen
         * finish.
         */
        protected void onRegistrationDone(String response) {
            super.onPostExecute(response);
            try {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(PrivacyPolicy.this, MainActivity.class);
            startActivity(intent);
            PrivacyPolicy.this.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
