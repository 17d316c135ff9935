/*
 * Checks uploads, downloads and truncated replies through ApiClient and FileUploadPresenter
 * against LocalServer handlers. Each test starts a transfer and waits in AppHost.waitUntil until a
 * callback has written into a small array. It then compares that array with what the handler sent
 * or received. base is the server address returned by start, and it prefixes the download and
 * truncation URLs.
 */
package com.evlaza.library_comres;

import android.app.Application;

import com.evlaza.library_comres.presenter.FileUploadPresenter;
import com.evlaza.library_comres.bean.UploadFileResult;
import com.google.gson.JsonObject;
import com.syravia.andbase.LocalServer;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.api.BaseApi;
import com.syravia.andbase.http.okrx.RxOkHttp;
import com.valsanor.touchread.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.ResponseBody;
import rx.Observable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileTransferTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String base;

    @Before
    public void setUp() throws Exception {
        // start runs for every test but returns the same server's address each time.
        base = LocalServer.start();
        AppHelper.init(app, false);
    }

    @Test
    public void uploadSendsMultipartAndReportsProgress() throws Exception {
        final String[] received = new String[1];
        // The handler keeps the raw multipart body so the test can look for each field in it.
        LocalServer.handle("/wd/business/business!uploadFile.json", ex -> {
            received[0] = LocalServer.body(ex);
            LocalServer.reply(ex, 200, "{\"errcode\":1,\"errmsg\":\"ok\",\"data\":{\"url\":\"http://files/a.txt\"}}");
        });
        File file = new File(app.getCacheDir(), "a.txt");
        // 20000 'x' characters written as UTF-8 give a 20000-byte file, large enough for progress
        // to be reported more than once.
        char[] text = new char[20000];
        Arrays.fill(text, 'x');
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new String(text).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("file", file);
        params.put("kind", "avatar");
        final UploadFileResult[] result = new UploadFileResult[1];
        // uploadFile sends the File under "file" and the plain value under "kind"; the callback
        // receives the data object of the errcode-1 reply.
        new FileUploadPresenter<>().uploadFile(params, new HttpCallback<UploadFileResult>() {
            @Override
            public void onSuccess(UploadFileResult r) {
                result[0] = r;
            }
        });
        AppHost.waitUntil(() -> result[0] != null);
        assertEquals("http://files/a.txt", result[0].url);
        // The body must carry the file name, the file content, the kind value and a token field;
        // params has no token, so the client added it.
        assertTrue(received[0].contains("filename=\"a.txt\"") && received[0].contains(new String(text))
                && received[0].contains("avatar") && received[0].contains("name=\"token\""));

        // progress holds the number of progress calls, the last written count, and the total once
        // done is true, or -1 otherwise.
        final long[] progress = new long[3];
        ApiClient.getInstance().requestForm(ApiClient.apiUrl + "wd/business/business!uploadFile.json", params,
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onUploadProgress(long written, long total, boolean done) {
                        progress[0]++;
                        progress[1] = written;
                        progress[2] = done ? total : -1;
                    }
                });
        // Waits for a report with done set; at that point written must equal total.
        AppHost.waitUntil(() -> progress[2] > 0);
        assertEquals(progress[2], progress[1]);
        // Written is above 20000 because the multipart body adds boundaries, part headers and the
        // kind field to the 20000 file bytes.
        assertTrue(progress[0] > 1 && progress[1] > 20000);
    }

    @Test
    public void downloadWritesBodyToCacheWithProgress() throws Exception {
        // 30000 bytes of value 7, served with an image/png type.
        final byte[] png = new byte[30000];
        Arrays.fill(png, (byte) 7);
        LocalServer.handle("/files/pic.png", ex -> {
            ex.getResponseHeaders().add("Content-Type", "image/png");
            LocalServer.reply(ex, 200, png);
        });
        final String[] path = new String[1];
        final long[] progress = new long[2];
        ApiClient.getInstance().download(app, base + "/files/pic.png", new HttpCallback<String>() {
            @Override
            public void onSuccess(String p) {
                path[0] = p;
            }

            @Override
            public void onDownloadProgress(long read, long total, boolean done) {
                progress[0] = read;
                progress[1] = done ? total : -1;
            }
        });
        AppHost.waitUntil(() -> path[0] != null);
        // The saved path lies under a file_cache directory and ends in .png.
        assertTrue(path[0].contains("file_cache") && path[0].endsWith(".png"));
        assertArrayEquals(png, Files.readAllBytes(new File(path[0]).toPath()));
        // The last report, with done set, carries the full 30000-byte total.
        assertEquals(png.length, progress[1]);
    }

    @Test
    public void downloadsInOneSecondKeepTheirOwnFiles() throws Exception {
        LocalServer.handle("/files/a.png", ex -> {
            ex.getResponseHeaders().add("Content-Type", "image/png");
            LocalServer.reply(ex, 200, "first");
        });
        LocalServer.handle("/files/b.png", ex -> {
            ex.getResponseHeaders().add("Content-Type", "image/png");
            LocalServer.reply(ex, 200, "second");
        });
        // No Content-Type header at all.
        LocalServer.handle("/files/raw", ex -> LocalServer.reply(ex, 200, "third"));
        // One entry per download, filled by index n when that download succeeds.
        final String[] paths = new String[3];
        String[] names = {"a.png", "b.png", "raw"};
        for (int i = 0; i < 3; i++) {
            final int n = i;
            ApiClient.getInstance().download(app, base + "/files/" + names[i], new HttpCallback<String>() {
                @Override
                public void onSuccess(String p) {
                    paths[n] = p;
                }
            });
        }
        AppHost.waitUntil(() -> paths[2] != null);
        assertEquals("first", new String(Files.readAllBytes(new File(paths[0]).toPath()), StandardCharsets.UTF_8));
        assertEquals("second", new String(Files.readAllBytes(new File(paths[1]).toPath()), StandardCharsets.UTF_8));
        assertEquals("third", new String(Files.readAllBytes(new File(paths[2]).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void bodyCutOffInTransferIsAFailure() throws Exception {
        // Reads the request, declares a 100-byte body, writes only 12 bytes and closes, so the
        // client sees the body end early.
        LocalServer.handle("/cut", ex -> {
            LocalServer.body(ex);
            ex.sendResponseHeaders(200, 100);
            ex.getResponseBody().write("{\"errcode\":1".getBytes(StandardCharsets.UTF_8));
            ex.getResponseBody().flush();
            ex.close();
        });
        final String[] out = new String[2];
        final ApiClient api = ApiClient.getInstance();
        // The same cut reply is fetched once as a form post and once through requestString, so
        // both paths are checked.
        api.requestForm(base + "/cut", Collections.<String, Object>singletonMap("kind", "avatar"), cut(out, 0));
        api.requestString(new BaseApi.JsonRequest<ResponseBody>() {
            @Override
            public Observable<ResponseBody> request(JsonObject params) {
                // Builds a plain GET through RxOkHttp on ApiClient's own OkHttpClient, so the JSON
                // params are not sent.
                return RxOkHttp.getInstance().newObservable(api.getClient(), new Request.Builder().url(base + "/cut").build());
            }
        }, cut(out, 1));
        AppHost.waitUntil(() -> out[0] != null && out[1] != null);
        // A truncated body gives CODE_OTHER_ERROR on both paths, never a success with partial
        // text.
        assertEquals("fail " + BaseApi.CODE_OTHER_ERROR, out[0]);
        assertEquals("fail " + BaseApi.CODE_OTHER_ERROR, out[1]);
    }

    private static HttpCallback<String> cut(final String[] out, final int i) {
        return new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                out[i] = "ok " + s;
            }

            @Override
            public void onFailure(int code, String msg) {
                out[i] = "fail " + code;
            }
        };
    }
}
