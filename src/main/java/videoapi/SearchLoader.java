/*
 * Searches the video API by name and turns each hit into a videoapi.VideoItem. process sends one
 * GET for the first result page; onSuccess parses the JSON reply, builds the items and hands them
 * to selectResults, while a bad code, network failure or JSON error goes to the host's
 * onLoadFailed.
 */
package videoapi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.crawl.ConfigLoader;
import app.crawl.ResultSelectTask;
import app.crawl.SearchController;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

public class SearchLoader extends ResultSelectTask {
    /**
     * Pairs of type id and label; each result's type_id is passed with this table to
     * SearchController.resolveAlias to get the genre.
     */
    private final static String[][] TABLE = new String[][]{
		{"1", "电影"},
		{"2", "连续剧"},
		{"3", "综艺"},
		{"4", "动漫"},
		{"6", "动作片"},
		{"7", "喜剧片"},
		{"8", "爱情片"},
		{"9", "科幻片"},
		{"10", "恐怖片"},
		{"11", "剧情片"},
		{"12", "战争片"},
		{"13", "国产剧"},
		{"14", "港台剧"},
		{"15", "日韩剧"},
		{"16", "欧美剧"}
	};

    /** The API host that searches and episode lists address; a test points it at a local server. */
    public static String apiHost = "http://api.kunyu77.com";

		private final ConfigLoader callback;
    private final SearchQuery query;

    public SearchLoader( SearchQuery query, SearchController host ) {
        super(host, query);
        this.query = query;
        this.callback = host;
    }

    @Override
    protected void process( WebCodeGetter default_getter ) {
						try {
								// The search name is URL-encoded as UTF-8 so spaces and non-ASCII
								// characters survive in the query string; only page 1 is
								// requested.
								default_getter.fetchRequestWithModeDefault( new Request.Builder()
																	 .addHeader("User-Agent", "Dalvik/2.1.0 (Linux; U; Android 10; VOG-AL00 Build/HUAWEIVOG-AL00)")
                                   .url( apiHost + "/api.php/provide/searchVideo?searchName="+ URLEncoder.encode( this.query.getSearchName(), "utf-8") +"&pg=1&" )
                                   .get()
                                   .build(),
                                   WebCodeGetter.LoadMode.NET_RETURN );
						} catch (UnsupportedEncodingException e) {
        				// If encoding throws, only the trace is printed and no request or callback
        				// follows.
        				e.printStackTrace();
       			}
    }

    @Override
    protected void onFailure( WebResult result ) { callback.onLoadFailed(); }

		@Override
		protected void onSuccess( PageResult result ) {
       
					try {
							JSONObject jsonObject = new JSONObject(result.getContent());
							String state = jsonObject.getString("code");
							// A code other than "1" shows the message and reports the
							// failure through onLoadFailed.
							if (!state.equals("1")) {
									showMessage(jsonObject.getString("msg")); 
									callback.onLoadFailed();
							} else {
									JSONArray dataArray = jsonObject.getJSONArray("data");
                  // Typed as the base class; each element added is a videoapi.VideoItem.
                  ArrayList<video.match.VideoItem> videos = new ArrayList<>();
									for (int i = 0; i < dataArray.length(); i++) {
											JSONObject dataObject = dataArray.getJSONObject(i);
                      String videoId = dataObject.getString("id");
											String videoName = dataObject.getString("videoName");
											String typeId = dataObject.getString("type_id");
											String year = dataObject.getString("year");
											String videoCover = dataObject.getString("videoCover");
											// Any missing field throws JSONException, so one
											// malformed entry discards the whole result list.
											String msg = dataObject.getString("msg");
                      
                      // Title, language, duration and description come from the query and are the
                      // same for every item; the remaining fields and the id come from this entry.
                      videos.add(new VideoItem(
												query.getTitle(),
												SearchController.resolveAlias(typeId, TABLE),
												query.getLanguage(),
												year,
												query.getDuration(),
												videoName,
												videoCover,
												msg,
												query.getDescription(),
                        videoId
											));
									}
                  // An empty data array still reaches selectResults, with an empty list.
                  selectResults( videos );
							}
					} catch (JSONException e) {
						e.printStackTrace();
						callback.onLoadFailed();
					}
		}
}
