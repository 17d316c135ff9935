// Stand-in for umeng social (not served): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum holds many more platforms than these.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
