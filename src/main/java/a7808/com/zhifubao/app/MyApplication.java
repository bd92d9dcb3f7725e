/*
 * Registers push as soon as the process starts, through Push.setPush with the application.
 */
package a7808.com.zhifubao.app;

import a7808.com.zhifubao.utils.Push;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Push.setPush(this); //启动时按设置注册推送, 与开机广播相同
    }
}
