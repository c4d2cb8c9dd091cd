package app.search2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.prefs.PrefsUtil;

/**
 * Opens a site's page in a WebView, hidden or in a dialog where the user can log in, so that the
 * site sets its cookies. Once they hold the named cookie they are kept in the "cookies"
 * preferences under the site's origin. The listener hears whether they did: a hidden page
 * answers after its first load, a shown one when the cookie appears or the dialog is closed.
 */
public class WebLoginPage {
    public interface OnLoginListener {
        void onResult(boolean checked);
    }

    private final String cookieName;
    private final String url;
    private final OnLoginListener listener;
    private final WebView webView;
    private AlertDialog dialog;
    private boolean done;

    @SuppressLint("SetJavaScriptEnabled")
    public WebLoginPage(boolean visible, Activity activity, String cookieName, String url, int waitMillis, OnLoginListener listener) {
        this.cookieName = cookieName;
        this.url = url;
        this.listener = listener;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // Pages often set their cookies from scripts, so they are read a little later.
                view.postDelayed(() -> {
                    if (!visible || hasCookie()) finish();
                }, waitMillis);
            }
        });
        if (visible) {
            dialog = new AlertDialog.Builder(activity).setView(webView).setOnDismissListener(d -> finish()).show();
        }
        webView.loadUrl(url);
    }

    private boolean hasCookie() {
        String cookies = CookieManager.getInstance().getCookie(url);
        return cookies != null && cookies.contains(cookieName);
    }

    private void finish() {
        if (done) return;
        done = true;
        boolean checked = hasCookie();
        if (checked) {
            Uri uri = Uri.parse(url);
            PrefsUtil.open(webView.getContext(), "cookies").edit()
                    .putString(uri.getScheme() + "://" + uri.getAuthority(), CookieManager.getInstance().getCookie(url))
                    .apply();
        }
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        webView.destroy();
        listener.onResult(checked);
    }
}
