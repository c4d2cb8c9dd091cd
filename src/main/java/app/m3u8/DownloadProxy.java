package app.m3u8;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves an HLS cache to the player on a loopback port: local.m3u8, the key and the segments that
 * the M3U8Cacher has finished. A segment that is not there yet moves the cacher's queue to it, and
 * the request waits (up to a minute) until it is complete.
 */
public class DownloadProxy extends NanoHTTPD {
    private static final long WAIT_MILLIS = 60_000;
    private final String url;
    private final File cacheDir;
    private final M3U8Cacher cacher;

    public DownloadProxy(String url, File cacheDir, M3U8Cacher cacher) {
        super("127.0.0.1", 0);
        this.url = url;
        this.cacheDir = cacheDir;
        this.cacher = cacher;
    }

    /** The address of the local playlist; valid once the server has started. */
    public String getLocalUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/local.m3u8";
    }

    @Override
    public Response serve(IHTTPSession session) {
        String name = session.getUri().substring(session.getUri().lastIndexOf('/') + 1);
        File file = new File(cacheDir, name);
        if (name.endsWith(".sp") && !isComplete(file)) {
            if (!cacher.containsTs(name)) {
                cacher.seekToUrl(name, false);
            }
            long deadline = System.currentTimeMillis() + WAIT_MILLIS;
            try {
                while (!isComplete(file) && System.currentTimeMillis() < deadline) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!isComplete(file)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404 " + url + " " + name);
        }
        String mime = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".sp") ? "video/mp2t" : "application/octet-stream";
        try {
            return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), file.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
    }

    /** The cacher deletes a segment's .son record once the segment is fully written. */
    private boolean isComplete(File file) {
        return file.isFile() && !new File(file.getPath() + ".son").exists();
    }
}
