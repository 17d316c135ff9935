/*
 * Adds file download and multipart form upload to BaseApi, both reporting progress through
 * HttpCallback. download runs a blocking OkHttp call in an AsyncTask, wraps the body so that
 * reading it publishes progress, writes it to a new file in file_cache and passes the path to
 * onSuccess. requestForm goes through requestString, so it shares the params, business-code
 * checks, retries and error mapping of string requests. Its body is a multipart form that reports
 * upload progress on the main thread.
 */
package com.syravia.andbase.http.api;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.download.ProgressResponseBody;
import com.syravia.andbase.http.okrx.RxOkHttp;
import com.syravia.andbase.http.upload.ProgressRequestBody;
import com.syravia.andbase.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * {@link BaseApi}实现的下载接口
 */
public abstract class DownloadApi<A> extends BaseApi<A> {
  public DownloadApi(Context context, String baseUrl, Class<A> clazz) {
    super(context, baseUrl, clazz);
  }

  /**
   * 下载，文件保存在 file_cache 缓存目录中，文件名为下载时间加唯一编号，扩展名取自响应的内容类型
   * <p/>
   * download 下载
   *
   * @param context  上下文
   * @param url      下载地址
   * @param callback 请求回调，成功时返回文件路径，并回调下载进度
   * @return asyntask
   */
  public AsyncTask download(final Context context, String url, final HttpCallback<String> callback) {
    final Request request = new Request.Builder().url(url)
        .build();
    // AsyncTask runs onProgressUpdate and onPostExecute on the main thread, so every callback
    // method here is invoked there.
    return new AsyncTask() {
      @Override
      protected Object doInBackground(Object[] params) {
        return doDownload((Request[]) params);
      }

      @Override
      protected void onPostExecute(Object o) {
        handleResult((DownloadResult) o);
      }

      @Override
      protected void onProgressUpdate(Object[] values) {
        updateProgress((Long[]) values);
      }

      protected DownloadResult doDownload(Request[] params) {
        // The progress interceptor sits on top of a new base client; as an application interceptor
        // it wraps the final body that doDownload reads.
        OkHttpClient client = createClient(context).newBuilder()
            .addInterceptor(new Interceptor() {
              @Override
              public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                    .body(new ProgressResponseBody(response.body(), new ProgressResponseBody.DownloadListener() {
                      @Override
                      public void onProgress(long progress, long total) {
                        // Called on the worker thread; publishProgress hands progress and total to
                        // onProgressUpdate on the main thread.
                        publishProgress(new Long[]{progress, total});
                      }
                    }))
                    .build();
              }
            })
            .build();
        DownloadResult downloadResult = new DownloadResult();
        String fileDir = FileUtils.getCacheDir(context, "file_cache").getPath();
        try {
          Response response = client.newCall(request).execute();
          int code = response.code();
          // Any successful response is stored as code 200, the only value handleResult treats as
          // success. -1 is kept for IOException, so that case reaches onError with the
          // original exception.
          if (response.isSuccessful()) {
            downloadResult.code = 200;
            ResponseBody responseBody = response.body();
            MediaType contentType = responseBody.contentType();
            String fileType = contentType == null ? "" : "." + contentType.subtype();
            // The name is the time to the second, 14 digits from yyyyMMddHHmmss, then a number that
            // createTempFile makes unique, then a dot and the content type part (none without a
            // content type). Two downloads in the same second therefore get their own paths.
            String filePath = File.createTempFile(
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()), fileType,
                new File(fileDir)).getPath();
            // bytes() reads the whole file into memory before writing it. That read drives
            // ProgressResponseBody, so progress is published during this call.
            FileUtils.writeToFile(responseBody.bytes(), filePath);
            downloadResult.filePath = filePath;
            downloadResult.message = "下载成功";
          } else {
            downloadResult.code = code;
            downloadResult.message = response.message();
            downloadResult.filePath = "";
          }
        } catch (IOException e) {
          e.printStackTrace();
          downloadResult.code = -1;
          downloadResult.message = "网络异常";
          downloadResult.filePath = "";
          downloadResult.exception = e;
        }
        return downloadResult;
      }

      protected void updateProgress(Long[] values) {
        super.onProgressUpdate(values);
        // The last argument is true once bytes read equal the reported total.
        callback.onDownloadProgress(values[0].longValue(), values[1].longValue(),
            values[0].longValue() == values[1].longValue());
      }

      protected void handleResult(DownloadResult result) {
        if (result.code == 200) {
          callback.onSuccess(result.filePath);
        } else if (result.code == -1) {
          // The IOException goes through onError, so timeouts and refused connections get the same
          // codes and messages as other requests.
          onError(result.exception, callback);
        } else {
          callback.onFailure(result.code, result.message);
        }
      }
    }.execute(new Request[]{request});
  }

  /**
   * 提交表单请求，使用 multipart 表单作为提交形式，文件参数以文件部分上传
   *
   * @param url      地址
   * @param params   参数
   * @param callback 回调，返回响应字符串，并回调上传进度
   * @return Subscriber
   */
  public Subscription requestForm(final String url, final Map<String, Object> params,
      final HttpCallback<String> callback) {
    return requestString(new MapRequest<ResponseBody>() {
      @Override
      public Observable<ResponseBody> request(Map<String, Object> stringObjectMap) {
        // Runs on every attempt into the fresh map from createParams, so caller params replace any
        // defaults under the same key; the tag is TAG.
        stringObjectMap.putAll(params);
        return RxOkHttp.getInstance()
            .newObservable(getClient(), buildRequest(url, stringObjectMap, callback));
      }
    }, callback);
  }

  private Request buildRequest(String url, @NonNull Map<String, Object> params,
      final HttpCallback<String> callback) {
    // A File[] becomes one part per file under the same key, and a File becomes one part, each
    // sent as octet-stream with the file's name. Any other value is sent as its toString(), which
    // throws NullPointerException for a null value.
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    for (Map.Entry<String, Object> item : params.entrySet()) {
      Object object = item.getValue();
      String key = item.getKey();
      if (object instanceof File[]) {
        for (File file : (File[]) object) {
          RequestBody requestBody = RequestBody.create(MEDIA_TYPE_STREAM, file);
          builder.addFormDataPart(key, file.getName(), requestBody);
        }
      } else if (object instanceof File) {
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_STREAM, (File) object);
        builder.addFormDataPart(key, ((File) object).getName(), requestBody);
      } else {
        builder.addFormDataPart(key, object.toString());
      }
    }

    // Wraps the finished multipart body so that writing it reports bytes written against the
    // content length.
    ProgressRequestBody requestBody = new ProgressRequestBody(builder.build(),
        new ProgressRequestBody.ProgressListener() {
          @Override
          public void onProgress(final long bytesWritten, final long contentLength, long items) {
            // report upload progress on the main thread
            Observable.just("#")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                  @Override
                  public void call(String s) {
                    reportProgress(s);
                  }

                  public void reportProgress(String s) {
                    // bytesWritten and contentLength are final copies taken when the event fired,
                    // so each main-thread report shows the values of its own event.
                    callback.onUploadProgress(bytesWritten, contentLength,
                        bytesWritten == contentLength);
                  }
                });
          }
        });

    return new Request.Builder().url(url).post(requestBody).build();
  }

  /**
   * code is 200 on success with filePath set, -1 on IOException with exception set, and otherwise
   * the HTTP status with the response message.
   */
  private static class DownloadResult {
    public String message;
    public int code;
    private String filePath;

    private Throwable exception;
  }
}
