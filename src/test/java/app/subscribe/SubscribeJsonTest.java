/*
 * Checks how mergeSubscriptions combines two subscription objects. A searchConfig entry whose
 * configName already exists keeps the first object's fields ("v" stays 1), and an entry with a new
 * name is appended. Both televisionList entries named 台 survive, so the list grows to two. In
 * analysisApi the first object's value wins for a shared key ("x" keeps url "1") and a key found
 * only in the second is added ("y").
 */
package app.subscribe;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscribeJsonTest {
    @Test
    public void mergingKeepsTheFirstSubscriptionsEntriesAndAddsTheMissingOnes() throws Exception {
        JSONObject first = new JSONObject("{\"searchConfig\":[{\"configName\":\"甲\",\"v\":1}],"
                + "\"televisionList\":[{\"tvName\":\"台\",\"uiType\":\"a\"}],\"analysisApi\":{\"x\":{\"url\":\"1\"}}}");
        JSONObject second = new JSONObject("{\"searchConfig\":[{\"configName\":\"甲\",\"v\":2},{\"configName\":\"乙\"}],"
                + "\"televisionList\":[{\"tvName\":\"台\",\"uiType\":\"b\"}],\"analysisApi\":{\"x\":{\"url\":\"2\"},\"y\":{\"url\":\"3\"}}}");

        JSONObject merged = SubscribeJson.mergeSubscriptions(first, second);

        // One shared name plus one new name gives two entries.
        assertEquals(2, merged.getJSONArray("searchConfig").length());
        assertEquals(1, merged.getJSONArray("searchConfig").getJSONObject(0).getInt("v"));
        assertEquals(2, merged.getJSONArray("televisionList").length());
        assertEquals("1", merged.getJSONObject("analysisApi").getJSONObject("x").getString("url"));
        assertEquals("3", merged.getJSONObject("analysisApi").getJSONObject("y").getString("url"));
    }
}
