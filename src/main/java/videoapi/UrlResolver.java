/*
 * Sends a play link to a resolver service and hands the resolved url and type to a LinkCallback.
 * Code 200 yields onLink, other codes a toast, network or JSON failures reach onError on the UI
 * thread; each of these paths then cancels the task.
 */
package videoapi;

import android.widget.Toast;

import app.crawl.LinkCallback;
import app.crawl.SearchController;
import app.crawl.WebCodeTask;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

public class UrlResolver extends WebCodeTask {
  private String url; 
  private SearchController host;
  private LinkCallback callback;

  public UrlResolver( String url, SearchController host, LinkCallback callback ) {
    super( host.getContext() );
    this.url = url; // the url to parse
    this.host = host;
    this.callback = callback;
  }

  private void reportError( Exception e ) { callback.onError( e ); }
  private void showToast( String msg ) { Toast.makeText( host.getContext(), msg, Toast.LENGTH_SHORT ).show(); }

  @Override
  protected void process( WebCodeGetter default_getter ) {
		// The url is appended without encoding, so any & or # in it changes the resolver's query.
		String resurl = "https://fast.rongxingvr.cn:8866/api/?key=YOUR_API_KEY&url="+ url;
    default_getter.fetchRequestWithModeDefault( new Request.Builder().url(resurl).build(), WebCodeGetter.LoadMode.NET_RETURN );
  }

  @Override protected void onFailure( WebResult result ) { fail(new NullPointerException("kuyun77 null url")); }

  @Override protected void onSuccess( PageResult result ) {
		try {
				JSONObject jsonObject = new JSONObject(result.getContent());
				String state = jsonObject.getString("code");
			if (!state.equals("200")) {
						showServerMessage(jsonObject.getString("msg")); 
				} else {
					// onLink runs on the calling thread, unlike errors, which fail posts to the UI
					// thread.
					this.callback.onLink( jsonObject.getString("url"), jsonObject.getString("type"));
			  }
			// The task is cancelled after any parsed response; a parse exception is reported to
			// the callback through fail, which also cancels.
			cancel();

		} catch (JSONException e) {
				e.printStackTrace();
				fail(e);
		} catch (Exception e) {
        // Other exceptions, such as one thrown by onLink, are only printed and skip the cancel
        // call.
        e.printStackTrace();
    }
							
	}

  public void fail( Exception e ) {
    host.getActivity().runOnUiThread( () -> reportError( e ) );
    // Cancels right away, without waiting for the posted error report to run.
    cancel();
  }
  
  /**
   * One specific message is suppressed; any other is toasted on the UI thread.
   */
  public void showServerMessage( String msg ) { if (!msg.equals("失败")) host.getActivity().runOnUiThread( () -> showToast( msg )  ); }
}
