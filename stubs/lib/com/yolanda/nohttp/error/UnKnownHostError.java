// Stand-in for NoHttp's UnKnownHostError (com.yolanda.nohttp): own code, written from the app's calls.
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
