/*
 * Checks that matching keeps found titles for the searched second season when the number is
 * written as an Arabic or Roman numeral, and marks a third season INCORRECT. It also checks that
 * extractSeason renders 12 as Chinese 十二.
 */
package video.match;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoMatcherTest {
    private static VideoItem found(String rawTitle, String year) {
        // searched title, then what the site shows
        return new VideoItem("", "", year, "", "山海情第二季", rawTitle, "", "", null) {
        };
    }

    @Test
    public void seasonsWrittenInOtherNumeralsMatchAndOtherSeasonsDoNot() {
        ArrayList<VideoItem> items = new ArrayList<>(Arrays.asList(
                found("山海情 第2季", "2021"), found("山海情第Ⅱ季", "2021"), found("山海情第三季", "2021")));
        // Of the three candidates, two are returned, and the rejected one carries its INCORRECT
        // result on the item itself.
        ArrayList<VideoItem> matches = VideoMatcher.filterMatches(items, false, false);
        assertEquals(2, matches.size());
        assertEquals(MatchResult.INCORRECT, items.get(2).getResult());
        assertEquals("十二", VideoMatcher.extractSeason("某剧第12季"));
    }
}
