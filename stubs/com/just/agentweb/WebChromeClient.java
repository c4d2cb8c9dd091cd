// Stand-in for the AgentWeb library (not served here): the chrome client that AgentWeb's builder takes.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (agentWeb != null) {
            agentWeb.onProgress(newProgress);
        }
    }
}
