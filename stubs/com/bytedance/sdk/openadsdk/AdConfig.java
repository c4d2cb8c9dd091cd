// Stand-in for the Pangle ad SDK (not rebuilt): the init settings that the SDK reads.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.live.ITTLiveTokenInjectionAuth;

public interface AdConfig {

    interface SdkInfo {
        String pluginName();

        String sdkVersionName();

        int sdkVersionCode();

        boolean isPlugin();
    }

    String getAppId();

    String getAppName();

    TTCustomController getCustomController();

    String getData();

    int[] getDirectDownloadNetworkType();

    Object getExtra(String name);

    ITTLiveTokenInjectionAuth getInjectionAuth();

    String getKeywords();

    String[] getNeedClearTaskReset();

    SdkInfo getSdkInfo();

    int getTitleBarTheme();

    boolean isAllowShowNotify();

    boolean isAllowShowPageWhenScreenLock();

    boolean isAsyncInit();

    boolean isDebug();

    boolean isPaid();

    boolean isSupportMultiProcess();

    boolean isUseTextureView();

    Object removeExtra(String name);

    void setAgeGroup(int ageGroup);

    void setExtra(String name, Object value);
}
