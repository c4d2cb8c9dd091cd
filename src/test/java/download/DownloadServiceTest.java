/*
 * Runs the download service under Robolectric against a MockWebServer. It checks where files land
 * and how tasks are queued, limited, persisted and resumed. It also checks how HLS lists are
 * followed, downloaded, retried and merged. Settings go into the "setting" prefs before each
 * service starts. The binder reaches this test through its EventBus subscriber, and await polls a
 * condition while draining the main looper. After each test, every started service is destroyed
 * and the server is shut down.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.prefs.PrefsUtil;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /** Served files: a video that answers ranges, an HLS list of two segments that answer ranges (both slow under /slow), an error. */
    public static Dispatcher files(byte[] video) {
        // Requests are routed by path. Any .m3u8 gets the two-segment list, and a .ts segment
        // returns its own request path as its body, so a merged file spells out the segments in
        // order. A path starting with /err gets 500, and anything else returns the video bytes.
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith(".m3u8")) return new MockResponse().setBody("#EXTM3U\n#EXTINF:1.0,\ns0.ts\n#EXTINF:1.0,\ns1.ts\n#EXT-X-ENDLIST\n");
                if (path.endsWith(".ts")) {
                    Matcher from = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(request.getHeader("Range")));
                    // The start offset is clamped to the path length so substring can't throw. For
                    // example, /s1.ts with Range bytes=3- gives 206 and the body .ts. A missing
                    // header becomes the string null, matches nothing, and gives the whole path
                    // with 200.
                    int start = from.find() ? Math.min(Integer.parseInt(from.group(1)), path.length()) : 0;
                    return new MockResponse().setResponseCode(start > 0 ? 206 : 200).setBody(path.substring(start))
                            .setBodyDelay(path.startsWith("/slow") ? 500 : 0, TimeUnit.MILLISECONDS);
                }
                if (path.startsWith("/err")) return new MockResponse().setResponseCode(500);
                // Without a from-to Range the whole array is sent, since to is 1999 for the
                // 2000-byte video. A header of bytes=0-999 sends the first 1000 bytes.
                int from = 0, to = video.length - 1;
                Matcher range = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(String.valueOf(request.getHeader("Range")));
                if (range.find()) {
                    from = Integer.parseInt(range.group(1));
                    to = Integer.parseInt(range.group(2));
                }
                // matches() requires the whole header to be bytes=a-b for the 206 code, while
                // find() above only picks the slice.
                MockResponse response = new MockResponse().setResponseCode(range.matches() ? 206 : 200)
                        .setBody(new Buffer().write(video, from, to - from + 1));
                // throttleBody sends 100 bytes, then pauses 300 ms. Fetched in one request, the
                // 2000-byte slow video would take 20 pauses, about six seconds, which is long
                // enough for tests to see it still running.
                return path.startsWith("/slow") ? response.throttleBody(100, 300, TimeUnit.MILLISECONDS) : response;
            }
        };
    }

    /**
     * Polls up to 600 times with 50 ms sleeps, about 30 seconds, idling the main looper each round
     * so results the service posts there are delivered. If the condition never holds, it fails
     * with a plain assertion.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final List<ServiceController<DownloadService>> services = new ArrayList<>();
    /**
     * setUp fills it with each index cast to a byte, so the values wrap every 256 and a misplaced
     * range shows up in the byte comparison.
     */
    private final byte[] video = new byte[2000];
    private DownloadService.DownloadBinder binder;

    /**
     * startService returns this field right after starting the service, so the binder has to
     * arrive during create or startCommand.
     */
    @Subscribe
    public void downloadServiceBinderToThisMethod(DownloadService.DownloadBinder binder) {
        this.binder = binder;
    }

    private DownloadService.DownloadBinder startService(int taskCount, boolean autoMerge) {
        // commit writes synchronously, so the service created next reads these values.
        // closeWifiTips set to true is the case where no connectivity receiver is expected; the
        // second test shows one is registered when it is false.
        PrefsUtil.open(app, "setting").edit().putInt("taskCount", taskCount).putBoolean("autoMerge", autoMerge)
                .putBoolean("closeWifiTips", true).commit();
        // Each controller is kept so tearDown can destroy it. startId 1 goes both in the extra and
        // to startCommand.
        services.add(Robolectric.buildService(DownloadService.class, new Intent().putExtra("startId", 1)).create().startCommand(0, 1));
        return binder;
    }

    private File downloaded(String path) {
        return new File(app.getExternalFilesDir("下载"), path);
    }

    @Before
    public void setUp() {
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        // Two threads per task. The 16-task test removes this key to fall back on the service's
        // default.
        PrefsUtil.open(app, "setting").edit().putInt("singleTaskThreadCount", 2).commit();
        server.setDispatcher(files(video));
        // Registering before any service starts is what lets the binder reach the subscriber
        // below.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        for (ServiceController<DownloadService> service : services) service.destroy();
        server.shutdown();
    }

    @Test
    public void fileIsSavedAsTaskThenEndsUnderTheDownloadFolder() throws Exception {
        String url = server.url("/v.mp4").toString();
        // Right after addTask returns, the first object of the JSON queue stored under
        // downloadTaskJson must already hold the URL.
        startService(2, false).addTask("mp4", true, "A", "S", "E", url, null, null);
        assertEquals(url, new JSONArray(PrefsUtil.open(app, "downloadTaskJson").getString("json", null)).getJSONObject(0).getString("url"));

        // The text arguments of addTask become nested folders under the download folder, so A, S,
        // E gives A/S/E/local.mp4.
        File file = downloaded("A/S/E/local.mp4");
        // Once the file is complete, the task list is empty and the persisted queue is []. All
        // 2000 bytes must match, so with two threads per task their ranges must join with no gap
        // or overlap.
        await(() -> file.exists() && binder.getTasks().isEmpty());
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        assertEquals("[]", PrefsUtil.open(app, "downloadTaskJson").getString("json", null));
        assertEquals(0, binder.getRunningCount());
    }

    @Test
    public void waitingTasksStartBesideARunningOneAndTheWifiWatchEndsWithTheService() throws Exception {
        DownloadService.DownloadBinder binder = startService(2, false);
        binder.addTask("mp4", true, "W", "S", "1", server.url("/slow.mp4").toString(), null, null);
        binder.addTask("mp4", false, "W", "S", "2", server.url("/v.mp4").toString(), null, null);
        // The second task was added with false and doesn't run until startWaiting. It then runs
        // beside the slow first one, since the limit is 2.
        binder.startWaiting();
        assertEquals(2, binder.getRunningCount());
        assertEquals(1193046, binder.getTasks().get(1).getState());
        await(() -> downloaded("W/S/1/local.mp4").exists() && binder.getTasks().isEmpty());

        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receivers are counted against a baseline, since others may already listen for
        // connectivity. With closeWifiTips false, create adds exactly one receiver and destroy
        // removes it again.
        int receivers = shadowOf(app).getReceiversForIntent(connectivity).size();
        PrefsUtil.open(app, "setting").edit().putBoolean("closeWifiTips", false).commit();
        ServiceController<DownloadService> watching = Robolectric.buildService(DownloadService.class).create();
        assertEquals(receivers + 1, shadowOf(app).getReceiversForIntent(connectivity).size());
        watching.destroy();
        assertEquals(receivers, shadowOf(app).getReceiversForIntent(connectivity).size());
    }

    @Test
    public void m3u8SegmentsAreMergedIntoOneFile() throws Exception {
        // With autoMerge true the segments are joined. Each .ts body is its own path, so the
        // merged file reading /s0.ts/s1.ts proves the order.
        startService(2, true).addTask("m3u8", true, "B", "S", "1", server.url("/list.m3u8").toString(), null, null);

        File file = downloaded("B/S/1/local.mp4");
        await(() -> file.exists() && binder.getTasks().isEmpty());
        assertEquals("/s0.ts/s1.ts", new String(Files.readAllBytes(file.toPath())));
    }

    /** Serves the files, but answers the first request for path with reply. */
    private void answerOnce(String path, MockResponse reply) {
        // The AtomicBoolean flips on the first matching request, which may arrive on any server
        // thread. Only that request gets reply; retries fall through to the normal files.
        Dispatcher files = files(video);
        AtomicBoolean sent = new AtomicBoolean();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().equals(path) && !sent.getAndSet(true) ? reply : files.dispatch(request);
            }
        });
    }

    private void assertMerged(String path, String served) throws Exception {
        File file = downloaded(path);
        // Waiting on the exact length, not just existence, avoids reading the merged file while it
        // is still being written.
        await(() -> file.length() == served.length() && binder.getTasks().isEmpty());
        assertEquals(served, new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void masterListWithoutProgramIdLeadsToItsVariant() throws Exception {
        // A master list with one variant and no PROGRAM-ID. The relative v/list.m3u8 resolves
        // against /master.m3u8 to /v/list.m3u8, whose segments are /v/s0.ts and /v/s1.ts.
        answerOnce("/master.m3u8", new MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nv/list.m3u8\n"));
        startService(2, true).addTask("m3u8", true, "M", "S", "1", server.url("/master.m3u8").toString(), null, null);
        assertMerged("M/S/1/local.mp4", "/v/s0.ts/v/s1.ts");
    }

    @Test
    public void segmentThatFailsOnceIsFetchedAgain() throws Exception {
        // s1.ts answers 503 once. The merged file must still hold both segments, so the service
        // has to fetch it again.
        answerOnce("/s1.ts", new MockResponse().setResponseCode(503));
        startService(2, true).addTask("m3u8", true, "R", "S", "1", server.url("/list.m3u8").toString(), null, null);
        assertMerged("R/S/1/local.mp4", "/s0.ts/s1.ts");
    }

    @Test
    public void hlsDownloadEndsUnderADecimalCommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, unlike the 1.0 durations in the list,
        // and the download must still finish and merge.
        Locale.setDefault(Locale.GERMANY);
        try {
            startService(2, true).addTask("m3u8", true, "G", "S", "1", server.url("/list.m3u8").toString(), null, null);
            assertMerged("G/S/1/local.mp4", "/s0.ts/s1.ts");
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void m3u8TasksInARowAllFinishAndMergeAtTheDefaultWorkerCount() throws Exception {
        // Without the key, the service uses its default per-task worker count. With a task limit
        // of 1, the 16 lists run one after another.
        PrefsUtil.open(app, "setting").edit().remove("singleTaskThreadCount").commit();
        startService(1, true);
        // Each list lives under its own /i/ prefix, so the segment bodies differ per task and a
        // mixed-up merge would show the wrong prefix.
        for (int i = 0; i < 16; i++) binder.addTask("m3u8", true, "H", "S", "" + i, server.url("/" + i + "/list.m3u8").toString(), null, null);

        await(() -> binder.getTasks().isEmpty());
        for (int i = 0; i < 16; i++) {
            File merged = downloaded("H/S/" + i + "/local.mp4");
            String served = "/" + i + "/s0.ts/" + i + "/s1.ts";
            // Each merged file gets its own wait on its length, which allows merging to finish
            // after the task list is already empty.
            await(() -> merged.length() == served.length());
            assertEquals(served, new String(Files.readAllBytes(merged.toPath())));
        }
    }

    @Test
    public void taskLimitHoldsTasksBackAndTasksSurviveARestart() throws Exception {
        DownloadService.DownloadBinder first = startService(1, false);
        first.addTask("mp4", true, "C", "S", "1", server.url("/slow.mp4").toString(), null, null);
        first.addTask("mp4", true, "C", "S", "2", server.url("/v.mp4").toString(), null, null);
        // With a limit of 1, the second task stays queued while the slow one runs. Once the slow
        // one finishes, the queued task runs and the list empties.
        assertEquals(1, first.getRunningCount());
        assertEquals(4548489, first.getTasks().get(1).getState());
        await(() -> downloaded("C/S/2/local.mp4").exists() && first.getTasks().isEmpty());

        // D is added without starting, then the service is destroyed and a new one created. The
        // task comes back from the persisted queue and runs only after startWaiting.
        first.addTask("mp4", false, "D", "S", "1", server.url("/v.mp4").toString(), null, null);
        services.remove(0).destroy();
        DownloadService.DownloadBinder restarted = startService(1, false);
        assertEquals(1, restarted.getTasks().size());
        restarted.startWaiting();
        await(() -> downloaded("D/S/1/local.mp4").exists() && restarted.getTasks().isEmpty());
    }
}
