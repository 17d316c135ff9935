/*
 * Request callback: subclasses must implement onSuccess(); failure and progress hooks do nothing
 * unless overridden.
 */
package com.syravia.andbase.http;

public abstract class HttpCallback<T> {

    public void onFailure(int errCode, String msg){};

    public abstract void onSuccess(T t);

    public void onUploadProgress(long progress, long total, boolean done) {}

    public void onDownloadProgress(long progress, long total, boolean done) {}
}
