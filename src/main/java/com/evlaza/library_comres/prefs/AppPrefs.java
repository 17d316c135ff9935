/*
 * One app-wide store for preferences, built on DiskCache and reached through openCache. Values go
 * through two paths: saveToPrefs and getFromPrefs from DiskCache, or PrefsUtils with the
 * application context. Each key here is read through the same path that writes it. Beans are
 * stored as Gson JSON strings and rebuilt with fromJson. Each getter's second argument supplies
 * the value used when nothing has been saved.
 */
package com.evlaza.library_comres.prefs;

import android.text.TextUtils;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.AuthBean;
import com.evlaza.library_comres.bean.ContinueBean;
import com.evlaza.library_comres.bean.PushMessageBean;
import com.evlaza.library_comres.bean.StoreListBean;
import com.evlaza.library_comres.bean.UserBean;
import com.syravia.andbase.mvpbase.DiskCache;
import com.syravia.andbase.util.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AppPrefs extends DiskCache {

    /**
     * Private, so the only instance is the one InstanceHolder builds. It hands the application
     * from AppHelper to DiskCache.
     */
    private AppPrefs() {
        super(AppHelper.getApplication());
    }

    public static AppPrefs openCache() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class loads on the first openCache call. This builds the instance lazily and
     * exactly once, and class initialization makes that thread safe.
     */
    private static class InstanceHolder {
        private static final AppPrefs INSTANCE = new AppPrefs();
    }

    public void setAccount(String account) {
        saveToPrefs("account", account);
    }

    /**
     * Returns an empty string when no account has been saved.
     */
    public String getAccount() {
        return getFromPrefs("account", "").toString();
    }

    /**
     * Logged in means a non-empty token from PrefsUtils. A saved account alone does not count.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public Settings getSettings() {
        return Settings.getInstance();
    }

    public void setLatitude(Double latitude) {
        saveToPrefs("latitude", latitude);
    }

    public Double getLatitude() {
        // With nothing saved, the default "0.00" parses to 0.0. If the stored text is not a
        // number, Double.valueOf throws NumberFormatException. The same holds for getLongitude.
        return Double.valueOf(getFromPrefs("latitude", "0.00").toString());
    }

    public void setLongitude(Double longitude) {
        saveToPrefs("longitude", longitude);
    }

    public Double getLongitude() {
        return Double.valueOf(getFromPrefs("longitude", "0.00").toString());
    }

    public void setLocTime(String locTime) {
        saveToPrefs("locTime", locTime);
    }

    public String getLocTime() {
        return getFromPrefs("locTime", "").toString();
    }

    /**
     * The token goes through PrefsUtils, not DiskCache, so getToken must read it the same way.
     */
    public void setToken(String token) {
        PrefsUtils.put(AppHelper.getApplication(), "token", token);
    }

    public String getToken() {
        return PrefsUtils.get(AppHelper.getApplication(), "token", "").toString();
    }

    /**
     * Writes an empty string instead of removing the key. Gson returns null for an empty string,
     * so getAuthInfo then returns null.
     */
    public void clearAuthInfo() {
        saveToPrefs("auth_info", "");
    }

    /**
     * Returns null when nothing is saved, because the default is the empty string. getUserInfo,
     * getContinueInfo and getPushMessage behave the same way.
     */
    public AuthBean getAuthInfo() {
        return new Gson().fromJson(getFromPrefs("auth_info", "").toString(), AuthBean.class);
    }

    /**
     * Gson turns a null bean into the text "null", which reads back as null.
     */
    public void setAuthInfo(AuthBean authInfo) {
        saveToPrefs("auth_info", new Gson().toJson(authInfo, AuthBean.class));
    }

    public UserBean getUserInfo() {
        return new Gson().fromJson(getFromPrefs("user_info", "").toString(), UserBean.class);
    }

    public void setUserInfo(UserBean userInfo) {
        saveToPrefs("user_info", new Gson().toJson(userInfo, UserBean.class));
    }

    public boolean isNight() {
        // Unboxes the stored value as a boolean, so a non-Boolean stored under this key throws
        // ClassCastException. The default false means day mode until set.
        return (boolean) PrefsUtils.get(AppHelper.getApplication(), "is_night", false);
    }

    public void setNight(boolean isNight) {
        PrefsUtils.put(AppHelper.getApplication(), "is_night", isNight);
    }

    public boolean isPayCenter() {
        // Defaults to true, unlike the night flag.
        return (boolean) PrefsUtils.get(AppHelper.getApplication(), "is_pay_center", true);
    }

    public void setPayCenter(boolean isInPayCenter) {
        PrefsUtils.put(AppHelper.getApplication(), "is_pay_center", isInPayCenter);
    }

    public ContinueBean getContinueInfo() {
        return new Gson().fromJson(getFromPrefs("continue_info", "").toString(), ContinueBean.class);
    }

    public void setContinueInfo(ContinueBean continueInfo) {
        saveToPrefs("continue_info", new Gson().toJson(continueInfo, ContinueBean.class));
    }

    /**
     * Returns a new modifiable ArrayList, empty when nothing is stored. The TypeToken tells Gson
     * the element type, so entries come back as StoreListBean instead of maps.
     */
    public List<StoreListBean> getStoryList() {
        List<StoreListBean> list = new ArrayList<>();
        String json = PrefsUtils.get(AppHelper.getApplication(), "story_list", "").toString();
        if (!TextUtils.isEmpty(json)) {
            list.addAll(new Gson().fromJson(json, new TypeToken<List<StoreListBean>>() {
            }.getType()));
        }
        return list;
    }

    /**
     * Stores the whole list as one JSON array, so each call replaces the previous list rather than
     * appending to it.
     */
    public void setStoryList(List<StoreListBean> list) {
        PrefsUtils.put(AppHelper.getApplication(), "story_list", new Gson().toJson(list, new TypeToken<List<StoreListBean>>() {
        }.getType()));
    }

    public boolean isFirstClick() {
        // Defaults to true until setFirstClick(false) is written. The other first-time flags below
        // behave the same way.
        return (boolean) PrefsUtils.get(AppHelper.getApplication(), "is_first_chick", true);
    }

    public void setFirstClick(boolean isFirstClick) {
        PrefsUtils.put(AppHelper.getApplication(), "is_first_chick", isFirstClick);
    }

    public boolean isFirstScroll() {
        return (boolean) PrefsUtils.get(AppHelper.getApplication(), "is_first_scroll", true);
    }

    public void setFirstScroll(boolean isFirstScroll) {
        PrefsUtils.put(AppHelper.getApplication(), "is_first_scroll", isFirstScroll);
    }

    public boolean isFirstInstall() {
        return (boolean) PrefsUtils.get(AppHelper.getApplication(), "is_first_install", true);
    }

    public void setFirstInstall(boolean isFirstInstall) {
        PrefsUtils.put(AppHelper.getApplication(), "is_first_install", isFirstInstall);
    }

    public String getDeviceToken() {
        // Stored under its own key, apart from the login token, and defaults to empty.
        return PrefsUtils.get(AppHelper.getApplication(), "deviceToken", "").toString();
    }

    public void setDeviceToken(String token) {
        PrefsUtils.put(AppHelper.getApplication(), "deviceToken", token);
    }

    public boolean isBindDeviceToken() {
        // False until setBindDeviceToken(true) is written.
        return (boolean) PrefsUtils.get(AppHelper.getApplication(), "is_bind_deviceToken", false);
    }

    public void setBindDeviceToken(boolean isBindDeviceToken) {
        PrefsUtils.put(AppHelper.getApplication(), "is_bind_deviceToken", isBindDeviceToken);
    }

    public PushMessageBean getPushMessage() {
        return new Gson().fromJson(getFromPrefs("push_message", "").toString(), PushMessageBean.class);
    }

    public void setPushMessage(PushMessageBean message) {
        saveToPrefs("push_message", new Gson().toJson(message, PushMessageBean.class));
    }

    public String getUdid() {
        // Returns an empty string until setUdid runs.
        return PrefsUtils.get(AppHelper.getApplication(), "udid", "").toString();
    }

    public void setUdid(String udid) {
        PrefsUtils.put(AppHelper.getApplication(), "udid", udid);
    }
}
