// Stand-in for the m3u8library's merger (the library, a native remuxer, is not served here): it
// joins the local segments that a playlist lists, in order, into one MPEG-TS file. README, "Stand-ins".
package com.jeffmony.m3u8library;

import com.jeffmony.m3u8library.listener.IVideoTransformListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class VideoProcessManager {
    private static final VideoProcessManager INSTANCE = new VideoProcessManager();

    public static VideoProcessManager getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the library, which remuxes the stream into an MP4 container, this stub writes the
     * joined TS bytes as they are, whatever outputPath is called. A URL line is read as a local
     * path, so it fails as a missing file.
     */
    public void transformM3U8ToMp4(String m3u8Path, String outputPath, IVideoTransformListener listener) {
        File playlist = new File(m3u8Path);
        List<File> segments = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(playlist))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                File segment = line.startsWith("/") ? new File(line) : new File(playlist.getParentFile(), line);
                segments.add(segment);
            }
            try (OutputStream out = new FileOutputStream(outputPath)) {
                for (int i = 0; i < segments.size(); i++) {
                    Files.copy(segments.get(i).toPath(), out);
                    listener.onTransformProgress((i + 1) * 100f / segments.size());
                }
            }
        } catch (IOException e) {
            new File(outputPath).delete();
            listener.onTransformFailed(e);
            return;
        }
        listener.onTransformFinished();
    }
}
