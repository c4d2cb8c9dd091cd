// Stand-in for the AgentWeb library (not served here): a WebView in the given parent, with a progress bar and an error page.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final WebView webView;
    private final FrameLayout frame;
    private final ProgressBar indicator;
    private final int errorLayout;
    private final int errorClickId;
    private final boolean interceptUnknownUrl;
    private View errorView;

    private AgentWeb(Builder b) {
        Activity activity = b.activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.indicatorColor != null) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            indicator.setVisibility(View.GONE);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;
        interceptUnknownUrl = b.interceptUnknownUrl;
        WebViewClient client = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        client.agentWeb = this;
        webView.setWebViewClient(client);
        WebChromeClient chrome = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        chrome.agentWeb = this;
        webView.setWebChromeClient(chrome);
        b.parent.addView(frame, b.layoutParams);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public AgentWebSettings getAgentWebSettings() {
        return new AgentWebSettings();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public void destroy() {
        webView.stopLoading();
        if (frame.getParent() != null) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        webView.destroy();
    }

    void onProgress(int progress) {
        if (indicator != null) {
            indicator.setProgress(progress);
            indicator.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    /** A main-frame error shows the error page over the WebView; a click on it reloads the page. */
    void onMainFrameError() {
        // With no error layout set, nothing is shown here, unlike AgentWeb, which falls back to
        // its own built-in error page.
        if (errorLayout == 0 || errorView != null) {
            return;
        }
        errorView = LayoutInflater.from(frame.getContext()).inflate(errorLayout, frame, false);
        View target = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
        if (target != null) {
            target.setOnClickListener(v -> {
                frame.removeView(errorView);
                errorView = null;
                webView.reload();
            });
        }
        frame.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
    }

    /** With interceptUnkownUrl, links in schemes that a WebView can't load are swallowed. */
    boolean intercepts(String url) {
        if (!interceptUnknownUrl || url == null) {
            return false;
        }
        String u = url.toLowerCase();
        return !(u.startsWith("http:") || u.startsWith("https:") || u.startsWith("about:") || u.startsWith("data:")
                || u.startsWith("javascript:") || u.startsWith("file:") || u.startsWith("blob:"));
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private Integer indicatorColor;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private int errorLayout;
        private int errorClickId = -1;
        private boolean interceptUnknownUrl;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            return useDefaultIndicator(Color.parseColor("#FF3F8FE5"));
        }

        public Builder useDefaultIndicator(int color) {
            indicatorColor = color;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickId = clickViewId;
            return this;
        }

        /** The stand-in adds no interface checks of its own; the type is taken as given. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        /** The stand-in never hands links to other apps, which is what DISALLOW asks. */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            agentWeb.getAgentWebSettings().toSetting(agentWeb.webView);
            return this;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class AgentWebSettings {
        public WebSettings getWebSettings() {
            return webView.getSettings();
        }

        /** Turns on what web pages commonly need; settings that callers made stay as they are otherwise. */
        public void toSetting(WebView view) {
            WebSettings s = view.getSettings();
            s.setJavaScriptEnabled(true);
            s.setDomStorageEnabled(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public void loadData(String data, String mimeType, String encoding) {
            webView.loadData(data, mimeType, encoding);
        }

        public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }
}
