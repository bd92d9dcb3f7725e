// Stand-in for MiPush's MiPushCommandMessage (com.xiaomi.mipush.sdk): the answer to a command.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's message also carries a reason and a category, which are absent here.
 */
public class MiPushCommandMessage implements Serializable {
    private final String mCommand;
    private final ArrayList<String> mCommandArguments;
    private final long mResultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        mCommand = command;
        mCommandArguments = new ArrayList<>(commandArguments);
        mResultCode = resultCode;
    }

    public String getCommand() {
        return mCommand;
    }

    public List<String> getCommandArguments() {
        return mCommandArguments;
    }

    public long getResultCode() {
        return mResultCode;
    }
}
