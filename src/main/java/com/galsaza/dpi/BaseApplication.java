/*
 * Application subclass that sets up process-wide services at startup and serves as a shared store
 * for session data. onCreate installs the crash handler and the network listener, configures the
 * image loader and two icon display option sets, prepares storage paths, and initialises push
 * notifications. Persistent values such as the server URL, session, user and device ids, the
 * cached head portrait and the push token go through the primary preference store from
 * getDefaultPreferences, which opens that store on demand. The cached session id, the connected
 * router MAC and the network flag live only in fields. Other classes reach this object through the
 * static instance set in onCreate.
 */
package com.galsaza.dpi;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.galsaza.common.StringUtils;
import com.galsaza.crash.CrashHandler;
import com.galsaza.dpi.entity.ConfigEntity;
import com.galsaza.dpi.entity.NetStatusEntity;
import com.galsaza.dpi.entity.ProfileEntity;
import com.galsaza.dpi.manager.AppActivityManager;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.util.DecimalFormatUtil;
import com.galsaza.util.StoragePaths;
import com.galsaza.util.netstate.NetStateMonitor;
import com.galsaza.util.netstate.NetType;
import com.galsaza.util.prefs.PreferenceStore;
import com.galsaza.util.prefs.PrimaryPreferenceStore;
import com.galsaza.util.prefs.SecondaryPreferenceStore;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Random;

public class BaseApplication extends Application {

    /**
     * Assigned in onCreate. getInstance returns null before the application has been created.
     */
    private static BaseApplication instance;
    /**
     * Holds the store returned by the latest getPreferencesByType call and is overwritten on every
     * call.
     */
    private PreferenceStore preferenceHelper;
    /**
     * Starts false and changes only through onNetworkConnected and onNetworkDisconnected.
     */
    private Boolean networkAvailable = false;
    /**
     * Cycled by countRequest: it resets to 0 after reaching 60000.
     */
    private int requestCount = 0;
    private boolean initialized = false;
    private Thread.UncaughtExceptionHandler uncaughtHandler;
    /**
     * In-memory copy written by setSessionId. getSessionId reads the preference instead of this
     * field.
     */
    private String cachedSessionId;
    /**
     * Null until the first connect event. A non-WiFi connection sets it to an empty string.
     */
    private String connectedRouterMac;
    private ProfileEntity userInfo;
    private NetStatusEntity netStatus = null;
    private DisplayImageOptions defaultAppIconOptions;
    private DisplayImageOptions androidIconOptions;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Each of the size characters is drawn independently from A-Z, so size 3 could give "QKA". A
     * size of 0 or less returns an empty string.
     */
    public static String generateRandomString(int size) {
        Random random = new Random();
        String data = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < size; i++) {
            result.append(data.charAt(random.nextInt(data.length())));
        }
        return result.toString();
    }

    private void initCrashHandler() {
        // getCrashHandler is evaluated before the setter runs, so CrashHandler captures the
        // previous default handler during construction rather than itself.
        Thread.setDefaultUncaughtExceptionHandler(getCrashHandler());
        // Registers the application's network-state listener with the monitor;
        // NetStateMonitor.init runs later in onCreate.
        NetStateMonitor.getInstance().addListener(new AppNetStateListener(this));
    }


    /**
     * Creates the CrashHandler singleton once, with this application as its context, and reuses it
     * afterwards.
     */
    private Thread.UncaughtExceptionHandler getCrashHandler() {
        if (uncaughtHandler == null){
        uncaughtHandler = CrashHandler.getInstance(this);
        }

        return uncaughtHandler;
    }


    private void initImageLoader() {
        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
        // Five loader threads at priority 3, FIFO task order, an LRU memory cache of 2*1024*1024 =
        // 2097152 bytes, and an unbounded disk cache in the app cache directory.
        ImageLoaderConfiguration options = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(5).threadPriority(3).tasksProcessingOrder(QueueProcessingType.FIFO).memoryCache(new LruMemoryCache(2 * 1024 * 1024)).diskCache(new UnlimitedDiskCache(cacheDir)).imageDownloader(new BaseImageDownloader(getApplicationContext())).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        ImageLoader.getInstance().init(options);
    }


    /**
     * The two option sets differ only in their placeholder for an empty URI or a failed load: the
     * default app icon versus the Android icon. new Handler() binds to the calling thread's
     * Looper, so this must run on the main thread, as it does from onCreate.
     */
    private void initDisplayOptions(){
        defaultAppIconOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).showImageForEmptyUri(R.mipmap.icon_defalt_app).showImageOnFail(R.mipmap.icon_defalt_app).displayer(new SimpleBitmapDisplayer()).build();

        androidIconOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).showImageForEmptyUri(R.mipmap.icon_android).showImageOnFail(R.mipmap.icon_android).displayer(new SimpleBitmapDisplayer()).build();
    }

    private void initPushNotification() {
        // The custom layout supplies the ids of its icon, title and text views, which the builder
        // fills when it renders a notification.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(getBaseContext(), R.layout.customer_notitfication_layout, R.id.icon,R.id.title, R.id.text);
        builder.statusBarDrawable = R.mipmap.icon;
        builder.layoutIconDrawable = R.mipmap.icon;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }


    public String buildCommandUrl(String id) {
        return getDefaultPreferences().getString("url", "")
                + "/cmdid=" + id;
    }

    /**
     * Stores the portrait as a string, tagged with the current userName and iconId.
     * getHeadPortrait returns it only while both tags still match; getCachedHeadPortrait checks
     * only the userName.
     */
    public void saveHeadPortrait(Bitmap bitmap,String iconId) {
        getDefaultPreferences().putString("headusername", getDefaultPreferences().getString("userName", ""));
        getDefaultPreferences().putString("headphoto",DecimalFormatUtil.bitmapToString(bitmap));
        getDefaultPreferences().putString("iconid",iconId);
    }

    public void setUserInfo(ProfileEntity userInfo){
        this.userInfo = userInfo;
    }


    public void saveRouterConfig(ConfigEntity config){
        getDefaultPreferences().saveConfig(config);

    }


    /**
     * Non-WiFi types overwrite the router MAC with an empty string instead of keeping the last
     * WiFi value.
     */
    protected void onNetworkConnected(NetType type) {
        networkAvailable = true;
        // 当前连接的路由器：WiFi的MAC（BSSID）
        setConnectedRouterMac(type == NetType.wifi ? StringUtils.getWifiMac(this) : "");
    }

    public void exitApp(Boolean keepAlive) {
        // Uses the field directly. It is filled by getActivityManager, which onCreate calls, so
        // this requires onCreate to have run.
        activityManager.exitApp(this, keepAlive);
    }


    public void setServerAddress(String address, String port) {
        getDefaultPreferences().putString("url", "https://" + address + ":" + port);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Type 0 selects the primary store; 1 and every other value select the secondary store. The
     * chosen store is opened if it is not already open, so callers always receive an open store.
     */
    public PreferenceStore getPreferencesByType(int type) {
        if (type == 0) {
            preferenceHelper = PrimaryPreferenceStore.getInstance(this);
        } else if (type == 1) {
            preferenceHelper = SecondaryPreferenceStore.getInstance(this);
        } else {
            preferenceHelper = SecondaryPreferenceStore.getInstance(this);
        }

        if (!preferenceHelper.isOpen()) {
            preferenceHelper.open();
        }

        return preferenceHelper;
    }

    public void countRequest() {
        // The call made when the count equals 60000 resets it to 0 instead of incrementing, so the
        // value cycles through 0..60000.
        if (requestCount < 60000) {
            requestCount++;
        } else {
            requestCount = 0;
        }

    }

    /**
     * Writes both the preference and the field. getSessionId reads the preference, while
     * getCachedSessionId reads the field.
     */
    public void setSessionId(String sessionId) {
        getDefaultPreferences().putString("sessionId", sessionId);
        cachedSessionId = sessionId;
    }


    /**
     * Result is "ANDROID_2_", then 16 random uppercase letters, an underscore, and the current
     * time in epoch milliseconds.
     */
    public String generateTransId() {
        return "ANDROID_2_" + generateRandomString(16) + "_"
                + new Date().getTime();
    }




    public void setUserId(String userId) {
        getDefaultPreferences().putString("userId", userId);
    }

    public void onNetworkDisconnected() {
        networkAvailable = false;
    }

    public void setDeviceId(String deviceId) {
        getDefaultPreferences().putString("deviceId", deviceId);
    }

    private AppActivityManager activityManager;


    /**
     * Lazily caches the AppActivityManager singleton. exitApp and finishAllActivities read the
     * field, so this must be called first, as onCreate does.
     */
    public AppActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = AppActivityManager.getInstance();
        }
        return activityManager;
    }


    public void setMac(String mac) {
        getDefaultPreferences().putString("mac", mac);
    }




    public void finishAllActivities() {
        activityManager.finishAllActivities();
    }

    public void setConnectedRouterMac(String connectedRouterMac) {
        this.connectedRouterMac = connectedRouterMac;
    }

    /**
     * Returns the stored portrait only when an owner is recorded, the owner equals the current
     * userName, and the stored icon id equals iconId. On an owner or icon mismatch it clears the
     * owner and photo, keeps the icon id, and returns null. With no owner stored it returns null
     * and writes nothing.
     */
    public Bitmap getHeadPortrait(String iconId){
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(getDefaultPreferences().getString("headusername", ""))) {
            if (getDefaultPreferences().getString("headusername", "").equals(getDefaultPreferences().getString("userName", ""))) {
                if(getDefaultPreferences().getString("iconid","").equals(iconId)){
                    if (bitmap==null){
                        bitmap=DecimalFormatUtil.stringToBitmap(getDefaultPreferences().getString("headphoto", ""));
                    }
                }else {
                    getDefaultPreferences().putString("headusername", "");
                    getDefaultPreferences().putString("headphoto", "");
                }
            } else {
                getDefaultPreferences().putString("headusername", "");
                getDefaultPreferences().putString("headphoto", "");
            }
        }
    return bitmap;
    }

    /**
     * Every preference accessor in this class goes through here, so each call may open the primary
     * store.
     */
    public PreferenceStore getDefaultPreferences() {
        return getPreferencesByType(0);
    }

    /**
     * These getters return an empty string for any key that was never written.
     */
    public String getSessionId() {
        return getDefaultPreferences().getString("sessionId", "");
    }


    public String getAuthUserId() {
        return getDefaultPreferences().getString("userId", "");
    }


    public String getRouterDeviceId() {
        return getDefaultPreferences().getString("deviceId", "");
    }


    public String getMac() {
        return getDefaultPreferences().getString("mac", "");
    }


    /**
     * Both option sets stay null until initDisplayOptions runs in onCreate.
     */
    public DisplayImageOptions getAndroidIconOptions() {
        return androidIconOptions;
    }

    public DisplayImageOptions getDefaultAppIconOptions() {
        return defaultAppIconOptions;
    }





    public String getCachedSessionId() {
        return cachedSessionId;
    }


    public String getConnectedRouterMac() {
        return connectedRouterMac;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // RequestManager receives the application context before any activity starts.
        RequestManager.getInstance().setContext(getApplicationContext());
        // Set before any step that reaches the application through getInstance, such as the push
        // init below.
        instance = this;
        initCrashHandler();
        // Fills the activityManager field that exitApp and finishAllActivities rely on.
        getActivityManager();
        initImageLoader();
        initDisplayOptions();
        NetStateMonitor.init();
        StoragePaths.init();
        // Derived after StoragePaths.init. The trailing slash lets file names be appended
        // directly.
        StoragePaths.downloadPath = StoragePaths.getRootPath() + "DOWNLOAD/";
		JPushInterface.setDebugMode(false);
        // Reads the base context through the static instance assigned above.
        JPushInterface.init(BaseApplication.getInstance().getBaseContext());
        // Installs the custom notification builder after the push library has been initialised.
        initPushNotification();
    }


    /**
     * Same check as getHeadPortrait but without the icon id: the stored portrait is returned while
     * its owner matches the current userName. Otherwise owner and photo are cleared and null is
     * returned.
     */
    public Bitmap getCachedHeadPortrait() {
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(getDefaultPreferences().getString("headusername", ""))) {

            if (getDefaultPreferences().getString("headusername", "")
                    .equals(getDefaultPreferences().getString("userName", ""))) {
                if (bitmap == null) {

                    bitmap = DecimalFormatUtil.stringToBitmap(getDefaultPreferences().getString(
                            "headphoto", ""));
                }
            } else {
                getDefaultPreferences().putString("headusername", "");
                getDefaultPreferences().putString("headphoto", "");
            }
        }
        return bitmap;
    }

    /**
     * Derives a device token: it joins several hardware and system identifiers, hashes the result
     * with MD5, and stores the uppercase hex digest under "PushToken".
     */
    public void generatePushToken(){

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to an empty string when the telephony service reports no device id.
        String imei = tm.getDeviceId() == null ? "" : tm.getDeviceId();

        // Because the expression starts with a String, each int is appended as one digit rather
        // than summed. "35" plus the last digit of 13 field lengths gives 15 digits; a BOARD of
        // length 12 contributes "2".
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);

        String m_szAndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        String m_szWLANMAC = wm.getConnectionInfo().getMacAddress() == null ? "" : wm.getConnectionInfo().getMacAddress();

        BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String m_szBTMAC = m_BluetoothAdapter == null || m_BluetoothAdapter.getAddress() == null ? "" : m_BluetoothAdapter.getAddress();

        // Concatenation order is IMEI, build digits, ANDROID_ID, WiFi MAC, Bluetooth MAC. IMEI and
        // both MACs become empty strings when unavailable.
        String m_szLongID = imei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        byte p_md5Data[] = m.digest();

        String m_szUniqueID = new String();
        // Each byte is masked to 0..255 and written as two hex digits, with values up to 0xF
        // padded by a leading zero; byte 0x0A gives "0a". The 16 digest bytes yield 32 characters,
        // which are then uppercased.
        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0xFF & p_md5Data[i]);
            if (b <= 0xF) {
                m_szUniqueID += "0";
            }
            m_szUniqueID += Integer.toHexString(b);
        }
        m_szUniqueID = m_szUniqueID.toUpperCase();
        getDefaultPreferences().putString("PushToken",m_szUniqueID);
    }

    /**
     * Generates and stores the token when the stored value is empty, then reads it back from
     * preferences, so later calls return the same stored token.
     */
    public String getPushToken(){
        if(TextUtils.isEmpty(getDefaultPreferences().getString("PushToken",""))){
            generatePushToken();
        }

            return getDefaultPreferences().getString("PushToken","");

    }


}
