/*
 * Picks which of the ad platforms named by platform1 and platform2 serves the next ad of adType,
 * and reports the pick through OnShowWhichPlatformLis. It balances each platform's stored show
 * count against its weight. start() fills list_pb, and then showWhichPlatform() picks the entry
 * with the lowest shows-per-weight ratio and calls the matching listener method. Callers then
 * report the outcome: success() records a show, and failedPlatform() drops that platform and picks
 * again from the rest. Because of this, one instance keeps its candidate list across calls.
 */
package pro.elrevio.ad.util

import pro.elrevio.ad.AdSdk
import pro.elrevio.ad.bean.AdSdkConfigBean
import pro.elrevio.ad.util.AdSdkLogger.Companion.e

class AdSdkDialogUtil(val adType: String,
                      val platform1: String,
                      val platform2: String,
                      val platform3: String,
                      var countGdt: Int,
                      var countCsj: Int,
                      var countKs: Int,
                      val onLis: OnShowWhichPlatformLis) {
    interface OnShowWhichPlatformLis {
        fun onGdt()
        fun onKs()
        fun onCsj()
        fun onFailed(msg: String)
    }

    /**
     * Call this after an ad shows. The stored count it raises is what getPlatformShowCycleCount
     * reads in later selections for this adType.
     */
    fun success(platform: String) {
        AdSdkSPUtil.addShowCount(adType, platform)
    }

    fun start() {
        // Without AdSdk.sConfig, the listener gets onFailed and list_pb stays empty.
        if (AdSdk.sConfig == null) {
            onLis.onFailed("pro.elrevio.ad.util.ADSdkPlatformUtil.start:初始化还未成功".e())
            return
        }

        // Each platform's weight is chosen by its code ("g", "c" or "k"), not by whether it is
        // first or second.
        addPlatforms(platform1, countGdt, countCsj, countKs)
        addPlatforms(platform2, countGdt, countCsj, countKs)
        if (list_pb.size == 0) {
            onLis.onFailed("pro.elrevio.ad.util.AdSdkPlatformUtil.start:没有可用的广告平台".e())
            return
        }
        showWhichPlatform()
    }

    /**
     * Removes every entry with this code, duplicates included. It then reports final failure if
     * nothing remains, or picks again among the rest, so repeated failures work down the list.
     */
    fun failedPlatform(platform: String) {
        val iterator = list_pb.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.platform == platform) {
                iterator.remove()
            }
        }
        if (list_pb.size == 0) {
            onLis.onFailed(
                "pro.elrevio.ad.util.AdSdkPlatformUtil.failedPlatform:广告失败，详情日志过滤adsdk".e()
            )
        } else {
            showWhichPlatform()
        }
    }

    /**
     * A negative weight leaves the platform out, while a weight of zero keeps it as a candidate.
     * Unknown codes add nothing.
     */
    private fun addPlatforms(platform: String, gdtCount: Int, csjCount: Int, ksCount: Int) {
        when (platform) {
            "g" -> {
                if (gdtCount >= 0) list_pb.add(
                    PlatformBean(
                        platform,
                        gdtCount
                    )
                )
            }
            "c" -> {
                if (csjCount >= 0) list_pb.add(
                    PlatformBean(
                        platform,
                        csjCount
                    )
                )
            }
            "k" -> {
                if (ksCount >= 0) list_pb.add(
                    PlatformBean(
                        platform,
                        ksCount
                    )
                )
            }
        }
    }

    private val list_pb = arrayListOf<PlatformBean>()

    data class PlatformBean(var platform: String, var count: Int)

    private fun getPlatformShowCycleCount(platformBean: PlatformBean): Double {
        return getPlatformShowCycleCount(platformBean, false)
    }

    /**
     * 获取周期展示次数
     */
    private fun getPlatformShowCycleCount(
        platformBean: PlatformBean,
        isAdd: Boolean
    ): Double {
        var num = AdSdkSPUtil.getShowCount(adType, platformBean.platform)
        if (isAdd) {
            num++
        }
        // A weight of zero gives 999999.0, the same value used for empty slots, so such a platform
        // loses to any platform with a smaller ratio.
        return if (platformBean.count == 0) {
            999999.0
        } else {
            AdSdkBigDecimalUtil.div(num, platformBean.count, 1)
        }
    }

    /**
     * Only the first three entries are compared, and ties go to the earlier index. A rejected pick
     * is removed from a copy, leaving list untouched, and the search recurses on what is left.
     * Example: ratios of 0.5 for the first entry and 0.0 for the second pick index 1. If one more
     * show would lift the second to 1.0, above 0.5, it is dropped and the first is returned.
     */
    private fun checkShowWhichPlatform(list: ArrayList<PlatformBean>): String {
        val listClone = arrayListOf<PlatformBean>()
        listClone.addAll(list)
        adType.e()
        val show1Count = if (list.size > 0) {
            getPlatformShowCycleCount(list[0]).also {
                "showPlatform:${list[0].platform}  $it".e()
            }
        } else {
            999999.0
        }
        val show2Count = if (list.size > 1) {
            getPlatformShowCycleCount(list[1]).also {
                "showPlatform:${list[1].platform}  $it".e()
            }
        } else {
            999999.0
        }
        val show3Count = if (list.size > 2) {
            getPlatformShowCycleCount(list[2]).also {
                "showPlatform:${list[2].platform}  $it".e()
            }
        } else {
            999999.0
        }
        var show = 0
        if (show1Count <= show2Count && show1Count <= show3Count) {
            show = 0
        } else if (show2Count < show1Count && show2Count <= show3Count) {
            show = 1
        } else if (show3Count < show1Count && show3Count < show2Count) {
            show = 2
        }
        if (checkAddLaterIsValid(listClone, show)) {
            return listClone[show].platform
        } else {
            listClone.listIterator().let { iterator ->
                var index = 0
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (index == show) {
                        iterator.remove()
                    }
                    index++
                }
            }
        }
        return checkShowWhichPlatform(listClone)
    }

    private fun checkShowCount(platform: String, gdtCount: Int, csjCount: Int, ksCount: Int): Int {
        return when (platform) {
            "g" -> gdtCount
            "c" -> csjCount
            "k" -> ksCount
            else -> 0
        }
    }

    /**
     * 判断添加过增加后计数有效性
     */
    private fun checkAddLaterIsValid(list: ArrayList<PlatformBean>, showIndex: Int): Boolean {
        val show1Count = if (list.size > 0) {
            getPlatformShowCycleCount(list[0], showIndex == 0)
        } else {
            999999.0
        }
        val show2Count = if (list.size > 1) {
            getPlatformShowCycleCount(list[1], showIndex == 1)
        } else {
            999999.0
        }
        val show3Count = if (list.size > 2) {
            getPlatformShowCycleCount(list[2], showIndex == 2)
        } else {
            999999.0
        }
        // Only the picked slot is counted with one extra show. Index 0 is always accepted, index 1
        // must stay at or below the first, and index 2 must stay at or below both.
        return when (showIndex) {
            0 -> {
                true
            }
            1 -> {
                if (show2Count <= show1Count) {
                    true
                } else {
                    false
                }
            }
            2 -> {
                if (show3Count <= show1Count && show3Count <= show2Count) {
                    true
                } else {
                    false
                }
            }
            else -> true
        }
    }

    /**
     * list_pb must be non-empty, which start() and failedPlatform() ensure before calling. If
     * every weight is zero, all become 1, and the beans keep that change for later picks.
     */
    fun showWhichPlatform() {
        var total = 0
        list_pb.forEach {
            total += it.count
        }
        if (total == 0) {
            list_pb.forEach {
                it.count = 1
            }
        }
        val showPlatform = checkShowWhichPlatform(list_pb)
        "showPlatform:$showPlatform".e()
        result(showPlatform)
    }

    private fun result(platform: String) {
        when (platform) {
            "g" -> {
                onLis.onGdt()
            }
            "c" -> {
                onLis.onCsj()
            }
            "k" -> {
                onLis.onKs()
            }
            else -> {
                // An unknown code falls back to the first platform whose appid in the config is
                // non-empty. If all three are empty, no listener method is called.
                val sConfig: AdSdkConfigBean.Data? = AdSdk.sConfig
                if (sConfig == null) {
                    onLis.onFailed("pro.elrevio.ad.util.ADSdkPlatformUtil.result:广告类型判断错误，请联系对接人员".e())
                } else if (sConfig.gdtAppid != "") {
                    onLis.onGdt()
                } else if (sConfig.csjAppid != "") {
                    onLis.onCsj()
                } else if (sConfig.ksAppid != "") {
                    onLis.onKs()
                }
            }
        }
    }

}
