/*
 * Helpers that create server-side state through AppHost.call. Guest uids come from device logins,
 * invite codes from invite_list, and invited friends from new devices redeeming the signed-in
 * user's code; scrollToEnd drives a list's load-more footer.
 */
package com.valsanor.touchread.activity;

import android.support.v7.widget.RecyclerView;

import com.evlaza.library_comres.prefs.AppPrefs;
import com.valsanor.touchread.AppHost;

/** Test support for the VIP, invite, message and feedback screens: devices and invite codes on the stand-in. */
final class Account {
    private Account() {
    }

    /** The uid of the device's guest on the stand-in (its device login). */
    static String device(String udid) throws Exception {
        return AppHost.call("first_login", "plat_flag", "1", "udid", udid).getAsJsonObject().get("uid").getAsString();
    }

    static String codeOf(String uid) throws Exception {
        return AppHost.call("invite_list", "page", "1", "uid", uid).getAsJsonObject().get("invite_code").getAsString();
    }

    /** n new devices redeem this user's invite code: n friends, pay records and messages. */
    static void invitedFriends(int n) throws Exception {
        String code = codeOf(AppPrefs.openCache().getToken());
        for (int i = 0; i < n; i++) AppHost.call("check_code", "uid", device("friend" + System.nanoTime()), "invite_code", code);
    }

    /** Brings the list's last row (the load-more footer) into view and reports a scroll towards it, as a swipe up does. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        AppHost.row(list, list.getAdapter().getItemCount() - 1);
        // A dy of 1 reports a downward scroll, the callback the load-more listener reacts to once
        // the footer is in view.
        list.onScrolled(0, 1);
    }
}
