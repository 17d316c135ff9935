package com.valsanor.touchread.writestory.v;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.AuthBean;
import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Steps of the writing tests: sign-in against the stand-in, its actions, taps on the editor. */
final class Writing {
    private Writing() {
    }

    /** POSTs one m=novel action (values URL-encoded) and returns data.list. */
    static JsonElement api(String a, String... kv) throws Exception {
        StringBuilder q = new StringBuilder(AppHost.backend().url() + "index.php?m=novel&a=" + a);
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
        c.setRequestMethod("POST");
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonElement data = JsonParser.parseReader(in).getAsJsonObject().get("data");
            return data == null ? null : data.getAsJsonObject().get("list");
        }
    }

    /** Signs in as the sign-in screen does: auth info stored, auth_login's user and its uid as token. */
    static String signIn(String openId) throws Exception {
        AppHelper.init(RuntimeEnvironment.getApplication(), false);
        AuthBean auth = new AuthBean(openId, "", "Writer " + openId, 1);
        UserBean user = new Gson().fromJson(api("auth_login", "open_id", openId, "source", "1", "nickname", auth.name), UserBean.class);
        AppPrefs.openCache().setAuthInfo(auth);
        AppPrefs.openCache().setToken(user.uid);
        AppPrefs.openCache().setUserInfo(user);
        return user.uid;
    }

    /** Runs the main looper, letting time pass, until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The row at a position, scrolled to and laid out. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** Creates a role through the role strip's add slot and the role dialog (random avatar). */
    static void addRole(WriteStoryActivity writer, int slot, String name) throws Exception {
        row(writer.mRvRole, slot).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ext_role_name)).setText(name);
        // confirming before the random avatar arrives only shows "no avatar"
        until(() -> {
            dialog.findViewById(R.id.btn_confirm).performClick();
            return !dialog.isShowing();
        });
        // the new role takes the add slot's place
        until(() -> name.equals(((TextView) row(writer.mRvRole, slot).findViewById(R.id.txt_role_name)).getText().toString()));
    }

    /** Sends a line as the role at a position of the strip. */
    static void say(WriteStoryActivity writer, int role, String text) {
        row(writer.mRvRole, role).performClick();
        writer.mExtStoryContent.setText(text);
        writer.mBtnSend.performClick();
    }

    /** Taps a button of the dialog shown last. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
}
