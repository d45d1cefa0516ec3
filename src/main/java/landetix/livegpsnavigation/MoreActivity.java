/*
 * Hosts a two-page pager of AddressFragment instances that share an address and two coordinate
 * strings, read from the launching Intent or from saved state, and surrounds it with ads. On
 * creation it picks one of two flows. When the "ratedisplay" preference is set, it shows a wait
 * dialog and, after a short delay, starts an InterstitialController whose start or stop callback
 * opens RateActivity. Otherwise, on a first launch with the "show" extra, it loads an interstitial
 * and quietly preloads an InterstitialController as its fallback. A native ad is requested into
 * adContainer in every case, with NativeAdLoader as the fallback, and the paused flag kept by
 * onResume and onPause gates the shows that start from asynchronous callbacks.
 */
package landetix.livegpsnavigation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class MoreActivity extends AppCompatActivity{
	
	private ActionBar actionBar;
	private Typeface typeface;
	SharedPreferences prefs;
	private FragmentManager fragmentManager;
	private ViewPager pager;
	ImageView rightArrow,leftArrow;
	
	/**
	 * PagesAdapter.getItem copies these three into every page's arguments, and onSaveInstanceState
	 * keeps them across recreation; any of them is null if the Intent lacks that extra.
	 */
	String address,fromLatLng,toLatLng;
	/**
	 * Created by startRating or startRatingQuietly; the interstitial error path and
	 * onActivityResult both read it to show a fallback, so it may still be null when they run.
	 */
	InterstitialController rateHelper;
	NativeAdLoader nativeAdHelper;
	/**
	 * Created only in the onCreate branches that start an ad or rating flow; every callback
	 * dismisses it inside a try, so a null or already closed dialog only logs a stack trace.
	 */
	ProgressDialog progressDialog;
	/**
	 * True between onPause and onResume; checked before an interstitial or the fallback controller
	 * is shown from a callback that can arrive at any time.
	 */
	boolean paused = false;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if(rateHelper != null){
			// Forwards the state so the controller works from the same paused value as this
			// activity.
			rateHelper.setPaused(paused);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if(rateHelper!=null){
			rateHelper.setPaused(paused);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both ad objects and dismisses the dialog so it is not left attached to a
		// destroyed window; any exception here is only logged.
		try {
			if(interstitialAd !=null) {
				interstitialAd.destroy();
			}
			if(nativeAd != null) {
				nativeAd.destroy();
			}
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private InterstitialAd interstitialAd;
	private LinearLayout adContainer;
	private LinearLayout adView;
	private AdChoicesView adChoicesView;
	private NativeAd nativeAd;
	
	/**
	 * Requests an interstitial and shows it as soon as it loads. Every outcome dismisses the wait
	 * dialog, and on a load error the quietly preloaded rateHelper is shown instead when it
	 * reports an ad available, giving a two-step chain.
	 */
	private void loadInterstitialAd() {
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
					if(rateHelper != null && rateHelper.isAvailable() && !paused) {
						rateHelper.show();
					}
				}catch (Exception e){
					e.printStackTrace();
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
					// A load that completes while paused is dropped, not queued: onResume does not
					// show it later.
					if(!paused) {
						interstitialAd.show();
					}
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
	 * Registers a listener and then runs rateHelper.loadAd() off the main thread. onStart and
	 * onStop both clear "ratedisplay" and open RateActivity with request code 1, which
	 * onActivityResult matches.
	 */
	void startRating(String itemId){
		rateHelper = new InterstitialController(this,itemId);
		rateHelper.setListener(new LoaderListener() {
			@Override
			public void onStart(String url) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clearing the flag before RateActivity opens means the next onCreate takes the
				// other branch instead of starting this flow again.
				prefs.edit().putBoolean("ratedisplay",false).commit();

				Intent rateIntent = new Intent(MoreActivity.this, RateActivity.class);
				startActivityForResult(rateIntent, 1);
			}

			@Override
			public void onPause(String url) {
			}

			@Override
			public void onResume(String url) {
			}

			@Override
			public void onStop(String url) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				prefs.edit().putBoolean("ratedisplay",false).commit();
				Intent rateIntent = new Intent(MoreActivity.this, RateActivity.class);
				startActivityForResult(rateIntent, 1);
			}

			// The remaining outcomes only close the dialog, so no rating prompt appears when the
			// controller fails, completes or is cancelled.
			@Override
			public void onError(String error) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onComplete(String filePath) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel(String url) {
				try{
					progressDialog.dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		// The thread pool executor lets this task run beside AdLoadTask instead of waiting behind
		// it on the default serial executor.
		new RateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Preloads a controller with no listener, so loading opens nothing by itself; it only appears
	 * through the interstitial error path or onActivityResult.
	 */
	void startRatingQuietly(String itemId){
		rateHelper = new InterstitialController(this,itemId);
		new RateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen; every item, home included, still falls through to super.
		switch (item.getItemId()) {   
	        case android.R.id.home:
	            finish();
	            break;
		}
		return super.onOptionsItemSelected(item);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved while address is null; onCreate then finds no bundle and reads all
		// three values from the Intent again.
		if(outState!=null && address!=null){
			Bundle bundle = new Bundle();
			bundle.putString("address", address);
			bundle.putString("fromlatlng", fromLatLng);
			bundle.putString("tolatlng", toLatLng);
			outState.putBundle("bundle", bundle);
		}
	}
	
	/**
	 * Requests an SDK native ad into adContainer, which must already be assigned; onCreate does
	 * that just before calling this. Any load error switches to loadCustomNativeAd with id "2".
	 */
	private void loadNativeAd() {
		nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				loadCustomNativeAd("2");
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks for a NativeAd that is no longer the current one.
				if (ad != nativeAd) {
					return;
				}
				adContainer.setVisibility(View.VISIBLE);
				LayoutInflater inflater = LayoutInflater.from(MoreActivity.this);
				// Inflated with attachToRoot false and added by hand, so adView is the inflated
				// LinearLayout itself rather than its parent.
				adView = (LinearLayout) inflater.inflate(R.layout.nativexml, adContainer, false);
				adContainer.addView(adView);

				ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
				TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
				MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
				Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
				RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.adChoices);

				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
				nativeAdTitle.setText(nativeAd.getAdTitle());
				nativeAdBody.setText(nativeAd.getAdBody());

				NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
				nativeAdMedia.setNativeAd(nativeAd);

				// The AdChoices view is created once per activity; a later successful load does
				// not add a second one.
				if (adChoicesView == null) {
					adChoicesView = new AdChoicesView(MoreActivity.this, nativeAd, true);
					adChoicesContainer.addView(adChoicesView);
				}
				// Registers the whole inflated layout, so the SDK tracks taps anywhere on it.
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
	
	
	/**
	 * Fallback native ad. onAdLoaded builds the view from nativeAdHelper.adData, and errors here
	 * end the chain because no further source is tried.
	 */
	void loadCustomNativeAd(String appId){
		nativeAdHelper = new NativeAdLoader(this,appId);

		nativeAdHelper.setListener(new ResultListener() {

			@Override
			public void onAdLoaded(String id) {
				LayoutInflater inflater = LayoutInflater.from(MoreActivity.this);
				// This path adds the view to adContainer but leaves its visibility unchanged.
				// onAdDisplayed is where it is made visible.
				adView = (LinearLayout) inflater.inflate(R.layout.customnativexml, adContainer, false);
				adContainer.addView(adView);


				ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
				TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
				ImageView nativeAdMedia = (ImageView) adView.findViewById(R.id.native_ad_media);
				ProgressBar pb = (ProgressBar) adView.findViewById(R.id.progress);
				// The progress bar is hidden at once; icon and media images are handed to
				// loadImage and loadMedia.
				pb.setVisibility(View.GONE);
				Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

				nativeAdCallToAction.setText(nativeAdHelper.adData.callToAction);
				nativeAdTitle.setText(nativeAdHelper.adData.title);
				nativeAdBody.setText(nativeAdHelper.adData.body);

				nativeAdHelper.loadImage(nativeAdHelper.adData.iconUrl,nativeAdIcon);
				nativeAdHelper.loadMedia(nativeAdHelper.adData.mediaUrl,nativeAdMedia);
				// Only the call-to-action button is registered for clicks, unlike the SDK path,
				// which registers the whole layout.
				nativeAdHelper.registerClickView(nativeAdCallToAction);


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
			public void onItemE(String error) {

			}

			@Override
			public void onItemF(String error) {

			}
		});
		// The listener was registered above. This task then runs nativeAdHelper.loadAd() on a pool
		// thread.
		new AdLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 11 is sent by RateActivity when the user picks "not now"
		if(requestCode == 1 && resultCode == 11){
			try {
				// Shown only if startRating or startRatingQuietly created the controller and it
				// reports an ad ready. paused is reset here because onActivityResult runs before
				// onResume, while the flag is still true from onPause.
				if(rateHelper != null && rateHelper.isAvailable()) {
					rateHelper.setPaused(false);
					rateHelper.show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Order matters: prefs is read before the branch, and adContainer is assigned before
	 * loadNativeAd because that method's callbacks write into it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		prefs = PreferenceManager.getDefaultSharedPreferences(MoreActivity.this);
		typeface = Typeface.createFromAsset(getAssets(), "Oswald-Light.ttf");
		SpannableString s = new SpannableString("More Options");  
		s.setSpan(new FontType("",typeface), 0, s.length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(s);

		fragmentManager = getSupportFragmentManager();
		pager = (ViewPager) findViewById(R.id.pager);
		rightArrow = (ImageView) findViewById(R.id.rightArrow);
		leftArrow = (ImageView) findViewById(R.id.leftArrow);
		// The rating flow waits 300 ms, then checks isFinishing so no dialog is shown on an
		// activity that is already closing.
		if(prefs.getBoolean("ratedisplay",false)){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(isFinishing()) {
						return;
					}
					progressDialog = new ProgressDialog(MoreActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setMessage("Please wait...");
					progressDialog.show();
					startRating("3");
				}
			},300);
		}
		else if(savedInstanceState == null && getIntent().getBooleanExtra("show",false)){
			// Reached only on a first creation with the "show" extra, so a recreation after
			// rotation does not load the interstitial again.
			progressDialog = new ProgressDialog(MoreActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
			loadInterstitialAd();
			// The quiet controller loads in parallel and serves as the interstitial's fallback in
			// its onError.
			startRatingQuietly("2");
		}
		adContainer = (LinearLayout) findViewById(R.id.adview);
		loadNativeAd();

		// Saved state takes precedence over the Intent; without a saved bundle the Intent extras
		// are read, which may give null values.
		if(savedInstanceState!=null && savedInstanceState.getBundle("bundle")!=null){
			Bundle b = savedInstanceState.getBundle("bundle");
			address =  b.getString("address");
			fromLatLng = b.getString("fromlatlng");
			toLatLng = b.getString("tolatlng");
		}
		else{
			address = getIntent().getStringExtra("address");
			fromLatLng = getIntent().getStringExtra("fromlatlng");
			toLatLng = getIntent().getStringExtra("tolatlng");
		}


		// Each arrow jumps to the other page and swaps which arrow is visible; onPageSelected
		// repeats the same swap when the user swipes.
		rightArrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1,true);
				rightArrow.setVisibility(View.INVISIBLE);
				leftArrow.setVisibility(View.VISIBLE);
			}
		});
		
		leftArrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0,true);
				rightArrow.setVisibility(View.VISIBLE);
				leftArrow.setVisibility(View.INVISIBLE);
			}
		});
		// The adapter is set only after the three strings are assigned, because getItem copies
		// them into each fragment's arguments.
		setupPager(pager);
		pager.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position==0){
					rightArrow.setVisibility(View.VISIBLE);
					leftArrow.setVisibility(View.INVISIBLE);
				}
				else if(position==1){
					rightArrow.setVisibility(View.INVISIBLE);
					leftArrow.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * Runs nativeAdHelper.loadAd on a pool thread; the null check and the catch keep a missing
	 * helper or a load failure from crashing the task.
	 */
	private class AdLoadTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try{
				if(nativeAdHelper != null){
					nativeAdHelper.loadAd();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Same executor and error handling as AdLoadTask, but it calls rateHelper.loadAd().
	 */
	private class RateTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try{
				if(rateHelper != null){
					rateHelper.loadAd();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}
	
	private void setupPager(ViewPager viewPager) {
		PagesAdapter adapter = new PagesAdapter(getSupportFragmentManager());	                
		viewPager.setAdapter(adapter);
	}

	/**
	 * Both pages use AddressFragment and differ only in the "position" argument, 0 or 1, since
	 * getCount is 2. FragmentStatePagerAdapter calls getItem only when a page needs a new
	 * fragment, so the activity fields are copied at that moment.
	 */
	class PagesAdapter extends FragmentStatePagerAdapter {

		public PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new AddressFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putString("address", address);
			bundle.putString("fromlatlng", fromLatLng);
			bundle.putString("tolatlng", toLatLng);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
	
}
