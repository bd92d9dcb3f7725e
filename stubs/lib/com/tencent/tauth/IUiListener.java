// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth): own code, written from the app's calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object o);

    void onError(UiError e);

    void onCancel();
}
