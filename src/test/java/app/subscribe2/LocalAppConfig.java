package app.subscribe2;

import android.content.Context;

import org.robolectric.shadows.ShadowLooper;

import app.config.ServerUrls;
import config.ConfigManager;
import okhttp3.mockwebserver.MockWebServer;

/** Points the app's remote config at a test's local server and lets its fetch land before the test ends. */
final class LocalAppConfig {
    private static final String CONFIG_URL = ServerUrls.servers[0][1];

    private LocalAppConfig() {
    }

    static void point(MockWebServer server) {
        ServerUrls.servers[0][1] = server.url("/appConfig.json").toString();
    }

    /** A bus delivery still in flight when the main looper resets would stall the bus in the next test. */
    static void settle(Context context) throws InterruptedException {
        boolean[] settled = {false};
        ConfigManager.getInstance(context).request("", message -> settled[0] = true);
        for (int i = 0; i < 500 && !settled[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ConfigManager.getInstance(context).release();
        ServerUrls.servers[0][1] = CONFIG_URL;
    }
}
