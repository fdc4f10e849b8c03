/*
 * Runs the home screen of a keyboard theme package. After the base activity finishes loading
 * server settings, it shows the action buttons, up to three remote buttons and a banner ad. A
 * click stores an action string in the shared activity state, may show an interstitial first, and
 * is then dispatched by customHandleActivityState. Applying a theme refreshes the multi-keyboard
 * data, and its callback either hands off to ApplyUtils.launcherRequired, opens customization or
 * applies directly. A dialog guides the user to enable or select the target keyboard, and
 * onActivityResult and onWindowFocusChanged re-check and rebuild it using the clicked flag and the
 * dialog fields.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lordaren.activity.TMEHomeActivity;
import com.lordaren.application.MultiKeyboardUpdateFinishedCallback;
import com.lordaren.application.SDKApp;
import com.lordaren.application.SDKBasicApplication;
import com.lordaren.newsletter.NewsLetterConstants;
import com.lordaren.newsletter.SharedPreferencesUtils;
import com.lordaren.sdk.net.response.ButtonResponse;
import com.lordaren.sdk.net.response.ServerResponse;
import com.lordaren.sdk.net.response.TypeOfSettings;
import com.lordaren.sdk.util.SDKUtil;
import com.lordaren.themecustomization.ThemeCustomize;

import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class HomeActivity extends TMEHomeActivity implements MultiKeyboardUpdateFinishedCallback {
	
	/**
	 * Set when the dialog's OK button opens the input method picker, so that onWindowFocusChanged
	 * can tell that focus is returning from the picker; it is cleared there.
	 */
	private boolean			clicked	 = false;
	InputMethodManager imeManager;
	/**
	 * Holds the most recently built keyboard dialog, replaced on each createKeyboardDialog call;
	 * focus handling dereferences it only while clicked is true.
	 */
	private TestDialog	  dialog;
	/**
	 * Title and body are chosen from string resources just before createKeyboardDialog, which
	 * reads them.
	 */
	String dialogTitle;
	String dialogBody;
	public Context context;
	/**
	 * Static, so the value is shared by every instance of this activity; 0 means no Facebook
	 * banner has been requested yet.
	 */
	public static long lastTimeCalled = 0; //nanosec

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preferences and newsletter state are initialized before super.onCreate runs.
		SharedPreferencesUtils.initSharedPreferences(getBaseContext());
		NewsLetterUtils.onCreate();
		timestamp = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		// The base onCreate may already be finishing the activity, and in that case no actions or
		// input method manager are set up.
		if (!isFinishing()) {
			// Each view id is paired with an action string; btn1 and btn1_gog both map to
			// btn_remote1, and likewise for 2 and 3, so a button and its icon trigger the same
			// action.
			associateIdsWithActions(R.id.set_theme_go, "btn_set", R.id.store_view_theme, "btn_rate",
					R.id.store_view_developer, "btn_moreth", R.id.see_wallpapers, "btn_seewp",
					R.id.btn1, "btn_remote1", R.id.btn2, "btn_remote2", R.id.btn3, "btn_remote3",
					R.id.btn1_gog, "btn_remote1", R.id.btn2_gog, "btn_remote2", R.id.btn3_gog, 
					"btn_remote3" ,R.id.btn_goto_newsLetter, "btn_goto_news_letter");
			this.context = this;
			// imeManager is assigned only here, and the dialog and keyboard checks below depend on
			// it.
			imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The newsletter resume hook runs only when the server settings enable
		// newsletterFromApply.
		if(SDKApp.getSettings(getTypeOfSettings()).newsletterFromApply == true){
			NewsLetterUtils.onResume(getBaseContext(), NewsLetterConstants.INTENT_FROM_THEME, "SERVER_DATA_TYPE_KEY", getTypeOfSettings().getValue());
		}
	}
	
	/**
	 * The action is written into mActivityState before buttonClicked, because both the
	 * interstitial check and customHandleActivityState read it back from there.
	 */
	public void buttonClick(View v) {
		int id = v.getId();
		String action = getActionForId(id);
		mActivityState.setAction(action);
		buttonClicked(id);
	}
	
	/**
	 * When an interstitial is enabled for the action and one is ready, it is shown under a name
	 * such as "splashactivity-inter.set_theme_go" and marked seen; the action itself is not run on
	 * this path.
	 */
	private void buttonClicked(int id) {
		// If no ad shown, execute the action immediately
		if (mTMEAdvertising.isInterstitialEnabledFor(mActivityState.getAction())
				&& mTMEAdvertising.oneReady()) {
			String provider = mTMEAdvertising.getProviderForAction(mActivityState.getAction());
			mTMEAdvertising.showInterstitial(provider, this.getLegacyActName() + "-inter."
					+ this.getResources().getResourceEntryName(id));
			mActivityState.setSeen("interstitial");
		} else {
			customHandleActivityState();
		}
	}
	
	/**
	 * Work continues asynchronously in onMultikeyboardUpdateFinished, since this activity is
	 * passed as the callback.
	 */
	public void ApplyTheme() {
		SDKApp.updateMultiKeyboardResponse(this);
	}
	
	@Override
	public void onMultikeyboardUpdateFinished() {
		// The callback can arrive after the activity has started finishing, so it does nothing in
		// that case.
		if (!isFinishing()) {
			if (!SDKUtil.isPackageInstalled(ApplyUtils.pkg)) {
				ApplyUtils.launcherRequired(this);
			} else {
				ApiForThemeOrFont.setupAPI(ApplyUtils.pkg);
				// Customization opens only when a current theme can be queried and customization
				// data exists; otherwise the theme is applied directly, and the newsletter is
				// opened only if apply returns true.
				if (isRightGoKeyboard	() && ThemeCustomize.getInst().hasCustomization()) {
					Intent intent = new Intent(this, CustomizeActivity.class);
					intent.putExtra("SERVER_DATA_TYPE_KEY", getTypeOfSettings().getValue());
					startActivity(intent);
				} else {
					boolean result = ApplyUtils.apply(this, null);
					if(result){
						NewsLetterUtils.gotoNewsletterFromIntent(getBaseContext(),SDKApp.getSettings(getTypeOfSettings()), "SERVER_DATA_TYPE_KEY", getTypeOfSettings().getValue());
					}
				}
			}
		}
	}
	
	/**
	 * Returns true only for a non-empty theme string; both null and "" give false.
	 */
	private boolean isRightGoKeyboard() {
		String ctheme = ApiForThemeOrFont.queryCurrentTheme(getApplicationContext());
		return ctheme != null && ctheme.length() > 0;
	}
	
	public void openWallpaperSelector() {
		Intent intent = new Intent(this, WallpaperActivity.class);
		// CLEAR_TOP reuses an existing WallpaperActivity in the task instead of stacking another
		// copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("SERVER_DATA_TYPE_KEY", getTypeOfSettings().getValue());
		startActivity(intent);
	}
	
	/**
	 * Runs once loading completes: it hides the spinner, shows the fixed buttons, shows wallpapers
	 * only for a non-empty list and shows the newsletter button only when its flag is true.
	 */
	private void prepareUI() {
		findViewById(R.id.loading_circle).setVisibility(View.GONE);
		findViewById(R.id.set_theme_go).setVisibility(View.VISIBLE);
		findViewById(R.id.store_view_theme).setVisibility(View.VISIBLE);
		findViewById(R.id.store_view_developer).setVisibility(View.VISIBLE);
		
		ServerResponse sr = SDKApp.getSettings(getTypeOfSettings());
		if (sr.wallpapers != null && sr.wallpapers.size() > 0)
			findViewById(R.id.see_wallpapers).setVisibility(View.VISIBLE); 
		
		if(sr.newsletterButton != null && sr.newsletterButton == true)
			findViewById(R.id.btn_goto_newsLetter).setVisibility(View.VISIBLE);
		if (sr.buttons != null) {
			int[] btnIds = { R.id.btn1, R.id.btn2, R.id.btn3 };
			int[] gogIds = { R.id.btn1_gog, R.id.btn2_gog, R.id.btn3_gog };
			// The loop stops at whichever is smaller, the server list or three slots; with five
			// buttons only btn1 to btn3 are filled, and with two only btn1, btn2 and their icons
			// are touched.
			for (int i = 0; i < sr.buttons.size() && i < btnIds.length; i++) {
				Button btn = (Button) findViewById(btnIds[i]);
				ButtonResponse btnResp = sr.buttons.get(i);
				btn.setText(btnResp.label);
				// The full ButtonResponse is kept as the view's tag, not just its label.
				btn.setTag(btnResp);
				btn.setVisibility(View.VISIBLE);
				
				ImageView iv = (ImageView) findViewById(gogIds[i]);
				iv.setVisibility(View.VISIBLE);
			}
		}
		
		addBanners();
	}
	
	/**
	 * Throttles Facebook banners: if the last request was under 20 seconds ago, AdMob is used and
	 * the stamp is left unchanged. For example, 12 s later gives 12 < 20, so AdMob is used; 25 s
	 * later the stamp is updated and Facebook is loaded. Integer division truncates, so 19.9 s
	 * counts as 19. The method returns false on every path.
	 */
	private boolean addBanners() {
		if(mTMEAdvertising.isBannerEnabled("facebook")){
			if(lastTimeCalled!=0){
				long currentTime = System.nanoTime();
				if (((currentTime - lastTimeCalled)/1000000000L) < 20 ) {
					addAdmobBanner((FrameLayout) findViewById(R.id.add_containers));
					return false;
				}
				lastTimeCalled = currentTime;
			}
			else {
				// The first request only records the time and always goes to Facebook.
				lastTimeCalled = System.nanoTime();
			}
			

			AdView mAdView = new AdView(this, SDKBasicApplication.getCore().getCoreConfig().getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
	        mAdView.loadAd();
			((FrameLayout) findViewById(R.id.add_containers)).addView(mAdView);
	        // If the Facebook banner fails, it falls back to an AdMob banner in the same
	        // container.
	        mAdView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {
					addAdmobBanner((FrameLayout) findViewById(R.id.add_containers));
				}
				
				@Override public void onAdLoaded(Ad ad) {}
				@Override public void onAdClicked(Ad ad) {}
			});
		}
		else
			addAdmobBanner((FrameLayout) findViewById(R.id.add_containers));
		
		return false;
	}
	
	@Override
	protected TypeOfSettings getTypeOfSettings() {
		return TypeOfSettings.settings;
	}
	
	@Override
	protected void onTMELoadComplete() {
		prepareUI();
		SDKUtil.checkLatestVersion(this);
		NewsLetterUtils.onTMELoadComplete(getBaseContext(), NewsLetterConstants.INTENT_FROM_BUTTOM, "SERVER_DATA_TYPE_KEY", getTypeOfSettings().getValue());
	}
	
	@Override
	protected int getBLoaderId() {
		return R.id.loading_id;
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.layout_home;
	}
	
	@Override
	protected View getContentViewObj() {
		return null;
	}
	
	@Override
	protected boolean customHandleActivityState() {
		String action = mActivityState.getAction();
		if (action.equals("btn_set")) { // code for click set theme button
			ApplyTheme();
		} else if (action.equals("btn_rate")) { // code for click rate button
			SDKUtil.openThemeURL();
		} else if (action.equals("btn_moreth")) { // code for click more themes	button
			SDKUtil.openDeveloperURL();
		} else if (action.equals("btn_seewp")) { // code for click see wallpapers button
			openWallpaperSelector();
		} else if (action.equals("btn_remote1") || action.equals("btn_remote2") || action.equals("btn_remote3")) {
			// All three remote actions go through a single handler, which receives the action
			// string to tell them apart.
			SDKApp.remoteButtonClick(action, this, getTypeOfSettings());
		} else if(action.equals("btn_goto_news_letter")){
			NewsLetterUtils.gotoNewsLetter(getBaseContext(), NewsLetterConstants.INTENT_FROM_BUTTOM, "SERVER_DATA_TYPE_KEY", getTypeOfSettings().getValue());
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	protected String getLegacyActName() {
		return "splashactivity";
	}
	
	@Override
	protected String getPlusOnePositionName() {
		return "top";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
		// Request code 1 comes from gotoSettings; on return the dialog is rebuilt with dialog2
		// text if the keyboard package is now enabled, and with dialog1 text otherwise.
		if (requestCode == 1) {
			if (goKeyboardIsEnabled()) {
				dialogTitle = getResources().getString(R.string.dialog2_title);
				dialogBody = getResources().getString(R.string.dialog2_content);
			} else {
				dialogTitle = getResources().getString(R.string.dialog1_title);
				dialogBody = getResources().getString(R.string.dialog1_content);
			}
			createKeyboardDialog();

		}
	}
	
	public void createKeyboardDialog() {
		// Uses the context field, which is set only in onCreate.
		dialog = new TestDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		// Setting dialogview
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.you_need_keyboard_dialog);
		TextView text = (TextView) dialog.findViewById(R.id.textContentDialog);
		text.setText(dialogBody);

		TextView textTile = (TextView) dialog.findViewById(R.id.textTitleDialog);
		textTile.setText(dialogTitle);
		
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pressed button's background is set to a fixed light color before the dialog
				// reacts.
				v.setBackgroundColor(Color.parseColor("#fff5f5f5"));
				dialog.dismiss();
			}
		});


		Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOk);
		dialogButtonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.parseColor("#fff5f5f5"));
				// If the keyboard is already enabled, OK opens the input method picker and leaves
				// the dialog open; otherwise the dialog is dismissed and system settings are
				// opened.
				if (goKeyboardIsEnabled()) {
					clicked = true;
					
					imeManager.showInputMethodPicker();

				} else {
					// A new dialog is shown on return from the settings.
					dialog.dismiss();
					gotoSettings();
				}
			}
		});

		dialog.show();
	
	}
	
	public void gotoSettings() {
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    // Opens the system LanguageSettings screen with request code 1, which onActivityResult
	    // handles.
	    intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
	    startActivityForResult(intent,1);
	}
	

	/**
	 * Returns true if any enabled input method belongs to ApplyUtils.pkg; an empty list gives
	 * false.
	 */
	private boolean goKeyboardIsEnabled() {
		boolean enabled = false;
		List<InputMethodInfo> methods = imeManager.getEnabledInputMethodList();
		Iterator<InputMethodInfo> i = methods.iterator();
		while (i.hasNext()) {
			InputMethodInfo item = i.next();
			if (item.getPackageName().equals(ApplyUtils.pkg))
				enabled = true;
		}
		return enabled;
	}
	
	/**
	 * Looks for the enabled input method whose id equals the DEFAULT_INPUT_METHOD secure setting
	 * and falls back to the first entry if none matches, so it needs at least one enabled method
	 * because get(0) is read first.
	 */
	private boolean checkCorrectKeyboard() {
		boolean enabled = false;
		List<InputMethodInfo> mInputMethodProperties = imeManager.getEnabledInputMethodList();
		InputMethodInfo currentMethod = mInputMethodProperties.get(0);
		final int N = mInputMethodProperties.size();
		for (int i = 0; i < N; i++) {
			InputMethodInfo imi = mInputMethodProperties.get(i);
			if (imi.getId().equals(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
				currentMethod = imi;
				break;
			}
		}
		if (currentMethod.getPackageName().equals(ApplyUtils.pkg))

			enabled = true;

		return enabled;
	}

	private long timestamp;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Regaining focus after the picker: if the default keyboard is now the target, the dialog
		// is closed and the apply flow restarts; otherwise a fresh dialog is built with text based
		// on the enabled state.
		if (hasFocus) {

			if (clicked) {
				clicked = false;

				if (checkCorrectKeyboard()) {
					if (dialog.isShowing())
						dialog.dismiss();

					SDKApp.updateMultiKeyboardResponse(this);
				} else {
					if (goKeyboardIsEnabled()) {
						dialogTitle = getResources().getString(R.string.dialog2_title);
						dialogBody = getResources().getString(R.string.dialog2_content);
					} else {
						dialogTitle = getResources().getString(R.string.dialog1_title);
						dialogBody = getResources().getString(R.string.dialog1_content);
					}
					createKeyboardDialog();
				}
			}

		} else {
			// Losing focus while the picker opens dismisses the current dialog, because a new one
			// is built when focus returns.
			if (clicked) {
				dialog.dismiss();
			}
		}
	}
}
