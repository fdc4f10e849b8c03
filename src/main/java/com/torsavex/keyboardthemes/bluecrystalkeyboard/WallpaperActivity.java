/*
 * Shows a swipeable pager of wallpapers and sets the current page as the device wallpaper. The
 * wallpapers come from one of three sources: hyperpush notification items, wallpapers from server
 * settings, or drawables named in a "wallpapers" string array. onCreate reads swipe extras, adds a
 * banner and calls processWallpapers, which picks the source and fills the ViewPager. A boolean in
 * the SHAREDPREFS_WP preferences marks an apply in progress: buttonClick sets it, applyWallpaper
 * clears it, and a listener active between onResume and onPause mirrors it onto the apply button.
 * Page changes count swipes and show an interstitial when the count reaches frequency or swype.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lordaren.activity.TMEInnerActivity;
import com.lordaren.analytics.GAUtils;
import com.lordaren.application.SDKApp;
import com.lordaren.application.SDKBasicApplication;
import com.lordaren.hyperpush.HyperpushConsts;
import com.lordaren.hyperpush.HyperpushHandler;
import com.lordaren.hyperpush.HyperpushItem;
import com.lordaren.hyperpush.HyperpushItemData;
import com.lordaren.sdk.net.NetService;
import com.lordaren.sdk.net.response.InterstitialToogleResponse;
import com.lordaren.sdk.net.response.ServerResponse;
import com.lordaren.sdk.net.response.WallpaperResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends TMEInnerActivity {

	/**
	 * Preferences file and key that hold the "wallpaper is being applied" flag shared by the
	 * button, applyWallpaper and the change listener.
	 */
	private static final String SHAREDPREFS_WP = "SHAREDPREFS_WP";
	private static String BUTTONAPPLY_KEY = "BUTTONAPPLY_KEY";
	private ViewPager viewPager;

	/**
	 * processWallpapers and applyWallpaper pick the source by null checks: mHyperpushItems first,
	 * then mLocalWallpapers when non-null, otherwise mWallpapers.
	 */
	protected List<WallpaperResponse> mWallpapers;
	protected ArrayList<Integer> mLocalWallpapers;
	protected ArrayList<HyperpushItemData> mHyperpushItems;

	/**
	 * commit writes synchronously, and registered change listeners are notified, so the button
	 * state updates right away.
	 */
	private void setPref(String prefs, String key, boolean val) {
		SharedPreferences sp = getSharedPreferences(prefs, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean(key, val);
		ed.commit();
	}

	/**
	 * Defaults: frequency can be replaced by the "navigate_wp" settings entry, and swype by the
	 * "swype" intent extra.
	 */
	boolean fromHyper = false;
	int frequency = 2;
	int swype = 5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			if (getIntent().getExtras().containsKey("hyper")) {
				fromHyper = true;
			} else {
				fromHyper = false;
			}
			if (getIntent().getExtras().containsKey("swype")) {
				Log.d("TAG", "swype freq is " + getIntent().getExtras().getInt("swype"));
				swype = getIntent().getExtras().getInt("swype");
			}
			if (getIntent().hasExtra("swype")) {
				Log.d("TAG", "swype freq is " + getIntent().getExtras().getInt("swype"));
				swype = getIntent().getExtras().getInt("swype");
			}
			addBanners();
			associateIdsWithActions(R.id.set_wallpaper_button, "btn_applywp");
			// Tracking runs only when savedInstanceState is null, so a recreated activity does not
			// report the hyperpush open again.
			processWallpapers(getIntent().getExtras(),
					savedInstanceState == null);
			List<InterstitialToogleResponse> interstitialsOn = SDKApp
					.getSettings(mTypeOfSettings).advertising.interstitialsOn;
			// If several entries are named "navigate_wp", the last one's frequency wins.
			for (InterstitialToogleResponse resp : interstitialsOn) {
				if (resp.name.equals("navigate_wp")) {
					frequency = resp.frequency;
				}
			}
		}

	}

	/**
	 * Limits Facebook banner requests to one per 20 seconds, using the static timestamp
	 * HomeActivity.lastTimeCalled. Inside that window it falls back to an AdMob banner. The return
	 * value is false on every path.
	 */
	private boolean addBanners() {
		if (mTMEAdvertising.isBannerEnabled("facebook")) {
			if (HomeActivity.lastTimeCalled != 0) {
				long currentTime = System.nanoTime();
				// elapsed time in seconds since the last banner request
				long seconds = (currentTime - HomeActivity.lastTimeCalled) / 1000000000;
				// Example: a call 12 s after the last request gives seconds = 12, so AdMob is used
				// and the timestamp is not updated. The window therefore still counts from the
				// last Facebook request. Integer division truncates, so 19.9 s counts as 19.
				if (seconds < 20) {
					addAdmobBanner((FrameLayout) findViewById(R.id.add_containers));
					return false;
				}

				HomeActivity.lastTimeCalled = currentTime;
			} else {
				// On the first call there is nothing to compare against, so the time is recorded
				// and a Facebook banner is requested.
				HomeActivity.lastTimeCalled = System.nanoTime();
			}
			AdView mAdView = new AdView(this, SDKBasicApplication.getCore()
					.getCoreConfig().getFacebookBannerId(),
					AdSize.BANNER_HEIGHT_50);

			mAdView.loadAd();
			((FrameLayout) findViewById(R.id.add_containers)).addView(mAdView);
			// If the Facebook ad fails, an AdMob banner is added to the same container instead.
			mAdView.setAdListener(new AdListener() {

				@Override
				public void onError(Ad ad, AdError error) {
					addAdmobBanner((FrameLayout) findViewById(R.id.add_containers));

				}

				@Override
				public void onAdLoaded(Ad ad) {
				}

				@Override
				public void onAdClicked(Ad ad) {
				}
			});
		} else {

			addAdmobBanner((FrameLayout) findViewById(R.id.add_containers));
		}
		return false;
	}

	/**
	 * Registered in onResume and unregistered in onPause, so the button follows the flag only
	 * while the activity is resumed.
	 */
	private void registerSPListener() {
		SharedPreferences sp = getSharedPreferences(SHAREDPREFS_WP,
				Context.MODE_PRIVATE);
		sp.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
	}

	private void unregisterSPListener() {
		SharedPreferences sp = getSharedPreferences(SHAREDPREFS_WP,
				Context.MODE_PRIVATE);
		sp.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the flag before registering the listener, so a change made while paused (such as a
		// background apply finishing) is still shown.
		setStateApplyingButton(getSharedPreferences(SHAREDPREFS_WP,
				Context.MODE_PRIVATE).getBoolean(BUTTONAPPLY_KEY, false));
		registerSPListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterSPListener();
	}

	/**
	 * Resolves each name in the "wallpapers" string array to a drawable id and skips names without
	 * a matching drawable. If the array is absent, the list stays empty. The 24 is only the
	 * initial capacity.
	 */
	private void loadLocalWallpapers() {
		int local_wp_array;

		mLocalWallpapers = new ArrayList<Integer>(24);
		Resources appResources = getResources();
		String appName = getApplication().getPackageName();
		local_wp_array = appResources.getIdentifier("wallpapers","array", getPackageName());
		if (local_wp_array > 0) {
			String[] wallpaperList = appResources.getStringArray(local_wp_array);
			for (int i = 0; i < wallpaperList.length; i++) {
				int wallpaper = appResources.getIdentifier(wallpaperList[i], "drawable", appName);
				if (wallpaper != 0)
					mLocalWallpapers.add(wallpaper);
			}
		}
	}

	/**
	 * wArrayIndex is the pager position, which matches the order of the active source list. Local
	 * drawables are set directly on the calling thread. Remote images are downloaded and set in an
	 * AsyncTask.
	 */
	private void applyWallpaper(final int wArrayIndex) {
		if (mLocalWallpapers != null) {
			int wResId = mLocalWallpapers.get(wArrayIndex);
			WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
			try {
				myWallpaperManager.setResource(wResId);
				Toast.makeText(this, "Wallpaper set ok!", Toast.LENGTH_SHORT).show();
			} catch (IOException e1) {
				Toast.makeText(this, "Wallpaper error!", Toast.LENGTH_SHORT).show();
			}
			setPref(SHAREDPREFS_WP, BUTTONAPPLY_KEY, false);
		} else {
			new AsyncTask<Integer, Void, WallpaperStat>() {

				@Override
				protected WallpaperStat doInBackground(Integer... params) {
					WallpaperStat ws = new WallpaperStat(false, "");
					WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

					try {
						String url;
						// Hyperpush items take precedence over server wallpapers, the same order
						// processWallpapers uses to build the pages.
						if (mHyperpushItems != null)
							url = mHyperpushItems.get(params[0]).res;
						else
							url = mWallpapers.get(params[0]).imgUrl;

						// get() blocks, which is allowed here because doInBackground runs off the
						// UI thread. skipMemoryCache keeps the full-size image out of Picasso's
						// memory cache. After setBitmap the bitmap is recycled to free its pixels.
						Bitmap bmp = NetService.getPicasso().load(url).skipMemoryCache().get();
						myWallpaperManager.setBitmap(bmp);
						bmp.recycle();
						ws.isOk = true;
					} catch (IOException e) {
						ws.extraMsg = getString(R.string.no_internet);
						e.printStackTrace();
					} catch (RuntimeException re) {
						re.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return ws;
				}

				@Override
				protected void onPostExecute(WallpaperStat result) {
					super.onPostExecute(result);
					if (result.isOk)
						Toast.makeText(BasicApplication.getContext(),
								"Wallpaper set ok!", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(BasicApplication.getContext(),
								"Wallpaper error! " + result.extraMsg,
								Toast.LENGTH_SHORT).show();
	
					// Clearing the flag fires the change listener, which re-enables the apply
					// button if the activity is resumed.
					setPref(SHAREDPREFS_WP, BUTTONAPPLY_KEY, false);
				}
			}.execute(Integer.valueOf(wArrayIndex));
		}
	}

	/**
	 * Ignores which key changed and reads that key as a boolean, defaulting to false.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			setStateApplyingButton(sharedPreferences.getBoolean(key, false));
		}
	};
	/**
	 * Number of page selections since the last interstitial check reset it.
	 */
	int index = 0;

	public void setWallpaper() {
		int i = this.viewPager.getCurrentItem();
		applyWallpaper(i);
	}

	public void buttonClick(View v) {
		// The flag is set before anything else, so the listener disables the button while the
		// wallpaper is being applied.
		setPref(SHAREDPREFS_WP, BUTTONAPPLY_KEY, true);
		mActivityState.setAction("none");
		if (mTMEAdvertising.isInterstitialEnabledFor(getActionForId(v.getId())) && mTMEAdvertising.oneReady()) {
			String provider = mTMEAdvertising.getProviderForAction(getActionForId(v.getId()));
			// The placement label is the legacy activity name plus the button's resource entry
			// name, for example "wallpaper-inter." followed by that name.
			mTMEAdvertising.showInterstitial(provider, getLegacyActName() + "-inter." + getResources().getResourceEntryName(v.getId()));
			mActivityState.setSeen("interstitial");
		}
		setWallpaper();
	}

	/**
	 * true means an apply is running: the button is disabled and shows the applying text. false
	 * re-enables it with the normal label.
	 */
	private void setStateApplyingButton(boolean state) {
		if (!isFinishing()) {
			Button applyButton = (Button) findViewById(R.id.set_wallpaper_button);
			if (!state) {
				applyButton.setEnabled(true);
				applyButton.setText(getString(R.string.button_apply_wallpaper));
			} else {
				applyButton.setEnabled(false);
				applyButton.setText(getString(R.string.button_applying_wallpaper));
			}
		}
	}

	protected String getActionBack() {
		return mComesFromHyperpush ? "blablabla123bla" : "back_wp";
	}

	protected boolean customHandleActivityState() {
		return true;
	}
	protected String getLegacyActName() {
		return "wallpaper";
	}

	protected String getPlusOnePositionName() {
		return "on";
	}

	protected int getContentViewId() {
		return (mComesFromHyperpush) ? R.layout.wallpaper_selector_layout_white
				: R.layout.wallpaper_selector_layout;
	}

	protected View getContentViewObj() {
		return null;
	}

	/**
	 * Chooses the wallpaper source, then builds one ImageStructure per item in the same order, so
	 * a pager position indexes straight into the active list. Hyperpush items come from the
	 * notification id in the extras. Otherwise server wallpapers are used, and if there are none,
	 * local drawables.
	 */
	private void processWallpapers(Bundle extras, boolean doTracking) {
		if (extras.containsKey(HyperpushConsts.KEY_NOTIF_ID)) {
			HyperpushItem hyperItem = HyperpushHandler.getHyperItem(extras.getInt(HyperpushConsts.KEY_NOTIF_ID));
			mHyperpushItems = hyperItem.items;
			if (doTracking)
				GAUtils.trackEvent("Hyperpush",
						"HyperpushOpenNotification", "HyperpushId_" + hyperItem.id, null);
		} else {
			ServerResponse sr = SDKApp.getSettings(mTypeOfSettings);
			if (sr.wallpapers == null || sr.wallpapers.size() == 0) {
				// The local list is loaded only when the server list is missing or empty. The
				// unused source is set to null so the later null checks pick the right one.
				loadLocalWallpapers();
				mWallpapers = null;
			} else {
				mWallpapers = sr.wallpapers;
				mLocalWallpapers = null;
			}
		}
		// Remote pages carry a preview or thumbnail URL with resource id 0. Local pages carry the
		// drawable id with a null URL.
		final ArrayList<ImageStructure> imgStructs = new ArrayList<ImageStructure>();
		if (mHyperpushItems != null) {
			for (HyperpushItemData hid : mHyperpushItems) {
				imgStructs.add(new ImageStructure(hid.preview, 0));
			}
		} else {
			if (mWallpapers == null) {
				for (int resId : mLocalWallpapers)
					imgStructs.add(new ImageStructure(null, resId));
			} else {
				for (WallpaperResponse wr : mWallpapers) {
					imgStructs.add(new ImageStructure(wr.tmbUrl, 0));
				}
			}
		}
		final ImagePagerAdapter adapter = new ImagePagerAdapter(imgStructs);
		this.viewPager = ((ViewPager) findViewById(R.id.view_pager));
		// ViewPager treats limits below 1 as 1, so one page on each side of the current page is
		// still kept.
		this.viewPager.setOffscreenPageLimit(0);
		this.viewPager.setAdapter(adapter);


		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Example with frequency 2: the first selection sets index to 1, and the second
				// reaches 2 and shows an ad if one is ready. index resets to 0 even when no ad was
				// ready, so the next chance comes after another full cycle.
				index = index + 1;
				if (!mComesFromHyperpush) {

					if (index == frequency) {
						if (mTMEAdvertising.oneReady()) {
							String provider = mTMEAdvertising.getProviderForAction("navigate_wp");
							mTMEAdvertising.showInterstitial(provider, getLegacyActName() + "-inter." );
							mActivityState.setSeen("interstitial");
						}
						index = 0;
					}
				} else {
					// In hyperpush mode the threshold is swype (default 5, or the intent extra),
					// not frequency.
					if (index == swype) {
						if (mTMEAdvertising.oneReady()) {
							String provider = mTMEAdvertising.getProviderForAction("navigate_wp");
							mTMEAdvertising.showInterstitial(provider, getLegacyActName() + "-inter." );
							mActivityState.setSeen("interstitial");
						}
						index = 0;
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});




	}

}
