// Stand-in for NoHttp's Request (com.yolanda.nohttp): a request with chaining parameter adders.
package com.yolanda.nohttp.rest;

import java.io.File;

public interface Request<T> extends IParserRequest<T> {
    Request<T> add(String key, String value);

    Request<T> add(String key, int value);

    Request<T> add(String key, char value);

    Request<T> add(String key, File file);
}
