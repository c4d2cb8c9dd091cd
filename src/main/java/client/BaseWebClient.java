package client;

import android.webkit.WebViewClient;

/**
 * The base of the web page clients (only its empty subclass LegacyWebClient is in the tree).
 */
public class BaseWebClient extends WebViewClient {
}
