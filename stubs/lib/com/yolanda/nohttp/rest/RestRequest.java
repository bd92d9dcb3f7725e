// Stand-in for NoHttp's RestRequest (com.yolanda.nohttp): url, method and parameters; adding a key
// again appends a value. Subclasses parse the answer.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RestRequest<T> implements Request<T> {
    private final String mUrl;
    private final RequestMethod mMethod;
    private final Map<String, List<Object>> mParams = new LinkedHashMap<>();

    public RestRequest(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    @Override
    public String url() {
        return mUrl;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return mMethod;
    }

    @Override
    public synchronized Map<String, List<Object>> getParams() {
        Map<String, List<Object>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object>> param : mParams.entrySet())
            copy.put(param.getKey(), new ArrayList<>(param.getValue()));
        return copy;
    }

    @Override
    public Request<T> add(String key, String value) {
        return put(key, value == null ? "" : value);
    }

    @Override
    public Request<T> add(String key, int value) {
        return put(key, String.valueOf(value));
    }

    @Override
    public Request<T> add(String key, char value) {
        return put(key, String.valueOf(value));
    }

    @Override
    public Request<T> add(String key, File file) {
        return put(key, file == null ? "" : file);
    }

    // Files are added from worker threads while the caller may still be adding text.
    private synchronized Request<T> put(String key, Object value) {
        List<Object> values = mParams.get(key);
        if (values == null)
            mParams.put(key, values = new ArrayList<>());
        values.add(value);
        return this;
    }
}
