package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.android.vending.billing.utils.IabHelper;
import com.android.vending.billing.utils.IabResult;
import com.android.vending.billing.utils.Inventory;
import com.android.vending.billing.utils.Purchase;
import com.android.vending.billing.utils.SkuDetails;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lordaren.activity.TMEInnerActionBarActivity;
import com.lordaren.analytics.GAUtils;
import com.lordaren.application.MultiKeyboard;
import com.lordaren.application.MultiKeyboardUpdateFinishedCallback;
import com.lordaren.application.SDKApp;
import com.lordaren.application.SDKBasicApplication;
import com.lordaren.hyperpush.HyperpushConsts;
import com.lordaren.hyperpush.HyperpushHandler;
import com.lordaren.hyperpush.HyperpushItem;
import com.lordaren.hyperpush.HyperpushItemData;
import com.lordaren.newsletter.SharedPreferencesUtils;
import com.lordaren.sdk.InitializationFinishedCallback;
import com.lordaren.sdk.net.NetService;
import com.lordaren.sdk.util.Accumulator;
import com.lordaren.sdk.util.SDKUtil;
import com.lordaren.themecustomization.TMEFont;
import com.lordaren.themecustomization.TMEFonts;
import com.lordaren.themecustomization.ThemeCustomizationCallback;
import com.lordaren.themecustomization.ThemeCustomize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomizeActivity extends TMEInnerActionBarActivity implements MultiKeyboardUpdateFinishedCallback {

    private String ITEM_SKU;
    private static final int IAP_REQUEST_ID = 10001;

    private TMEFonts mTMEFonts;

    private ImageView mPreview;
    private TextView mPriceLabel;

    private static final String CUSTOM_FONT = "CUSTOM_FONT";
    private static final String CUSTOM_FONT_OWNED = "CUSTOM_FONT_OWNED";

    private ProgressBar mPreviewPB;
    private ProgressBar mPriceLabelPB;
    private View mRLPrice;

    private boolean mGotPurchases;

    /**
     * tracks if we have any IAB custom fonts bought
     */
    private boolean mCustomFontOwned;

    private IabHelper mHelper;

    private Map<String, Integer> userChoice;

    private String mChosenFontPath;

    private Accumulator mAccumulator;

    private Integer mApplyInterstitialFreq = null; // schedule an interstitial after each newly mApplyInterstitialFreq user-acquired features
    private static final String APPLY_INTERSTITIAL_COUNT = "APPLY_INTERSTITIAL_COUNT";
    private int mApplyInterstitialCount = 0;

    private Target mPicassoTarget = new com.squareup.picasso.Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mPreview.setImageBitmap(bitmap);
            mAccumulator.inc("CF preview img ready!");
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            if (!result.isFailure()) {
                // check for purchases
                Purchase cfPurchase = inventory.getPurchase(ITEM_SKU);
                mCustomFontOwned = (cfPurchase != null && cfPurchase.getPurchaseState() == 0);
                if (mCustomFontOwned) ;

                // fetch SKU details
                SkuDetails cfSKU = inventory.getSkuDetails(ITEM_SKU);
                if (cfSKU != null) {
                    mPriceLabel.setText(cfSKU.getPrice());
                    updateUI(true);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.iap_sorry), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    // Callback for when purchase ends (either with success, error or user canceled all together)
    // applicable only when feature is not purchased
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                if (result.getResponse() == 7) { // we already own this item
                    applyAndClose((String) mTMEFonts.get(0).res);
                }
            } else if (purchase.getSku().equals(ITEM_SKU)) { // if bought via IAB
                applyAndClose((String) mTMEFonts.get(0).res);
            }
        }
    };

    private ThemeCustomizationCallback mThemeCustomizationCallback = new ThemeCustomizationCallback() {

        @Override
        public void onReady() {

            if (!isFinishing())
                mAccumulator.inc("CF remote font ready!");
        }

        @Override
        public void onFailed() {
            if (!isFinishing()) {
                mCustomFontOwned = false;
            }
        }
    };

    private InitializationFinishedCallback mInitializationFinishedCallback = new InitializationFinishedCallback() {

        @Override
        public void finished() {
            if (!isFinishing()) {
                mCustomFontOwned = true;
                updateUI(true);
            }
        }
    };

    private void updateUI(boolean gotPurchases) {

        mGotPurchases = gotPurchases;

        mPreview.setVisibility(mGotPurchases ? View.VISIBLE : View.INVISIBLE);
        mPriceLabel.setVisibility(mGotPurchases ? View.VISIBLE : View.INVISIBLE);

        mRLPrice.setVisibility(mCustomFontOwned ? View.GONE : View.VISIBLE);
        mPreviewPB.setVisibility(mGotPurchases ? View.INVISIBLE : View.VISIBLE);
        mPriceLabelPB.setVisibility(!mGotPurchases ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferencesUtils.initSharedPreferences(getBaseContext());

        //Do not continue if the activity is removed
        if (isFinishing()) {
            return;
        }

        mAccumulator = new Accumulator("CFAccumulator", 2, mInitializationFinishedCallback);

        getSupportActionBar().setTitle(getString(R.string.theme_customization_title));
        getSupportActionBar().setIcon(R.drawable.back_arrow);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // associate the buttons with the proper actions
        associateIdsWithActions(R.id.apply_default, "btn_customize",
                R.id.apply_premium, "btn_customize_pre");

        mPreview = (ImageView) findViewById(R.id.preview);
        mPriceLabel = (TextView) findViewById(R.id.tv_price);
        mPreviewPB = (ProgressBar) findViewById(R.id.pb_preview);
        mPriceLabelPB = (ProgressBar) findViewById(R.id.pb_price);
        mRLPrice = findViewById(R.id.rl_price);

        userChoice = new HashMap();
        userChoice.put(ThemeCustomize.THEME_CUSTOMIZE_FONTS, 0);
        userChoice.put(ThemeCustomize.THEME_CUSTOMIZE_BACKGROUNDS, 0);

        if (savedInstanceState != null && savedInstanceState.containsKey(APPLY_INTERSTITIAL_COUNT))
            mApplyInterstitialCount = savedInstanceState.getInt(APPLY_INTERSTITIAL_COUNT);

        if (mTMEFonts == null) {
            processFonts(getIntent().getExtras(), savedInstanceState == null);
            showPreview();
            updateUI(false);

            // if the custom fonts are marketed as free we don't need to setup IAP
            if (mTMEFonts.get(0).free) {

                Button v = (Button) findViewById(R.id.apply_default);
                if (v != null) {
                    v.setText(R.string.theme_customization_applydef_wo_free);
                }

                ThemeCustomize.getInst().loadRes(mThemeCustomizationCallback);
            } else {
                setupIAP();
            }
        } else {
            showPreview();
            updateUI(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * load the preview image for selected customization.
     */
    private void showPreview() {
        NetService.getPicasso().load(mTMEFonts.get(0).preview).into(mPicassoTarget);
    }

    /**
     * handles mActivityState + interstitial flag
     *
     * @param v - view passed by android:onClick attribute inside the consumer layout xml resource
     */
    public void buttonClick(View v) {

        int id = v.getId();
        String action = getActionForId(id);
        mActivityState.setAction(action);
        mApplyInterstitialCount++;

        if (mApplyInterstitialFreq != null && mApplyInterstitialFreq.intValue() > 0 && mApplyInterstitialCount % mApplyInterstitialFreq.intValue() == 0) {
            buttonClicked(id);
        } else if ("btn_customize" != getActionForId(id) && "btn_customize_pre" != getActionForId(id)) {
            buttonClicked(id);
        } else {
            customHandleActivityState();
        }
    }

    /**
     * all good, go on with the action (if existing and shown interstitial, then after)
     *
     * @param id - id of the view passed by android:onClick attribute inside the consumer layout xml resource
     */
    private void buttonClicked(int id) {

        mActivityState.setAction(getActionForId(id));
        if (mTMEAdvertising.isInterstitialEnabledFor(getActionForId(id)) && mTMEAdvertising.oneReady()) {
            // the action the button click is mapped to will correspond to a TMEAdvertising action
            String provider = mTMEAdvertising.getProviderForAction(getActionForId(id));
            mTMEAdvertising.showInterstitial(provider, getLegacyActName() + "-inter." + getResources().getResourceEntryName(id));
            mActivityState.setSeen("interstitial");
        } else {
            customHandleActivityState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(APPLY_INTERSTITIAL_COUNT, mApplyInterstitialCount);
        outState.putBoolean(CUSTOM_FONT_OWNED, mCustomFontOwned);
        outState.putString(CUSTOM_FONT, new Gson().toJson(mTMEFonts.get(0)));
    }

    @Override
    protected String getActionBack() {

        return mComesFromHyperpush ? "blablabla123bla" : "back_ct";
    }

    /**
     * !!!Overwrite method
     */
    @Override
    protected boolean customHandleActivityState() {

        if (mSavedInstanceState != null) {

            if (mSavedInstanceState.containsKey(CUSTOM_FONT_OWNED))
                mCustomFontOwned = mSavedInstanceState.getBoolean(CUSTOM_FONT_OWNED);

            if (mSavedInstanceState.containsKey(CUSTOM_FONT)) {
                mTMEFonts = new TMEFonts();
                mTMEFonts.add(new Gson().fromJson(mSavedInstanceState.getString(CUSTOM_FONT), TMEFont.class));
            }
        }

        final String action = mActivityState.getAction();

        if (action.equals("btn_customize_pre")) {
            if (mCustomFontOwned) {
                GAUtils.trackEvent("customfonts", "premium_transaction", "finished", null);
                applyAndClose((String) mTMEFonts.get(0).res);
            } else if (!mTMEFonts.get(0).isRemote()) {
                GAUtils.trackEvent("customfonts", "premium_transaction", "initiated", null);
                takeTheMoney();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.iap_sorry), Toast.LENGTH_LONG).show();
            }
        } else if (action.equals("btn_customize")) {
            GAUtils.trackEvent("customfonts", "default", null, null);
            applyAndClose(null);
        } else {
            return false;
        }

        return true;
    }

    @Override
    protected String getLegacyActName() {
        return "customize_theme";
    }

    @Override
    protected String getPlusOnePositionName() {
        return "off";
    }


    private void setupIAP() {

        updateUI(false);

        ITEM_SKU = getPackageName() + "." + mTMEFonts.get(0).identifier;

        // instantiate IabHelper with the app's public licensing key
        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                // have we been disposed of in the meantime? If so, quit
                if (!result.isSuccess() || mHelper == null) return;

                // query the outstanding purchases and the SKU Details of the custom font
                // by calling queryInventoryAsync with mGotInventoryListener (defined above)
                // to receive the results when the query is complete.
                ArrayList<String> toQuery = new ArrayList();
                toQuery.add(ITEM_SKU);
                mHelper.queryInventoryAsync(true, toQuery, mGotInventoryListener);
            }
        });
        // the setup function is asynchronous, so the result is handled in the listener above
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd perform any handling of activity results
            // not related to in-app billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else if (mHelper.getResponseCodeFromIntent(data) == 7) {
            applyAndClose((String) mTMEFonts.get(0).res);
        }
    }

    /**
     * launches the In-App billing purchase flow for the custom font
     */
    private void takeTheMoney() {
        // launch the purchase UI flow
        try {
            mHelper.launchPurchaseFlow(this, ITEM_SKU, IAP_REQUEST_ID, mPurchaseFinishedListener, "mypurchasetoken");
        } catch (IllegalStateException igs) {
            Toast.makeText(getApplicationContext(), getString(R.string.iap_notready), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) mHelper.dispose();
        mHelper = null;

        NetService.getPicasso().cancelRequest(mPicassoTarget);
    }

    private void applyAndClose(String fontPath) {

        mChosenFontPath = fontPath;

        /*
        always do this when moving out of custom activity with the intent of apply
         it in order to update the multikeyboard
       */
        SDKApp.updateMultiKeyboardResponse(this);
    }

    // get a callback after the update of multikeyboard
    @Override
    public void onMultikeyboardUpdateFinished() {

        if (!isFinishing()) {
            MultiKeyboard chosen = SDKBasicApplication.sMultiKeyboard;

            if (!SDKUtil.isPackageInstalled(chosen.sChosen.pkg)) {
                ApplyUtils.launcherRequired(this);
            } else {

                chosen = SDKBasicApplication.sMultiKeyboard;
                ApiForThemeOrFont.setupAPI(chosen.sChosen.pkg);

                ApplyUtils.apply(this, mChosenFontPath);

                finish();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.customize_layout;
    }

    @Override
    protected View getContentViewObj() {
        return null;
    }

    private void processFonts(Bundle b, boolean doTracking) {

        if (b.containsKey(HyperpushConsts.KEY_NOTIF_ID)) {
            int hyperpushId = b.getInt(HyperpushConsts.KEY_NOTIF_ID);
            HyperpushItem hyperItem = HyperpushHandler.getHyperItem(hyperpushId);
            ArrayList<HyperpushItemData> hids = hyperItem.items;
            if (doTracking)
                GAUtils.trackEvent("Hyperpush", "HyperpushOpenNotification", "HyperpushId_" + hyperItem.id, null);
            mTMEFonts = ThemeCustomize.getInst().setRemoteData(hids).pTMEFonts;
        } else {
            mTMEFonts = ThemeCustomize.getInst().readLocalData(this).pTMEFonts;
        }
    }
}
