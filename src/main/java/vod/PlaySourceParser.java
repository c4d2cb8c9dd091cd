/*
 * Picks one playback source for a play item according to the site's source filter and reports that
 * source's episodes to the controller. The constructor does all the work. It splits the sources
 * and the URL groups with the same pattern, so group i belongs to source i. It tries the filter
 * entries in order, and the first match ends the search. If every entry misses, or the matched
 * group yields no episodes, the task is reported as finished.
 */
package vod;

import java.util.LinkedHashMap;

import app.crawl.ParseCallback;
import app.crawl.RequestInfo;
import app.crawl.SearchController;

public class PlaySourceParser {

    public PlaySourceParser(SearchController controller, VodPlayItem playItem, ParseCallback callback) {
        VodKeyMapping rule = (VodKeyMapping) controller.findSiteConfig(playItem.getSeason());
        // 分离出播放源, 与播放地址按位置相对应
        String[] sources = SearchController.splitOn(playItem.getPlaySources(), rule.getSplitSourceRegex());
        // 遍历站点配置的播放源过滤列表
        for (String source: SearchController.splitOn(rule.getSourceFilter(), "@")) {
            // anySource代表接受任何的播放源
            boolean found = source.equals("anySource");
            for (int i = 0; i < sources.length; i++) {
                // Once set, found stays true, so "anySource" matches index 0. With sources "a$$$b"
                // split on $$$ and filter "b@a", entry b matches at i=1, and the second URL group
                // is used.
                if (!found) found = sources[i].equals(source);
                if (found) {
                    // 取出该播放源对应的剧集列表
                    String[] items = SearchController.splitOn(playItem.getPlayUrls(), rule.getSplitSourceRegex())[i].split(rule.getSplitItemRegex());
                    // 检查分离出来的剧集是不是只有播放地址, 没有标题
                    LinkedHashMap<String, String> episodes = new LinkedHashMap<>();
                    for (String item: items) {
                        String[] parts = item.split(rule.getSplitNameAndUrlRegex());
                        // Untitled items are numbered "1", "2" and so on. A repeated title
                        // overwrites the earlier URL but keeps its place.
                        if (parts.length == 1)
                            // 没有标题, 自动生成标题
                            episodes.put(String.valueOf(episodes.size() + 1), parts[0]);
                        else
                            episodes.put(SearchController.normalizeTitle(parts[0]), parts[1]);
                    }
                    if (episodes.size() == 0) {
                        // 找不到播放地址, 当成失败处理
                        controller.notifyFinished(callback);
                    } else {
                        controller.notifyMatched(callback, new RequestInfo(playItem.getName(), rule.getSite(), playItem.getSeason(),
                                episodes, rule.getReferer()));
                    }
                    return;
                }
            }
        }
        // 没有匹配的播放源, 当成失败处理
        controller.notifyFinished(callback);
    }
}
