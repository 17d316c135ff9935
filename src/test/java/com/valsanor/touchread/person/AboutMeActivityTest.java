package com.valsanor.touchread.person;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.evlaza.library_comres.bean.UserBean;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.valsanor.touchread.AppHost;
import com.valsanor.touchread.R;
import com.valsanor.touchread.activity.MainActivity;
import com.valsanor.touchread.activity.StoryMainActivity;
import com.valsanor.touchread.person.v.AboutMeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @Test
    public void readsNoticesAndSystemMessages() throws Exception {
        UserBean me = AppHost.signIn("Notice Nora");
        AppHost.call("follow", "gz_uid", AppHost.register("Visitor Vic").uid, "by_uid", me.uid);
        final AboutMeActivity centre = Robolectric.buildActivity(AboutMeActivity.class,
                new Intent().putExtra("notice_type", 0)).setup().get();
        AppHost.waitUntil(() -> AppHost.visibleText(centre.findViewById(R.id.rv_about_me)).contains("Visitor Vic followed you\n"));

        ((TabLayout) centre.findViewById(R.id.tl_about_me)).getTabAt(1).select();
        final ViewGroup messages = centre.findViewById(R.id.message_rv);
        AppHost.waitUntil(() -> AppHost.visibleText(messages).contains("Try this story told in chat.\n"));
        View story = null;
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (AppHost.visibleText(messages.getChildAt(i)).contains("Try this story told in chat.")) story = messages.getChildAt(i);
        }
        story.performClick();
        AppHost.waitUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent read = shadowOf(centre).getNextStartedActivity();
        assertEquals(StoryMainActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(65, read.getIntExtra("id", -1));

        centre.onBackPressed();
        AppHost.waitUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent home = shadowOf(centre).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(5, home.getIntExtra("type", -1));
        assertEquals(0, AppPrefs.openCache().getUserInfo().getUnread_num());
    }
}
