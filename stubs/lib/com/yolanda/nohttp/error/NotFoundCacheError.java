// Stand-in for NoHttp's NotFoundCacheError (com.yolanda.nohttp): own code, written from the app's calls.
package com.yolanda.nohttp.error;

public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message, Throwable cause) {
        super(message, cause);
    }
}
