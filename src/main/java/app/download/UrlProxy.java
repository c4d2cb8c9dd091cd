package app.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import fi.iki.elonen.NanoHTTPD;

public class UrlProxy extends NanoHTTPD {
    private String url;
    private String proxyHost;
    private int proxyPort;
    private String urlBase;
    private String urlHost;

    public UrlProxy(String url, String host, int port) {
        super("127.0.0.1", 5555);
        this.url = url;
        proxyHost = host;
        proxyPort = port;
        new StringBuilder().append("UrlProxy: url=").append(url).append(" proxyHost=").append(proxyHost)
                .append(" proxyPort=").append(proxyPort);
        urlBase = url.substring(0, url.indexOf("/", url.indexOf("://") + 3));
        // Takes the text after the last slash of urlBase, which is "h:8080" in that example: the
        // host with its port.
        urlHost = urlBase.substring(urlBase.lastIndexOf("/") + 1);
        new StringBuilder().append("UrlProxy: urlBase=").append(urlBase).append(" urlHost=").append(urlHost);
    }

    public Response fetch(String path) {
        HttpURLConnection connection = null;

        if (path == null || !path.startsWith("/")) {
            return notFound(url);
        }

        try {
            URL url = new URL(urlBase + path);
            // Each pass sends one request. A 301 or 302 resolves Location against the current URL
            // and loops. Any other status is relayed as 200 OK.
            while (true) {
                if (proxyHost == null || proxyHost.equals("")) {
                    connection = (HttpURLConnection) url.openConnection();
                } else {
                    InetSocketAddress proxyAddr = new InetSocketAddress(proxyHost, proxyPort);
                    connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, proxyAddr));
                }
                if (connection == null) {
                    return null;
                }
                if (connection.getResponseCode() == 301 || connection.getResponseCode() == 302) {
                    String newUrl = connection.getHeaderField("Location");
                    connection.disconnect();
                    url = new URL(url, newUrl);
                    continue;
                }
                // The remote stream is handed over unread, together with the remote content type
                // and length.
                return newFixedLengthResponse(Response.Status.OK,
                        connection.getContentType(),
                        connection.getInputStream(),
                        connection.getContentLength());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (connection != null) {
            connection.disconnect();
        }
        return notFound(path);
    }

    public Response notFound(String url) {
        String html = "404 " + url + " not find";
        return newFixedLengthResponse(Response.Status.NOT_FOUND,
                "text/html",
                "<!DOCTYPE html>" + "<html><body>" + html + "</body></html>\n");
    }

    @Override
    public Response serve(IHTTPSession session) {
        new StringBuilder().append("serve: ").append(session.getUri());
        return fetch(session.getUri());
    }

    public String getLocalUrl() {
        String localUrl = url.replace(urlHost, "0.0.0.0:5555");
        new StringBuilder().append("getLocalUrl ").append(localUrl);
        return localUrl;
    }
}
