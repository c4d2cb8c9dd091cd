/*
 * Holds the app's fixed web addresses: a table of named configuration sources, one chosen by a
 * shared index on APPApplication, plus getters for error, notice, feedback, share and support
 * pages.
 */
package app.config;

import com.fennotro.pro.APPApplication;

/**
 * 配置文件地址表：名称、地址
 *
 */

public class ServerUrls {
    /**
     * Each row is {display name, config URL}; getActiveUrl reads column 1 of the selected row.
     */
    public static final String[][] servers = {
            {"默认服", "https://www.video-app.example/json/appConfig.json"},
            {"备用服", "https://config-backup.example/appConfig.json"},
            {"测试服", "https://note.youdao.com/yws/api/note/YOUR_NOTE_ID?sev=j1&editorType=1&unloginId=YOUR_UNLOGIN_ID&editorVersion=new-json-editor&cstk=YOUR_CSTK"}
    };
    public static String getActiveUrl() {
        // APPApplication.serverIndex must lie in 0 to servers.length - 1 (0 to 2 here), otherwise
        // this throws ArrayIndexOutOfBoundsException.
        return servers[APPApplication.serverIndex][1];
    }
    public static String getErrorUrl() {
        return "https://www.video-app.example/error.html";
    }
    public static String getServerErrorUrl() {
        return "http://static-pages.example/html/serverError.html";
    }
    public static String getUsbUrl() {
        return "http://static-pages.example/html/usb.html";
    }
    public static String getVersionStopUrl() {
        return "http://static-pages.example/html/versionStop.html";
    }

    /** The report form's page; a test points it at a local server. */
    public static String feedbackUrl = "https://www.wjx.cn/vm/YOUR_SURVEY_ID.aspx";

    /**
     * Returns the mutable field, not a constant, so any reassignment of feedbackUrl is seen by
     * later callers.
     */
    public static String getFeedbackUrl() {
        return feedbackUrl;
    }

    public static String getShareUrl() { return "https://www.video-app.example/share.html"; }

    public static String getSupportUrl() {
        return "https://support.qq.com/product/YOUR_PRODUCT_ID";
    }
}
