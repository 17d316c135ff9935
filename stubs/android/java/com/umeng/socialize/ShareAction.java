// Stand-in for umeng social (not served): ShareAction. Sharing is not rebuilt: no share board is
// drawn and no platform is contacted. open() picks the first platform of the display list (handing
// it to the share board callback when one is set), share() reports onStart then onResult for the
// platform, and the last shared media and platform are kept in lastShared / lastSharedPlatform.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    public static UMWeb lastShared;
    public static SHARE_MEDIA lastSharedPlatform;

    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        // An empty display list makes open() do nothing, with no callback.
        if (displayList.length == 0) {
            return;
        }
        SHARE_MEDIA first = displayList[0];
        if (boardListener != null) {
            boardListener.onclick(new SnsPlatform(first), first);
        } else {
            platform = first;
            share();
        }
    }

    /**
     * Unlike the real share, this never ends in onError or onCancel. With no platform set, the
     * listener gets null.
     */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        lastShared = media;
        lastSharedPlatform = platform;
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
