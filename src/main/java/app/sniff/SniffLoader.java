package app.sniff;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import app.video.VideoResult;
import app.video.VideoTypeCallback;
import app.video.VideoTypeGetter;

/**
 * Checks the requests of a sniffed page one at a time with VideoTypeGetter: by extension, else by
 * the Content-Type of a fetch made with the request's headers. When the request being sniffed
 * names target extensions, only addresses carrying one of them are checked. The first video found
 * is posted as a SniffResult for its WebSniffer, and the requests still queued are dropped.
 */
public class SniffLoader extends Thread {
    private final WebSniffer owner;
    private final LinkedBlockingQueue<SniffedResource> queue;
    private volatile boolean cancelled;

    public SniffLoader(WebSniffer owner, LinkedBlockingQueue<SniffedResource> queue) {
        this.owner = owner;
        this.queue = queue;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!cancelled) {
            SniffedResource resource;
            try {
                resource = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (isTarget(resource.getUrl())) {
                probe(resource);
            }
        }
    }

    private boolean isTarget(String url) {
        PlayRequest request = owner.getCurrentRequest();
        String extensions = request == null ? null : request.getSniffTargetExtensions();
        if (extensions == null || extensions.trim().isEmpty()) {
            return true;
        }
        String path = url.toLowerCase().split("[?#]")[0];
        for (String ext : extensions.toLowerCase().split("[^a-z0-9]+")) {
            if (!ext.isEmpty() && path.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    private void probe(SniffedResource resource) {
        Map<String, String> headers = resource.getHeaders();
        String address = resource.getUrl();
        if (headers != null && !headers.isEmpty()) {
            address += "Header=" + new JSONObject(headers);
        }
        // run() on this thread: the getter is a Thread, but here it only does the probe.
        new VideoTypeGetter(address, new VideoTypeCallback() {
            @Override
            public void onSuccess(VideoResult result) {
                if (result.getResponse() != null) {
                    result.getResponse().close();
                }
                if (cancelled) {
                    return;
                }
                queue.clear();
                String referer = headers == null ? null : headers.get("Referer");
                EventBus.getDefault().post(new SniffResult(owner, referer, result.getType(), resource.getUrl(), headers));
            }

            @Override
            public void onFailure(String message) {
            }
        }).run();
    }
}
