/*
 * Manages video downloads with two lists: running tasks supplied by a download binder, and
 * finished downloads kept as folders under downloadDir in a title/source/item layout. init starts
 * DownloadService with a fixed start id. The binder then arrives through
 * downloadServiceBinderToThisMethod, which rebuilds both lists, and most task actions restart the
 * service so the lists are rebuilt again. Finished videos play in PlayerActivity from the "local"
 * file in the item folder. A running m3u8 task plays through a DownloadProxy, which
 * onActivityResult stops afterwards. itemGrid, sessionId, nextVideoBusy and currentSource carry
 * the current playback selection between clicks and the player events.
 */
package app.subscribe2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.fennotro.pro.Utils.AppInfoUtil;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import support.EnvironmentUtil;
import app.theme.ThemeUtil;

import app.event.ItemMenuEvent;
import app.event.PlayNextEvent;

import app.sniff.PlayCallback;
import app.sniff.PlayInfo;
import app.sniff.PlayRequest;
import app.sniff.WebSniffer;

import app.database.LocalDao;
import app.database.LocalItem;

import app.m3u8.DownloadProxy;
import app.m3u8.M3U8Cacher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.textutil.DensityUtil;
import app.textutil.FileUtils;
import app.textutil.ScreenUtils;
import app.textutil.StatusBarUtil;

import app.config.ThemeColors;
import app.prefs.AppContextHolder;
import app.prefs.PrefsUtil;

import download.DownloadService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The menu order must match the case numbers in onItemMenuChoice: 0 deletes this task, 1
     * clears downloading tasks, 2 clears tasks not downloading, 3 clears all, 4 force-completes
     * and 5 copies the link.
     */
    private static final String[] menuItems = new String[]{"删除此任务", "清空下载中任务", "清空未下载任务", "清空所有任务", "强制完成", "复制链接"};
    private File downloadDir;
    private LinearLayout finishedLayout;
    /**
     * The task being watched through the local proxy, set only after the proxy starts and read
     * back in onActivityResult for request 1001.
     */
    private M3U8Cacher pendingItem;
    /**
     * At most one proxy runs: playDownloadingTask stops the previous one before it creates
     * another.
     */
    private DownloadProxy localProxy;
    /**
     * The download task that owns pendingItem, told about completion when the player returns.
     */
    private DownloadService.DownloadTask pendingTask;
    /**
     * Grid of episode labels for the title last played from; set in playLocalSource and then used
     * by highlightItem, OnPlayNextVideo and OnSetItemMenu, so those need a local video to have
     * been played first.
     */
    private GridLayout itemGrid;
    /**
     * Millisecond timestamp set in init and sent to the player as "from"; events carrying any
     * other session id are ignored.
     */
    private String sessionId;
    private WebSniffer playerHelper;
    /**
     * Set while an automatic next-episode switch is in progress and cleared by playSource on both
     * its success and failure paths, so repeated events are refused meanwhile.
     */
    private boolean nextVideoBusy;
    /**
     * Kept so that a click on a menu chip in onClick can reach the controller of the event that
     * built the chips.
     */
    private ItemMenuEvent itemMenuEvent;
    /**
     * Null until the service's binder reaches downloadServiceBinderToThisMethod; every task action
     * below calls it directly.
     */
    private DownloadService.DownloadBinder downloadBinder;
    private LinearLayout downloadingLayout;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Built once in init; used both to start the service and to stop it in onDestroy.
     */
    private Intent serviceIntent;
    /**
     * Holds the item (episode) name last saved by saveSelection, not a source name; OnSetItemMenu
     * highlights the chip with this name.
     */
    private String currentSource;
    private AVLoadingIndicatorView loadingIndicator;
    private SharedPreferences themePrefs;
    private SharedPreferences settingPrefs;
    /**
     * Row index into ThemeColors.themes; column 1 is the accent colour and column 2 the secondary
     * colour used throughout.
     */
    private int theme;
    private TextView tipsView;
    private LinearLayout errorTipsLayout;
    private ImageView userDownloadButton;
    private LocalDao downloadDao;

    /*用户自定义下载*/
    private void onAddDownloadConfirm(View view) {
        // view is the dialog's start button, so its parent is the dialog layout holding the four
        // input fields.
        View v = (View) view.getParent();
        String url = ((EditText) v.findViewById(R.id.dialog_user_download_url)).getText().toString();
        String dir = ((EditText) v.findViewById(R.id.dialog_user_download_folder_name)).getText().toString();
        String source = ((EditText) v.findViewById(R.id.dialog_user_download_source_name)).getText().toString();
        String item = ((EditText) v.findViewById(R.id.dialog_user_download_save_name)).getText().toString();

        // A blank or whitespace-only URL closes nothing and shows nothing; the dialog simply stays
        // open.
        if (url.equals("") || url.matches("\\s*")) return;
        // Only strings beginning with "http" pass, which also admits "https" URLs.
        if (!url.startsWith("http")) {
            Toast.makeText(this, "不支持此类型！", Toast.LENGTH_SHORT).show();
            return;
        }
        Date date = new Date();
        // Empty names fall back to parts of the current time: a six-digit yyMMdd stamp for the
        // folder, the two-digit minute for the source and the two-digit second for the item.
        if (dir.equals("") || dir.matches("\\s*"))
            dir = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(date);
        if (source.equals("") || source.matches("\\s*"))
            source = new SimpleDateFormat("mm", Locale.getDefault()).format(date);
        if (item.equals("") || item.matches("\\s*"))
            item = new SimpleDateFormat("ss", Locale.getDefault()).format(date);
        // The type comes from a substring test and later checks win, so a URL containing both
        // ".m3u8" and ".mp4" is added as "mp4".
        String type = null;
        if (url.contains(".m3u8")) type = "m3u8";
        if (url.contains(".mp4")) type = "mp4";
        if (url.contains(".flv")) type = "flv";
        if (url.contains(".avi")) type = "avi";
        // A recognised extension is queued directly with the second argument true; any other URL
        // is first resolved by the sniffer, and its result is queued with false.
        if (type != null) {
            if (downloadBinder == null) {
                Toast.makeText(this, "服务未就绪，请稍后！", Toast.LENGTH_SHORT).show();
                return;
            }
            downloadBinder.addTask(type, true, dir, source, item, url, null, null);
            startDownloadService();
            Toast.makeText(this, "已添加！", Toast.LENGTH_SHORT).show();
        } else {
            // The listener is replaced on every call, so only the latest sniff reports back; both
            // result paths hide the indicator and restore the add button.
            playerHelper.setListener(new PlayCallback() {
                @Override
                public void onPlayInfo(PlayInfo playInfo) {
                    downloadBinder.addTask(playInfo.getType(), false, playInfo.getName(), playInfo.getSource(), playInfo.getItem(), playInfo.getUrl(), playInfo.getHeaders(), null);
                    startDownloadService();
                    loadingIndicator.setVisibility(View.GONE);
                    userDownloadButton.setVisibility(View.VISIBLE);
                    Toast.makeText(DownloadActivity.this, "添加完成！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPlayDone() {

                }

                @Override
                public void onPlayError(String errorInfo) {
                    loadingIndicator.setVisibility(View.GONE);
                    userDownloadButton.setVisibility(View.VISIBLE);
                    Toast.makeText(DownloadActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                }
            });
            // Only this branch cancels the dialog; the direct branch above leaves it open after
            // the task is added.
            playerHelper.addRequest(new PlayRequest(false, dir, source, item, url, null, null, null, null, 0));
            loadingIndicator.setVisibility(View.VISIBLE);
            userDownloadButton.setVisibility(View.GONE);
            ((AlertDialog) view.getTag()).cancel();
        }
    }

    private void onRefresh() {
        // Pull-to-refresh only restarts the service; the lists are rebuilt and the spinner stopped
        // when a binder next reaches downloadServiceBinderToThisMethod.
        startDownloadService();
    }

    /*点击播放缓存*/
    private void onDownloadItemClick(View v) {
        playDownloadingTask(((DownloadService.DownloadTask) v.getTag()));
    }

    /**
     * which is the index into menuItems; case 4 removes the task but moves its files into the
     * finished folder instead of deleting them.
     */
    private void onItemMenuChoice(DownloadService.DownloadTask task, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                removeTask(true, task);
                break;
            case 1:
                clearTasks(true);
                break;
            case 2:
                clearTasks(false);
                break;
            case 3:
                clearAllTasks();
                break;
            case 4:
                removeTask(false, task);
                break;
            case 5:
                copyDownloadLink(task);
                break;
        }
        // Restarting the service after any choice makes the binder come back and the downloading
        // list be rebuilt.
        startDownloadService();
    }

    private boolean showItemMenu(View v) {
        DownloadService.DownloadTask task = (DownloadService.DownloadTask) v.getTag();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("请选择：");
        dialog.setItems(menuItems, (dialog1, which) -> onItemMenuChoice(task, dialog1, which));
        dialog.create().show();
        // Returning false reports the long click as not consumed.
        return false;
    }

    /**
     * Purely numeric names compare as integers, so "9" comes before "10"; equal numbers fall back
     * to comparing the names as text.
     */
    private static int compareFiles(File o1, File o2) {
        String n1 = o1.getName();
        String n2 = o2.getName();
        try {
            int i1 = Integer.parseInt(n1);
            int i2 = Integer.parseInt(n2);
            return i1 != i2 ? Integer.compare(i1, i2) : n1.compareTo(n2);
        } catch (NumberFormatException e) {
            // Numeric names sort before non-numeric ones; non-numeric names sort by length and
            // then lexically, so "a9" comes before "a10".
            boolean d1 = isInt(n1);
            boolean d2 = isInt(n2);
            if (d1 != d2) return d1 ? -1 : 1;
            if (n1.length() != n2.length()) return Integer.compare(n1.length(), n2.length());
            return n1.compareTo(n2);
        }
    }

    private static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /*转码确认*/
    private void onConvertConfirm(File dir, DialogInterface dialog, int which) {
        // The folder is both the source and the output of the merge, so the mp4 lands beside the
        // segments.
        mergeFiles(dir, dir);
    }

    private boolean onLocalItemLongClick(boolean isVideo, View v) {
        // The tag is the folder of the pressed row, whether a title, a source or an episode.
        File dir = (File) v.getTag();
        File file = new File(dir, "local.m3u8");
        // Conversion is offered only for episode labels whose folder already holds a local.m3u8
        // playlist.
        boolean convAble = file.exists();
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(isVideo && convAble ? "删除选集 " + dir.getName() + "\nm3u8转mp4(vip功能)\n取消" : "确认删除 " + dir.getName() + " ?");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "删除", (dialog1, which) -> onDeleteConfirm(dir, dialog1, which));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", DownloadActivity::onCancelClick);
        if (isVideo && convAble)
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "转mp4", (dialog1, which) -> onConvertConfirm(dir, dialog1, which));
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.themes[theme][1]);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer) ThemeColors.themes[theme][2]);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor((Integer) ThemeColors.themes[theme][1]);
        return false;
    }

    /*删除确认*/
    private void onDeleteConfirm(File file, DialogInterface dialog, int which) {
        // Deletion runs on a background thread in deleteFile; the list refreshes when it ends.
        deleteFile(file);
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
    }

    /*展开选集*/
    private void toggleLocalItem(View view) {
        // The open label's tag holds the expanded state, set to false in refreshLocalList;
        // collapsing drops the source rows, and expanding rebuilds them from disk.
        TextView open = view.findViewById(R.id.item_local_open);
        if ((boolean) open.getTag()) {
            open.setTag(false);
            open.setText("\ufe40");
            view.findViewById(R.id.item_local_all_video_layout).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.item_local_source_layout)).removeAllViews();
        } else {
            open.setTag(true);
            open.setText("\ufe3f");
            view.findViewById(R.id.item_local_all_video_layout).setVisibility(View.VISIBLE);
            GridLayout grid = view.findViewById(R.id.item_local_grid);
            // Columns are set to fit 88dp cells, for example 1080px wide at 3x density gives 1080
            // / 264 = 4 columns; showVideos later sizes each cell from this count.
            grid.setColumnCount(ScreenUtils.getScreenWidth(this) / DensityUtil.dpToPx(this, 88.0F));
            CharSequence name = ((TextView) view.findViewById(R.id.item_local_name)).getText().toString();
            LinearLayout layout = view.findViewById(R.id.item_local_source_layout);
            // The source layout's tag holds the selected source name, which defaults to the first
            // folder or the source saved in the DAO.
            String choose = (String) layout.getTag();
            File[] files = new File(downloadDir, name.toString()).listFiles();
            for (int i = 0; i < files.length; i++) {
                View root = getLayoutInflater().inflate(R.layout.item_source, layout, false);
                TextView fileName = root.findViewById(R.id.item_source_name);
                fileName.setText(files[i].getName());
                setSourceClick(fileName);
                // Each source label is tagged with its folder, so a long press on it offers to
                // delete that whole source.
                fileName.setTag(new File(downloadDir, name + File.separator + files[i].getName()));
                setLongClickMenu(fileName, false);
                layout.addView(root);
                // The saved source is outlined and its episodes shown at once, so expanding
                // restores the last choice.
                if (files[i].getName().equals(choose)) {
                    highlightSelected(fileName);
                    showVideos(fileName);
                }
            }
        }
    }

    /*播放选集*/
    private void playLocalSource(View v) {
        TextView clickView = (TextView) v;
        // Five parent hops climb from the episode label to the item_download_local row, so this
        // depends on the exact nesting of the item layouts.
        LinearLayout item = (LinearLayout) (v.getParent().getParent().getParent().getParent().getParent());
        itemGrid = item.findViewById(R.id.item_local_grid);
        String itemName = clickView.getText().toString();
        clickView.setTextColor((Integer) ThemeColors.themes[theme][1]);
        String parentName = ((TextView) item.findViewById(R.id.item_local_name)).getText().toString();
        String sourceName = (String) item.findViewById(R.id.item_local_source_layout).getTag();
        highlightItem(itemName);
        saveSelection(parentName, sourceName, itemName);
        // Episodes live at downloadDir/title/source/episode.
        File dir = new File(downloadDir, parentName + File.separator + sourceName + File.separator + itemName);
        String path = null;
        String type = null;
        // The first file whose name contains "local" is played, and its type is the text after the
        // last dot, so local.m3u8 gives "m3u8".
        for (File f : dir.listFiles()) {
            if (f.getName().contains("local")) {
                path = f.getAbsolutePath();
                type = path.substring(path.lastIndexOf(".") + 1);
                break;
            }
        }
        if (path == null) {
            Toast.makeText(this, "未发现视频资源！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!path.startsWith("file://")) path = "file://" + path;
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("name", parentName);
        intent.putExtra("item", itemName);
        intent.putExtra("source", sourceName);
        intent.putExtra("url", path);
        intent.putExtra("actionbarIsWhite", false);
        intent.putExtra("from", sessionId);
        intent.putExtra("playType", type);
        startActivity(intent);
    }

    /*选择来源*/
    private void selectSource(View v) {
        // Two hops reach the source layout, the same view whose tag toggleLocalItem and playSource
        // read as the selected source.
        LinearLayout root = (LinearLayout) v.getParent().getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            TextView text = child.findViewById(R.id.item_source_name);
            if (v == text) {
                highlightSelected(text);
                // Recording the choice in the tag makes later episode clicks resolve paths under
                // this source.
                root.setTag(text.getText().toString());
                showVideos(text);
            } else
                clearSelectionStyle(text);
        }
    }

    /*新建任务*/
    public void showNewDownloadDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("新建下载");
        View rootView = createNewDownloadView(dialog);
        dialog.setView(rootView);
        dialog.show();
    }

    /*清空选集焦点*/
    public void highlightItem(String itemName) {
        // Colours the label whose text equals itemName with the accent and turns every other label
        // grey.
        for (int i = 0; i < itemGrid.getChildCount(); i++) {
            View child = itemGrid.getChildAt(i);
            TextView itemText = child.findViewById(R.id.item_label);
            if (itemText.getText().toString().equals(itemName))
                itemText.setTextColor((Integer) ThemeColors.themes[theme][1]);
            else itemText.setTextColor(Color.parseColor("#6C6C6C"));
        }
    }

    /*更新提示语*/
    public void updateEmptyTips() {
        // When either list has rows, the download path hint shows; when both are empty, the
        // empty-state layout shows instead.
        if (downloadingLayout.getChildCount() != 0 || finishedLayout.getChildCount() != 0) {
            errorTipsLayout.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            errorTipsLayout.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
        }
    }

    /*复制链接*/
    public void copyDownloadLink(DownloadService.DownloadTask task) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("复制下载链接", task.getUrl()));
        Toast.makeText(this, "已复制！", Toast.LENGTH_SHORT).show();
    }

    /*清空所有*/
    public void clearAllTasks() {
        // Tasks are copied first so that removeTask, which removes from getTasks(), does not
        // change the list being looped over.
        List<DownloadService.DownloadTask> tasks = new ArrayList<>();
        for (DownloadService.DownloadTask t : downloadBinder.getTasks())
            tasks.add(t);
        for (DownloadService.DownloadTask task : tasks)
            removeTask(true, task);
    }

    /*删除文件*/
    public void deleteFile(File f) {
        if (loadingIndicator.getVisibility() == View.VISIBLE)
            Toast.makeText(getApplicationContext(), "删除未完成，请稍后！", Toast.LENGTH_SHORT).show();
        loadingIndicator.setVisibility(View.VISIBLE);
        userDownloadButton.setVisibility(View.GONE);
        // The saved selection is dropped only when f is a title folder directly under downloadDir
        // and the DAO has a row for it.
        if (downloadDir.equals(f.getParentFile()) && downloadDao.findByName(f.getName()) != null)
            downloadDao.delete(f.getName());
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Under scoped storage FileUtils.deleteCacheFiles is used; otherwise
                // FileUtils.delete is used.
                boolean isScoped = EnvironmentUtil.isScopedStorage();
                boolean result = isScoped ? FileUtils.deleteCacheFiles(f) : FileUtils.delete(f);
                // The result is posted back to the UI thread because the toast and the list
                // rebuild touch views.
                runOnUiThread(() -> showDeleteResult(result));
            }

            private void showDeleteResult(boolean b) {
                Toast.makeText(DownloadActivity.this, b ? "删除成功" : "删除失败", Toast.LENGTH_SHORT).show();
                refreshLocalList();
                updateEmptyTips();
                loadingIndicator.setVisibility(View.GONE);
                userDownloadButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /*清空正在下载或完成*/
    public void clearTasks(boolean downloading) {
        // Tasks are collected first and removed afterwards, so the binder's list is not changed
        // during the scan.
        List<DownloadService.DownloadTask> tasks = new ArrayList<>();
        for (DownloadService.DownloadTask t : downloadBinder.getTasks()) {
            // downloading true selects tasks whose state equals 1193046, and false selects every
            // other task.
            if ((downloading ? t.getState() == 1193046 : t.getState() != 1193046)) tasks.add(t);
        }
        for (DownloadService.DownloadTask task : tasks)
            removeTask(true, task);
    }

    /*播放下载中任务*/
    public void playDownloadingTask(DownloadService.DownloadTask task) {
        // Only tasks with an M3U8Cacher can play while still downloading; any other task just
        // shows a toast.
        M3U8Cacher item = task.getM3u8Task();
        if (item != null) {
            // Caching everything is switched on while the player is open and switched off again in
            // onActivityResult.
            item.setCacheAll(true);
            String url = item.getUrl();
            // The proxy serves from the temporary folder .downloading/.<name>临时文件/<source>/<item>.
            File topDir = new File(new File(getExternalFilesDir(".downloading"), "." + task.getName() + "临时文件"), task.getSource());
            File localDir = new File(topDir, task.getItem());
            if (localProxy != null) localProxy.stop();
            localProxy = new DownloadProxy(url, localDir, item);
            try {
                localProxy.start();
                // The pending fields are assigned only after the proxy starts, so onActivityResult
                // does not see a task whose proxy failed.
                pendingItem = item;
                pendingTask = task;
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("name", task.getName());
                intent.putExtra("item", "");
                intent.putExtra("source", "");
                intent.putExtra("url", localProxy.getLocalUrl());
                intent.putExtra("closeNextButtonAndItemMenu", true);
                intent.putExtra("actionbarIsWhite", false);
                intent.putExtra("playType", "mp4");
                // Request code 1001 is the one onActivityResult handles.
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.entry, R.anim.exit);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "本地代理启动异常", Toast.LENGTH_SHORT).show();
            }
        } else Toast.makeText(this, "此视频不能边下边播哦！", Toast.LENGTH_SHORT).show();
    }

    /*删除任务*/
    public void removeTask(boolean deleteFile, DownloadService.DownloadTask task) {
        // The saved task list is searched by URL and only the first match is removed; the
        // shortened array is written back to the "downloadTaskJson" prefs under "json" with
        // commit.
        JSONArray array = downloadBinder.getTaskJson();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                if (json.getString("url").equals(task.getUrl())) {
                    array.remove(i);
                    SharedPreferences sp = PrefsUtil.open(this, "downloadTaskJson");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("json", array.toString());
                    editor.commit();
                    // The task is suspended and dropped from the binder before its files are
                    // deleted or moved.
                    task.suspend();
                    downloadBinder.getTasks().remove(task);
                    if (deleteFile) {
                        deleteFile(task.getDir());
                    } else {
                        // Force-complete moves the files into downloadPath/name/source/item, the
                        // layout the finished list reads, with downloadDir as the default root.
                        File destDir = new File(new File(themePrefs.getString("downloadPath", downloadDir.toString())), task.getName() + File.separator + task.getSource() + File.separator + task.getItem());
                        FileUtils.moveFiles(task.getDir(), destDir);
                    }
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*选择较大label*/
    public View chooseSmallerLabel(View child1, View child2) {
        // Returns the child with the larger label despite the method name, for example labels "3"
        // and "5" return the "5" child; equal numbers return child2.
        TextView t1 = child1.findViewById(R.id.item_label);
        TextView t2 = child2.findViewById(R.id.item_label);
        String s1 = t1.getText().toString();
        String s2 = t2.getText().toString();
        try {
            int i1 = Integer.parseInt(s1);
            int i2 = Integer.parseInt(s2);
            return i1 > i2 ? child1 : child2;
        } catch (NumberFormatException e) {
            // Non-numeric labels: child2 wins only when s1 is lexically smaller and not longer.
            if (s1.compareTo(s2) < 0 && s2.length() >= s1.length())
                return child2;
            return child1;
        }
    }

    /*新建任务view*/
    public View createNewDownloadView(AlertDialog dialog) {
        View v = getLayoutInflater().inflate(R.layout.dialog_user_download, null);
        Button button = v.findViewById(R.id.dialog_user_download_start);
        // The dialog travels as the button's tag so onAddDownloadConfirm can cancel it.
        button.setTag(dialog);
        button.setTextColor((Integer) ThemeColors.themes[theme][1]);
        button.setOnClickListener(this::onAddDownloadConfirm);
        return v;
    }

    /*本地下载*/
    public void refreshLocalList() {
        // Rebuilds the finished list from disk each time; every top-level folder of downloadDir is
        // one title row.
        finishedLayout.removeAllViews();
        File[] files = downloadDir.listFiles();
        for (File f : files) {
            View v = getLayoutInflater().inflate(R.layout.item_download_local, finishedLayout, false);
            File[] sources = f.listFiles();
            int sum = 0;
            // Empty source folders are deleted, and a title whose sources hold no episodes is
            // deleted as well; these deletions run asynchronously and refresh the list again when
            // done.
            for (File source : sources) {
                int size = source.listFiles().length;
                if (size <= 0) deleteFile(source);
                else sum += size;
            }
            if (sum <= 0) deleteFile(f);
            else {
                // The default selected source is the first listed folder, overridden below by the
                // source saved in the DAO.
                if (f.list().length > 0)
                    v.findViewById(R.id.item_local_source_layout).setTag(f.listFiles()[0].getName());
                LocalItem item = downloadDao.findByName(f.getName());
                if (item != null)
                    v.findViewById(R.id.item_local_source_layout).setTag(item.getSource());
                TextView title = v.findViewById(R.id.item_local_name);
                TextView serious = v.findViewById(R.id.item_local_source_info);
                TextView series = v.findViewById(R.id.item_local_item_info);
                ImageView logo = v.findViewById(R.id.item_local_logo);
                TextView open = v.findViewById(R.id.item_local_open);
                v.setTag(new File(downloadDir, f.getName()));
                setLongClickMenu(v, false);
                // sum is the episode count over all sources, and the "来源" count is the number of
                // source folders.
                series.setText("视频：" + sum);
                open.setTag(false);
                setOpenAllButtonOnClickListener(v);
                title.setText(f.getName());
                serious.setText("来源：" + f.list().length);
                logo.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.themes[theme][1]));
                finishedLayout.addView(v);
            }
        }
        if (finishedLayout.getChildCount() == 0) {
            finishedLayout.setVisibility(View.GONE);
            findViewById(R.id.activity_download_finish_text).setVisibility(View.GONE);
        } else {
            finishedLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_download_finish_text).setVisibility(View.VISIBLE);
        }
    }

    /*边下边播自动播放视频*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPlayNextVideo(PlayNextEvent event) {
        // event.getLabel() is the episode now playing; every label is first reset to grey while
        // its index is found.
        if (event.getFrom().equals(sessionId)) {
            if (nextVideoBusy) {
                Toast.makeText(this, "任务未完成，请稍后重试！", Toast.LENGTH_SHORT).show();
                return;
            } else nextVideoBusy = true;
            int count = itemGrid.getChildCount();
            View currentItem = null;
            View next = null;
            View last = null;
            int currentIndex = 0;
            for (int i = 0; i < count; i++) {
                View child = itemGrid.getChildAt(i);
                TextView t = child.findViewById(R.id.item_label);
                t.setTextColor(Color.parseColor("#6C6C6C"));
                if (t.getText().toString().equals(event.getLabel())) {
                    currentItem = child;
                    currentIndex = i;
                }
            }
            // The chosen episode is the largest numeric label among the previous, current and next
            // cells, so for the cells 1, 2, 3 with "2" playing, "3" is played next.
            int lastIndex = currentIndex - 1;
            if (lastIndex >= 0) last = itemGrid.getChildAt(lastIndex);
            int nextIndex = currentIndex + 1;
            if (nextIndex < count) next = itemGrid.getChildAt(nextIndex);
            if (last != null) currentItem = chooseSmallerLabel(last, currentItem);
            if (next != null) currentItem = chooseSmallerLabel(next, currentItem);
            TextView nextItem = currentItem.findViewById(R.id.item_label);
            // If the current label stays the largest there is no next episode, and the busy flag
            // is cleared here because playSource is not called.
            if (!nextItem.getText().toString().equals(event.getLabel())) {
                nextItem.setTextColor((Integer) ThemeColors.themes[theme][1]);
                playSource(nextItem, event.getPlayer());
            } else {
                Toast.makeText(this, "没有下一集了！", Toast.LENGTH_SHORT).show();
                nextVideoBusy = false;
            }
        }
    }

    /*边下边播菜单栏*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSetItemMenu(ItemMenuEvent event) {
        // Builds one chip per episode label into the player's layout, mirroring itemGrid.
        if (!event.getFrom().equals(sessionId)) return;
        itemMenuEvent = event;
        GridLayout layout = event.getLayout();
        for (int i = 0; i < itemGrid.getChildCount(); i++) {
            View child = itemGrid.getChildAt(i);
            TextView label = child.findViewById(R.id.item_label);
            String name = label.getText().toString();
            View root = getLayoutInflater().inflate(R.layout.item_menu_label, layout, false);
            TextView itemName = root.findViewById(R.id.item_menu_label);
            itemName.setText(name);
            itemName.setOnClickListener(this);
            if (name.equals(currentSource))
                itemName.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.themes[theme][1]));
            else itemName.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
            // The chip's tag is the grid label itself, so onClick can hand it to playSource to
            // resolve the file path.
            itemName.setTag(label);
            layout.addView(root);
        }
    }

    /*合并文件*/
    public void mergeFiles(File f, File localDir) {
        Toast.makeText(getApplicationContext(), "合并中，请稍后！", Toast.LENGTH_SHORT).show();
        loadingIndicator.setVisibility(View.VISIBLE);
        userDownloadButton.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The merge reports a message through the callback, which is posted to the UI
                // thread before any view is touched.
                FileUtils.mergeToMp4(f, localDir, s -> runOnUiThread(() -> showMergeResult(s)));
            }

            private void showMergeResult(String message) {
                refreshLocalList();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                loadingIndicator.setVisibility(View.GONE);
                userDownloadButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /*播放选集*/
    public void playSource(TextView v, PlayerPage controller) {
        // Same five-hop climb as playLocalSource; this variant plays through the already open
        // player's controller instead of starting an activity.
        LinearLayout item = (LinearLayout) (v.getParent().getParent().getParent().getParent().getParent());
        String parentName = ((TextView) item.findViewById(R.id.item_local_name)).getText().toString();
        String sourceName = (String) item.findViewById(R.id.item_local_source_layout).getTag();
        String itemName = v.getText().toString();
        File dir = new File(downloadDir, parentName + File.separator + sourceName + File.separator + itemName);
        String path = null;
        String type = null;
        for (File f : dir.listFiles()) {
            if (f.getName().contains("local")) {
                path = f.getAbsolutePath();
                type = path.substring(path.lastIndexOf(".") + 1);
                break;
            }
        }
        if (path == null) {
            Toast.makeText(this, "未发现视频资源！", Toast.LENGTH_SHORT).show();
            nextVideoBusy = false;
            return;
        }
        if (!path.startsWith("file://")) path = "file://" + path;
        controller.play(itemName, path, path, null, type);
        // The busy flag is cleared on both exits, so the next automatic switch is allowed.
        nextVideoBusy = false;
        saveSelection(parentName, sourceName, itemName);
    }

    public void startDownloadService() {
        Intent serviceIntent = new Intent(this, DownloadService.class);
        serviceIntent.putExtra("startId", 7903113);
        // Sends the serviceIntent field built in init, so this must run after init.
        if (Build.VERSION.SDK_INT >= 26) startForegroundService(this.serviceIntent);
        else startService(this.serviceIntent);
    }

    /*取消选择*/
    public void clearSelectionStyle(TextView item) {
        item.setTextColor(Color.BLACK);
        item.setBackground(null);
    }

    /*当从binder发现startId不同时直接中断*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadServiceBinderToThisMethod(DownloadService.DownloadBinder downloadBinder) {
        // Binders from a start that did not carry 7903113, the id put in init's intent, are
        // ignored.
        if (downloadBinder.getStartId() != 7903113) return;
        this.downloadBinder = downloadBinder;
        refreshDownloadingList();
        refreshLocalList();
        // This is where the spinner shown in init, or by a pull-to-refresh, is stopped.
        swipeLayout.setRefreshing(false);
        updateEmptyTips();
    }

    /*设置焦点*/
    public void highlightSelected(TextView item) {
        GradientDrawable border = new GradientDrawable();
        // A corner radius of half the view's layout height gives a pill-shaped outline (integer
        // division).
        border.setCornerRadius(item.getLayoutParams().height / 2);
        border.setStroke(2, Color.BLACK);
        item.setBackground(border);
    }

    /*下载中*/
    public void refreshDownloadingList() {
        downloadingLayout.removeAllViews();
        List<DownloadService.DownloadTask> tasks = downloadBinder.getTasks();
        new StringBuilder().append("setDownloadingLayout: tasks count=").append(tasks.size());
        if (tasks.size() == 0) {
            // The screen is kept on only while the downloading list has tasks.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            downloadingLayout.setVisibility(View.GONE);
            findViewById(R.id.activity_downloading_text).setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            downloadingLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_downloading_text).setVisibility(View.VISIBLE);
            for (DownloadService.DownloadTask task : tasks) {
                View v = getLayoutInflater().inflate(R.layout.item_downloading, downloadingLayout, false);
                ((TextView) v.findViewById(R.id.item_download_parent_name)).setText(task.getName());
                ((TextView) v.findViewById(R.id.item_downloading_source_info)).setText("来源：" + task.getSource());
                ((TextView) v.findViewById(R.id.item_downloading_item_info)).setText("选集：" + task.getItem());
                v.findViewById(R.id.item_downloading_logo).setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.themes[theme][2]));
                TextView downloadButton = v.findViewById(R.id.item_download_button);
                highlightSelected(downloadButton);
                downloadingLayout.addView(v);
                // Each row is bound to its task; a tap plays the task while downloading, and a
                // long press opens the task menu.
                task.addListener(task);
                task.bindView(v);
                v.setOnClickListener(this::onDownloadItemClick);
                v.setOnLongClickListener(this::showItemMenu);
            }
        }
    }

    /*展开来源*/
    public void showVideos(TextView source) {
        LinearLayout item = (LinearLayout) (source.getParent().getParent().getParent().getParent().getParent());
        GridLayout grid = item.findViewById(R.id.item_local_grid);
        grid.removeAllViews();
        String parentName = ((TextView) item.findViewById(R.id.item_local_name)).getText().toString();
        String sourceName = source.getText().toString();
        File[] videos = new File(downloadDir, parentName + File.separator + sourceName).listFiles();
        // Arrays.asList wraps the array, so this sort orders videos in place using compareFiles.
        Collections.sort(Arrays.asList(videos), (o1, o2) -> DownloadActivity.compareFiles(o1, o2));
        LocalItem localItem = downloadDao.findByName(parentName);
        for (int j = 0; j < videos.length; j++) {
            View root = getLayoutInflater().inflate(R.layout.item_video_label, grid, false);
            ViewGroup.LayoutParams params = root.getLayoutParams();
            // Each cell takes an equal share of the screen width using the column count set in
            // toggleLocalItem.
            params.width = ScreenUtils.getScreenWidth(this) / grid.getColumnCount();
            root.setLayoutParams(params);
            TextView tv = root.findViewById(R.id.item_label);
            if (localItem != null) {
                // The episode saved in the DAO for this title is coloured with the accent.
                if (localItem.getItem().equals(videos[j].getName()))
                    tv.setTextColor((Integer) ThemeColors.themes[theme][1]);
            }
            tv.setText(videos[j].getName());
            tv.setTag(new File(downloadDir, parentName + File.separator + sourceName + File.separator + videos[j].getName()));
            setLongClickMenu(tv, true);
            setVideoClick(tv);
            grid.addView(root);
        }
    }

    /*设置长按*/
    public void setLongClickMenu(View v, boolean isVideo) {
        // isVideo decides whether the long-press dialog may offer the m3u8-to-mp4 conversion.
        v.setOnLongClickListener(v1 -> onLocalItemLongClick(isVideo, v1));
    }

    /*播放*/
    public void setVideoClick(TextView tv) {
        tv.setOnClickListener(this::playLocalSource);
    }

    /*初始化*/
    public void init() {
        // A new session id per activity instance lets player events be matched to this screen.
        sessionId = String.valueOf(System.currentTimeMillis());
        EventBus.getDefault().register(this);
        downloadDao = new LocalDao(new AppContextHolder(this));
        playerHelper = new WebSniffer(this, this, new LinearLayout(this), theme);
        ThemeUtil.applyTheme(this);
        ThemeUtil.applyStatusBar(this);
        /*设置Actionbar*/
        LinearLayout actionbar = findViewById(R.id.download_actionbar_container);
        float statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        actionbar.setPadding(0, (int) statusBarHeight, 0, 0);
        ((TextView) findViewById(R.id.download_actionbar_name)).setText("下载管理");

        // theme is read here, after playerHelper was already built with the field's earlier value.
        themePrefs = PrefsUtil.open(this, "themeSetting");
        settingPrefs = PrefsUtil.open(this, "setting");
        theme = themePrefs.getInt("theme", 0);
        /**create download dir*/
        downloadDir = getExternalFilesDir("下载");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // With storage permission on Android 6 and above, the download root comes from the
                // "downloadPath" setting and is created if missing; otherwise the app's own "下载"
                // folder is used.
                downloadDir = new File(settingPrefs.getString("downloadPath", downloadDir.getAbsolutePath()));
                if (!downloadDir.exists()) downloadDir.mkdirs();
            }
        }
        errorTipsLayout = findViewById(R.id.activity_download_error_tips);
        loadingIndicator = findViewById(R.id.user_download_indicator);
        loadingIndicator.setIndicatorColor((Integer) ThemeColors.themes[theme][1]);
        userDownloadButton = findViewById(R.id.download_user_download_button);
        ((TextView) findViewById(R.id.activity_download_tips_view)).setText(themePrefs.getString("downloadPath", downloadDir.toString()).replace("/storage/emulated/0", ""));
        swipeLayout = findViewById(R.id.activity_download_swipe_layout);
        swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        swipeLayout.setColorSchemeColors((Integer) ThemeColors.themes[theme][2], (Integer) ThemeColors.themes[theme][1], (Integer) ThemeColors.themes[theme][2], (Integer) ThemeColors.themes[theme][1]);
        swipeLayout.setOnRefreshListener(this::onRefresh);
        // The spinner stays on until the first binder arrives.
        swipeLayout.setRefreshing(true);
        tipsView = findViewById(R.id.activity_download_tips_view);
        finishedLayout = findViewById(R.id.activity_download_finish_layout);
        downloadingLayout = findViewById(R.id.activity_downloading_layout);
        serviceIntent = new Intent(this, DownloadService.class);
        // The same start id is checked in downloadServiceBinderToThisMethod.
        serviceIntent.putExtra("startId", 7903113);
        if (Build.VERSION.SDK_INT >= 26) startForegroundService(this.serviceIntent);
        else startService(this.serviceIntent);
    }

    /*选择来源点击*/
    public void setSourceClick(TextView sourceName) {
        sourceName.setOnClickListener(this::selectSource);
    }

    /*保存选择*/
    public void saveSelection(String parentName, String sourceName, String itemName) {
        // currentSource holds the episode name; a new DAO row gets maxId() + 1 as its id, and an
        // existing row is updated in place.
        currentSource = itemName;
        LocalItem localItem = downloadDao.findByName(parentName);
        if (localItem == null) {
            localItem = new LocalItem();
            localItem.setName(parentName);
            localItem.setSource(sourceName);
            localItem.setItem(itemName);
            localItem.setId(downloadDao.maxId() + 1);
            downloadDao.insert(localItem);
        } else {
            localItem.setSource(sourceName);
            localItem.setItem(itemName);
            downloadDao.update(localItem);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // After proxy playback, full caching is turned off, a finished cache marks the
                // task complete and the proxy is stopped; pendingItem and localProxy must already
                // be set by playDownloadingTask.
                pendingItem.setCacheAll(false);
                if (pendingItem.isComplete()) pendingTask.onFinished(true);
                localProxy.stop();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The on-screen back button repeats onKeyDown: it opens the home screen unless
                // AppInfoUtil reports it running, then finishes.
                if (!AppInfoUtil.activityIsRunning(this, HomeActivity.class.getName()))
                    startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.download_user_download_button:
                showNewDownloadDialog();
                break;
            case R.id.item_menu_label:
                TextView textView = (TextView) v;
                highlightItem(textView.getText().toString());
                // The chip's tag holds the grid label, and itemMenuEvent must already be stored by
                // OnSetItemMenu.
                playSource((TextView) v.getTag(), itemMenuEvent.getPlayer());
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // APPApplication.initSdks runs before super.onCreate and before the layout is set.
        APPApplication.initSdks(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The service is stopped only when the binder is available and has no tasks or none
        // running, so active downloads continue after leaving.
        if (downloadBinder != null && downloadBinder.isAvailable()) {
            if (downloadBinder.getTasks() == null || downloadBinder.getTasks().size() == 0 || downloadBinder.getRunningCount() == 0)
                stopService(serviceIntent);
        }
        playerHelper.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!AppInfoUtil.activityIsRunning(this, HomeActivity.class.getName()))
                startActivity(new Intent(this, HomeActivity.class));
            finish();/*返回关闭此activity*/
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    /*设置展开点击*/
    public void setOpenAllButtonOnClickListener(View v) {
        // Tapping a title row expands or collapses its sources through toggleLocalItem.
        v.setOnClickListener(this::toggleLocalItem);
    }
}
