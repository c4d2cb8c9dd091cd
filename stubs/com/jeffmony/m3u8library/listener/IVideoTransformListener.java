// Stand-in for the m3u8library's listener (the library is not served here): README, "Stand-ins".
package com.jeffmony.m3u8library.listener;

public interface IVideoTransformListener {
    void onTransformProgress(float progress);

    void onTransformFinished();

    void onTransformFailed(Exception e);
}
