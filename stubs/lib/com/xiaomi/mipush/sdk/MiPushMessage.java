// Stand-in for MiPush's MiPushMessage (com.xiaomi.mipush.sdk): plain stand-in for the push service.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * The SDK's message also has an id, a title, a description and extras, which are absent here.
 */
public class MiPushMessage implements Serializable {
    private String mContent;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getTopic() {
        return mTopic;
    }

    public void setTopic(String topic) {
        mTopic = topic;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public String getUserAccount() {
        return mUserAccount;
    }

    public void setUserAccount(String userAccount) {
        mUserAccount = userAccount;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + mContent + ", topic=" + mTopic + ", alias=" + mAlias
                + ", userAccount=" + mUserAccount + "}";
    }
}
