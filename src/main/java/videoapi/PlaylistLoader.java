/*
 * Fetches a video's episode list by id and turns it into an ordered map from episode name to play
 * url. process sends the GET request; onSuccess parses the JSON reply, picks one url per episode
 * and reports to the host: notifyMatched when episodes exist, notifyFinished when there are none
 * or the code is not 1, notifyFailed on network or JSON errors.
 */
package videoapi;

import android.widget.Toast;

import java.util.LinkedHashMap;

import app.crawl.ParseCallback;
import app.crawl.RequestInfo;
import app.crawl.SearchController;
import app.crawl.SiteConfig;
import app.crawl.WebCodeTask;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

public class PlaylistLoader extends WebCodeTask {
  private final VideoItem video;
  private final SearchController host;
  private final ParseCallback callback;

  public PlaylistLoader( SearchController host, VideoItem video, ParseCallback callback ) {
    super( host.getContext() );
    this.host = host;
    this.video = video;
    this.callback = callback;
  }

  private void showToast( String msg ) {
    Toast.makeText( host.getContext(), msg, Toast.LENGTH_SHORT ).show();
  }

  @Override
  protected void process( WebCodeGetter default_getter ) {
    // The id is concatenated as is, without URL encoding, followed by a trailing ampersand.
    String url = SearchLoader.apiHost + "/api.php/provide/videoPlaylist?ids="+video.getVideoId()+"&";
    default_getter.fetchRequestWithModeDefault( new Request.Builder()
      .addHeader("User-Agent", "Dalvik/2.1.0 (Linux; U; Android 10; VOG-AL00 Build/HUAWEIVOG-AL00)")
      .url( url )
      .get()
      .build(),
      WebCodeGetter.LoadMode.NET_RETURN
    );
  }

  @Override protected void onFailure( WebResult result ) { host.notifyFailed( callback, result.getError() ); }
  @Override protected void onSuccess( PageResult result ) { 
					try {
							JSONObject jsonObject = new JSONObject(result.getContent());
							String state = jsonObject.getString("code");
							// Any code other than "1" is shown as a toast, and the callback
							// is finished with no result.
							if (!state.equals("1")) {
									showMessage(jsonObject.getString("msg")); 
									host.notifyFinished( callback );
							} else {
									JSONObject dataObject = jsonObject.getJSONObject("data");
									JSONArray episodesArray = dataObject.getJSONArray("episodes");
                  
									// Insertion order keeps episodes in reply order; a repeated
									// episode name replaces the earlier url but keeps its first
									// position.
									LinkedHashMap<String, String> content = new LinkedHashMap<>();
									for (int i = 0; i < episodesArray.length(); i++) {
											JSONObject episodeObject = episodesArray.getJSONObject(i);
											String episode = episodeObject.getString("episode");
											// The plain playurl is the fallback when no
											// alternative qualifies; a missing key here or in
											// playurls throws JSONException and fails the whole
											// list.
											String playurl = episodeObject.getString("playurl");
                      
                      // prefer an m3u8 stream among the alternative play urls
                      JSONArray playurlsArray = episodeObject.getJSONArray("playurls");
                      for (int j = 0; j < playurlsArray.length(); j++) {
                        JSONObject playurlsObject = playurlsArray.getJSONObject(j);
                        String playurl1 = playurlsObject.getString("playurl");

                        // Only the first url containing .m3u8 wins: with entries x.mp4, y.m3u8,
                        // z.m3u8, y.m3u8 is kept.
                        if (playurl1.contains(".m3u8")) {
                          playurl = playurl1;
                          break;
                        }
                      }
                      
											content.put(episode,playurl);
									}
									if (content.size() == 0) {
										host.notifyFinished( callback );
									} else {
										// getSeason on videoapi.VideoItem returns the selected
										// url, which picks the site config whose source and
										// options go into the RequestInfo.
										String season = video.getSeason();
										SiteConfig cfg = host.findSiteConfig( season );
										host.notifyMatched( callback, new RequestInfo(result.getUrl(), cfg.getSource(), season, content, cfg.getOptions()));
									}
							}
					} catch (JSONException e) {
							e.printStackTrace();
							host.notifyFailed( callback, e );
					}
				}
  /**
   * The toast is posted through runOnUiThread so it is created on the activity's UI thread.
   */
  public void showMessage( String msg ) { host.getActivity().runOnUiThread( () -> showToast( msg )  ); }
}
