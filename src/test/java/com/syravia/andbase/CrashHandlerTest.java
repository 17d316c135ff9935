/*
 * Checks that CrashHandler, installed as the default uncaught-exception handler, writes the crash
 * to a trace file and uploads it as a multipart part to a LocalServer handler. Only after the
 * upload does it pass the same throwable to the handler that was installed before it.
 */
package com.syravia.andbase;

import android.app.Application;

import com.valsanor.touchread.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    @Test
    public void crashIsWrittenUploadedAndPassedOn() throws Exception {
        final String[] upload = new String[1];
        String url = LocalServer.start();
        LocalServer.handle("/crash", ex -> {
            upload[0] = LocalServer.body(ex);
            LocalServer.reply(ex, 200, "ok");
        });
        final Throwable[] passedOn = new Throwable[1];
        final boolean[] uploadedFirst = new boolean[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This recorder is set before init, so CrashHandler takes it as the previous handler that
        // crashes are passed on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            // The previous handler ends the process on a device, so the upload must be done by now.
            uploadedFirst[0] = upload[0] != null;
            passedOn[0] = e;
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            // "log" is the multipart field name, as the check on name="log" below shows.
            CrashHandler.getInstance().init(app, url + "/crash", "log");
            RuntimeException crash = new RuntimeException("boom-42");
            // Calls CrashHandler directly on this thread instead of throwing, so the test keeps
            // running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // assertSame requires the very same throwable object to be passed on, not a wrapper.
            assertSame(crash, passedOn[0]);
            assertTrue(uploadedFirst[0]);
            AppHost.waitUntil(() -> upload[0] != null);
            // The upload is read back from the trace file that CrashHandler wrote.
            assertTrue(upload[0].contains("name=\"log\";filename=\"crash_") && upload[0].contains("boom-42"));
        } finally {
            // Restores the original handler so later tests in the process are not left with
            // CrashHandler or the recorder.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
