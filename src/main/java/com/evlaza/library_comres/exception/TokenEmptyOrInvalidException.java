/*
 * Checked exception with a fixed message and no cause, so code that throws it must declare or
 * catch it.
 */
package com.evlaza.library_comres.exception;

/**
 * Raised for the token-invalid code (ApiClient.tokenInvalidCode) so that onRetry refreshes the
 * token and sends the request again.
 */
public class TokenEmptyOrInvalidException extends Exception {
    public TokenEmptyOrInvalidException() {
        super("token empty or invalid");
    }
}
