// Stand-in for the Tencent GDT ad SDK (not rebuilt): the calls that a loaded ad answers.
package com.qq.e.comm.pi;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.Map;

public interface LADI {
    String getApkInfoUrl();

    int getECPM();

    String getECPMLevel();

    Map<String, Object> getExtraInfo();

    boolean isValid();

    void sendLossNotification(int price, int reason, String adnId);

    void sendLossNotification(Map<String, Object> map);

    void sendWinNotification(int price);

    void sendWinNotification(Map<String, Object> map);

    void setBidECPM(int ecpm);

    void setDownloadConfirmListener(DownloadConfirmListener listener);
}
