/*
 * Turns the platform choice from AdSdkDialogUtil into a splash ad stored on the parent's splash.
 * Each platform callback relays show, click and load events to the splash listener, and reports
 * success or failure to the dialog util before completion reaches onCompleteSplash. onFailed
 * creates no ad and completes the splash as failed.
 */
package pro.elrevio.ad

import pro.elrevio.ad.listener.OnAdSdkSplashListener
import pro.elrevio.ad.util.AdSdkDialogUtil

/**
 * Starts the splash ad of the platform chosen by [AdSdkDialogUtil].
 * A new ad is created each time. It is shown right away if the splash
 * should show when loaded, otherwise it is only loaded.
 */
internal class SplashPlatformCallback(
    private val parent: AdSdkSplash.LoadWithSizeCallback
) : AdSdkDialogUtil.OnShowWhichPlatformLis {

    override fun onGdt() {
        val s = parent.splash
        s.adSdkS = AdSdkS(s.context, s.adContainer, object : OnAdSdkSplashListener {
            override fun onAdShow() {
                // Success for "g" is recorded when the ad is shown, not when it loads.
                s.adSdkDialogUtil.success("g")
                s.onLis?.onAdShow()
            }
            override fun onAdClick() { s.onLis?.onAdClick() }
            override fun onAdLoaded() { s.onLis?.onAdLoaded() }
            override fun onComplete(complete: Boolean, msg: String) {
                // Only a failed completion marks "g" as failed before the splash completes.
                if (!complete) s.adSdkDialogUtil.failedPlatform("g")
                s.onCompleteSplash(complete, msg)
            }
        })

        // A sized load needs both dimensions nonzero, so 1080 by 0 falls back to plain load().
        if (s.isNeedShowWhenLoaded) {
            s.adSdkS?.show()
        } else if (parent.widthPx != 0 && parent.heightPx != 0) {
            s.adSdkS?.loadWithSize(parent.widthPx, parent.heightPx)
        } else {
            s.adSdkS?.load()
        }
    }

    override fun onCsj() {
        val s = parent.splash
        s.adSdkSF = AdSdkSF(s.context, s.adContainer, object : OnAdSdkSplashListener {
            override fun onAdShow() {
                s.adSdkDialogUtil.success("c")
                s.onLis?.onAdShow()
            }
            override fun onAdClick() { s.onLis?.onAdClick() }
            override fun onAdLoaded() { s.onLis?.onAdLoaded() }
            override fun onComplete(complete: Boolean, msg: String) {
                if (!complete) s.adSdkDialogUtil.failedPlatform("c")
                s.onCompleteSplash(complete, msg)
            }
        })
        // This platform has no sized load, so the parent's width and height are not used here.
        if (s.isNeedShowWhenLoaded) s.adSdkSF?.show() else s.adSdkSF?.load()
    }

    override fun onKs() {
        // Nothing to start for this platform
    }

    override fun onFailed(msg: String) {
        // The incoming msg is dropped and a fixed message is passed on instead.
        parent.splash.onCompleteSplash(false, "pro.elrevio.ad.AdSdkSplash.load:onFailed")
    }
}
