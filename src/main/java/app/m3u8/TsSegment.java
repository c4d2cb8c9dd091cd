package app.m3u8;

/**
 * One media segment of a playlist: its remote URL, the local file name it is cached under, and
 * its start time in milliseconds. The leading flag marks the segments from the play point on.
 */
public class TsSegment {
    private final String url;
    private final String fileName;
    private final long startTime;
    private boolean leading;

    public TsSegment(String url, String fileName, long startTime) {
        this.url = url;
        this.fileName = fileName;
        this.startTime = startTime;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /** The cached file, relative to the cache folder. */
    public String getPath() {
        return fileName;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isLeading() {
        return leading;
    }

    public void setLeading(boolean leading) {
        this.leading = leading;
    }
}
