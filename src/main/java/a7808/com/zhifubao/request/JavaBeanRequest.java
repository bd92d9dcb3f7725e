/*
 * Sends a POST and turns the JSON reply into an instance of the class given to the constructor.
 */
package a7808.com.zhifubao.request;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;

/**
 * 以POST请求接口, 把返回的JSON解析成JavaBean
 */
public class JavaBeanRequest<T> extends RestRequest<T> {

    private Class<T> mClazz;

    public JavaBeanRequest(String url, Class<T> clazz) {
        super(url, RequestMethod.POST);
        mClazz = clazz;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        // The body is always decoded as UTF-8, whatever the headers say; a parse error leaves this
        // method as an exception.
        return JSON.parseObject(new String(responseBody, "UTF-8"), mClazz);
    }
}
