package com.fennotro.pro.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.config.ThemeColors;
import app.database.HistoryDao;
import app.database.HistoryItem;
import app.image.ImageConfigs;
import app.subscribe2.PlayerActivity;
import app.subscribe2.PresentationActivity;
import app.subscribe2.SearchActivity;
import app.textutil.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class HistoryActivity extends Activity implements View.OnClickListener {
    private HistoryDao store;
    private ListView listView;
    private SwipeRefreshLayout swipeLayout;
    private ArrayList<HistoryItem> historyItems;
    private ImageLoader imageLoader;
    private BaseAdapter adapter;
    private boolean editMode;
    private Button checkAllButton;
    private HashMap<Integer, Integer> checkedItems;
    private boolean allChecked;
    private SharedPreferences prefs;
    private int themeIndex;

    private void refresh() {
        loadItems();
        swipeLayout.setRefreshing(false);
    }

    private void confirmPlay(View v, DialogInterface dialogInterface, int i) {
        playItem((Integer) v.getTag());
    }

    private void dismissWarningAndPlay(View v, DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor editor = getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder.decode(""), false);
        editor.apply();
        playItem((Integer) v.getTag());
    }

    private void onItemChecked(int position, HistoryItem item, CompoundButton compoundButton, boolean b) {
        if (b) {
            checkedItems.put(position, item.getId());
        } else {
            checkedItems.remove(position);
        }
        allChecked = checkedItems.size() == historyItems.size();
        checkAllButton.setText(allChecked ? StringDecoder.decode("") : StringDecoder.decode(""));
    }

    private boolean showDeleteDialog(CheckBox checkBox, HistoryItem item, View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(StringDecoder.decode(""));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!(checkedItems.size() > 0 || checkBox.isChecked())) {
                    store.deleteByIds(new Integer[]{item.getId()});
                } else {
                    deleteChecked();
                }
                loadItems();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((Integer) ThemeColors.themes[themeIndex][2]);
        return false;
    }

    public void openItem(int pos) {
        HistoryItem item = historyItems.get(pos);
        String url = item.getHref();
        if (url.isEmpty()) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra(StringDecoder.decode(""), item.getName());
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PresentationActivity.class);
            intent.putExtra(StringDecoder.decode(""), url);
            intent.putExtra(StringDecoder.decode(""), item.getName());
            intent.putExtra(StringDecoder.decode(""), item.getSrc());
            intent.putExtra(StringDecoder.decode(""), item.getYear());
            startActivityForResult(intent, 69905);
        }
    }

    public void initViews() {
        prefs = getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        themeIndex = prefs.getInt(StringDecoder.decode(""), 0);

        checkAllButton = (Button) findViewById(R.id.store_all_check);
        Drawable originDrawable = checkAllButton.getBackground();
        originDrawable.setTintList(ColorStateList.valueOf((Integer) ThemeColors.themes[themeIndex][1]));
        checkAllButton.setBackground(originDrawable);

        ThemeHelper.styleWindow(this);
        ThemeHelper.styleStatusBar(this);

        LinearLayout actionBarContainer = (LinearLayout) findViewById(R.id.store_actionbar_container);
        actionBarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        TextView actionBarName = actionBarContainer.findViewById(R.id.store_actionbar_name);
        actionBarName.setText(StringDecoder.decode(""));
        store = new HistoryDao(this);
        ImageLoaderConfiguration defaultConfiguration = ImageConfigs.imageLoaderConfig(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(defaultConfiguration);
        checkedItems = new HashMap<>();
        listView = findViewById(R.id.store_listview);
        swipeLayout = findViewById(R.id.store_swipe);
        swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        swipeLayout.setColorScheme(
                (Integer) ThemeColors.themes[themeIndex][2],
                (Integer) ThemeColors.themes[themeIndex][1],
                (Integer) ThemeColors.themes[themeIndex][2],
                (Integer) ThemeColors.themes[themeIndex][1]
        );
        swipeLayout.setOnRefreshListener(() -> refresh());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.item_data_href:
                openItem((Integer) view.getTag());
                break;
            case R.id.item_data_src:
                if (getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(""), true)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setMessage(StringDecoder.decode(""));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decode(""), (dialogInterface, i) -> confirmPlay(view, dialogInterface, i));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialogInterface, i) -> dismissWarningAndPlay(view, dialogInterface, i));
                    alertDialog.show();
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((Integer) ThemeColors.themes[themeIndex][2]);
                    return;
                }
                playItem((Integer) view.getTag());
                break;
            case R.id.store_remove:
                if (editMode) {
                    deleteChecked();
                } else {
                    enterEditMode();
                }
                break;
            case R.id.store_all_check:
                checkedItems = new HashMap<>();
                if (!allChecked) {
                    for (int i = 0; i < historyItems.size(); i++) {
                        checkedItems.put(i, historyItems.get(i).getId());
                    }
                    checkAllButton.setText(StringDecoder.decode(""));
                    allChecked = true;
                } else {
                    checkAllButton.setText(StringDecoder.decode(""));
                    allChecked = false;
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initViews();
        loadItems();
    }

    public void enterEditMode() {
        editMode = true;
        Button button = (Button) findViewById(R.id.store_all_check);
        button.setVisibility(View.VISIBLE);
        button.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        ((ImageView) findViewById(R.id.store_remove)).setImageResource(R.drawable.action_bar_cleaner_open);
        loadItems();
    }

    public void playItem(final int pos) {
        Intent intent = new Intent(HistoryActivity.this, PlayerActivity.class);
        intent.putExtra(StringDecoder.decode(""), true);
        HistoryItem item = historyItems.get(pos);
        String mediaUrl = item.getPlayUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            String videoQuality = StringDecoder.decode("");
            if (mediaUrl.contains(StringDecoder.decode("")) || mediaUrl.contains(StringDecoder.decode(""))) {
                videoQuality = StringDecoder.decode("");
            }
            intent.putExtra(StringDecoder.decode(""), videoQuality);
            intent.putExtra(StringDecoder.decode(""), historyItems.get(pos).getName());
            intent.putExtra(StringDecoder.decode(""), mediaUrl);
            intent.putExtra(StringDecoder.decode(""), historyItems.get(pos).getSource());
            intent.putExtra(StringDecoder.decode(""), historyItems.get(pos).getItem());
            intent.putExtra(StringDecoder.decode(""), item.getHeader());
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
        } else {
            Toast.makeText(HistoryActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    public void loadItems() {
        int itemCount = (int) store.count();
        historyItems = store.list(0, itemCount);
        Collections.reverse(historyItems);
        refreshAdapter();
    }

    public void deleteChecked() {
        Collection<Integer> checkedKeys = checkedItems.values();
        Integer[] deletes = checkedKeys.toArray(new Integer[checkedKeys.size()]);
        store.deleteByIds(deletes);
        checkedItems = new HashMap<>();
        ((ImageView) findViewById(R.id.store_remove)).setImageResource(R.drawable.action_bar_cleaner_close);
        editMode = false;
        Button allCheckButton = findViewById(R.id.store_all_check);
        allCheckButton.setVisibility(View.GONE);
        allChecked = false;
        loadItems();
    }

    public void bindCheckListener(CheckBox checkBox, int pos, HistoryItem item) {
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> onItemChecked(pos, item, compoundButton, b));
    }

    public void refreshAdapter() {
        if (historyItems.size() <= 0) {
            findViewById(R.id.store_have_not).setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return historyItems.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int pos) {
                return pos;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_store, null);
                }
                HistoryItem item = historyItems.get(position);
                TextView title = (TextView) convertView.findViewById(R.id.item_data_name);
                TextView author = (TextView) convertView.findViewById(R.id.item_data_source);
                TextView time = (TextView) convertView.findViewById(R.id.item_data_before);
                ImageView thumbnail = (ImageView) convertView.findViewById(R.id.item_data_src);
                LinearLayout dataHref = (LinearLayout) convertView.findViewById(R.id.item_data_href);
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_data_checkbox);
                ImageView video = (ImageView) convertView.findViewById(R.id.item_data_play);
                ((TextView) convertView.findViewById(R.id.item_data_textview_1)).setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
                ((TextView) convertView.findViewById(R.id.item_data_textview_2)).setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
                checkBox.setButtonTintList(ColorStateList.valueOf((Integer) ThemeColors.themes[themeIndex][1]));

                title.setText(item.getName());
                author.setText(item.getSource());
                time.setText(item.getItem());
                dataHref.setTag(position);
                video.setVisibility(View.VISIBLE);

                thumbnail.setTag(position);
                thumbnail.setOnClickListener(HistoryActivity.this);
                imageLoader.displayImage(item.getSrc(), thumbnail, ImageConfigs.optionsFor(ImageConfigs.LoadingStyle.VERTICAL));
                if (editMode) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                bindCheckListener(checkBox, position, item);
                if (checkedItems.containsKey(position)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                bindLongClick(dataHref, checkBox, item);
                return convertView;
            }
        };

        listView.setAdapter(adapter);
    }

    public void bindLongClick(LinearLayout dataHref, CheckBox checkBox, HistoryItem item) {
        dataHref.setOnLongClickListener(view -> showDeleteDialog(checkBox, item, view));
    }
}
