/*
 * code() and message() return the two parts, while getMessage() gives the combined text, e.g. 404
 * with "Not Found" reads "HTTP 404 Not Found".
 */
package com.syravia.andbase.http.okrx;

/**
 * A non-2xx response of a raw OkHttp call, with its status code and message.
 */
public class OKHttpException extends Exception {
    private final int code;
    private final String message;

    public OKHttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
