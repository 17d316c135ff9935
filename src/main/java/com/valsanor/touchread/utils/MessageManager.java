/*
 * Reads and writes small values through one shared instance. The word count and the avatar tip
 * live under their own keys in the app preferences via PrefsUtils. The unread count instead goes
 * into the cached user record held by AppPrefs, so it has no key of its own.
 */
package com.valsanor.touchread.utils;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.syravia.andbase.util.PrefsUtils;

/**
 * Small per-device counters and flags: a draft's word count, the one-time avatar tip and the
 * signed-in user's unread message count.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public int getContentCount(String novelId) {
        // The key is per story: novel "42" uses content_count_42, and a story with nothing saved
        // reads 0.
        return (int) PrefsUtils.get(AppHelper.getApplication(), "content_count_" + novelId, 0);
    }

    public void saveContentCount(String novelId, int count) {
        PrefsUtils.put(AppHelper.getApplication(), "content_count_" + novelId, count);
    }

    public boolean shouldShowAvatarTip() {
        // Defaults to true, so the tip shows until setShowAvatarTip(false) has been stored.
        return (boolean) PrefsUtils.get(AppHelper.getApplication(), "show_avatar_tip", true);
    }

    public void setShowAvatarTip(boolean show) {
        PrefsUtils.put(AppHelper.getApplication(), "show_avatar_tip", show);
    }

    /**
     * Writes the count into the cached user when it is the user with this uid.
     */
    public void setUnreadCount(String uid, int count) {
        UserBean user = AppPrefs.openCache().getUserInfo();
        // A null cached user, a null uid or a different uid leaves the cache untouched.
        if (user != null && user.uid != null && user.uid.equals(uid)) {
            user.setUnread_num(count);
            // Storing the user back through setUserInfo is what persists the new count.
            AppPrefs.openCache().setUserInfo(user);
        }
    }
}
