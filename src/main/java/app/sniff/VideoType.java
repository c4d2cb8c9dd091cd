package app.sniff;

/**
 * A media type the probe recognises: its name (the file extension) and the Content-Types that
 * mean it.
 */
public class VideoType {
    private final String name;
    private final String[] mimeTypes;

    public VideoType(String name, String[] mimeTypes) {
        this.name = name;
        this.mimeTypes = mimeTypes;
    }

    public String getName() {
        return name;
    }

    public String[] getMimeTypes() {
        return mimeTypes;
    }
}
