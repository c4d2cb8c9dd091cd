/*
 * Carries one detection outcome: the URL used, the matched type name, and the HTTP response, which
 * is null when the type came from the file extension alone.
 */
package app.video;

import okhttp3.Response;

public class VideoResult {
    private final String url;
    private final String type;
    private final Response response;

    public VideoResult(String url, String type, Response response) {
        this.url = url;
        this.type = type;
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
