package ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.config.ThemeColors;
import subscribe.SubscribeActivity;

public class CountdownDialog extends AppCompatActivity implements View.OnClickListener {
    private ViewPager pager;
    private int currentPage;

    /**
     * 获取扫码结果
     * @param result 结果
     */
    public void handleScanResult(String result) {
        //result如果是URL则在浏览器中打开链接
        String UrlStep = "\u06d7\u06e5\u06d8\u06d6\u06df\u06ec\u06df\u06e7\u06e5\u06d8\u06e8\u06db\u06d9\u06d7\u06e6\u06e6\u06d8";
        while (true) {
            // The flow is driven by a string whose hashCode, XORed with a fixed mask, selects the
            // next case; each case reassigns the string and continues. A new step therefore needs
            // a string whose hash matches its case label.
            urlSwitch: switch (UrlStep.hashCode() ^ 0x9b044dab) {
                case -2106886559: {
                    String httpStep = "\u06d9\u06eb\u06db\u06e7\u06e5\u06e0\u06d6\u06e1\u06e8\u06d8\u06d9\u06e7\u06e5\u06e8\u06e0\u06e6\u06d8\u06e6\u06e0\u06e5\u06d8";
                    while (true) {
                        httpSwitch: switch (httpStep.hashCode() ^ 0xbe84c71e) {
                            case -676804444:
                                httpStep = !result.startsWith("http://") ? "\u06ec\u06d6\u06e8\u06d8\u06e2\u06ec\u06d8\u06da\u06ec\u06df\u06e0\u06e5\u06d9\u06e7\u06e7\u06e4\u06ec\u06e4\u06e5\u06dc\u06e5\u06e8\u06e4\u06d7" : "\u06e7\u06da\u06d7\u06e2\u06d8\u06e1\u06d8\u06e0\u06d6\u06e6\u06d7\u06d7\u06e8\u06e2\u06e1\u06e7";
                                continue;
                            case -224361983:
                                break;
                            case -103193032: {
                                String httpsStep = "\u06ec\u06e7\u06e6\u06dc\u06df\u06d8\u06d8\u06e2\u06dc\u06e8\u06e5\u06d9\u06dc\u06da\u06e6\u06e5\u06df\u06d7\u06db";
                                while (true) {
                                    switch (httpsStep.hashCode() ^ 0xdd0d94aa) {
                                        case -1559252392: //"https://"
                                            // The https test is also case-sensitive. It only runs
                                            // on the path that reached this inner loop.
                                            httpsStep = result.startsWith("https://") ? "\u06d8\u06eb\u06da\u06e2\u06db\u06e7\u06e7\u06d9\u06e5\u06e2\u06e6\u06eb\u06d6\u06ec\u06e6\u06e2\u06d8\u06e5\u06d8\u06e6\u06e4\u06d8\u06e6\u06dc\u06e7\u06d8\u06e2\u06d9\u06dc" : "\u06db\u06d6\u06e1\u06d8\u06e8\u06d6\u06e6\u06d8\u06da\u06d9\u06d8\u06e4\u06e2\u06e6\u06d8\u06e0\u06e5\u06d8\u06d8\u06e5\u06e5\u06dc\u06d8";
                                            continue;
                                        case -349752600:
                                            httpsStep = "\u06d6\u06df\u06df\u06e6\u06e6\u06d7\u06db\u06d6\u06ec\u06e2\u06ec\u06d6\u06d8\u06e4\u06db\u06d6\u06d8\u06eb\u06db\u06d8\u06d8\u06e2\u06eb\u06e0";
                                            continue;
                                        case 7612728:
                                            // Leaving httpSwitch goes on to the browser-opening
                                            // block below it.
                                            break httpSwitch;
                                        case 1721821778: {
                                            //显示扫码结果，并提供复制按钮
                                            AlertDialog dialog = new AlertDialog.Builder(this).create();
                                            dialog.setTitle("扫码结果");
                                            dialog.setMessage(result);
                                            // The lambda captures result, so the copy action
                                            // always uses the scanned text. That holds even if the
                                            // dialog stays open.
                                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "复制", (DialogInterface clickDialog, int clickWhich) -> {
                                                copyToClipboard(result, clickDialog, clickWhich);
                                            });
                                            dialog.show();
                                            // getButton only returns a button after show(), so the
                                            // color must be set after that call. currentPage
                                            // indexes the outer array of ThemeColors.themes, and
                                            // it must be a valid row for this to work. Column 1 of
                                            // that row is cast to an int color.
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[currentPage][1]);
                                            // Leaving urlSwitch skips the browser block and
                                            // reaches the return.
                                            break urlSwitch;
                                        }
                                        default:
                                            continue;
                                    }
                                }
                            }
                            case 804455888:
                                httpStep = "\u06e0\u06d9\u06d6\u06e6\u06e2\u06e1\u06e2\u06dc\u06d9\u06e1\u06e1\u06d6\u06e8\u06ec\u06e2\u06e4\u06e5\u06e6";
                                continue;
                            default:
                                continue;
                        }
                        //在浏览器中打开链接
                        try {
                            // An implicit ACTION_VIEW intent lets the system pick whichever app
                            // handles the URI. This is usually a browser.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // Uri.parse does not validate the text. A malformed link only fails
                            // when an activity tries to resolve it.
                            intent.setData(Uri.parse(result));
                            startActivity(intent);
                            break;
                        } catch (ActivityNotFoundException e) {
                            break;
                        }
                    }
                    break;
                }
                case 299065: { //EkanPro
                    // SubscribeActivity receives the full scanned text, prefix included, under the
                    // "subscribe" extra.
                    Intent intent = new Intent(this, SubscribeActivity.class);
                    intent.putExtra("subscribe", result);
                    startActivity(intent);
                    break;
                }
                case 331515907:
                    UrlStep = "\u06e7\u06e7\u06e8\u06dc\u06d7\u06e1\u06dc\u06e8\u06e7\u06e2\u06e7\u06d8\u06eb\u06e7";
                    continue;
                case 1559631096: //"EkanPro://"
                    UrlStep = result.startsWith("EkanPro://") ? "\u06e8\u06db\u06e6\u06d8\u06e1\u06d9\u06e6\u06eb\u06da\u06ec\u06db\u06e0\u06e8\u06d8\u06df\u06da\u06df\u06da\u06dc\u06db\u06d8\u06e4\u06dc\u06d8\u06e4\u06db\u06e5" : "\u06e8\u06e4\u06e4\u06db\u06df\u06d8\u06d6\u06df\u06eb\u06df\u06e6\u06e1\u06d8\u06d9\u06e4\u06eb\u06e7\u06eb\u06e0\u06da\u06e2\u06e6\u06d8";
                    continue;
                default:
                    continue;
            }
            // Every case that does not continue falls through to here, so the method handles one
            // result and then exits.
            return;
        }
    }

    /**
     * 检查权限
     */
    public boolean checkPermissions() {
        // This uses the same hash-dispatch scheme as handleScanResult. The method leaves only
        // through the two return statements.
        String state = "\u06e0\u06d6\u06ec\u06e0\u06e0\u06e6\u06e0\u06df\u06d6\u06e6\u06db\u06e1\u06e6\u06db\u06e2";
        stateLoop: while (true) {
            // The extra "^ 2" is part of the mask. Case labels only match when it stays in the
            // expression.
            stateSwitch: switch (state.hashCode() ^ 2 ^ 0x202209f5) {
                case -1946127505:
                    return true;
                case -1364558969: { //检查摄像头权限
                    String cameraStep = "\u06e0\u06df\u06e0\u06db\u06e8\u06dc\u06e0\u06d6\u06df\u06db\u06e4\u06d8\u06df\u06dc\u06eb\u06df\u06eb\u06da\u06e0\u06e1\u06e7\u06d8\u06e8\u06db\u06d8\u06d8";
                    while (true) {
                        switch (cameraStep.hashCode() ^ 0x863e2636) {
                            case -2103799381:
                                cameraStep = "\u06df\u06e7\u06da\u06eb\u06db\u06d8\u06e5\u06e2\u06d6\u06d8\u06dc\u06eb\u06db\u06db\u06d7\u06eb";
                                continue;
                            case -989226225:
                                // ContextCompat.checkSelfPermission works on all API levels. Below
                                // Android M it reports install-time permissions as granted.
                                cameraStep = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? "\u06d8\u06d8\u06d8\u06d8\u06db\u06e1\u06dc\u06e0\u06d9\u06e6\u06d8\u06e2\u06e4\u06d8\u06d8\u06e1\u06e1\u06d8\u06da\u06e8\u06e1\u06d8\u06d6\u06e7\u06e6\u06d8" : "\u06e5\u06e8\u06e7\u06d8\u06d6\u06d8\u06e6\u06d8\u06d8\u06d7\u06e4\u06e5\u06ec\u06d6\u06d8\u06dc\u06ec\u06ec\u06e1\u06e8\u06e5";
                                continue;
                            case -293650386:
                                state = "\u06eb\u06e6\u06da\u06da\u06dc\u06e4\u06db\u06e6\u06ec\u06eb\u06df\u06dc\u06ec\u06db\u06db\u06da\u06e2\u06dc\u06e8\u06df\u06da\u06d7\u06e2\u06dc\u06d8\u06d6\u06dc\u06d8";
                                // Labelled continues jump back to the outer state machine. A plain
                                // continue would only loop the inner camera switch.
                                continue stateLoop;
                            case 1672659646:
                                state = "\u06d7\u06d6\u06da\u06e6\u06ec\u06d8\u06d8\u06d9\u06e5\u06dc\u06df\u06ec\u06e4\u06d6\u06e6\u06e1\u06d8\u06da\u06e2\u06d9\u06dc\u06eb\u06e2\u06e0\u06da\u06e4\u06e5\u06db\u06d6";
                                continue stateLoop;
                            default:
                                continue;
                        }
                    }
                }
                case -1341559635: { //读写权限
                    String storageStep = "\u06d6\u06d7\u06e2\u06e1\u06e4\u06e0\u06e6\u06e2\u06eb\u06d6\u06dc\u06e7\u06e6\u06e8\u06dc\u06d7\u06dc\u06e1\u06d8\u06df\u06e1\u06ec";
                    while (true) {
                        switch (storageStep.hashCode() ^ 0x98163c5a) {
                            case -1909554636:
                                state = "\u06d7\u06d6\u06da\u06e6\u06ec\u06d8\u06d8\u06d9\u06e5\u06dc\u06df\u06ec\u06e4\u06d6\u06e6\u06e1\u06d8\u06da\u06e2\u06d9\u06dc\u06eb\u06e2\u06e0\u06da\u06e4\u06e5\u06db\u06d6";
                                continue stateLoop;
                            case -1385298421:
                                // Breaking stateSwitch reaches the shared assignment after the
                                // switch, which moves on to the next state.
                                break stateSwitch;
                            case 406224472:
                                // WRITE_EXTERNAL_STORAGE is checked separately from the camera.
                                // Both checks are reached through the shared state transitions.
                                storageStep = ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ?
                                        "\u06da\u06ec\u06db\u06d8\u06d6\u06e5\u06e1\u06e0\u06e7\u06dc\u06df\u06d6\u06d8\u06e0\u06e8\u06d6\u06e6\u06db\u06d6\u06df\u06d7\u06e5\u06d8\u06e5\u06e6\u06e1\u06e8\u06d9\u06da" : "\u06e8\u06e0\u06db\u06d7\u06d6\u06e1\u06e1\u06d8\u06d7\u06df\u06eb\u06e6\u06d8\u06eb\u06e6\u06e8\u06d8\u06db\u06db\u06e5\u06e0\u06e5\u06e1\u06d8\u06dc\u06e6\u06d8\u06d8\u06ec\u06e0\u06dc\u06d8";
                                continue;
                            case 1941646636:
                                storageStep = "\u06e4\u06d8\u06e7\u06e8\u06db\u06e2\u06d9\u06e8\u06db\u06d7\u06d8\u06d7\u06ec\u06da\u06d8\u06d8\u06e7\u06e4\u06d8\u06d8\u06da\u06e0\u06e1\u06d8";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case -1050653076: { //检查系统版本
                    String sdkStep = "\u06dc\u06db\u06d8\u06df\u06e8\u06dc\u06e6\u06d6\u06da\u06e2\u06e6\u06e5\u06d8\u06dc\u06e1\u06d6\u06d8\u06e6\u06e7\u06d7\u06eb\u06db\u06e8\u06d8";
                    while (true) {
                        switch (sdkStep.hashCode() ^ 0x67140cf2) {
                            case -1578206198:
                                state = "\u06d8\u06e7\u06d7\u06d7\u06d8\u06e1\u06e4\u06da\u06e5\u06d6\u06e7\u06e0\u06da\u06d9\u06e7";
                                continue stateLoop;
                            case -1450478901:
                                sdkStep = "\u06e1\u06d6\u06ec\u06e4\u06d9\u06dc\u06d8\u06e5\u06e1\u06da\u06e2\u06e5\u06e2\u06e0\u06df\u06df\u06e0\u06da\u06eb\u06da\u06e8\u06e6\u06d8\u06e4\u06dc\u06db\u06e2\u06d8\u06d7";
                                continue;
                            case -1432899494:
                                // Runtime permission checks only exist from Android M (API 23).
                                // This comparison splits the flow between older and newer devices.
                                sdkStep = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "\u06d6\u06dc\u06e2\u06eb\u06e4\u06e7\u06e5\u06e0\u06e1\u06d8\u06ec\u06d8\u06e5\u06d8\u06d6\u06d8\u06dc\u06d7\u06df\u06e5\u06d8\u06e5\u06da\u06e6\u06d8" : "\u06e2\u06e7\u06d7\u06e8\u06db\u06e5\u06d6\u06e4\u06da\u06e4\u06e7\u06e2\u06d8\u06e6\u06e8\u06d8\u06e6\u06d6\u06d8\u06d8\u06d9\u06db\u06d9\u06df\u06e5\u06e4\u06da";
                                continue;
                            case 1769897024:
                                break stateSwitch;
                            default:
                                continue;
                        }
                    }
                }
                case 333281328:
                    return false;
                case 2006600575:
                    state = "\u06d7\u06d8\u06e4\u06e4\u06e4\u06e4\u06e1\u06d6\u06d8\u06d8\u06d9\u06da\u06df\u06e0\u06d6\u06dc\u06e6\u06df\u06e5\u06d8\u06e2\u06d6\u06d9";
                    continue;
                default:
                    continue;
            }
            // Every branch that breaks out of stateSwitch lands here and is given the same next
            // state.
            state = "\u06df\u06d8\u06e7\u06d8\u06da\u06ec\u06e1\u06e1\u06e8\u06dc\u06e6\u06e5\u06e4\u06d7\u06e8\u06e6\u06d8";
        }
    }

    /**
     * A plain holder with a title and two integers, fixed at construction. As a non-static inner
     * class, each instance keeps a reference to its CountdownDialog.
     */
    class GuideItem {
        private String title;
        private int code;
        private int extra;

        /**
         * @param title 标题
         * @param code  代码
         * @param extra 扩展内容
         */
        public GuideItem(String title, int code, int extra) {
            this.title = title;
            this.code = code;
            this.extra = extra;
        }

        /**
         * 获取代码
         */
        public int getCode() {
            return code;
        }

        /**
         * 获取扩展内容
         */
        public int getExtra() {
            return extra;
        }

        /**
         * 获取标题
         */
        public String getTitle() {
            return title;
        }
    }
}
