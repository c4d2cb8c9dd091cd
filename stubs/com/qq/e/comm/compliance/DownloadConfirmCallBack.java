// Stand-in for the Tencent GDT ad SDK (not rebuilt): answers a download confirmation.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
}
