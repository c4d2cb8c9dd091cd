package textutil;

/**
 * Writes a season number found in a title with Chinese numerals, so that "第2季", "第Ⅱ季" and
 * "第二季" name the same season ("二"); the matcher compares with "一" for season one.
 */
public class SeasonNormalizer {
    private static final String ROMAN = "ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ";
    private static final String CHINESE = "一二三四五六七八九";

    public static String normalize(String season) {
        int number;
        if (season.matches("[0-9]{1,2}")) {
            number = Integer.parseInt(season);
        } else if (season.length() == 1 && ROMAN.indexOf(season.charAt(0)) >= 0) {
            number = ROMAN.indexOf(season.charAt(0)) + 1;
        } else {
            return season;
        }
        if (number == 0) return season;
        int tens = number / 10;
        int ones = number % 10;
        String text = tens == 0 ? "" : (tens == 1 ? "" : String.valueOf(CHINESE.charAt(tens - 1))) + "十";
        return ones == 0 ? text : text + CHINESE.charAt(ones - 1);
    }
}
