package com.dalsato.story.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.ProductTypeList;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 * Application configuration class.
 *
 */
public class AppConfig {

    /**
     * Parsed in isTrialActive with the pattern "yyyy-MM-dd HH:mm:ss" after " 00:00:01" is
     * appended, so it must stay in year-month-day order with hyphens.
     */
    public static final String TRIAL_START_DATE = "2021-5-30";

    public static final int DEFAULT_READ_CENTER_PAGE = 5;

    public static final boolean IS_DEBUG = false;

    public static final int READ_MODE_SCROLL = 1;
    public static final int READ_MODE_PAGE = 2;

    public static final int SOURCE_LOCAL = 1;
    public static final int SOURCE_NETWORK = 2;
    public static final int SOURCE_CACHE = 3;

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int LAYOUT_GRID = 3;
    public static final int LAYOUT_LIST = 4;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_SIX = 6;
    public static final int LEVEL_SEVEN = 7;
    public static final int LEVEL_EIGHT = 8;
    public static final int LEVEL_NINE = 9;
    /**
     * Zero means not yet computed. getScreenWidth fills it from ImageUtils.getMaxTextureSize, not
     * from a display measurement.
     */
    public static int cachedScreenWidth = 0;

    /**
     * Zero means not yet computed. The first Activity passed to getStatusBarHeight fixes the value
     * for the rest of the process.
     */
    public static int cachedStatusBarHeight = 0;
    public static final long PAGE_TURN_DELAY_MS = 400;
    public static final String AUTO_BUY_TAG = "AUTOBUY";
    public static final boolean ENABLE_READ_ADS = true;
    public static final boolean ENABLE_SHARE = true;
    public static final boolean ENABLE_LOGIN_CACHE = true;

    /** Device unique identifier */
    public static final String DEVICE_ID = DalsatoApplication.instance.getResources2().getString(R.string.randomUdid);
    public static boolean IS_VIP_MODE = false;
    /**
     * getProductTypes returns this list itself, not a copy, so callers that modify the returned
     * list change the cache.
     */
    private static List<Integer> productTypeCache = new ArrayList<>();
    public static boolean USE_RECHARGE_DEFAULT = true;
    /**
     * Book ids above this belong to local books, whose chapter text is read from chapter_path.
     */
    public static int LOCAL_BOOK_ID_START = 500000000;
    public static boolean SHOW_TOP_BAR = true;
    public static boolean DISABLE_ADS = false;

    /**
     * Retrieves the API host URL from resource configuration.
     * @return the URL string of the service
     */
    public static String getApiUrl() {

        Resources resources = DalsatoApplication.instance.getResources2();
        String env = resources.getString(R.string.apiEnvironment);
        String url = resources.getString(R.string.apiUrl);

        // "2" selects the dev URL and "3" the test URL. Any other environment value keeps apiUrl.
        if ("2".equals(env)) {
            url = resources.getString(R.string.apiUrl_dev);
        }else if ("3".equals(env)){
            url = resources.getString(R.string.apiUrl_test);
        }

        return url;
    }

    /**
     * Checks if the device identifier is set to the string "1".
     * @return true if unique ID equals "1", false otherwise.
     */
    public static boolean isUdidOne() {
        return TextUtils.equals(DEVICE_ID, "1");
    }

    /**
     * Determines whether VIP features are enabled for the current user.
     * @return true if VIP is enabled, false otherwise.
     */
    public static boolean isVipEnabled() {
        return PrefsUtils.getBoolean(DalsatoApplication.instance, "USE_VIP", false);
    }

    /**
     * Determines whether user recharge functionality is currently enabled.
     * @return true if recharge is allowed, false otherwise.
     */
    public static boolean isRechargeEnabled() {
        // Defaults to true, so recharge counts as enabled until false is stored. getRewardSwitch
        // depends on this.
        return PrefsUtils.getBoolean(DalsatoApplication.instance, "USE_Recharge", true);
    }

    /**
     * Determines whether the unit switch feature is enabled in preferences.
     * @return true if the switch is enabled, false otherwise
     */
    public static boolean isUnitSwitchEnabled() {
        return PrefsUtils.getBoolean(DalsatoApplication.instance, "USE_unit_switch", false);
    }

    /**
     * Checks whether video ads are enabled based on saved preferences.
     * @param context application context
     * @return true if video ads are allowed, false otherwise
     */
    public static boolean isAdVideoEnabled(Context context) {
        return PrefsUtils.getBoolean(context, "USE_AD_VIDEO", false);
    }

    /**
     * Checks whether login via email is enabled in the app settings.
     * @param context the application context
     * @return true if email login is allowed, false otherwise
     */
    public static boolean isLoginEmailEnabled(Context context) {
        return PrefsUtils.getBoolean(context, "UseLoginEmail", true);
    }

    /**
     * Retrieves the list of product types from cache or preferences.
     * @param context application context
     * @return a list containing product type identifiers
     */
    public static List<Integer> getProductTypes(Activity context) {

        // While the trial is active, the stored list is never read, so the cache holds only what
        // setProductTypes set in this process, or the [1] default.
        if (!isTrialActive(context)) {
            if (productTypeCache == null || productTypeCache.isEmpty()) {
                // Reloads only when the cache is empty, so a non-empty list set earlier in this
                // process takes precedence over the stored one.
                productTypeCache = PrefsUtils.get(context, "ProductTypeList", Integer.class);
            }
        }

        // Ensures at least one entry. The 1 is added to the cached list itself, so the fallback
        // persists for later calls.
        if (productTypeCache.isEmpty()) {
            productTypeCache.add(1);
        }

        return productTypeCache;
    }

    /**
     * Configures the presence of book and comic product types based on application state.
     * @param context  the context used to access shared preferences
     * @param product  the product data object to be updated
     */
    public static void applyProductTypes(Activity context, ProductTypeList product) {

        List<Integer> list = getProductTypes(context);

        // Only types 1 and 2 change the product. Any other value is skipped.
        for (int type : list) {
            switch (type) {
                case 1:
                    product.isBook();
                    break;
                case 2:
                    product.isComic();
                    break;
            }
        }
    }

    /**
     * Applies the product type at the specified index of the product type list.
     * @param context the activity context
     * @param position the index to retrieve from the list
     * @param typeList the product type object to be updated
     */
    public static void applyProductTypeAt(Activity context, int position, ProductTypeList typeList) {

        // position must be below the list size. Position 0 is the only index that is guaranteed,
        // because the list has at least one entry. Otherwise get throws IndexOutOfBoundsException.
        int index = getProductTypes(context).get(position);
        switch (index) {

            case 1:
                typeList.isBook();
                break;

            case 2:
                typeList.isComic();
                break;
        }
    }

    /**
     * Updates the application's product types configuration.
     * Type 3 is dropped from the list before it is saved.
     * @param context the base activity context
     * @param types the list of product type IDs to be saved
     */
    public static void setProductTypes(Activity context, List<Integer> types) {

        // Only the first 3 is dropped, so [1, 3, 3] is saved as [1, 3]. The caller's list is
        // modified in place and then becomes the cache itself.
        if (types != null && !types.isEmpty()) {
            if (types.contains(3)) {
                // index is an int, so remove(int) removes by position. Calling types.remove(3)
                // directly would remove the element at position 3 instead of the value 3.
                int index = types.indexOf(3);
                types.remove(index);
            }
        }
        productTypeCache = types;
        PrefsUtils.put(context, "ProductTypeList", types);
    }

    /**
     * Saves the current reward switch state to user preferences.
     * @param context the application context
     * @param value the integer value representing the reward switch state
     */
    public static void setRewardSwitch(Activity context, int value) {
        PrefsUtils.putInt(context, "rewardswitch", value);
    }

    /**
     * Reads the reward switch state from user preferences storage.
     * @param context application context
     * @return current reward switch state, 0 if recharge is disabled or nothing is stored
     */
    public static int getRewardSwitch(Activity context) {

        // With recharge off, 0 is returned whatever reward switch value is stored.
        if (!isRechargeEnabled()) {
            return 0;
        }

        return PrefsUtils.getInt(context, "rewardswitch", 0);
    }

    /**
     * Returns the cached value, computing it on first use.
     * @return the cached value
     */
    public static int getScreenWidth() {

        // If the lookup yields 0, it is repeated on every call.
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = ImageUtils.getMaxTextureSize();
        }

        return cachedScreenWidth;
    }

    /**
     * Returns the status bar height, or the notch height on notched screens.
     * @param activity the current activity context
     * @return int value representing the status bar height in pixels
     */
    public static int getStatusBarHeight(Activity activity) {

        if (cachedStatusBarHeight == 0) {

            // On notched screens the notch height replaces the status bar height.
            if (ImmersionBar.hasNotchScreen(activity)) {
                cachedStatusBarHeight = ImmersionBar.getNotchHeight(activity);
            } else {
                cachedStatusBarHeight = ImmersionBar.getStatusBarHeight(activity);
            }
        }

        return cachedStatusBarHeight;
    }

    /**
     * Delegates to isAdAllowed.
     * @param context the current application context
     * @return true if ads are enabled, false otherwise
     */
    public static boolean isHomeAdAllowed(Context context) {
        return isAdAllowed(context);
    }

    /**
     * Determines whether the read bottom advertisement setting is enabled in user preferences.
     * @param context the current application context
     * @return true if the ad setting is enabled and ads are not disabled, false otherwise
     */
    public static boolean isReadBottomAdEnabled(Context context) {

        // DISABLE_ADS overrides the stored preference.
        if (DISABLE_ADS) {
            return false;
        }

        return PrefsUtils.getBoolean(context, "USE_AD_READBUTTOM", false);
    }

    /**
     * Checks whether the center ads for reading mode are enabled based on application settings.
     * @param context the application context
     * @return true if ads are enabled and conditions are met, false otherwise
     */
    public static boolean isReadCenterAdEnabled(Context context) {

        if (DISABLE_ADS) {
            return false;
        }

        int pageCount = getReadCenterPage(context);

        // A stored interval of 0 or less disables center ads even when the flag is on.
        if (pageCount <= 0) {
            return false;
        }

        return PrefsUtils.getBoolean(context, "USE_AD_READCENDET", false);
    }

    /**
     * Returns the page interval for center ads in the reader.
     * @param context the application context used to access shared preferences
     * @return the page interval value, defaults to 5 if not set
     */
    public static int getReadCenterPage(Context context) {
        return PrefsUtils.getInt(context, "USE_AD_READCENDET_PAGE", DEFAULT_READ_CENTER_PAGE);
    }

    /**
     * Determines whether home screen advertisements are enabled.
     * @param context the application context
     * @return true if ads are enabled, false otherwise
     */
    public static boolean isHomeAdEnabled(Context context) {
        return PrefsUtils.getBoolean(context, "USE_AD_HOME", false);
    }

    /**
     * Checks if the center advertisement for comic mode is enabled in settings.
     * @param activity the active context of the reader screen
     * @return true if center advertisement is enabled, false otherwise.
     */
    public static boolean isComicCenterAdEnabled(Activity activity) {
        return PrefsUtils.getBoolean(activity, "USE_AD_READCENDET_COMIC", false);
    }

    /**
     * Retrieves the currency unit from preferences or a localized resource if not found.
     * @param context the application context
     * @return the currency unit string
     */
    public static String getCurrencyUnit(Activity context) {

        String unit = PrefsUtils.getString(context, "CurrencyUnit", "");

        // A stored empty string also falls back to the localized default, so saving "" restores
        // the default label.
        if (TextUtils.isEmpty(unit)) {
            unit = ResourceUtils.getString(context, R.string.UserInfoActivtiy_shubi);
        }

        return unit;
    }

    /**
     * Updates the currency unit preference stored in the application settings.
     * @param unit the new currency unit string to be saved
     * @param context the base application context
     */
    public static void setCurrencyUnit(String unit, Activity context) {
        PrefsUtils.putString(context, "CurrencyUnit", unit);
    }

    /**
     * Retrieves the currency unit of gold from SharedPreferences or uses a default localized label.
     * @param context  The activity context used to access resources and preferences.
     * @return  The gold unit string.
     */
    public static String getGoldUnit(Activity context) {

        String unit = PrefsUtils.getString(context, "GoldUnit", "");

        // A stored empty string falls back to the localized default label.
        if (TextUtils.isEmpty(unit)) {
            unit = ResourceUtils.getString(context, R.string.UserInfoActivtiy_shuquan);
        }

        return unit;
    }

    /**
     * Updates the application settings with the specified gold unit.
     * @param unit the unit of measurement used for the gold value
     * @param context the current application context
     */
    public static void setGoldUnit(String unit, Activity context) {
        PrefsUtils.putString(context, "GoldUnit", unit);
    }

    /**
     * Saves the comic danmu setting into user preferences.
     * @param context the activity context used to access shared preferences
     * @param value the boolean flag indicating whether comic danmu is enabled
     */
    public static void setComicDanmuEnabled(Activity context, boolean value) {
        PrefsUtils.putBoolean(context, "isComicDanmu", value);
    }

    /**
     * Checks if the comic danmu setting is enabled in the application settings.
     * @param context the activity context used to access preferences
     * @return true if comic danmu is enabled, false otherwise
     */
    public static boolean isComicDanmuEnabled(Activity context) {
        // Defaults to true, so danmu stays on until false is stored.
        return PrefsUtils.getBoolean(context, "isComicDanmu", true);
    }

    /**
     * Converts 60 density-independent pixels to their corresponding pixel value.
     * @param context the application context
     * @return the pixel value for 60 dp
     */
    public static int getSixtyDip(Context context) {
        // At a density of 3.0 this gives 180 px.
        return ImageUtils.dpToPx(context, 60.0F);
    }

    /**
     * Returns the stored continuation time from shared preferences.
     * @param context the application or functional context
     * @return the stored continuation time, or 0 if not set
     */
    public static int getContinueTime(Context context) {
        return PrefsUtils.getInt(context, "continue_time", 0);
    }

    /**
     * Returns the stored check status; when none is stored, returns whether
     * no more than five days have passed since TRIAL_START_DATE.
     * @param context the application context for preference storage
     * @return true if the check status is active, false otherwise
     */
    public static boolean isTrialActive(Context context) {

        // -1 means nothing is stored. Once any status is stored, only status == 1 decides, and the
        // date window is no longer consulted.
        int status = PrefsUtils.getInt(context, "Check_status", -1);

        if (status == -1) {

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                // Appending " 00:00:01" makes the string match the full pattern. The result is
                // read in the device's default time zone.
                Date date = format.parse(TRIAL_START_DATE + " 00:00:01");
                calendar.setTime(date);
                long startTime = calendar.getTimeInMillis();
                long currentTime = System.currentTimeMillis();

                if (currentTime - startTime <= 432000000l) {
                    // The window is 432000000 ms = 5 × 86,400,000 ms, so it lasts five days from
                    // the start date. Outside the window, or after a ParseException, the method
                    // falls through and returns false, because status is still -1.
                    return true;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return status == 1;
    }

    /**
     * Checks if advertisement display is allowed for the given context.
     * @param context the application context
     * @return always true
     */
    public static boolean isAdAllowed(Context context) {
        return true;
    }

    /**
     * Always returns true.
     * @param context the application context
     * @return always true
     */
    public static boolean isEmailLoginAllowed(Context context) {
        return true;
    }

    /**
     * Always returns false.
     * @return always false
     */
    public static boolean isFeatureOff() {
        return false;
    }
}
