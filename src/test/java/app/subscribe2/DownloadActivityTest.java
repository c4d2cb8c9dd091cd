/*
 * Runs DownloadActivity with a real DownloadService under Robolectric, against a MockWebServer
 * whose dispatcher comes from DownloadServiceTest.files. The service posts its DownloadBinder on
 * the EventBus, where this test catches it. Tasks are added through the binder, and restartService
 * makes the screen rebuild its rows from them. Downloads run off the main thread, so checks go
 * through DownloadServiceTest.await until a condition holds. LocalAppConfig.point and settle
 * bracket each test around the server.
 */
package app.subscribe2;

import static download.DownloadServiceTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennotro.pro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import app.prefs.PrefsUtil;
import download.DownloadService;
import download.DownloadServiceTest;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by open; tearDown destroys it, so every test must call open.
     */
    private ActivityController<DownloadActivity> screen;
    private ServiceController<DownloadService> service;
    /**
     * Set by the EventBus subscriber when the service posts it.
     */
    private DownloadService.DownloadBinder binder;

    /**
     * Must run before the first binder call after open, or binder is still null.
     */
    @Subscribe
    public void downloadServiceBinderToThisMethod(DownloadService.DownloadBinder binder) {
        this.binder = binder;
    }

    @Before
    public void setUp() {
        // Two threads per task and the wifi tip off; commit makes both visible when the service
        // starts.
        PrefsUtil.open(app, "setting").edit().putInt("singleTaskThreadCount", 2).putBoolean("closeWifiTips", true).commit();
        // Every served file body comes from a 2000-byte array, which the finished-file check
        // compares against.
        server.setDispatcher(DownloadServiceTest.files(new byte[2000]));
        LocalAppConfig.point(server);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        LocalAppConfig.settle(app);
        screen.destroy();
        service.destroy();
        server.shutdown();
    }

    /** Opens the screen and runs the service start that it asks for, which hands the screen the binder. */
    private DownloadActivity open() {
        // setup runs the activity through create, start and resume. Robolectric records the
        // service start the screen requests instead of running it.
        screen = Robolectric.buildActivity(DownloadActivity.class).setup();
        // The recorded intent drives a real service: created, then started with flags 0 and start
        // id 1.
        service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return screen.get();
    }

    /** The screen restarts the service after a change: the binder comes back and the lists are rebuilt. */
    private void restartService() {
        // The screen asks for a new start, and the recorded intent is delivered as start id 2.
        screen.get().startDownloadService();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    }

    private static String button(LinearLayout rows, int i) {
        // Label of the action button in row i of the given list.
        return ((Button) rows.getChildAt(i).findViewById(R.id.item_download_button)).getText().toString();
    }

    @Test
    public void rowsShowProgressAFailureAndThenTheFinishedDownload() throws Exception {
        DownloadActivity activity = open();
        binder.addTask("mp4", false, "Good", "S", "1", server.url("/slow.mp4").toString(), null, null);
        // The second task points at a path the server answers with a failure.
        binder.addTask("mp4", false, "Bad", "S", "1", server.url("/err.mp4").toString(), null, null);
        restartService();
        LinearLayout running = activity.findViewById(R.id.activity_downloading_layout);
        assertEquals(2, running.getChildCount());
        // Before anything is clicked, the second row shows the start label.
        assertEquals("开始", button(running, 1));
        running.getChildAt(0).findViewById(R.id.item_download_button).performClick();
        running.getChildAt(1).findViewById(R.id.item_download_button).performClick();

        // The failing task's row switches to the error label while the other keeps downloading.
        await(() -> button(running, 1).equals("异常"));
        ProgressBar bar = running.getChildAt(0).findViewById(R.id.item_download_progressbar);
        await(() -> bar.getProgress() > 0);

        LinearLayout finished = activity.findViewById(R.id.activity_download_finish_layout);
        // The finished task moves to the finished list and out of the binder. The failed one
        // stays, so it becomes row 0.
        await(() -> finished.getChildCount() == 1);
        assertEquals("Good", ((TextView) finished.getChildAt(0).findViewById(R.id.item_local_name)).getText().toString());
        assertEquals(1, binder.getTasks().size());
        assertEquals("Bad", ((TextView) running.getChildAt(0).findViewById(R.id.item_download_parent_name)).getText().toString());
    }

    @Test
    public void taskIsPausedResumedAndDeletedFromItsRow() throws Exception {
        DownloadActivity activity = open();
        binder.addTask("mp4", true, "P", "S", "1", server.url("/slow.mp4").toString(), null, null);
        restartService();
        LinearLayout running = activity.findViewById(R.id.activity_downloading_layout);
        DownloadService.DownloadTask task = binder.getTasks().get(0);
        Button button = running.getChildAt(0).findViewById(R.id.item_download_button);

        // Idling the main looper applies the UI updates posted by the click before the state is
        // read.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The state values asserted here are the ones the task holds after the first and second
        // clicks: after the first no task runs and the label changes, after the second one task
        // runs again.
        assertEquals(1193865, task.getState());
        assertEquals(0, binder.getRunningCount());
        assertEquals("继续", button.getText().toString());
        button.performClick();
        assertEquals(1193046, task.getState());
        assertEquals(1, binder.getRunningCount());

        // A long click opens a dialog whose first item deletes the task. It leaves the binder, the
        // saved task JSON becomes an empty array, and the directory is removed later, hence the
        // await.
        running.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(binder.getTasks().isEmpty());
        assertEquals(0, binder.getRunningCount());
        assertEquals("[]", PrefsUtil.open(app, "downloadTaskJson").getString("json", null));
        await(() -> !task.getDir().exists());
    }

    @Test
    public void pausedFileAndHlsDownloadsFinishOnceResumed() throws Exception {
        // autoMerge on, and one thread per task for this case.
        PrefsUtil.open(app, "setting").edit().putBoolean("autoMerge", true).putInt("singleTaskThreadCount", 1).commit();
        DownloadActivity activity = open();
        binder.addTask("mp4", true, "F", "S", "1", server.url("/slow.mp4").toString(), null, null);
        binder.addTask("m3u8", true, "H", "S", "1", server.url("/slow/list.m3u8").toString(), null, null);
        restartService();
        LinearLayout running = activity.findViewById(R.id.activity_downloading_layout);
        // As in the pause test, the first click on each task pauses it. The 1.5 s sleep keeps both
        // paused before the second click resumes them.
        for (int i = 0; i < 2; i++) running.getChildAt(i).findViewById(R.id.item_download_button).performClick();
        Thread.sleep(1500);
        for (int i = 0; i < 2; i++) running.getChildAt(i).findViewById(R.id.item_download_button).performClick();

        LinearLayout finished = activity.findViewById(R.id.activity_download_finish_layout);
        await(() -> finished.getChildCount() == 2 && binder.getTasks().isEmpty());
        File downloads = app.getExternalFilesDir("下载");
        // The plain file lands under name/source/item as local.mp4, holding the full 2000-byte
        // body.
        assertArrayEquals(new byte[2000], Files.readAllBytes(new File(downloads, "F/S/1/local.mp4").toPath()));
        // The merged HLS file holds the two segment bodies in s0, s1 order.
        assertEquals("/slow/s0.ts/slow/s1.ts", new String(Files.readAllBytes(new File(downloads, "H/S/1/local.mp4").toPath())));
    }

    @Test
    public void finishedDownloadOpensInThePlayer() throws Exception {
        // A finished download is faked before the screen opens by writing one byte at
        // name/source/item/local.mp4.
        File video = new File(app.getExternalFilesDir("下载"), "Show/S/01/local.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1});
        DownloadActivity activity = open();

        View row = ((LinearLayout) activity.findViewById(R.id.activity_download_finish_layout)).getChildAt(0);
        // Clicking the row expands its grid of items; the first item's label starts the player.
        row.performClick();
        GridLayout items = row.findViewById(R.id.item_local_grid);
        items.getChildAt(0).findViewById(R.id.item_label).performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("file://" + video.getAbsolutePath(), play.getStringExtra("url"));
        assertEquals("mp4", play.getStringExtra("playType"));
        assertEquals("Show", play.getStringExtra("name"));
        assertEquals("S", play.getStringExtra("source"));
        assertEquals("01", play.getStringExtra("item"));
        assertFalse(play.getBooleanExtra("actionbarIsWhite", true));
    }
}
