/*
 * Rotates banner ads from three networks, and separately loads and shows one interstitial, in a
 * base activity. loadPrefs reads each network's on/off flag, rank, refresh and duration from the
 * "ads_status" preferences. A rank is both the network's index into networkSlots and its place in
 * the rotation order. A single Handler runs all timing: loadNextRunnable asks pickNextNetwork for
 * a slot and starts that network's load. Each outcome comes back through onNetworkResult, which
 * either shows the banner and waits its refresh time or drops the slot and tries the next one.
 * adContainer must be non-null before any banner is shown, since every show method adds the banner
 * to it.
 */
package cn.seldenex.hmanga;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.flurry.android.FlurryAgent;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

public abstract class AdActivity extends Activity {

    /**
     * Banner widths in dp; fitsScreen converts them to pixels for the current display.
     */
    private static final int SMALL_BANNER_WIDTH = 320;
    private static final int MEDIUM_BANNER_WIDTH = 480;
    private static final int LEADERBOARD_WIDTH = 728;

    /**
     * Heights in dp, paired with the widths by the size choice: 320x50, 480x60 and 728x90.
     */
    private static final int DEFAULT_BANNER_HEIGHT = 50;
    private static final int SMALL_BANNER_HEIGHT = 60;
    private static final int LARGE_BANNER_HEIGHT = 90;

    /**
     * One view per network, built once in setupAds; at most one is attached to adContainer at a
     * time.
     */
    private AdLayout amazonBanner;
    private MMAdView mmBanner;
    private MoPubView mopubBanner;

    /**
     * Nothing in this class assigns it, so it must be set before the first successful load reaches
     * a show method.
     */
    protected LinearLayout adContainer;

    /**
     * Created in setupAds even when interstitials are off; only its loading is gated by
     * interstitialAmazonEnabled.
     */
    InterstitialAd interstitialAd;

    /**
     * Ad values loaded from default prefs
     */
    public Boolean amazonEnabled = AppConstants.AMAZON_ENABLED;
    public Boolean mmEnabled = AppConstants.MM_ENABLED;
    public Boolean mopubEnabled = AppConstants.MOPUB_ENABLED;
    public Boolean interstitialAmazonEnabled = AppConstants.INTERSTITIAL_AMAZON_ENABLED;

    /**
     * Ranks are used directly as networkSlots indexes, so each must be in 0..9 or resetSlots
     * throws. If two ranks are equal, resetSlots keeps the later network's budget, while
     * loadNetwork and showNetworkBanner pick Amazon, then MM, then MoPub.
     */
    public int amazonRank = 0;
    public int mmRank = 2;
    public int mopubRank = 1;

    /**
     * Seconds a shown banner stays before the next load. pickNextNetwork also subtracts this from
     * the network's budget on each pick.
     */
    public int amazonRefresh = 55;
    public int mmRefresh = 55;
    public int mopubRefresh = 55;

    /**
     * Budget per round in seconds. With refresh 55, Amazon's 420 gives 8 picks (420, 365, …, 35,
     * then -20), MoPub's 180 gives 4 and MM's 60 gives 2.
     */
    public int amazonDuration = 420;
    public int mmDuration = 60;
    public int mopubDuration = 180;

    /**
     * Defaults only; loadPrefs replaces each one with the stored string when one exists.
     */
    public String amazonAppId = "YOUR_AMAZON_APP_KEY";
    public String mmAppId = "YOUR_MM_APID";
    public String mopubBannerAdId = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
    public String mopubLeaderboardAdId = "YOUR_MOPUB_LEADERBOARD_AD_UNIT_ID";

    /**
     * Remaining display budget per network rank; -1 means the network is not available
     */
    private int[] networkSlots = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * Successful shows since the last resetSlots. It tells a finished round with at least one
     * success apart from a round where every network failed.
     */
    private int networkShownCount = 0;

    /**
     * Handler that calls runnables at some time in future
     */
    private final Handler handler = new Handler();

    /**
     * Reference time; an interstitial is only shown a minute after it
     */
    protected long lastInterstitialTime = 0;

    /**
     * Runnable that loads an ad from the next network
     */
    private final Runnable loadNextRunnable = new Runnable() {
        @Override
        public void run() {
            loadNextAd();
        }
    };

    /**
     * Runnable that loads an interstitial ad
     */
    private final Runnable interstitialLoadRunnable = new Runnable() {
        @Override
        public void run() {
            interstitialAd.loadAd();
        }
    };

    /**
     * Runnable that shows interstitial ad
     */
    private final Runnable interstitialShowRunnable = new Runnable() {
        @Override
        public void run() {
            // 60000 ms is one minute after lastInterstitialTime. Nothing in this class changes
            // that field, so at its initial 0 the check passes at once.
            if (System.currentTimeMillis() > lastInterstitialTime + 60000)
                interstitialAd.showAd();
            else
                scheduleInterstitialShow(30); //Too soon, retrying in 30 secs
        }
    };

    /**
     * Clamps the delay to 1..180 seconds (0 becomes 1, 200 becomes 180). It removes any pending
     * show first, so only one show is ever queued.
     */
    final void scheduleInterstitialShow(int secondsFromNow) {
        if (secondsFromNow < 1) secondsFromNow = 1;
        if (secondsFromNow > 180) secondsFromNow = 180; //Limit time to 3 mins

        handler.removeCallbacks(interstitialShowRunnable);
        handler.postDelayed(interstitialShowRunnable, secondsFromNow * 1000);
    }

    /**
     * Takes each banner load outcome; a network name other than "amazon" or "mm" is treated as
     * MoPub.
     */
    final void onNetworkResult(String network, Boolean result) {
        int refresh;
        int network_id = getNetworkIndex(network);
        if (result) {
            // Increments networkShownCount, which later chooses the 1-second restart over the
            // 60-second wait. The next load then waits this rank's refresh, clamped to 180
            // seconds.
            showNetworkBanner(network_id);
            refresh = getRefreshTime(network_id);
            scheduleNextLoad(refresh);

            Map<String, String> ad_parameters = new HashMap<String, String>();
            ad_parameters.put("network", network);

            FlurryAgent.logEvent("_ad_" + network, ad_parameters);
        } else {
            // Sets the slot to -1 so the rest of this round skips the failed network. resetSlots
            // gives it a budget again in the next round.
            resetSlot(network_id);
            if (hasPendingNetworks()) {
                scheduleNextLoad(1); //Load another ad in 1 sec
            }
            else {
                // All slots are now spent or failed. pickNextNetwork's first scan will find
                // nothing and will call resetSlots to start a fresh round.
                if (networkShownCount > 0) {
                    scheduleNextLoad(1); //Start a new round in 1 sec
                }
                else {
                    // No network succeeded this round. The next pick still resets the slots but
                    // only after a minute's pause.
                    scheduleNextLoad(60); //All networks failed, try again in a min
                    Map<String, String> ad_parameters = new HashMap<String, String>();
                    ad_parameters.put("network", "fail");

                    FlurryAgent.logEvent("_ad_fail", ad_parameters);
                }
            }
        }
    }

    /**
     * Converts dp to pixels using the display density and compares the result with the screen
     * width. At density 2.0, 728 dp is 1456 px, which fails on a 1080 px screen, while 480 dp is
     * 960 px and fits.
     */
    protected boolean fitsScreen(int ad_width) {
        int ad_width_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ad_width, getResources().getDisplayMetrics());
        return getResources().getDisplayMetrics().widthPixels >= ad_width_px;
    }

    /**
     * A loaded interstitial is queued to show 90 seconds later; a failed one is reloaded after 60
     * seconds.
     */
    final void onInterstitialResult(String network, Boolean result) {
        if (result) {
            scheduleInterstitialShow(90); //Interstitial is loaded, showing it in 90 secs
        }
        else {
            scheduleInterstitialLoad(60); //Interstitial failed, retrying in a minute
        }
    }

    /**
     * loadPrefs must run first because setupAds reads the ids, flags and budgets that loadPrefs
     * sets.
     */
    private void init() {
        loadPrefs();
        setupAds();
    }

    private int getNetworkIndex(String k) {
        return k.equals("amazon") ? amazonRank :
                (k.equals("mm") ? mmRank : mopubRank);
    }

    /**
     * Removes all three runnables so none of them fires on an activity that has already been
     * destroyed.
     */
    private void destroyAds() {
        if (amazonBanner != null) amazonBanner.destroy();
        if (mopubBanner != null) mopubBanner.destroy();

        //Cleanup timed tasks
        handler.removeCallbacks(loadNextRunnable);
        handler.removeCallbacks(interstitialLoadRunnable);
        handler.removeCallbacks(interstitialShowRunnable);
    }

    /**
     * Maps a slot index back to its network's refresh time. An index that no rank holds gets 55.
     */
    private int getRefreshTime(int network) {
        return amazonRank == network ? amazonRefresh :
               (mmRank == network ? mmRefresh :
                (mopubRank == network ? mopubRefresh : 55));
    }

    /**
     * Each stored value falls back to the same default as its field initialiser. Mode 0 opens the
     * file as private to the app.
     */
    private void loadPrefs() {
        amazonEnabled = getSharedPreferences("ads_status", 0).getBoolean("amzen", AppConstants.AMAZON_ENABLED);
        mmEnabled = getSharedPreferences("ads_status", 0).getBoolean("mmen", AppConstants.MM_ENABLED);
        mopubEnabled = getSharedPreferences("ads_status", 0).getBoolean("mpen", AppConstants.MOPUB_ENABLED);
        interstitialAmazonEnabled = getSharedPreferences("ads_status", 0).getBoolean("iamzen", AppConstants.INTERSTITIAL_AMAZON_ENABLED);

        amazonRank = getSharedPreferences("ads_status", 0).getInt("amzrk", 0);
        mmRank = getSharedPreferences("ads_status", 0).getInt("mmrk", 2);
        mopubRank = getSharedPreferences("ads_status", 0).getInt("mprk", 1);

        amazonRefresh = getSharedPreferences("ads_status", 0).getInt("amzrr", 55);
        mmRefresh = getSharedPreferences("ads_status", 0).getInt("mmrr", 55);
        mopubRefresh = getSharedPreferences("ads_status", 0).getInt("mprr", 55);

        amazonDuration = getSharedPreferences("ads_status", 0).getInt("amzdt", 420);
        mmDuration = getSharedPreferences("ads_status", 0).getInt("mmdt", 60);
        mopubDuration = getSharedPreferences("ads_status", 0).getInt("mpdt", 180);

        amazonAppId = getSharedPreferences("ads_status", 0).getString("amzaid", "YOUR_AMAZON_APP_KEY");
        mmAppId = getSharedPreferences("ads_status", 0).getString("mmaid", "YOUR_MM_APID");
        mopubBannerAdId = getSharedPreferences("ads_status", 0).getString("mpbaid", "YOUR_MOPUB_BANNER_AD_UNIT_ID");
        mopubLeaderboardAdId = getSharedPreferences("ads_status", 0).getString("mplaid", "YOUR_MOPUB_LEADERBOARD_AD_UNIT_ID");

        // In test mode the budget of 50 is below the default refresh of 55, so each network gets
        // one pick per round (50, then -5).
        if (AppConstants.TEST_MODE) {
            amazonDuration = 50;
            mmDuration = 50;
            mopubDuration = 50;
        }

    }


    private void setupAds() {
        if (AppConstants.TEST_MODE) {
            AdRegistration.enableLogging(true);
            AdRegistration.enableTesting(true);
        }
        // Any exception from setting the key is ignored, so the MM and MoPub banners are still
        // built.
        try {
            AdRegistration.setAppKey(amazonAppId);
        } catch (Exception e) {
        }
        amazonBanner = new AdLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        amazonBanner.setLayoutParams(layoutParams);
        AmazonAdListener adlistener = new AmazonAdListener(this);
        amazonBanner.setListener(adlistener);

        //Interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setListener(new AmazonInterstitialListener(this));

        // The SDK is initialised before the MMAdView is created and given its default id.
        MMSDK.initialize(this);
        mmBanner = new MMAdView(this);
        mmBanner.setApid(mmAppId);
        mmBanner.setId(MMSDK.getDefaultAdId());
        //Define width and height
        int mm_height = DEFAULT_BANNER_HEIGHT;
        int mm_width = SMALL_BANNER_WIDTH;

        // Takes the widest size that fits: 728x90, else 480x60, else 320x50. showMmBanner repeats
        // this choice when the banner is shown, so the size follows the screen at that moment.
        if (fitsScreen(LEADERBOARD_WIDTH)) {
            mm_height = LARGE_BANNER_HEIGHT;
            mm_width = LEADERBOARD_WIDTH;
        }
        else if (fitsScreen(MEDIUM_BANNER_WIDTH)) {
            mm_height = SMALL_BANNER_HEIGHT;
            mm_width = MEDIUM_BANNER_WIDTH;
        }
        else {
            mm_height = DEFAULT_BANNER_HEIGHT;
            mm_width = SMALL_BANNER_WIDTH;
        }

        mmBanner.setWidth(mm_width);
        mmBanner.setHeight(mm_height);
        int mm_width_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mm_width, getResources().getDisplayMetrics());
        int mm_height_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mm_height, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mm_width_px,mm_height_px);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mmBanner.setLayoutParams(params2);

        MMRequest request = new MMRequest();
        mmBanner.setMMRequest(request);
        //reports load results
        MillennialAdListener millennialAdListener = new MillennialAdListener(this);
        mmBanner.setListener(millennialAdListener);

        //mopub
        mopubBanner = new MoPubView(this);
        mopubBanner.setAdUnitId(mopubBannerAdId);
        MoPubAdListener mopubAdListener = new MoPubAdListener(this);
        mopubBanner.setBannerAdListener(mopubAdListener);
        // Without this, MoPub would reload on its own timer and disturb the handler-driven
        // rotation.
        mopubBanner.setAutorefreshEnabled(false); //We manage it

        int mopub_height = DEFAULT_BANNER_HEIGHT;
        int mopub_width = SMALL_BANNER_WIDTH;
        // MoPub has only two sizes here; the leaderboard size also switches to the leaderboard ad
        // unit id.
        if (fitsScreen(LEADERBOARD_WIDTH)) {
            mopub_height = LARGE_BANNER_HEIGHT;
            mopub_width = LEADERBOARD_WIDTH;
            mopubBanner.setAdUnitId(mopubLeaderboardAdId);
        }

        int mopub_w_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mopub_width, getResources().getDisplayMetrics());
        int mopub_h_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mopub_height, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams paramsMopub = new RelativeLayout.LayoutParams(mopub_w_px,mopub_h_px);
        paramsMopub.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsMopub.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mopubBanner.setLayoutParams(paramsMopub);

        //schedule to load an ad in 1 sec
        resetSlots();
        scheduleNextLoad(1);

        if (interstitialAmazonEnabled) {
            //schedule to load an interstitial in 1 sec
            scheduleInterstitialLoad(1);
        }
    }

    /**
     * Clamps the delay to 1..180 seconds and replaces any pending load, so at most one load is
     * ever queued.
     */
    private void scheduleNextLoad(int secondsFromNow) {
        if (secondsFromNow < 1) secondsFromNow = 1;
        if (secondsFromNow > 180) secondsFromNow = 180; //Limit time to 3 mins

        handler.removeCallbacks(loadNextRunnable);
        handler.postDelayed(loadNextRunnable, secondsFromNow * 1000);
    }

    private void scheduleInterstitialLoad(int secondsFromNow) {
        if (secondsFromNow < 1) secondsFromNow = 1;
        if (secondsFromNow > 180) secondsFromNow = 180; //Limit time to 3 mins

        handler.removeCallbacks(interstitialLoadRunnable);
        handler.postDelayed(interstitialLoadRunnable, secondsFromNow * 1000);
    }

    /**
     * Load an ad from the next network
     */
    private void loadNextAd() {
        loadNetwork(pickNextNetwork());
    }

    /**
     * Scans slots in index order and returns the first one with budget left, after charging it one
     * refresh period. The top-ranked network therefore repeats until its budget runs out. If no
     * slot has budget, it resets all slots, which also zeroes networkShownCount, and scans again.
     * If every network is disabled, it returns mopubRank.
     */
    private int pickNextNetwork() {
        int i;
        for (i = 0; i < networkSlots.length; i++) {
            if (networkSlots[i] > 0) {
                networkSlots[i] -= getRefreshTime(i);
                return i;
            }
        }
        resetSlots();
        for (i = 0; i < networkSlots.length; i++) {
            if (networkSlots[i] > 0) {
                networkSlots[i] -= getRefreshTime(i);
                return i;
            }
        }
        return mopubRank;
    }

    /**
     * An index outside the array, such as from an out-of-range rank, is ignored.
     */
    private void resetSlot(int k) {
        if (k >= 0 && k < networkSlots.length) networkSlots[k] = -1;
    }

    /**
     * Clears every slot to -1 and then gives each enabled network its duration.
     */
    private void resetSlots() {
        int i;
        for (i = 0; i < networkSlots.length; i++) {
            networkSlots[i] = -1;
        }
        if (amazonEnabled) networkSlots[amazonRank] = amazonDuration;
        if (mmEnabled) networkSlots[mmRank] = mmDuration;
        if (mopubEnabled) networkSlots[mopubRank] = mopubDuration;

        networkShownCount = 0;
    }

    /**
     * True if any slot still has budget above zero. A slot at 0 or below counts as spent.
     */
    private boolean hasPendingNetworks() {
        int i;
        boolean hasPendingNetworks = false;
        for (i = 0; i < networkSlots.length; i++) {
            if (networkSlots[i] > 0) {
                hasPendingNetworks = true;
                break;
            }
        }
        return hasPendingNetworks;
    }

    /**
     * Load an ad from a specified network
     */
    private void loadNetwork(int network) {
        // An index that matches no rank starts no load.
        if (amazonRank == network) loadAmazonAd();
        else if (mmRank == network) loadMmAd();
        else if (mopubRank == network) loadMopubAd();
    }

    private void loadAmazonAd() {
        AdTargetingOptions adOptions = new AdTargetingOptions();
        amazonBanner.loadAd(adOptions);
    }

    private void loadMmAd() {
        mmBanner.getAd();
    }

    private void loadMopubAd() {
        mopubBanner.loadAd();
    }

    /**
     * The count goes up even when the index matches no network.
     */
    private void showNetworkBanner(int network) {
        if (amazonRank == network) showAmazonBanner();
        else if (mmRank == network) showMmBanner();
        else if (mopubRank == network) showMopubBanner();
        networkShownCount++;
    }

    private void showAmazonBanner() {
        // Clearing first keeps a single banner in the container. It also detaches this view when
        // it is already there, since adding a view that still has a parent throws.
        adContainer.removeAllViews();
        adContainer.addView(amazonBanner);
        amazonBanner.setVisibility(View.VISIBLE);
    }

    private void showMmBanner() {
        int mm_height = DEFAULT_BANNER_HEIGHT;
        int mm_width = SMALL_BANNER_WIDTH;

        if (fitsScreen(LEADERBOARD_WIDTH)) {
            mm_height = LARGE_BANNER_HEIGHT;
            mm_width = LEADERBOARD_WIDTH;
        }
        else if (fitsScreen(MEDIUM_BANNER_WIDTH)) {
            mm_height = SMALL_BANNER_HEIGHT;
            mm_width = MEDIUM_BANNER_WIDTH;
        }
        else {
            mm_height = DEFAULT_BANNER_HEIGHT;
            mm_width = SMALL_BANNER_WIDTH;
        }

        mmBanner.setWidth(mm_width);
        mmBanner.setHeight(mm_height);
        int mm_width_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mm_width, getResources().getDisplayMetrics());
        int mm_height_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mm_height, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mm_width_px,mm_height_px);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mmBanner.setLayoutParams(params2);

        adContainer.removeAllViews();
        adContainer.addView(mmBanner);
        mmBanner.setVisibility(View.VISIBLE);
    }

    private void showMopubBanner() {
        int mopub_height = DEFAULT_BANNER_HEIGHT;
        int mopub_width = SMALL_BANNER_WIDTH;
        if (fitsScreen(LEADERBOARD_WIDTH)) {
            mopub_height = LARGE_BANNER_HEIGHT;
            mopub_width = LEADERBOARD_WIDTH;
        }

        int mopub_w_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mopub_width, getResources().getDisplayMetrics());
        int mopub_h_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mopub_height, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams paramsMopub = new RelativeLayout.LayoutParams(mopub_w_px,mopub_h_px);
        paramsMopub.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsMopub.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mopubBanner.setLayoutParams(paramsMopub);

        adContainer.removeAllViews();
        adContainer.addView(mopubBanner);
        mopubBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            // Ads are created here, so their prefs and views exist for the whole lifetime of the
            // activity.
            super.onCreate(savedInstanceState);

            //Load ad prefs and create ad views
            init();
    }

    @Override
    protected void onDestroy() {
        destroyAds();

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start opens a Flurry session, and onStop ends it. 600000 ms lets a restart within
        // 10 minutes continue the same session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        //Keep session open for 10 mins
        FlurryAgent.setContinueSessionMillis(600000);
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
