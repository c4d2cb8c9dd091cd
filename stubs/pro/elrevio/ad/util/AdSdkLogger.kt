// Stand-in for the ad SDK (not rebuilt): logs a message under the "adsdk" tag and hands it back.
package pro.elrevio.ad.util

import android.util.Log

class AdSdkLogger {
    companion object {
        fun String.e(): String {
            Log.e("adsdk", this)
            return this
        }
    }
}
