/*
 * Serves files over HTTP from a base directory on port 2326, bound to all interfaces. toLocalUrl
 * must be called first because it sets that directory, and serve resolves each request URI against
 * it. Each request gets a MIME type chosen by file extension, with MP4 video as the default. A
 * file is returned only if it exists and resolves inside the base directory; any other request, or
 * a failure to open the file, gets the 404 page.
 */
package app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

public class LocalStreamServer extends NanoHTTPD {
    private String baseDir;
    public LocalStreamServer() {
        super("0.0.0.0", 2326);
    }
    public Response notFoundResponse(IHTTPSession session) {
        String msg = "404 " + session.getUri() + " not find";
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html", "<!DOCTYPE html><html><body>" + msg + "</body></html>\n");
    }
    @Override
    public Response serve(IHTTPSession s) {
        String uri = s.getUri();
        String mimetype = "video/mp4";
        if (uri.endsWith(".m3u8")) {
            mimetype = "application/vnd.apple.mpegurl";
        } else if (uri.endsWith(".ts")) {
            mimetype = "video/mp2t";
        } else if (uri.endsWith(".key")) {
            mimetype = "application/octet-stream";
        }
        File file = new File(baseDir + uri);
        if (file.exists()) {
            try {
                // Canonical paths collapse ".." segments, so a URI such as /../x resolves outside
                // root and receives the 404 response.
                String root = new File(baseDir).getCanonicalPath() + File.separator;
                if (!file.getCanonicalPath().startsWith(root)) {
                    return notFoundResponse(s);
                }
                InputStream instream = new FileInputStream(file);
                return newFixedLengthResponse(Response.Status.OK, mimetype, instream, instream.available());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return notFoundResponse(s);
    }
    // Serves files from the directory of the given file URL and returns the local address of the file
    public String toLocalUrl(String url) {
        baseDir = url.substring("file://".length(), url.lastIndexOf("/"));
        return "http://0.0.0.0:2326" + url.substring(url.lastIndexOf("/"));
    }
}
