/*
 * Main screen that adds an ad panel and an in-app purchase to remove ads on top of
 * MusicLightsActivity. onCreate configures the panel, schedules two delayed ad runnables and
 * starts BillingHelper setup. The options menu routes picks to the model pickers, the settings and
 * about screens, or the purchase flow. Purchase results come back through onActivityResult, which
 * offers them to BillingHelper first. The listeners built from this activity receive the inventory
 * and purchase callbacks, and the panel's visibility survives recreation through the saved
 * instance state.
 */
package com.solrilia.android.musiclights;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.b_2;
import com.solrilia.util.android.AndroidUtils;
import com.solrilia.util.android.google.ads.AdHintPlace;
import com.solrilia.util.android.google.ads.AdPanel;
import com.solrilia.util.android.google.billing.BillingHelper;
import com.solrilia.util.java.Log;

public class AppActivity extends MusicLightsActivity {

    /*
     * Test device ids for ad requests
     */
    final static String[] testDeviceIds = new String[]{
            b_2.a
            ,"95D92FFB45A66591440B30C59078DB5F"
            ,"5D5B4286D38E082E27131112C1CF5BF3"
            ,"E0F97FA9D58F0E0F898D67B7D2D33383"
            ,"A08AC2CC9732251777CD22BF4174C4A8"
    };

    AdPanel adPanel;

    /**
     * Stays null until onCreate builds it, so every later use checks for null first.
     */
    BillingHelper billingHelper = null;

    boolean adsAvailable = false; // controls visibility of the remove-ads menu item

    boolean adsRemoved = false; // Remove Ads variable

    boolean purchaseInProgress = false;

    /**
     * Both listeners are built during field initialisation with this activity, before onCreate
     * runs; purchaseListener is the one handed to launchPurchaseFlow.
     */
    com.b.a.a.a.j inventoryListener = new InventoryListener(this);
    com.b.a.a.a.h purchaseListener = new PurchaseListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The panel is looked up after super.onCreate; if the lookup returns null, the next line
        // throws NullPointerException.
        adPanel = (AdPanel) findViewById(R.id.adPanel);
        adPanel.setAdHintText(getString(R.string.ad_hint_text));
        adPanel.setOnAdClickListener(new AdListener(this));
        adPanel.setOnAdShowListener(new AdVisibilityListener(this));
        adPanel.setHintVisible(false);
        adPanel.setAdHintPlace(AdHintPlace.TOP);
        int bannerHeight = getResources().getInteger(R.integer.adbanner_height);
        adPanel.setMaxBannerHeight(bannerHeight);
        // Both runnables go to Handlers on the thread running onCreate, so HomeAdStarter runs
        // about 1 second in and AdRequester about 5 seconds after it, at 6 seconds.
        new Handler().postDelayed(new AdRequester(this), 6000);

        new Handler().postDelayed(new HomeAdStarter(this), 1000);

        // ---------------------------------------------------------------------
        // Billing Helper
        // ------------------

        String publicKey = "MII\ufffdIjANBgkqhkiG9w0BAQ\ufffdFAA0CAQ8AMIIBCg\ufffdCAQEAsf+qrIDXSFWV/IpXbBbDk2BcrMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsf+qrIDXSFWV/IpXbBbDk2BcrSc0mlC+gtkyMwn2pjcghtlhpg/qx3mQIGxX7LCFEAIMqLyA2WSnW0YSNGg8Y/TWAnjdIjWwMeeKvV16Wx0eQQTklnZN0SL7Gg0lzW/n9nd/Nme74mvqWtUWxJ2E8gtOCcTZD7EF6MMDP9nv6xaHneJXX1WLHO8lfTK+t/oqQEYrmPtu9E9nUfjA3grmrgDX5d+QxXpU+/KvbbhWkBQmEsdDZyjD0yiDayMEzdjo8Wdvf4RRVesF1gsV933a12uOhlSWHtP8yx0ekjlhhLpQRfH/NXGiaOKn0m5tql/AplchyY4ZGwVYD9/Pf054OwIDAQAB";

        // BillingHelper gets only the part of the literal that follows the leading string, because
        // substring skips that string's length in characters.
        billingHelper = new BillingHelper(this, publicKey.substring("MII\ufffdIjANBgkqhkiG9w0BAQ\ufffdFAA0CAQ8AMIIBCg\ufffdCAQEAsf+qrIDXSFWV/IpXbBbDk2Bcr".length()));

        billingHelper.enableDebugLogging(Log.isEnabled());
        billingHelper.startSetup(new BillingSetupListener(this));

    }

    /**
     * Returns whether the ad panel is currently visible.
     */
    public boolean isAdPanelVisible() {
        boolean adsEnabled = false;
        // Only View.VISIBLE counts; INVISIBLE and GONE both give false.
        if (adPanel.getVisibility() == View.VISIBLE) {
            // currently Ads enabled;
            adsEnabled = true;
        }
        return adsEnabled;
    }

    public void setAdPanelVisible(boolean isVisible) {
        if (isVisible) {
            adPanel.setVisibility(View.VISIBLE);
        } else {
            // Hiding uses GONE rather than INVISIBLE, so the hidden panel takes no layout space.
            adPanel.setVisibility(View.GONE);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under ADS_PANEL_ENABLED so onRestoreInstanceState can put the panel back as it
        // was.
        outState.putBoolean("ADS_PANEL_ENABLED", isAdPanelVisible());
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean yields false when the key is missing, which hides the panel; this runs after
        // onStart, so it replaces whatever visibility the panel had after onCreate.
        setAdPanelVisible(savedInstanceState.getBoolean("ADS_PANEL_ENABLED"));
    }

    // ---------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.mi_lights_shape) {
            getApp().model.showShapePicker();
        } else if (item.getItemId() == R.id.mi_sound) {
            getApp().model.showInstrumentPicker();
        } else if (item.getItemId() == R.id.mi_settings) {
            openSettings();
        } else if (item.getItemId() == R.id.mi_about) {
            openAbout();
        } else if (item.getItemId() == R.id.mi_remove_ads) {
            startRemoveAdsPurchase();
        } else {
            // Ids not matched above go to the superclass, and its result is returned as is.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // The item is hidden whenever ads are removed or not available, and this method never
        // makes it visible again; both flags start false.
        if (adsRemoved || !adsAvailable) {
            menu.findItem(R.id.mi_remove_ads).setVisible(false);
        }
        return result;
    }

    private void openSettings() {
        Intent intent = new Intent(getApp(), AppSettingsActivity.class);
        startActivity(intent);
    }

    private void openAbout() {
        Intent intent = new Intent(getApp(), AppAboutActivity.class);
        startActivity(intent);
    }


    private void startRemoveAdsPurchase() {
        // Without a BillingHelper the menu pick does nothing.
        if (null != billingHelper) {
            if (billingHelper.isBusy()) {
                AndroidUtils.showMessage(this, "Purchasing service is busy now. Plese try again later.");
            } else {
                // The result of this flow arrives in onActivityResult, which offers it to
                // handleActivityResult before the superclass sees it.
                billingHelper.launchPurchaseFlow(this, "remove_ad", 10001, purchaseListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ad panel and billing helper are released before super.onDestroy; the null checks cover
        // fields that were never assigned.
        if (null != adPanel) {
            adPanel.removeAd();
        }
        if (null != billingHelper) {
            billingHelper.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Test builds skip the paired calls in onStart and onStop; both use the same isTestBuild
        // check, so the calls stay matched.
        if (!getApp().isTestBuild()) {
            com.google.b.a.a.p.a(getApp()).a(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!getApp().isTestBuild()) {
            com.google.b.a.a.p.a(getApp()).b(this);
        }
    }

    public App getApp() {
        // Throws ClassCastException if the application object is not an App.
        return (App) getApplication();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.debug("AppActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The superclass only sees results that an existing BillingHelper declines.
        if (null != billingHelper && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.debug("AppActivity", "onActivityResult handled");
        }
    }

}
