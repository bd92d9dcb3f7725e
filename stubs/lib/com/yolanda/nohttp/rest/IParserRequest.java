// Stand-in for NoHttp's IParserRequest (com.yolanda.nohttp): what the executor needs of a request.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;
import java.util.Map;

public interface IParserRequest<T> {
    String url();

    RequestMethod getRequestMethod();

    /** Each key's values in the order added: Strings, or Files for a multipart upload. */
    Map<String, List<Object>> getParams();

    T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}
