/*
 * Holds the ad layer's shared constants: numeric network codes, reward and interstitial finish
 * codes, ad unit IDs, SharedPreferences key names for click and block tracking, and one source tag
 * per network. The nested FacebookSpKey and AdMobSpKey group the preference key names by network.
 * The two Facebook ID getters also switch Audience Network test mode off each time they are
 * called.
 */
package com.gl.unityadsdk.adlibrary;

import com.facebook.ads.AdSettings;

public class AdConstants {

    /**
     * These are the show codes that the interstitial and reward helpers list their ready networks
     * by. The load calls take other codes (0, 1, 5, 6, 8). Each must stay distinct.
     */
    public static final int ADMOB_CODE      = 0;
    public static final int FACEBOOK_CODE   = 1;
    public static final int IRONSOURCE_CODE = 2;
    public static final int UNITY_CODE = 3;
    public static final int PANGLE_CODE = 4;

    /**
     * 203 is next to the reward statuses 201 and 202 below, so all three finish codes differ.
     */
    public static int INTER_PAGE_AD_FINISH_STATUS_COMPLETE = 203;

    public static String IRONSOURCE_APP_KEY = "IRONSOURCE_APP_KEY_PLACEHOLDER";

    /**
     * Like the other key strings in this class, its value is identical to its field name.
     */
    public static String AD_BLOCK_DURATION = "AD_BLOCK_DURATION";

    //adMobId
    public static String ADMOB_SMALL_BANNER_ID = "ADMOB_SMALL_BANNER_ID_PLACEHOLDER";
    public static String ADMOB_REWARD_ID = "ADMOB_REWARD_ID_PLACEHOLDER";
    public static String ADMOB_INTERPAGE_ID = "ADMOB_INTERPAGE_ID_PLACEHOLDER";
    //facebookId
    public static String FACEBOOK_BANNER_ID = "FACEBOOK_BANNER_ID_PLACEHOLDER";

    public static final int REWARD_AD_FINISH_STATUS_SKIP    = 201;
    public static final int REWARD_AD_FINISH_STATUS_COMPLETE = 202;

    /**
     * Source tags, one for each of the five network codes above.
     */
    public static String GLADFromAdMob = "GLADFromAdMob";
    public static String GLADFromFaceBook = "GLADFromFaceBook";
    public static String GLADFromIronSource = "GLADFromIronSource";
    public static String GLADFromPangle = "GLADFromPangle";
    public static String GLADFromUnity = "GLADFromUnity";


    /**
     * Preference key names for Facebook click counts, click duration and block start times;
     * AdMobSpKey below has the same five keys for AdMob.
     */
    public static  class FacebookSpKey{
        public static String FACEBOOK_AD_BEGIN_BLOCK_TIME = "FACEBOOK_AD_BEGIN_BLOCK_TIME";
        public static String FACEBOOK_AD_CLICK_COUNT = "FACEBOOK_AD_CLICK_COUNT";
        public static String FACEBOOK_AD_CLICK_DURATION = "FACEBOOK_AD_CLICK_DURATION";
        public static String FACEBOOK_BANNER_CLICK_COUNT = "FACEBOOK_BANNER_CLICK_COUNT";
        public static String FACEBOOK_BANNER_BEGIN_BLOCK_TIME  = "FACEBOOK_BANNER_BEGIN_BLOCK_TIME";
    }

    public static class AdMobSpKey{
        public static String ADMOB_AD_BEGIN_BLOCK_TIME = "ADMOB_AD_BEGIN_BLOCK_TIME";
        public static String ADMOB_AD_CLICK_COUNT = "ADMOB_AD_CLICK_COUNT";
        public static String ADMOB_AD_CLICK_DURATION = "ADMOB_AD_CLICK_DURATION";
        public static String ADMOB_BANNER_CLICK_COUNT = "ADMOB_BANNER_CLICK_COUNT";
        public static String ADMOB_BANNER_BEGIN_BLOCK_TIME  = "ADMOB_BANNER_BEGIN_BLOCK_TIME";
    }

    /**
     * Turns Audience Network test mode off before returning the fixed ID, so once this runs, test
     * mode is off even if initFaceBookAdSdk enabled it under isDebug.
     */
    public static String getFaceBookRewardId(){
        AdSettings.setTestMode(false);
        return "FACEBOOK_REWARD_ID_PLACEHOLDER";
    }

    /**
     * Has the same test-mode side effect as getFaceBookRewardId.
     */
    public static String getFacebookInterPageId(){
        AdSettings.setTestMode(false);
        return "FACEBOOK_INTERPAGE_ID_PLACEHOLDER";
    }
}
