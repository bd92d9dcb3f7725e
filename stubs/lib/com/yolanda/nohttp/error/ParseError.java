// Stand-in for NoHttp's ParseError (com.yolanda.nohttp): own code, written from the app's calls.
package com.yolanda.nohttp.error;

public class ParseError extends Exception {
    public ParseError(String message, Throwable cause) {
        super(message, cause);
    }
}
