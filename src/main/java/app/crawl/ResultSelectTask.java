/*
 * Picks which parsed VideoItem results reach a SearchController host. When the host is keyed, only
 * the highest-scoring allowed item is delivered; otherwise every allowed item is. Each delivered
 * item is tagged with a season label built from the site name and its list index. Nothing is
 * delivered once the task is marked cancelled.
 */
package app.crawl;

import android.widget.Toast;

import java.util.ArrayList;

import org.jsoup.Jsoup;

import video.match.VideoItem;
import video.match.VideoMatcher;

public abstract class ResultSelectTask extends WebCodeTask {

    private final SearchController host;
    private final SiteConfig settings;

    public ResultSelectTask(SearchController host, SiteConfig config) {
        super(host.getContext());
        this.host = host;
        this.settings = config;
    }

    /**
     * Reparses the text as a body fragment and serializes it back, so entities and markup come out
     * in one form; any parse error returns the input unchanged.
     */
    public static String normalizeHtml(String html) {//统一转义
        try {
            return Jsoup.parseBodyFragment(html).body().html();
        } catch (Exception ex) {
            ex.printStackTrace();
            return html;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(host.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void selectResults(ArrayList<VideoItem> results) {
        VideoItem data;
        if (host.isKeyed()) {
            // The list is narrowed by year and type matching first, so the indexes in the labels
            // below refer to the filtered list.
            results = VideoMatcher.filterMatches(results, host.isMatchYearEnabled(), host.isMatchTypeEnabled());

            double maxScore = 0;
            data = null;

            for (int i = 0; i < results.size(); i++) {
                VideoItem result = results.get(i);
                Double score = result.getScore();
                if (score == null) continue;

                // Index 0 gets the bare site name and later items get the name plus the index,
                // e.g. name "S" gives "S", "S1", "S2".
                String season = settings.getName() + (i == 0 ? "" : i);
                // Comparing strictly against a start of 0 means ties keep the earlier item and
                // scores of 0 or below are never chosen.
                if (host.isAllowed(season) && maxScore < score) {
                    maxScore = score;
                    result.setSeason(season);
                    data = result;
                }
            }

            if (data != null) {
                if (!isCancelled()) host.deliverResult(data);
            }

        } else for (int i = 0; i < results.size(); i++) {
            VideoItem result = results.get(i);
            String season = settings.getName() + (i == 0 ? "" : i);
            if (host.isAllowed(season)) {
                result.setSeason(season);
                if (!isCancelled()) host.deliverResult(result);
            }
        }

        // Clears the list that was delivered from and tells the host the task is finished, even
        // when it was cancelled.
        results.clear();
        host.onTaskFinished();
    }

    public void showMessage(String msg) {
        // Toasts must be shown on the UI thread, so the call is posted to the host activity.
        host.getActivity().runOnUiThread(() -> showToast(msg));
    }
}
