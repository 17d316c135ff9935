/*
 * One shared instance wraps a blocking OkHttp call in an Observable that does nothing until
 * subscribed; execute() then blocks whichever thread subscribes.
 */
package com.syravia.andbase.http.okrx;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * Runs raw OkHttp calls as observables.
 */
public class RxOkHttp {
    private static final RxOkHttp instance = new RxOkHttp();

    private RxOkHttp() {
    }

    public static RxOkHttp getInstance() {
        return instance;
    }

    /**
     * Each subscription executes the call on the subscribing thread and emits the body of a
     * successful response; any other status ends in an OKHttpException, a failed call in its
     * IOException.
     */
    public Observable<ResponseBody> newObservable(final OkHttpClient client, final Request request) {
        return Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                // Every subscription starts a new call from the same request, so resubscribing or
                // retrying sends it again.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // The body is still open here; the subscriber owns it and must read or close
                    // it to release the connection.
                    return response.body();
                }
                response.close();
                throw new OKHttpException(response.code(), response.message());
            }
        });
    }
}
