/*
 * Collects device and app facts from an Android Context once, when the object is built, and holds
 * them for reading through getters. The two-argument constructor fills every field in turn: a
 * hashed Android ID as the device id, the package version name, the OS release, manufacturer and
 * model, the screen size in pixels, and the network operator name. The no-argument constructor
 * leaves every field null.
 */
package com.nhncorp.nstatlog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ClientInfo {
    private static final String DEVICE_ID_BY_EMULATOR = "000000000000000";
    private static final String DEVICE_ID_BY_BUG = "9774d56d682e549c";
    private static final int DEVICE_ID_LENGTH = 16;
    private static final String TAG = "ClientInfo";

    private String appName;
    private String deviceId;
    private String appVersion;
    private String osVersion;
    private String deviceModel;
    private String resolution;
    private String networkOperatorName;

    public ClientInfo() {
    }


    /**
     * Returns null for null input. Otherwise it returns the MD5 of the ID's bytes as an unsigned
     * hex number. BigInteger.toString drops leading zeros, so a hash that starts with a zero byte
     * gives fewer than 32 characters. If MD5 is unavailable, the raw ID is returned unhashed.
     */
    private String digest(String androidId) {
        if (androidId == null) {
            return null;
        }
        try {
            MessageDigest digst = MessageDigest.getInstance("MD5");
            //noinspection CharsetObjectCanBeUsed
            digst.update(androidId.getBytes(), 0, androidId.length());
            // Signum 1 makes the digest read as a positive number, so the hex string never carries
            // a minus sign.
            BigInteger md5data = new BigInteger(1, digst.digest());
            return md5data.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return androidId;
    }

    private static String findAppName(Context context) {
        // labelRes is the resource id of the application label. getString needs it to name an
        // existing string resource.
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

    private String findResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // For example, a display 1080 pixels wide and 1920 high gives "1080x1920".
        return String.format("%dx%d", metrics.widthPixels, metrics.heightPixels);
    }

    private String getAndroidId(Context context) {
        Log.i(TAG, "try to get androidId");
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Protected so a subclass can supply its own id. The default hashes the Android ID through
     * digest.
     */
    protected String getUniqueDeviceId(Context context) {
        return digest(getAndroidId(context));
    }

    /**
     * Resolves the app name from the application label, then runs the full constructor.
     */
    public ClientInfo(Context context) {
        this(findAppName(context), context);
    }

    private String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
        return null;
    }

    /**
     * Each field is read once here and nothing refreshes it later, so a later change of operator
     * or display is not reflected.
     */
    public ClientInfo(String appName, Context context) {
        this.appName = appName;
        this.deviceId = getUniqueDeviceId(context);
        this.appVersion = getAppVersion(context);
        // For example, release "10" gives "Android OS 10".
        this.osVersion = "Android OS " + Build.VERSION.RELEASE;
        this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        this.resolution = findResolution(context);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.networkOperatorName = telephonyManager.getNetworkOperatorName();
    }
}
