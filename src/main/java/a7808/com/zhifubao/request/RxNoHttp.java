/*
 * Runs a NoHttp parser request off the main thread and hands its result to the caller's subscriber
 * on the main thread. A blocking request inside Observable.create emits either the response or its
 * exception. An inner subscriber then shows a short toast chosen by error type before passing each
 * event on unchanged.
 */
package a7808.com.zhifubao.request;

import a7808.com.zhifubao.utils.L;

import android.content.Context;
import android.widget.Toast;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.IParserRequest;
import com.yolanda.nohttp.rest.Response;

import java.net.ProtocolException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxNoHttp {

    /**
     * Returns at once; the caller's subscriber later gets either onNext followed by onCompleted,
     * or onError alone, always on the main thread.
     */
    @SuppressWarnings("unchecked")
    public static <T> void request(Context context, IParserRequest<T> parserRequest, Subscriber<Response<T>> subscriber) {
        Observable.create((Observable.OnSubscribe<Response<T>>) subscriberOut -> {
            // startRequestSync blocks until the response arrives, which is why the work is
            // subscribed on the io scheduler.
            Response<T> result = NoHttp.startRequestSync(parserRequest);
            if (result.isSucceed())
                subscriberOut.onNext(result);
            else
                subscriberOut.onError(result.getException());
            // Also runs after onError, but subscribe wraps the inner subscriber so that a terminal
            // event after onError is dropped. The caller therefore never sees onCompleted for a
            // failed request.
            subscriberOut.onCompleted();
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<T>>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("RxNoHttp", e.getMessage());
                        // Checks run top to bottom and the first match picks the toast; any other
                        // exception type gets the generic unknown-error text.
                        if (e instanceof NetworkError)
                            Toast.makeText(context, "网络不好", Toast.LENGTH_SHORT).show();
                        else if (e instanceof TimeoutError)
                            Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                        else if (e instanceof UnKnownHostError)
                            Toast.makeText(context, "找不到服务器", Toast.LENGTH_SHORT).show();
                        else if (e instanceof URLError)
                            Toast.makeText(context, "URL错误", Toast.LENGTH_SHORT).show();
                        else if (e instanceof NotFoundCacheError)
                            Toast.makeText(context, "没有缓存", Toast.LENGTH_SHORT).show();
                        else if (e instanceof ProtocolException)
                            Toast.makeText(context, "ProtocolException", Toast.LENGTH_SHORT).show();
                        else if (e instanceof ParseError)
                            Toast.makeText(context, "ParseError", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
                        // The error is still forwarded after the toast so that callers can undo
                        // their own state, such as a loading dialog.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(Response<T> tResponse) {
                        subscriber.onNext(tResponse);
                    }
                });
    }
}
