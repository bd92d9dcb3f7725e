// Stand-in for NoHttp's Response (com.yolanda.nohttp): the parsed result or the error.
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final T mResult;
    private final Exception mException;

    public Response(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public T get() {
        return mResult;
    }

    public boolean isSucceed() {
        return mException == null;
    }

    public Exception getException() {
        return mException;
    }
}
