package com.fennotro.pro.Activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Activity.event.PlayNextEvent;
import com.fennotro.pro.Activity.event.SetItemMenuEvent;
import com.fennotro.pro.Service.DownloadService;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.fennotro.pro.Widget.download.DownloadCallback;
import com.fennotro.pro.Widget.download.DownloadDialog;
import com.fennotro.pro.Widget.download.DownloadItem;
import com.fennotro.pro.Widget.download.DownloadRequest;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.fennotro.pro.config.ThemeColors;
import com.fennotro.pro.db.DownloadRecord;
import com.fennotro.pro.db.DownloadRecordDao;
import com.fennotro.pro.net.proxy.DownloadSource;
import com.fennotro.pro.net.proxy.FileDownloader;
import com.fennotro.pro.util.DensityUtils;
import com.fennotro.pro.util.FileUtils;
import com.fennotro.pro.util.ScreenUtils;
import com.fennotro.pro.util.StatusBarUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class DownloadActivity  extends AppCompatActivity implements View.OnClickListener{

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout finishLayout, downloadingLayout,errorTipsLayout;
    private ImageView userDownloadButton;
    private File downloadDir;
    private SharedPreferences prefs,downloadPrefs;
    private int themeIndex;
    private AVLoadingIndicatorView loadingIndicator;
    private DownloadDialog downloadPanel;
    private DownloadService.DownloadBinder downloadBinder;
    private Intent serviceIntent;
    private DownloadRecordDao recordDao;
    private SetItemMenuEvent lastMenuEvent;
    private GridLayout labelGrid;
    private boolean playingNext;
    private String eventTag,selectedLabel;
    private FileDownloader downloader;
    private DownloadService.DownloadTask currentTask;
    private DownloadSource currentSource;
    private TextView tipsView;
    private static final String stateKey = StringDecoder.decode("");

    private boolean showDeleteDialog(boolean toFile, View view) {
        File file=(File)view.getTag();
        boolean isM3U8=new File(file,StringDecoder.decode("")).exists();
        AlertDialog alertDialog=new AlertDialog.Builder(DownloadActivity.this).create();
        alertDialog.setMessage(((toFile&&isM3U8)?StringDecoder.decode(""):(StringDecoder.decode(""))+file.getName()+StringDecoder.decode("")));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialog, which) -> deleteLocalFile(file,dialog, which));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialog, which) -> {

        });
        if(toFile&&isM3U8)
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, StringDecoder.decode(""), (dialog, which) -> reprocessFile(file,dialog, which));
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.colors[themeIndex][1]);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer) ThemeColors.colors[themeIndex][2]);
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor((Integer) ThemeColors.colors[themeIndex][1]);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1001:
                currentSource.setActive(false);
                if(currentSource.isActive())
                currentTask.markFinished(true);
                downloader.release();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null != downloadBinder&&downloadBinder.isKeepAlive()&&(downloadBinder.getTasks()==null||downloadBinder.getTasks().size()==0||downloadBinder.getActiveCount()==0)) {
           stopService(serviceIntent);
        }
        downloadPanel.release();
        EventBus.getDefault().unregister(this);
    }

    private void toggleSourceList(View v) {
    	    TextView textView=v.findViewById(R.id.item_local_open);
            if ((boolean) textView.getTag()) {
                textView.setTag(false);
                textView.setText(StringDecoder.decode(""));
                v.findViewById(R.id.item_local_all_video_layout).setVisibility(View.GONE);
                ((LinearLayout) v.findViewById(R.id.item_local_source_layout)).removeAllViews();
            } else {
                textView.setTag(true);
                textView.setText(StringDecoder.decode(""));
                v.findViewById(R.id.item_local_all_video_layout).setVisibility(View.VISIBLE);
                GridLayout gridLayout = v.findViewById(R.id.item_local_grid);
                int column_width = DensityUtils.dip2px(this, 88);
                int screenWidth = ScreenUtils.getScreenWidth(this);
                int label_count = screenWidth / column_width;
                gridLayout.setColumnCount(label_count);
                String folderName = ((TextView) v.findViewById(R.id.item_local_name)).getText().toString();
                LinearLayout layout = v.findViewById(R.id.item_local_source_layout);
                String source=(String)layout.getTag();
                File[] labels = new File(downloadDir, folderName).listFiles();
                for (int j = 0; j < labels.length; j++) {
                    View view = getLayoutInflater().inflate(R.layout.item_source, layout, false);
                    TextView item = view.findViewById(R.id.item_source_name);
                    item.setText(labels[j].getName());
                    setSourceClickListener(item);
                    item.setTag(new File(downloadDir, folderName+File.separator + labels[j].getName()));
                    setLongClickAction(item, false);
                    layout.addView(view);
                    if(labels[j].getName().equals(source)){
                        highlightLabel(item);
                        loadLocalVideos(item);
                    }
                }
            }
    }

    public void setOpenAllButtonOnClickListener(View v) {
        v.setOnClickListener(v1 -> toggleSourceList(v1));
    }

    public void setSourceClickListener(TextView textView) {
        textView.setOnClickListener(v -> onSourceSelected(v));
    }

    private void onSourceSelected(View v) {
        TextView textView = (TextView) v;
        LinearLayout sourceLayout = (LinearLayout) v.getParent().getParent();
        for (int i1 = 0; i1 < sourceLayout.getChildCount(); i1++) {
            TextView source_name = sourceLayout.getChildAt(i1).findViewById(R.id.item_source_name);
            if (v == source_name) {
                highlightLabel(source_name);
                sourceLayout.setTag(textView.getText().toString());
                loadLocalVideos(source_name);
            } else {
                resetLabelStyle(source_name);
            }
        }
    }

    public void setLabelClickListener(TextView textView) {
        textView.setOnClickListener(v -> playLocalItem(v));
    }

    public void setLongClickAction(View view, boolean toFile) {
        view.setOnLongClickListener(v -> showDeleteDialog(toFile,v));
    }

    public void highlightLabel(TextView v) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(v.getLayoutParams().height / 2);
        drawable.setStroke(2, Color.BLACK);
        v.setBackground(drawable);
    }

    public void resetLabelStyle(TextView v) {
        v.setTextColor(Color.BLACK);
        v.setBackground(null);
    }

    private void refreshDownloadingList() {
        downloadingLayout.removeAllViews();
        ArrayList<DownloadService.DownloadTask> tasks = downloadBinder.getTasks();
        String text = StringDecoder.decode("") + tasks.size();
        if (tasks.size() == 0) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            downloadingLayout.setVisibility(View.GONE);
            findViewById(R.id.activity_downloading_text).setVisibility(View.GONE);
        } else {
            // Keep the screen on while downloads are running
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            downloadingLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_downloading_text).setVisibility(View.VISIBLE);
            for (DownloadService.DownloadTask task : tasks) {
                View view = getLayoutInflater().inflate(R.layout.item_downloading, downloadingLayout, false);
                ((TextView) view.findViewById(R.id.item_download_parent_name)).setText(task.getCategory());
                ((TextView) view.findViewById(R.id.item_downloading_source_info)).setText(StringDecoder.decode("") + task.getSource());
                ((TextView) view.findViewById(R.id.item_downloading_item_info)).setText(StringDecoder.decode("") + task.getName());
                view.findViewById(R.id.item_downloading_logo).setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.colors[themeIndex][2]));
                highlightLabel(view.findViewById(R.id.item_download_button));
                downloadingLayout.addView(view);
                task.attachListener(task);
                task.bindView(view);
                view.setOnLongClickListener(v1 -> showTaskMenu(v1));
            }
        }
    }

    private boolean showTaskMenu(View v1) {
        DownloadService.DownloadTask task = (DownloadService.DownloadTask) v1.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringDecoder.decode(""));
        builder.setItems(menuItems, (dialog, which) -> onTaskMenuSelected(task, dialog, which));
        builder.create().show();
        return false;
    }

    private void onTaskMenuSelected(DownloadService.DownloadTask task, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                removeTask(true, task);
                break;
            case 1:
                removeTasksByFlag(true);
                break;
            case 2:
                removeTasksByFlag(false);
                break;
            case 3:
                removeAllTasks();
                break;
            case 4:
                removeTask(false, task);
                break;
            case 5:
                copyTaskLink(task);
                break;
            case 6:
                openTask(task);
                break;
        }
        startDownloadService();
    }

    public void playSource(TextView textView,PlayerActivity playerActivity){
         LinearLayout layout1 = (LinearLayout) textView.getParent().getParent().getParent().getParent().getParent();
            String folderName = ((TextView) layout1.findViewById(R.id.item_local_name)).getText().toString();
         String source = (String) layout1.findViewById(R.id.item_local_source_layout).getTag();
         String label = textView.getText().toString();
         String playUrl=null;
         String local=null;
         File[] files = new File(downloadDir, folderName + File.separator + source + File.separator + label).listFiles();
            for (File f1 : files) {
                if (f1.getName().contains(StringDecoder.decode(""))) {
                	local=f1.getAbsolutePath();
                	playUrl=local.substring(local.lastIndexOf(StringDecoder.decode("")) + 1);
                    break;
                }
            }
            if(local==null){
            	Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                playingNext=false;
                return;
            }
            if(!local.startsWith(StringDecoder.decode(""))){
            	local=StringDecoder.decode("")+local;
            }
             playerActivity.setPlayInfo(label,local,local,null,playUrl);
             playingNext=false;
             saveDownloadRecord(folderName, source, label);
    }

    public void playLocalItem(View v) {
        LinearLayout source, layout1;
        String label;
        TextView textView = (TextView) v;
        layout1 = (LinearLayout) v.getParent().getParent().getParent().getParent().getParent();
        labelGrid = layout1.findViewById(R.id.item_local_grid);
        label = textView.getText().toString();
        textView.setTextColor((Integer) ThemeColors.colors[themeIndex][1]);
        String folderName = ((TextView) layout1.findViewById(R.id.item_local_name)).getText().toString();
        source = layout1.findViewById(R.id.item_local_source_layout);
        updateLabelColors(label);
        saveDownloadRecord(folderName, (String) source.getTag(), label);
        String playUrl=null;
        String local=null;
        File[] files = new File(downloadDir, folderName + File.separator + source.getTag() + File.separator + label).listFiles();
        for (File f1 : files) {
            if (f1.getName().contains(StringDecoder.decode(""))) {
            	local=f1.getAbsolutePath();
            	playUrl=local.substring(local.lastIndexOf(StringDecoder.decode("")) + 1);
                break;
            }
        }
        if(local==null){
        	Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!local.startsWith(StringDecoder.decode(""))){
        	local=StringDecoder.decode("")+local;
        }
        Intent intent= new Intent(this, PlayerActivity.class);
        intent.putExtra(StringDecoder.decode(""), folderName);
        intent.putExtra(StringDecoder.decode(""), label);
        intent.putExtra(StringDecoder.decode(""), (String)source.getTag());
        intent.putExtra(StringDecoder.decode(""), local);
        intent.putExtra(StringDecoder.decode(""), false);
        intent.putExtra(StringDecoder.decode(""),eventTag);
        intent.putExtra(StringDecoder.decode(""),playUrl);
        startActivity(intent);
    }

    public void loadLocalVideos(TextView v) {
        LinearLayout layout1 = (LinearLayout) v.getParent().getParent().getParent().getParent().getParent();
        GridLayout gridLayout = (GridLayout) layout1.findViewById(R.id.item_local_grid);
        gridLayout.removeAllViews();
        String folderName = ((TextView) layout1.findViewById(R.id.item_local_name)).getText().toString();
        String source = v.getText().toString();
        File[] files = new File(downloadDir, folderName + File.separator + source).listFiles();
        Collections.sort(Arrays.asList(files), (f1, f2) -> {
            String a = f1.getName();
            String b = f2.getName();
            Integer i = null, j = null;
            try {
                i = Integer.parseInt(a);
            } catch (NumberFormatException e) {
            }
            try {
                j = Integer.parseInt(b);
            } catch (NumberFormatException e) {
            }
            if (i != null && j != null) {
                return Integer.compare(i, j);
            }
            if (i != null || j != null) {
                return i != null ? -1 : 1;
            }
            return a.length() != b.length() ? Integer.compare(a.length(), b.length()) : a.compareTo(b);
        });
        DownloadRecord record = recordDao.findByName(folderName);

        for (int i = 0; i < files.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_video_label, gridLayout, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(this) / gridLayout.getColumnCount();
            view.setLayoutParams(layoutParams);
            TextView label = view.findViewById(R.id.item_label);
            if (null != record && record.getLabel().equals(files[i].getName())) {
                label.setTextColor((Integer) ThemeColors.colors[themeIndex][1]);
            }
            label.setText(files[i].getName());
            label.setTag(new File(downloadDir, folderName + File.separator + source + File.separator + files[i].getName()));
            setLongClickAction(label, true);
            setLabelClickListener(label);
            gridLayout.addView(view);
        }
    }

    private void requestServiceRefresh() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra(StringDecoder.decode(""), 7903113);
        startService(intent);
    }

    public void startDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra(StringDecoder.decode(""), 7903113);
        startService(intent);
    }

    public void initViews() {
    	eventTag = String.valueOf(System.currentTimeMillis());
        EventBus.getDefault().register(this);
        recordDao = new DownloadRecordDao(this);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyWindow(this);
        LinearLayout actionbarContainer = findViewById(R.id.download_actionbar_container);
        actionbarContainer.setPadding(0, (int) StatusBarUtils.getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.download_actionbar_name)).setText(StringDecoder.decode(""));
        prefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        downloadPrefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        themeIndex = prefs.getInt(StringDecoder.decode(""), 0);
        downloadPanel = new DownloadDialog(this,this,new LinearLayout(this),themeIndex);
        downloadDir = getExternalFilesDir(StringDecoder.decode(""));
        int i=Build.VERSION.SDK_INT;
        if(i>=23){
              if(ContextCompat.checkSelfPermission(this,StringDecoder.decode(""))==0){
                 downloadDir=new File(downloadPrefs.getString(StringDecoder.decode(""), downloadDir.getAbsolutePath()));
                 if(!downloadDir.exists()){
                       downloadDir.mkdirs();
                 }
              }
        }
        errorTipsLayout=findViewById(R.id.activity_download_error_tips);
        loadingIndicator = findViewById(R.id.user_download_indicator);
        loadingIndicator.setIndicatorColor((Integer) ThemeColors.colors[themeIndex][1]);
        userDownloadButton = findViewById(R.id.download_user_download_button);
        ((TextView) findViewById(R.id.activity_download_tips_view)).setText(prefs.getString(StringDecoder.decode(""), downloadDir.toString())
                .replace(StringDecoder.decode(""), ""));
        refreshLayout = findViewById(R.id.activity_download_swipe_layout);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        refreshLayout.setColorSchemeColors((Integer) ThemeColors.colors[themeIndex][2],
                                           (Integer) ThemeColors.colors[themeIndex][1],
                                           (Integer) ThemeColors.colors[themeIndex][2],
                                           (Integer) ThemeColors.colors[themeIndex][1]);
        refreshLayout.setOnRefreshListener(() -> requestServiceRefresh());
        refreshLayout.setRefreshing(true);
        tipsView = findViewById(R.id.activity_download_tips_view);
        finishLayout = findViewById(R.id.activity_download_finish_layout);
        downloadingLayout = findViewById(R.id.activity_downloading_layout);
        serviceIntent = new Intent(this, DownloadService.class);
        serviceIntent.putExtra(StringDecoder.decode(""), 7903113);
        if(i>=26)startForegroundService(serviceIntent);
        else startService(serviceIntent);
    }

    public void refreshLocalList() {
        finishLayout.removeAllViews();
        File[] items = downloadDir.listFiles();
        for (File items1 : items) {
        	      View view = getLayoutInflater().inflate(R.layout.item_download_local, finishLayout, false);
                  int size=0;
            	  File[] sourceFiles = items1.listFiles();
            	  // Empty source folders are deleted, the rest are counted
            	  for(File sourceFile:sourceFiles){
            		  int length=sourceFile.listFiles().length;
            		  if(length<=0){
            			   removeLocalFile(sourceFile);
            		  }else{
            			   size+=length;
            		  }
            	  }
            	  if(size<=0){
            		  removeLocalFile(items1);
            		  continue;
            	  }	      
                  if (items1.list().length > 0) {
                      view.findViewById(R.id.item_local_source_layout).setTag(items1.listFiles()[0].getName());
                  }
                  DownloadRecord record = recordDao.findByName(items1.getName());
                  if (null != record) {
                      view.findViewById(R.id.item_local_source_layout).setTag(record.getSource());
                  }
                  TextView title = view.findViewById(R.id.item_local_name);
                  TextView source = view.findViewById(R.id.item_local_source_info);
                  TextView item = view.findViewById(R.id.item_local_item_info);
                  ImageView logo = view.findViewById(R.id.item_local_logo);
                  TextView setting = view.findViewById(R.id.item_local_open);
                  view.setTag(new File(downloadDir, items1.getName()));
                  setLongClickAction(view, false);
                  item.setText(StringDecoder.decode("") + size);
                  setting.setTag(false);
                  setOpenAllButtonOnClickListener(view);
                  title.setText(items1.getName());
                  source.setText(StringDecoder.decode("") + items1.list().length);
                  logo.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.colors[themeIndex][1]));
                  finishLayout.addView(view);
        }
        finishLayout.setVisibility(finishLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.activity_download_finish_text).setVisibility(finishLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadServiceBinderToThisMethod(DownloadService.DownloadBinder binder) {
        if (binder.getState() == 7903113) {
            downloadBinder = binder;
            refreshDownloadingList();
            refreshLocalList();
            refreshLayout.setRefreshing(false);
            updateEmptyState();
        }
    }

    public void updateEmptyState() {
        if (downloadingLayout.getChildCount() == 0 && finishLayout.getChildCount() == 0) {
            errorTipsLayout.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
        } else {
            errorTipsLayout.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    public void saveDownloadRecord(String folderName, String source, String label) {
        selectedLabel = label;
        DownloadRecord temp = recordDao.findByName(folderName);
        DownloadRecord record;
        if (null == temp) {
            record = new DownloadRecord();
            record.setName(folderName);
            record.setSource(source);
            record.setLabel(label);
            record.setOrder(recordDao.count() + 1);
            recordDao.insert(record);
        } else {
            record = temp;
            record.setSource(source);
            record.setLabel(label);
            recordDao.update(record);
        }
    }

    public void updateLabelColors(String label) {
        for (int a = 0; a < labelGrid.getChildCount(); a++) {
            TextView label2 = labelGrid.getChildAt(a).findViewById(R.id.item_label);
            label2.setTextColor(label2.getText().toString().equals(label) ? (Integer) ThemeColors.colors[themeIndex][1] : Color.parseColor(StringDecoder.decode("")));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSetItemMenu(SetItemMenuEvent event) {
        if (event.getTag().equals(eventTag)) {
            lastMenuEvent = event;
            GridLayout layout2 = event.getGrid();
            for (int i = 0; i < labelGrid.getChildCount(); i++) {
                TextView textView = labelGrid.getChildAt(i).findViewById(R.id.item_label);
                String menu = textView.getText().toString();
                View view2 = getLayoutInflater().inflate(R.layout.item_menu_label, layout2, false);
                TextView menuLabel = view2.findViewById(R.id.item_menu_label);
                menuLabel.setText(menu);
                menuLabel.setOnClickListener(this);
                menuLabel.setBackgroundTintList(ColorStateList.valueOf(menu.equals(selectedLabel)
                        ? (Integer) ThemeColors.colors[themeIndex][1] : Color.GRAY));
                menuLabel.setTag(textView);
                layout2.addView(view2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPlayNextVideo(PlayNextEvent event) {
        if (event.getTag().equals(eventTag)) {
            if(playingNext){
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return;
            }
            playingNext=true;
            int childCount = labelGrid.getChildCount();
            int index = 0;
            View view = null;
            for (int i = 0; i < childCount; i++) {
                View _view = labelGrid.getChildAt(i);
                TextView textView = _view.findViewById(R.id.item_label);
                textView.setTextColor(Color.parseColor(StringDecoder.decode("")));
                if (textView.getText().toString().equals(event.getLabel())) {
                    index = i;
                    view = _view;
                }
            }
            View pre = null, next_ = null;
            if (index - 1 >= 0) {
                pre = labelGrid.getChildAt(index - 1);
            }
            if (index + 1 < childCount) {
                next_ = labelGrid.getChildAt(index + 1);
            }
            if (null != pre) {
                view = pickLaterView(pre, view);
            }
            if (null != next_) {
                view = pickLaterView(next_, view);
            }
            TextView label = view.findViewById(R.id.item_label);
            if (label.getText().toString().equals(event.getLabel())) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                playingNext=false;
                return;
            }
            label.setTextColor((Integer) ThemeColors.colors[themeIndex][1]);
            playSource(label, event.getPlayerActivity());
        }
    }

    // Returns whichever of the two label views sorts later (numerically if both labels are numbers)
    public View pickLaterView(View pre, View view) {
        TextView label1 = pre.findViewById(R.id.item_label);
        TextView label2 = view.findViewById(R.id.item_label);
        String a = label1.getText().toString();
        String b = label2.getText().toString();
        try {
            int i = Integer.parseInt(a);
            int j = Integer.parseInt(b);
            view = i > j ? pre : view;
        } catch (NumberFormatException e) {
            view = a.compareTo(b) < 0 && b.length() >= a.length() ? view : pre;
        }
        return view;
    }

    private static final String[] menuItems = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    public void removeTasksByFlag(boolean toCache) {
        ArrayList<DownloadService.DownloadTask> array = new ArrayList<>();
        for (DownloadService.DownloadTask task : downloadBinder.getTasks()) {
            int state = task.getStateCode();
            if (toCache ? state != 1193046 : state == 1193046)
                continue;
            array.add(task);
        }
        for (DownloadService.DownloadTask task : array) {
            removeTask(true, task);
        }
    }

    public void removeAllTasks() {
        ArrayList<DownloadService.DownloadTask> array = new ArrayList<>();
        for (DownloadService.DownloadTask task : downloadBinder.getTasks()) {
            array.add(task);
        }
        for (DownloadService.DownloadTask task : array) {
            removeTask(true, task);
        }
    }

    public void removeTask(boolean toFile, DownloadService.DownloadTask task) {
        JSONArray array = downloadBinder.getPendingTasks();
        int a = 0;
        needRemove:
        while (a < array.length()) {
            try {
                if (array.getJSONObject(a).getString(StringDecoder.decode("")).equals(task.getTaskKey())) {
                    array.remove(a);
                    SharedPreferences.Editor editor = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).edit();
                    editor.putString(StringDecoder.decode(""), array.toString());
                    editor.commit();
                    task.cancelDownload();
                    downloadBinder.getTasks().remove(task);
                    if (toFile)
                        removeLocalFile(task.getTargetFile());
                    else
                        downloadBinder.saveToDownloads(task.getTargetFile(), task.getSource(),
                                task.getCategory(), task.getName());
                    break needRemove;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            a++;
        }
    }

    public void removeLocalFile(File file) {
        if (file.getParentFile().equals(downloadDir)) {
            DownloadRecord record = recordDao.findByName(file.getName());
            if (record != null) {
                recordDao.deleteByName(file.getName());
            }
        }
        FileUtils.deleteFile(file);
    }

    public void createUserDownloadDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(StringDecoder.decode(""));
        dialog.setView(createUserDownloadView(dialog));
        dialog.show();
    }

    public void openTask(DownloadService.DownloadTask task) {
        DownloadSource source = task.getMultiTask();
        boolean useRaw = false;
        if (source != null) {
            source.setActive(true);
            String url = source.getUrl();
            File file = new File(getExternalFilesDir(StringDecoder.decode("")), StringDecoder.decode("") + task.getCategory() + StringDecoder.decode("") + task.getSource() + StringDecoder.decode("") + task.getName());
            if (null != downloader) {
                downloader.release();
            }
            downloader = new FileDownloader(url, file, source);
            try {
                downloader.start();
                currentSource = source;
                currentTask = task;
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra(StringDecoder.decode(""), task.getCategory());
                intent.putExtra(StringDecoder.decode(""), "");
                intent.putExtra(StringDecoder.decode(""), "");
                intent.putExtra(StringDecoder.decode(""), downloader.getPlayUrl());
                intent.putExtra(StringDecoder.decode(""), true);
                intent.putExtra(StringDecoder.decode(""), false);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.entry, R.anim.exit);
                return;
            } catch (IOException e) {
                useRaw = true;
                e.printStackTrace();
                StringDecoder.decode("");
            }
        }
        if(useRaw)
        	Toast.makeText(DownloadActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        else
        	Toast.makeText(DownloadActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    public void copyTaskLink(DownloadService.DownloadTask task) {
        ClipboardManager cm = (ClipboardManager) getSystemService(StringDecoder.decode(""));
        ClipData mClipData = ClipData.newPlainText(StringDecoder.decode(""), task.getTaskKey());
        cm.setPrimaryClip(mClipData);
        Toast.makeText(DownloadActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    public View createUserDownloadView(AlertDialog dialog) {
        View view = getLayoutInflater().inflate(R.layout.dialog_user_download, null);
        Button button1 = view.findViewById(R.id.dialog_user_download_start);
        button1.setTag(dialog);
        button1.setTextColor((Integer) ThemeColors.colors[themeIndex][1]);
        button1.setOnClickListener(v -> submitUserDownload(v));
        return view;
    }

    public void submitUserDownload(View view) {
        String source, folder, episode, url, fileName;
        View v = (View) view.getParent();
        url = ((EditText) v.findViewById(R.id.dialog_user_download_url)).getText().toString();
        folder = ((EditText) v.findViewById(R.id.dialog_user_download_folder_name)).getText().toString();
        source = ((EditText) v.findViewById(R.id.dialog_user_download_source_name)).getText().toString();
        episode = ((EditText) v.findViewById(R.id.dialog_user_download_save_name)).getText().toString();
        if (!url.equals("") && !url.matches(StringDecoder.decode(""))) {
            if (!url.startsWith(StringDecoder.decode(""))){
            	Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return;
            }
            // Empty fields fall back to names derived from the current date
            if (folder.equals("") || folder.matches(StringDecoder.decode("")))
                folder = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
            if (source.equals("") || source.matches(StringDecoder.decode("")))
                source = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
            if (episode.equals("") || episode.matches(StringDecoder.decode("")))
                fileName =  new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
            else
               fileName=episode;
            downloadPanel.setCallback(new DownloadCallback(){

					@Override
					public void onSuccess(DownloadItem item) {
						downloadBinder.addTask(item.getTitle(),false, item.getUrl(), item.getSource(), item.getEpisode(), item.getFileName(),item.getHeaders(),null);
                        Intent intent = new Intent(DownloadActivity.this, DownloadService.class);
                        intent.putExtra(StringDecoder.decode(""), 7903113);
                        startService(intent);
                        refreshLocalList();
                        loadingIndicator.setVisibility(View.GONE);
                        userDownloadButton.setVisibility(View.VISIBLE);
                        Toast.makeText(DownloadActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(String message) {
						loadingIndicator.setVisibility(View.GONE);
                        userDownloadButton.setVisibility(View.VISIBLE);
                        Toast.makeText(DownloadActivity.this, message, Toast.LENGTH_SHORT).show();
					}

            });
            downloadPanel.download(new DownloadRequest(false, folder, source, fileName, url, null,null,0));
            loadingIndicator.setVisibility(View.VISIBLE);
            userDownloadButton.setVisibility(View.GONE);
            ((AlertDialog) view.getTag()).cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.download_user_download_button) {
            createUserDownloadDialog();
        } else if (id == R.id.item_menu_label) {
            updateLabelColors(((TextView) v).getText().toString());
            playSource((TextView) v.getTag(),lastMenuEvent.getPlayerActivity());
        }
    }

    private void deleteLocalFile(File file,DialogInterface dialog,int which) {
           removeLocalFile(file);
           refreshLocalList();
           updateEmptyState();
    }
    
    private void reprocessFile(File file,DialogInterface dialog,int which) {
        Toast.makeText(getApplicationContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        loadingIndicator.setVisibility(View.VISIBLE);
        userDownloadButton.setVisibility(View.GONE);
        new Thread() {

            @Override
            public void run() {
                super.run();
                FileUtils.processFile(file,file,(result)->postResult(result));
            }

            private void postResult(String result) {
                runOnUiThread(()->showResult(result));
            }
                        
            private void showResult(String result) {
                refreshLocalList();
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                loadingIndicator.setVisibility(View.GONE);
                userDownloadButton.setVisibility(View.VISIBLE); 
            }

        }.start();
    }
    
}
