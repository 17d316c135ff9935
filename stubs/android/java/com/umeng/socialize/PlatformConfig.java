// Stand-in for umeng social (not served): PlatformConfig keeps the platform app ids and keys. No
// platform is contacted.
package com.umeng.socialize;

public class PlatformConfig {

    static String qqZoneId, qqZoneKey, weixinId, weixinSecret;

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
