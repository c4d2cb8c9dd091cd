/*
 * Decides which candidate videos match their alias titles. filterMatches runs matchItem on each
 * candidate, and matchItem normalises both titles, may cut year-like digit runs, strips season
 * markers and stores a cosine-similarity score on the item. It then applies exclusion, type, year
 * and season checks to label the item CORRECT, INCORRECT or UNKNOWN. filterMatches keeps every
 * CORRECT item and at most one UNKNOWN item, the best one scoring at least 0.85. The helpers hold
 * no fields; the only state they write is the score and result on each VideoItem.
 */
package video.match;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.textutil.CosineSimilarity;
import textutil.SeasonNormalizer;
import app.textutil.WidthConverter;

/**
 * 视频匹配工具
 */
public class VideoMatcher {

    // 提取季数，标题以季数开头且只出现一次时返回 null
    public static String extractSeason(String title) {
        String season = null;
        // Because 第 and the 部季期 suffix are optional, this only requires one listed numeral
        // somewhere; the greedy leading .* makes group 1 just the last numeral character.
        if (title.matches(".*[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ一二三四五六七八九十]?.*第?([0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ一二三四五六七八九十]+)[部季期]?.*")) {
            Pattern pattern = Pattern.compile(".*[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ一二三四五六七八九十]?.*第?([0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ一二三四五六七八九十]+)[部季期]?.*");
            Matcher matcher = pattern.matcher(title);
            if (matcher.find()) {
                season = matcher.group(1);
                if (!title.startsWith(season) || title.indexOf(season) != title.lastIndexOf(season)) {
                    // Reaching here means lastIndexOf(season) is at least 1, so this substring
                    // never starts at -1. One preceding numeral is glued on: for 第12季 group 1 is
                    // 2, the prefix 1 makes 12 before normalisation; in 第123季 the 1 is not
                    // recovered.
                    String prefix = title.substring(title.lastIndexOf(season) - 1, title.lastIndexOf(season));
                    if (prefix.matches("[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ一二三四五六七八九十]")) {
                        season = prefix + season;
                    }
                    season = SeasonNormalizer.normalize(season);
                } else {
                    season = null;
                }
            }
        }
        return season;
    }

    public static String removeSeason(String title) {
        // [^第]* cannot cross a 第, so a 第 token is captured whole: 甄嬛传第二部 captures 第二部 and returns
        // 甄嬛传.
        if (title.matches("[^第]*[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ一二三四五六七八九十]?[^第]*(第?[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ一二三四五六七八九十]+[部季期]?).*")) {
            Pattern pattern = Pattern.compile("[^第]*[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ一二三四五六七八九十]?[^第]*(第?[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ一二三四五六七八九十]+[部季期]?).*");
            Matcher matcher = pattern.matcher(title);
            if(matcher.find()){
                // String.replace drops every occurrence of the captured text, not only the matched
                // one.
                title = title.replace(matcher.group(1),""); // 季
            }
        }
        return title;
    }

    // 视频匹配，后面两个参数 true 表示需要校验
    public static ArrayList<VideoItem> filterMatches(ArrayList<VideoItem> videoItems, boolean compareYear, boolean compareType) {
        ArrayList<VideoItem> matchResults = new ArrayList<>();
        VideoItem item = null;
        for (VideoItem videoItem : videoItems) {
            // Items with no rawTitle2 are skipped before matching and never appear in the result.
            if (videoItem.getRawTitle() == null) continue;
            VideoItem newItem = matchItem(videoItem, compareYear, compareType);
            // matchItem returns the object it was given, so newItem and videoItem are the same
            // item.
            if (newItem.getResult() == MatchResult.CORRECT){
                matchResults.add(videoItem);
            } else if (newItem.getResult() == MatchResult.UNKNOWN) {
                double newScore = newItem.getScore();
                // Only UNKNOWN items scoring at least 0.85 compete, and the strict < keeps the
                // earliest on ties: scores 0.9, 0.95, 0.95 keep the first 0.95.
                if (newScore >= 0.85) {
                    if (item == null) item = newItem;
                    else {
                        if (item.getScore() < newScore) item = newItem;
                    }
                }
            }
        }
        // The single fallback goes after all CORRECT items; INCORRECT items and weaker UNKNOWN
        // ones are dropped, and empty input gives an empty list.
        if (item != null) matchResults.add(item);
        return matchResults;
    }

    // 匹配视频
    private static VideoItem matchItem(VideoItem videoItem, boolean compareYear, boolean compareType) {
        String rawTitle = normalizeTitle(videoItem.getRawTitle());
        String aliasTitle = normalizeTitle(videoItem.getAliasTitle());
        new StringBuilder().append("matcherVideoAnalysisTask: ").append(aliasTitle).append(" ").append(rawTitle);
        // Years are cut unless both titles end in three or more digits, and only when rawTitle
        // lacks getYear(); see removeYear for what is cut.
        if (!(rawTitle.matches(".*\\d{3,}") && aliasTitle.matches(".*\\d{3,}"))) {
            if (!rawTitle.contains(videoItem.getYear())) {
                rawTitle = removeYear(rawTitle);
                aliasTitle = removeYear(aliasTitle);
            }
        }
        //移除电影名中的年份
        //如果视频名称中有数字且播放数据中也有数字，不移除
        aliasTitle = aliasTitle.toUpperCase();
        // Upper-casing makes the equality and containment checks below ignore letter case;
        // excludedTitle is compared as stored, so it only matches if already in this processed
        // form.
        rawTitle = rawTitle.toUpperCase();
        String rawTitleRemoveSearch = removeSeason(rawTitle);
        String aliasTitleRemoveSearch = removeSeason(aliasTitle);
        // The score uses season-stripped titles, so different seasons of one show can score alike;
        // the season branches below separate them. This one score serves the 0.8 checks here and
        // the 0.85 fallback in filterMatches.
        CosineSimilarity cosineSimilarity = new CosineSimilarity(aliasTitleRemoveSearch, rawTitleRemoveSearch);
        videoItem.setScore(cosineSimilarity.similarity());
        // The checks run in order and the first that applies decides; a branch that sets nothing
        // leaves UNKNOWN.
        MatchResult matchResult = MatchResult.UNKNOWN;
        // excludedTitle 需被排除的标签
        if (videoItem.getExcludedTitle() != null && rawTitle.equals(videoItem.getExcludedTitle())) {
            matchResult = MatchResult.INCORRECT;
            new StringBuilder().append("matcherVideoAnalysisTask：minus ").append(videoItem.getExcludedTitle());
        } else if (compareType && !isTypeCompatible(videoItem.getTitle(), videoItem.getCategory())) {
            matchResult = MatchResult.INCORRECT;
        } else if (compareYear && !isYearCompatible(videoItem.getYear(), videoItem.getReleaseYear())){
            matchResult = MatchResult.INCORRECT;
        } else if (rawTitle.equals(aliasTitle)) {
            matchResult = MatchResult.CORRECT;
        } else if (rawTitle.equals(aliasTitle + videoItem.getYear())) {
            matchResult = MatchResult.CORRECT;
        } else if (rawTitle.matches(".*第?[0-9一二三四五六七八九十ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+[部季期]?.*") && aliasTitle.matches(".*第?[0-9一二三四五六七八九十ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+[部季期]?.*")) {
            String rawSeason = extractSeason(rawTitle);
            String aliasSeason = extractSeason(aliasTitle);
            new StringBuilder().append("matcherVideoAnalysisTask: ").append(aliasSeason).append(" ").append(rawSeason);
            // 为空或者季数不同
            if (aliasSeason != null && rawSeason != null) {
                if (rawSeason.equals(aliasSeason)) {
                    if (cosineSimilarity.similarity() > 0.8) {
                        matchResult = MatchResult.CORRECT;
                    }
                } else {
                    matchResult = MatchResult.INCORRECT;
                }
            }
        } else if (aliasTitle.matches(".*第?[0-9一二三四五六七八九十ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+[部季期]?.*")) {
            String aliasSeason = extractSeason(aliasTitle);
            if (aliasSeason != null) {
                // If season 一 applies but the score is 0.8 or less, the result stays UNKNOWN and
                // does not fall through.
                if (aliasSeason.equals("一") && aliasTitle.contains(rawTitle)) {
                    if (cosineSimilarity.similarity() > 0.8) {
                        matchResult = MatchResult.CORRECT;
                    }
                } else if (rawTitle.contains("之")) {
                    Pattern p = Pattern.compile("[0-9一二三四五六七八九十ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+");
                    Matcher testNumber = p.matcher(aliasTitle);
                    String testRaw = rawTitle.replace("之", "");
                    String testAlias = testNumber.replaceAll("");
                    if (testRaw.equals(testAlias.trim())) {
                        matchResult = MatchResult.CORRECT;
                    }
                } else {
                    matchResult = MatchResult.INCORRECT;
                }
            }
        } else if (rawTitle.matches(".*第?[0-9一二三四五六七八九十ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+[部季期]?.*")) {
            String rawSeason = extractSeason(rawTitle);
            if (rawSeason != null) {
                if (rawSeason.equals("一") && rawTitle.contains(aliasTitle)) {
                    if (cosineSimilarity.similarity() > 0.8) {
                        matchResult = MatchResult.CORRECT;
                    }
                } else if (aliasTitle.contains("之")) {
                    Pattern p = Pattern.compile("[0-9一二三四五六七八九十ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+");
                    Matcher testNumber = p.matcher(rawTitle);
                    String testRaw = testNumber.replaceAll("");
                    String testAlias = aliasTitle.replace("之", "");
                    if (testAlias.equals(testRaw.trim())) {
                        matchResult = MatchResult.CORRECT;
                    }
                } else {
                    matchResult = MatchResult.INCORRECT;
                }
            }
        }
        videoItem.setResult(matchResult);
        return videoItem;
    }

    public static String removeYear(String original) {
        // The greedy .* makes each match run to the end of the last run of three or more digits,
        // so everything before it goes too: 2019 Movie becomes Movie, but Movie 2019 becomes
        // empty.
        return Pattern.compile(".*\\d{3,}").matcher(original).replaceAll("").trim();
    }

    // 文本标准化
    public static String normalizeTitle(String original) {
        // \p{Punct} covers only ASCII punctuation, so converting to half width first lets it catch
        // full-width marks. Every token in the repeated group is optional, so replaceAll strips
        // these markers wherever they occur: 庆余年 第二季 更新至10集 HD becomes 庆余年第二季. Bracketed and
        // quoted parts are cut greedily from the first opener to the last closer.
        original = WidthConverter.toHalfWidth(original);
        // 移除标点及类型、语言、画质、更新进度等标记
        return Pattern.compile("([\\s：·！—。，；\\p{Punct}]*(电视剧)?(电视)?(综艺)?(动漫)?(电影)?(国音双语)?(韩版)?(真人)?(DVD)?(大结局)?(英语)?(日语)?(原声)?(配音)?(粤语)?(国语)?(中国版)?(未删减)?(剧版)?(合击篇)?(未删减)?(中字)?(韩字)?(原版)?(泄露版)?(枪版)?(已完结)?(完结篇)?(完结)?(超清)?(高清)?(清晰)?(【.*】)?(“.*”)?(‘.*’)?(（.*）)?(BD)?(TS)?(HD)?(TC)?(ZHD)?(HC)?版?(1024)?(1280)?(720p)?(720P)?(1080p)?(1080P)?(更新至\\d+[集期话])?(更至\\d+[集期话])?(连载至\\d+[集期话])?(连载\\d+[集期话])?(更新至\\d+)?(第\\d+集)?(共\\d+集)?(全\\d+集)?(\\d+集全)?(\\d+全集)?(\\d+集)?(集数)?)*").matcher(original).replaceAll("").trim();
    }

    public static boolean isTypeCompatible(String rawType, String type) {
        // Missing values on either side, or a type with none of 片, 综艺, 动, 剧, 作 or 电影, pass.
        // Otherwise rawType must be 动漫, 电影, 剧集 or 综艺; any other rawType fails after trimming.
        if (rawType == null || rawType.equals("") || rawType.equals("null") || type == null || type.equals("") || type.equals("null")) {
            return true;
        } else if (!(type.contains("片") || type.contains("综艺") || type.contains("动") || type.contains("剧") || type.contains("作") || type.contains("电影"))) {
            return true;
        }
        rawType = rawType.trim();
        type = type.trim();
        switch (rawType) {
            case "动漫":
                if (type.equals("动漫")) {
                    return true;
                } else if(type.equals("动漫剧")) {
                    return true;
                } else if(type.contains("番")) {
                    return true;
                } else if (!type.contains("剧") && type.contains("动") && !type.contains("作") && !type.contains("综艺")) {
                    return true;
                }
                break;
            case "电影":
                if (type.equals("电影")) {
                    return true;
                } else if (!(type.contains("剧") && !type.contains("片")) && !type.contains("综艺")) {
                    return true;
                }
                break;
            case "剧集":
                if (type.equals("连续剧")) {
                    return true;
                } else if (!(type.contains("电影") || type.contains("片") || type.contains("综艺") || type.contains("动"))) {
                    return true;
                }
                break;
            case "综艺":
                if (type.equals("综艺")) {
                    return true;
                } else {
                    return !(type.contains("电影") || type.contains("剧") || type.contains("片") || type.contains("动"));
                }
        }
        return false;
    }

    public static boolean isYearCompatible(String rawYear, String year) {
        // Missing values, or 0 on either side, pass without comparison.
        if(rawYear == null || rawYear.equals("") || rawYear.equals("null") || rawYear.equals("0") || year == null || year.equals("") || year.equals("null") || year.equals("0")){
            return true;
        }
        rawYear = rawYear.trim();
        year = year.trim();
        // 只保留开头的四位年份
        if (year.matches("(\\d{4}).*")) {
            Pattern pattern = Pattern.compile("(\\d{4}).*");
            Matcher matcher = pattern.matcher(year);
            if (matcher.find()) {
                year = matcher.group(1);
            }
        }
        return year.equals(rawYear);
    }
}
