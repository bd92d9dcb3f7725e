// Stand-in for NoHttp's TimeoutError (com.yolanda.nohttp): own code, written from the app's calls.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
