/*
 * Stand-in for the attribution SDK (com.bytedance.applog), which no registry serves: it logs each
 * call and its values under the tag "AppLog" so a run or a test can see what was reported.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String mAid;
    private final String mChannel;
    private int mUriConfig;
    private boolean mEnablePlay;

    public InitConfig(String aid, String channel) {
        mAid = aid;
        mChannel = channel;
    }

    public void setUriConfig(int uriConfig) {
        mUriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        mEnablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "aid=" + mAid + " channel=" + mChannel + " uriConfig=" + mUriConfig + " enablePlay=" + mEnablePlay;
    }
}
