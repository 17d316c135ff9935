/*
 * Wraps a Retrofit service of type A in RxJava request helpers that report through HttpCallback.
 * The constructor builds one OkHttp client with persistent cookies, a 10 MB disk cache and two
 * interceptors, then creates the service from it. Each request method takes a caller's MapRequest
 * or JsonRequest and builds an observable from it. That observable makes fresh params, runs the
 * call, turns any code that getBusinessException maps into an error, and resubscribes as onRetry
 * directs. Typed results are then judged by isSuccess on getCode, string results by the code and
 * message keys the subclass names, and every failure ends in onError.
 */
package com.syravia.andbase.http.api;

import android.content.Context;

import com.syravia.andbase.R;
import com.syravia.andbase.http.HttpCallback;
import com.syravia.andbase.http.HttpResponse;
import com.syravia.andbase.http.interceptor.CommonInterceptor;
import com.syravia.andbase.http.okrx.OKHttpException;
import com.syravia.andbase.util.FileUtils;
import com.syravia.andbase.util.NetworkUtils;
import com.syravia.andbase.util.log.LogUtils;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 基类接口，内部全部使用OKHttp来处理请求
 * <p/>
 * 子类实现自己的函数，灵活运用{@link #requestRaw(BaseApi.JsonRequest, HttpCallback, String)} 和 {@link #requestRaw(BaseApi.MapRequest, HttpCallback, String)}
 * 实现内部的io操作，详见 {@link #requestStringRaw(BaseApi.JsonRequest, HttpCallback, String)} 和 {@link #requestStringRaw(BaseApi.MapRequest, HttpCallback, String)}
 * <p/>
 * 默认缓存10m，持久化cookie，为了方便调试，加入对stetho的内部提供的支持
 * <p/>
 * <strong>注意：</strong> 对于Json数据提交的自动的响应，子类必须要实现方法 getCodeKey 和 getMessageKey
 * <p/>
 */
public abstract class BaseApi<A> {
  /**
   * Local failure codes are negative so they never collide with the HTTP status codes that
   * onError passes on from HttpException and OKHttpException.
   */
  public static final int CODE_CONNECT_ERROR = -1;
  /**
   * Passed to onFailure when the call fails with a SocketTimeoutException.
   */
  public static final int CODE_TIMEOUT = -2;
  /**
   * Used for any throwable onError cannot classify, together with that throwable's own message.
   */
  public static final int CODE_OTHER_ERROR = -3;

  public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain;charset=utf-8");
  public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
  /**
   * Used by subclasses as the content type of uploaded file parts.
   */
  public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
  /**
   * Serves both as the log tag in onError and as the default tag that the two-argument overloads
   * hand to createParams and createJsonParams.
   */
  final String TAG = "ABaseApi";
  private Context context;
  private String baseUrl;
  private Class<A> apiClass;
  /**
   * Built once in the constructor; getApi returns this same instance, while getClient builds a
   * separate client each time.
   */
  private A api;

  /**
   * createApi reads baseUrl and apiClass, so both fields are set first. A subclass override of
   * createClient or createApi is called from here before the subclass constructor body has run.
   */
  public BaseApi(Context context, String baseUrl, Class<A> apiClass) {
    this.context = context;
    this.baseUrl = baseUrl;
    this.apiClass = apiClass;
    api = createApi(createClient(context));
  }

  /**
   * 获取 Client，方便子类自定义操作初始化
   *
   * @return okHttpClient
   */
  public OkHttpClient getClient() {
    // Returns a new client on every call, not the one behind api, so changes made to it do not
    // reach getApi().
    return createClient(context);
  }

  public OkHttpClient createClient(Context context) {
    // Cookies sit in an in-memory set backed by SharedPreferences, so they outlast the process.
    PersistentCookieJar cookieJar =
        new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
    // CommonInterceptor is an application interceptor and runs once per call, while
    // StethoInterceptor is a network interceptor and sees each network request, redirects
    // included. The cache holds 10 * 1024 * 1024 = 10,485,760 bytes in the okhttp_cache directory.
    return new OkHttpClient.Builder()
        .addInterceptor(new CommonInterceptor())
        .addNetworkInterceptor(new StethoInterceptor())
        .cookieJar(cookieJar)
        .cache(new Cache(FileUtils.getCacheDir(context, "okhttp_cache"), 10 * 1024 * 1024))
        .build();
  }

  private Gson createGson() {
    // Dates are read and written as yyyy-MM-dd HH:mm:ss. Null fields are written rather than
    // dropped, HTML characters are not escaped, and non-static inner classes are excluded.
    return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
        .disableInnerClassSerialization()
        .disableHtmlEscaping()
        .serializeNulls()
        .setPrettyPrinting()
        .create();
  }

  public A getApi() {
    return api;
  }

  /**
   * Field name of the response code in a JSON body; buildStringObservable and handleString look
   * the code up under it.
   */
  protected abstract String getCodeKey();

  /**
   * Field name of the message; handleString checks the code with isSuccess only when this key and
   * the code key are both present.
   */
  protected abstract String getMessageKey();

  /**
   * Gson converts bodies, and the RxJava adapter lets service methods return Observable, which
   * MapRequest and JsonRequest pass straight on.
   */
  public A createApi(OkHttpClient client) {
    return new Retrofit.Builder().baseUrl(baseUrl)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(createGson()))
        .client(client)
        .build()
        .create(apiClass);
  }

  /**
   * Applied after the chain has emitted a value, to send a code to onSuccess or to
   * onBusinessError.
   */
  protected abstract boolean isSuccess(int code);

  /**
   * Receives failing codes that getBusinessException let through, along with the server's message.
   */
  protected abstract void onBusinessError(int code, String message, HttpCallback callback);

  /**
   * A non-null result turns the response into an error inside the chain, so it goes to onRetry and
   * then possibly onError. A null result lets the response reach isSuccess.
   */
  protected abstract Exception getBusinessException(int code);

  /**
   * 错误中重试的处理，子类可进行特殊的操作，比如缓存，抛出特定的异常等，继承自BaseApi
   * <strong>注意:</strong> 对于后台在返回状态码为200而附带错误代码的，这里也可返回一个错误中断，继续基类的请求动作
   *
   * @param throwable  错误
   * @param retryCount 重试次数
   * @return retry observable
   */
  protected abstract Observable<?> onRetry(Throwable throwable, int retryCount);

  /**
   * Every request error goes through onError, so overriding that one method changes error
   * handling for all request variants.
   */
  private Action1<Throwable> createErrorAction(final HttpCallback callback) {
    return new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        handleThrowable(throwable);
      }

      public void handleThrowable(Throwable t) {
        onError(t, callback);
      }
    };
  }

  /**
   * A null callback drops the error. HttpException and OKHttpException pass their HTTP status,
   * which is positive and so distinct from the negative local codes.
   */
  protected void onError(Throwable throwable, HttpCallback callback) {
    if (callback != null) {
      if (throwable instanceof ConnectException) {
        // Chooses the server-busy string when NetworkUtils reports a connection, and the
        // no-network string otherwise.
        callback.onFailure(CODE_CONNECT_ERROR,
            NetworkUtils.isConnected(context) ? context.getString(R.string.network_server_busy)
                : context.getString(R.string.network_unused_hint));
      } else if (throwable instanceof SocketTimeoutException) {
        callback.onFailure(CODE_TIMEOUT, context.getString(R.string.network_slow_hint));
      } else if (throwable instanceof HttpException) {
        HttpException httpException = (HttpException) throwable;
        callback.onFailure(httpException.code(), httpException.message());
      } else if (throwable instanceof OKHttpException) {
        OKHttpException okHttpException = (OKHttpException) throwable;
        callback.onFailure(okHttpException.code(), okHttpException.message());
      } else {
        LogUtils.e(TAG, "其他网络请求错误:" + throwable.getMessage() + "||*******||" + throwable.getClass());
        callback.onFailure(CODE_OTHER_ERROR, throwable.getMessage());
      }
    }
  }

  /**
   * 自定义request方法，由使用者自己构造Request，使用者实现request方法时，其中处理的请求体使用{@link #requestString(BaseApi.MapRequest, HttpCallback)}
   * 返回内容使用{@link #requestStringRaw(BaseApi.MapRequest, HttpCallback, String)}，适用于自己业务方式的构造
   * <p/>
   * request 自定义以Map为基本单位
   *
   * @param request    Map请求接口
   * @param callback   回调接口
   * @param tag        标识
   * @param <T>        响应类型,根据实际使用进行实现，最好继承自{@link HttpResponse}
   * @return subscriber
   */
  public <T extends HttpResponse> Subscription request(final MapRequest<T> request,
      final HttpCallback<T> callback, String tag) {
    // Work runs on the io scheduler and the callback fires on the Android main thread.
    // Unsubscribing the returned Subscription drops the result.
    return buildObservable(tag, request).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<T>() {
          @Override
          public void call(T t) {
            handleResponse(t);
          }

          public void handleResponse(T t) {
            if (callback != null) {
              // Codes already mapped by getBusinessException never get here. With a null callback
              // the response is consumed with no effect.
              if (isSuccess(t.getCode())) {
                callback.onSuccess(t);
              } else {
                onBusinessError(t.getCode(), t.getMessage(), callback);
              }
            }
          }
        }, createErrorAction(callback));
  }

  /**
   * 自定义request方法，由使用者自己构造Request，使用者实现request方法时，其中处理的请求体使用{@link #requestString(BaseApi.JsonRequest, HttpCallback)}
   * 返回内容处理使用{@link #requestStringRaw(BaseApi.JsonRequest, HttpCallback, String)}，适用于自己业务方式的构造
   * 由于对于retrofit的使用，JSON提交时需要自行构造{@link JsonObject}，这里传递{@link JsonObject}
   * <p/>
   * request 自定义以JsonObject为基本单位
   *
   * @param request  json请求接口
   * @param callback 回调接口
   * @param tag      标识
   * @param <T>      响应类型,根据实际使用进行实现，最好继承自{@link HttpResponse}
   * @return subscriber
   */
  public <T extends HttpResponse> Subscription request(final JsonRequest<T> request,
      final HttpCallback<T> callback, String tag) {
    // Same flow as the Map overload, with the body params taken from createJsonParams.
    return buildObservable(tag, request).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<T>() {
          @Override
          public void call(T t) {
            handleResponse(t);
          }

          public void handleResponse(T t) {
            if (callback != null) {
              if (isSuccess(t.getCode())) {
                callback.onSuccess(t);
              } else {
                onBusinessError(t.getCode(), t.getMessage(), callback);
              }
            }
          }
        }, createErrorAction(callback));
  }

  public <T extends HttpResponse> Subscription request(MapRequest<T> request, HttpCallback<T> callback) {
    // TAG becomes the tag passed to createParams.
    return request(request, callback, TAG);
  }

  public <T extends HttpResponse> Subscription request(JsonRequest<T> request, HttpCallback<T> callback) {
    return request(request, callback, TAG);
  }

  /**
   * 自定义request方法，由使用者自己构造Request，使用者实现request方法时，其中处理的请求体使用{@link #requestString(BaseApi.MapRequest, HttpCallback)}
   * 返回内容使用{@link #requestStringRaw(BaseApi.MapRequest, HttpCallback, String)}，适用于自己业务方式的构造
   * <p/>
   * request 自定义以Map为基本单位
   * <p/>
   * 值得注意的是，此方法不指定Scheduler，Callback的回调在调用者所在的线程执行
   *
   * @param request    Map请求接口
   * @param callback   回调接口
   * @param tag        标识
   * @param <T>        响应类型,根据实际使用进行实现，最好继承自{@link HttpResponse}
   * @return subscriber
   */
  public <T extends HttpResponse> Subscription requestRaw(final MapRequest<T> request,
      final HttpCallback<T> callback, String tag) {
    // Without subscribeOn or observeOn, the call runs and the callback fires on the subscribing
    // thread. Observables from RxJavaCallAdapterFactory.create() execute the request synchronously
    // on that thread.
    return buildObservable(tag, request).subscribe(new Action1<T>() {
      @Override
      public void call(T t) {
        handleResponse(t);
      }

      public void handleResponse(T t) {
        if (callback != null) {
          if (isSuccess(t.getCode())) {
            callback.onSuccess(t);
          } else {
            onBusinessError(t.getCode(), t.getMessage(), callback);
          }
        }
      }
    }, createErrorAction(callback));
  }

  /**
   * 自定义request方法，由使用者自己构造Request，使用者实现request方法时，其中处理的请求体使用{@link #requestString(BaseApi.JsonRequest, HttpCallback)}
   * 返回内容处理使用{@link #requestStringRaw(BaseApi.JsonRequest, HttpCallback, String)}，适用于自己业务方式的构造
   * 由于对于retrofit的使用，JSON提交时需要自行构造{@link JsonObject}，这里传递{@link JsonObject}
   * <p/>
   * request 自定义以JsonObject为基本单位
   * <p/>
   * 值得注意的是，此方法不指定Scheduler，Callback的回调在调用者所在的线程执行
   *
   * @param request  json请求接口
   * @param callback 回调接口
   * @param tag      标识
   * @param <T>      响应类型,根据实际使用进行实现，最好继承自{@link HttpResponse}
   * @return subscriber
   */
  public <T extends HttpResponse> Subscription requestRaw(final JsonRequest<T> request,
      final HttpCallback<T> callback, String tag) {
    // Same as the Map overload of requestRaw, with params from createJsonParams and the callback
    // on the subscribing thread.
    return buildObservable(tag, request).subscribe(new Action1<T>() {
      @Override
      public void call(T t) {
        handleResponse(t);
      }

      public void handleResponse(T t) {
        if (callback != null) {
          if (isSuccess(t.getCode())) {
            callback.onSuccess(t);
          } else {
            onBusinessError(t.getCode(), t.getMessage(), callback);
          }
        }
      }
    }, createErrorAction(callback));
  }

  /**
   * request自定义的封装，这里实现业务中都必须实现自定义的更多的错误判断等，这里
   * 等同于{@link #request(MapRequest, HttpCallback)}，只不过直接得到字符串
   * <p/>
   * 有了对String的处理工作，后面解析的时候就可以以自己的方式直接解析Json，而不使用Gson，当然，也可以
   * 使用Gson方式，这里对api的创建的时候，默认加了Gson方式，所以拿到String后也可用Gson来解析
   * 若使用Gson，请参照{@link #getApi()}或者自己构造、创建Api
   *
   * @param request  Map 请求接口
   * @param callback 回调接口，按响应中的 code 和 message 回调成功或失败
   * @param tag      对应这次请求的标识
   * @return subscription
   */
  public Subscription requestString(final MapRequest<ResponseBody> request,
      final HttpCallback<String> callback, String tag) {

    // Threads as in request. The string has already passed getBusinessException inside
    // buildStringObservable.
    return buildStringObservable(tag, request).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {
          @Override
          public void call(String s) {
            handleString(s);
          }

          public void handleString(String str) {
            if (callback != null) {
              try {
                // Only a JSON object that holds both keys is judged by isSuccess. A missing key, a
                // non-JSON or array body, or a non-numeric code (getInt throws JSONException)
                // sends the raw text to onSuccess. For example, with code key "code", the body
                // {"code":5} goes to onSuccess even if isSuccess(5) is false.
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has(getCodeKey()) && jsonObject.has(
                    getMessageKey())) {
                  int code = jsonObject.getInt(getCodeKey());
                  if (isSuccess(code)) {
                    callback.onSuccess(str);
                  } else {
                    onBusinessError(code, jsonObject.getString(getMessageKey()), callback);
                  }
                } else {
                  callback.onSuccess(str);
                }
              } catch (JSONException e) {
                callback.onSuccess(str);
              }
            }
          }
        }, createErrorAction(callback));
  }

  /**
   * request自定义的封装，这里实现业务中都必须实现自定义的更多的错误判断等，这里
   * 等同于 {@link #request(JsonRequest, HttpCallback)}，只不过直接得到字符串
   * <p/>
   * 由于默认的提交方式是 JSON，所以入参直接采用JsonObject
   * <p/>
   * 有了对String的处理工作，后面解析的时候就可以以自己的方式直接解析Json，而不使用Gson，当然，也可以
   * 使用Gson方式，这里对api的创建的时候，默认加了Gson方式，所以拿到String后也可用Gson来解析
   * 若使用Gson，请参照{@link #getApi()}或者自己构造、创建Api
   *
   * @param request  json请求接口
   * @param callback 回调接口，按响应中的 code 和 message 回调成功或失败
   * @param tag      tag标识
   * @return subscriber
   */
  public Subscription requestString(final JsonRequest<ResponseBody> request,
      final HttpCallback<String> callback, String tag) {
    // Same rules as the Map overload of requestString: main-thread callback, with both keys needed
    // before the code is judged.
    return buildStringObservable(tag, request).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {
          @Override
          public void call(String s) {
            handleString(s);
          }

          public void handleString(String str) {
            if (callback != null) {
              try {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has(getCodeKey()) && jsonObject.has(getMessageKey())) {
                  int code = jsonObject.getInt(getCodeKey());
                  if (isSuccess(code)) {
                    callback.onSuccess(str);
                  } else {
                    onBusinessError(code, jsonObject.getString(getMessageKey()), callback);
                  }
                } else {
                  callback.onSuccess(str);
                }
              } catch (JSONException e) {
                callback.onSuccess(str);
              }
            }
          }
        }, createErrorAction(callback));
  }

  public Subscription requestString(MapRequest<ResponseBody> request, HttpCallback<String> callback) {
    return requestString(request, callback, TAG);
  }

  public Subscription requestString(JsonRequest<ResponseBody> request, HttpCallback<String> callback) {
    return requestString(request, callback, TAG);
  }

  /**
   * 利用对象map/json获取字符串响应结果，不指定Scheduler，回调在调用者所在的线程执行
   * <p/>
   * 有了对String的处理工作，后面解析的时候就可以以自己的方式直接解析Json，而不使用Gson，当然，也可以
   * 使用Gson方式，这里对api的创建的时候，默认加了Gson方式，所以拿到String后也可用Gson来解析
   * 若使用Gson，请参照 getApi()或者自己构造、创建Api
   *
   * @param request  request
   * @param callback callback
   * @param tag      tag
   * @return subscription
   */
  public Subscription requestStringRaw(MapRequest<ResponseBody> request,
      final HttpCallback<String> callback, String tag) {
    // Same parsing as requestString, but the callback runs on the subscribing thread.
    return buildStringObservable(tag, request).subscribe(new Action1<String>() {
      @Override
      public void call(String s) {
        handleString(s);
      }

      public void handleString(String str) {
        if (callback != null) {
          try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.has(getCodeKey()) && jsonObject.has(getMessageKey())) {
              int code = jsonObject.getInt(getCodeKey());
              if (isSuccess(code)) {
                callback.onSuccess(str);
              } else {
                onBusinessError(code, jsonObject.getString(getMessageKey()), callback);
              }
            } else {
              callback.onSuccess(str);
            }
          } catch (JSONException e) {
            callback.onSuccess(str);
          }
        }
      }
    }, createErrorAction(callback));
  }

  /**
   * 利用对象map/json获取字符串响应结果，不指定Scheduler，回调在调用者所在的线程执行
   * <p/>
   * 有了对String的处理工作，后面解析的时候就可以以自己的方式直接解析Json，而不使用Gson，当然，也可以
   * 使用Gson方式，这里对api的创建的时候，默认加了Gson方式，所以拿到String后也可用Gson来解析
   * 若使用Gson，请参照 getApi()或者自己构造、创建Api
   *
   * @param request  request
   * @param callback callback
   * @param tag      tag
   * @return subscription
   */
  public Subscription requestStringRaw(JsonRequest<ResponseBody> request,
      final HttpCallback<String> callback, String tag) {
    // Json-params twin of the Map overload of requestStringRaw, with the same thread and parsing
    // rules.
    return buildStringObservable(tag, request).subscribe(new Action1<String>() {
      @Override
      public void call(String s) {
        handleString(s);
      }

      public void handleString(String str) {
        if (callback != null) {
          try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.has(getCodeKey()) && jsonObject.has(getMessageKey())) {
              int code = jsonObject.getInt(getCodeKey());
              if (isSuccess(code)) {
                callback.onSuccess(str);
              } else {
                onBusinessError(code, jsonObject.getString(getMessageKey()), callback);
              }
            } else {
              callback.onSuccess(str);
            }
          } catch (JSONException e) {
            callback.onSuccess(str);
          }
        }
      }
    }, createErrorAction(callback));
  }

  private <T extends HttpResponse> Observable<T> buildObservable(final String tag,
      final MapRequest<T> request) {
    // Starting from one null item makes the request lazy. Each buildObservable gets its own
    // RetryHandler, so retryCount starts at 0 per request and rises across its retries.
    return Observable.just((Object) null)
        .flatMap(new Func1<Object, Observable<T>>() {
          @Override
          public Observable<T> call(Object o) {
            return fetch(o);
          }

          public Observable<T> fetch(Object o) {
            // request.request runs inside this function, not when the chain is built, so every run
            // of the chain, including a retry, gets a fresh map from createParams(tag) and makes a
            // new call.
            return request.request(createParams(tag)).flatMap(new Func1<T, Observable<T>>() {
              @Override
              public Observable<T> call(T t) {
                return checkCode(t);
              }

              public Observable<T> checkCode(T t) {
                int code = t.getCode();
                // A mapped exception fails the chain here, before any callback, so onRetry sees
                // business errors as well as network errors.
                Exception exception = getBusinessException(code);
                return exception != null ? Observable.error(exception) : Observable.just(t);
              }
            });
          }
        })
        .retryWhen(new RetryHandler());
  }

  private <T extends HttpResponse> Observable<T> buildObservable(final String tag,
      final JsonRequest<T> request) {
    return Observable.just((Object) null)
        .flatMap(new Func1<Object, Observable<T>>() {
          @Override
          public Observable<T> call(Object o) {
            return fetch(o);
          }

          public Observable<T> fetch(Object o) {
            // createJsonParams supplies the starting JsonObject for every attempt.
            return request.request(createJsonParams(tag)).flatMap(new Func1<T, Observable<T>>() {
              @Override
              public Observable<T> call(T t) {
                return checkCode(t);
              }

              public Observable<T> checkCode(T t) {
                int code = t.getCode();
                Exception exception = getBusinessException(code);
                return exception != null ? Observable.error(exception) : Observable.just(t);
              }
            });
          }
        })
        .retryWhen(new RetryHandler());
  }

  private Observable<String> buildStringObservable(final String tag,
      final MapRequest<ResponseBody> request) {
    return Observable.just((Object) null)
        .flatMap(new Func1<Object, Observable<String>>() {
          @Override
          public Observable<String> call(Object o) {
            return fetch(o);
          }

          public Observable<String> fetch(Object o) {
            return request.request(createParams(tag)).flatMap(new Func1<ResponseBody, Observable<String>>() {
              @Override
              public Observable<String> call(ResponseBody responseBody) {
                return parseBody(responseBody);
              }

              public Observable<String> parseBody(ResponseBody body) {
                String str = "";
                try {
                  // body.string() reads the whole body into memory and closes it, so the text is
                  // kept in str and passed on, not the body.
                  str = body.string();
                  JSONObject jsonObject = new JSONObject(str);
                  // Only the code key is needed here; the message key is checked later in
                  // handleString. If the body is not a JSON object, the text is passed on
                  // unchanged. If body.string() throws, its IOException goes on as an error.
                  if (jsonObject.has(getCodeKey())) {
                    int code = jsonObject.getInt(getCodeKey());
                    Exception exception = getBusinessException(code);
                    return exception != null ? Observable.error(exception) : Observable.just(str);
                  }
                } catch (JSONException e) {
                  LogUtils.e(e.getMessage());
                  return Observable.just(str);
                } catch (IOException e) {
                  LogUtils.e(e.getMessage());
                  return Observable.error(e);
                }
                // A JSON object without the code key passes through unchanged.
                return Observable.just(str);
              }
            });
          }
        })
        .retryWhen(new RetryHandler());
  }

  private Observable<String> buildStringObservable(final String tag,
      final JsonRequest<ResponseBody> request) {
    return Observable.just((Object) null)
        .flatMap(new Func1<Object, Observable<String>>() {
          @Override
          public Observable<String> call(Object o) {
            return fetch(o);
          }

          public Observable<String> fetch(Object o) {
            // Same lazy fetch and retry as the Map overload, with createJsonParams building each
            // attempt's params.
            return request.request(createJsonParams(tag)).flatMap(new Func1<ResponseBody, Observable<String>>() {
              @Override
              public Observable<String> call(ResponseBody responseBody) {
                return parseBody(responseBody);
              }

              public Observable<String> parseBody(ResponseBody body) {
                String str = "";
                try {
                  str = body.string();
                  JSONObject jsonObject = new JSONObject(str);
                  // Same rules as the Map variant: only the code key is checked, non-JSON bodies
                  // pass through as text, and a read error goes on as an error.
                  if (jsonObject.has(getCodeKey())) {
                    int code = jsonObject.getInt(getCodeKey());
                    Exception exception = getBusinessException(code);
                    return exception != null ? Observable.error(exception) : Observable.just(str);
                  }
                } catch (JSONException e) {
                  LogUtils.e(e.getMessage());
                  return Observable.just(str);
                } catch (IOException e) {
                  LogUtils.e(e.getMessage());
                  return Observable.error(e);
                }
                return Observable.just(str);
              }
            });
          }
        })
        .retryWhen(new RetryHandler());
  }

  /**
   * Called once per attempt with the request's tag; the default is a new empty map that the
   * MapRequest fills. An override can supply shared starting fields.
   */
  protected Map<String, Object> createParams(String tag) {
    return new HashMap<>();
  }

  /**
   * JSON counterpart of createParams, also called once per attempt.
   */
  protected JsonObject createJsonParams(String tag) {
    return new JsonObject();
  }

  /**
   * Implementations turn one attempt's params into a service call; request is invoked again on
   * every retry.
   */
  public interface MapRequest<T> {
    Observable<T> request(Map<String, Object> map);
  }

  public interface JsonRequest<T> {
    Observable<T> request(JsonObject params);
  }

  /**
   * 部分支持了客户端重连等机制
   */
  private class RetryHandler implements Func1<Observable<? extends Throwable>, Observable<?>> {
    /**
     * Counts errors over all retries of one chain and is never reset, so onRetry sees 1, 2, 3 and
     * so on.
     */
    int retryCount = 0;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
      return retryErrors(errors);
    }

    public Observable<?> retryErrors(Observable<? extends Throwable> errors) {
      return errors.flatMap(new Func1<Throwable, Observable<?>>() {
        @Override
        public Observable<?> call(Throwable o) {
          return handleRetry(o);
        }

        public Observable<?> handleRetry(Throwable throwable) {
          // A null from onRetry ends retrying by re-emitting the original throwable to onError.
          // Otherwise each item the returned observable emits resubscribes the chain, its
          // completion ends the chain with no callback, and its error goes to onError.
          retryCount++;
          Observable<?> retryObservable = onRetry(throwable, retryCount);
          return retryObservable == null ? Observable.error(throwable) : retryObservable;
        }
      });
    }
  }
}
