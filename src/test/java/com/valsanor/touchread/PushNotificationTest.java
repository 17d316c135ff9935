/*
 * Tests the push path end to end. A message handed to the push agent is run through
 * MyPushIntentService and then MyNotificationService, its notification is clicked, and the home
 * intent this produces is given back to MainActivity, which starts the screen the link names.
 * pushAndClick asserts each hop and returns MainActivity's started intent, so the tests only
 * compare screens and extras. A separate test checks that the notification service does not ask to
 * be restarted.
 */
package com.valsanor.touchread;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.evlaza.library_comres.ApiClient;
import com.evlaza.library_comres.prefs.AppPrefs;
import com.umeng.message.PushAgent;
import com.valsanor.touchread.activity.MainActivity;
import com.valsanor.touchread.web.NewIndexWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** Pushes a message with the link to the running app, clicks its notification and returns what MainActivity opens for it. */
    private static Intent pushAndClick(ActivityController<MainActivity> main, String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject custom = new JSONObject().put("content", "Something new").put("jump_url", url);
        PushAgent.getInstance(app).deliver(new JSONObject().put("msg_id", "m" + url.length()).put("title", "TouchRead")
                .put("text", "Something new").put("ticker", "New").put("custom", custom.toString()).toString());
        // deliver() only records a service start. The test builds MyPushIntentService from that
        // intent and runs its start command by hand, because Robolectric does not run started
        // services on its own.
        Robolectric.buildService(MyPushIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // MyPushIntentService then starts the notification service, which this wait catches.
        AppHost.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(MyNotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(url, AppPrefs.openCache().getPushMessage().jump_url);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This holds after every one of the four pushes in clickedPushOpensTheLinkedScreen, so a
        // new push never adds a second notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("TouchRead", shadowOf(notification).getContentTitle());
        // Sending the content intent records the start on the application, not on MainActivity, so
        // the wait below reads the application's queue.
        notification.contentIntent.send();
        AppHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(6, home.getIntExtra("type", -1));
        // Handing the intent to the running controller mirrors a single-top relaunch. MainActivity
        // then starts the linked screen, which is read from its own queue.
        main.newIntent(home);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // The short class name is relative to the package, for example
        // ".activity.InviteFriendActivity".
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void notificationServiceIsNotRestartedWithoutAMessage() throws Exception {
        Intent push = new Intent().putExtra("UmengMsg", new JSONObject().put("msg_id", "m1").put("title", "TouchRead")
                .put("text", "Hi").put("custom", "{}").toString());
        // The service is only created, so the test can call onStartCommand itself and read what it
        // returns.
        MyNotificationService service = Robolectric.buildService(MyNotificationService.class, push).create().get();
        // A sticky service is started again with a null intent once its process has been killed.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(push, 0, 1));
    }

    @Test
    public void clickedPushOpensTheLinkedScreen() throws Exception {
        ActivityController<MainActivity> main = AppHost.launch("push");
        // launch() lets MainActivity start its own screens, and clearing them keeps pushAndClick
        // from reading one of those instead of the push's screen.
        shadowOf(main.get()).clearNextStartedActivities();
        // Only the auth record is set; the device's guest stays the signed-in user.
        AppHost.authorise("qq-push", "", "Reader");
        assertEquals(".activity.InviteFriendActivity", screen(pushAndClick(main, "mtouchread://Type=invitefriend")));
        Intent story = pushAndClick(main, "mtouchread://Type=story?id=61");
        assertEquals(".activity.StoryMainActivity", screen(story));
        assertEquals(61, story.getIntExtra("id", -1));
        assertEquals(".activity.SuggestActivity", screen(pushAndClick(main, "mtouchread://Type=feedback")));

        String page = ApiClient.apiUrl + "index.php?m=html&a=read&novel_id=65";
        // The h5 link carries the whole page URL after id=, including its own query, and the
        // assertion below checks that it arrives unchanged.
        Intent web = pushAndClick(main, "mtouchread://Type=h5?id=" + page);
        assertEquals(".web.NewIndexWebActivity", screen(web));
        // pushAndClick returns only the intent, so the web screen is built here to check the URL
        // it loads.
        NewIndexWebActivity shown = Robolectric.buildActivity(NewIndexWebActivity.class, web).setup().get();
        assertEquals(page, shadowOf(shown.wvWebContent).getLastLoadedUrl());
    }
}
