/*
 * Seeds the app's plugins folder with five files, backdates the two whose names start with old to
 * four days ago, then runs the scanner once. The apk and the jar survive whatever their age. The
 * fresh .temp stays while the four-day-old one is deleted, and the .txt is removed even though it
 * is new.
 */
package com.bytedance.pangle.plugin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginDirScannerTest {

    @Test
    public void scanKeepsPluginsAndFreshDownloadsAndDeletesTheRest() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugins");
        dir.mkdirs();
        // Four days is 345,600,000 ms, computed in long arithmetic because of the 4L.
        long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 3600 * 1000;
        for (String name : new String[]{"new.apk", "old.jar", "new.temp", "old.temp", "notes.txt"}) {
            File file = new File(dir, name);
            file.createNewFile();
            if (name.startsWith("old")) file.setLastModified(fourDaysAgo);
        }
        new PluginDirScanner().run();
        assertEquals(new HashSet<>(Arrays.asList("new.apk", "old.jar", "new.temp")),
                new HashSet<>(Arrays.asList(dir.list())));
    }
}
