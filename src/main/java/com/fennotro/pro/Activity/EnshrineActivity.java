package com.fennotro.pro.Activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.fennotro.pro.StringDecoder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.config.ThemeColors;
import app.database.Favorite;
import app.database.FavoriteDao;
import app.image.ImageConfigs;
import app.subscribe2.PlayerActivity;
import app.subscribe2.PresentationActivity;
import app.subscribe2.SearchActivity;
import app.textutil.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class EnshrineActivity extends Activity implements View.OnClickListener {
    private boolean inSelectMode;
    private boolean allChecked;
    private Button checkAllButton;
    private ArrayList<Favorite> items;
    private FavoriteDao store;
    private ImageLoader imageLoader;
    private ListView listView;
    private HashMap<Integer,Integer> checkedPositions;
    private BaseAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private SharedPreferences prefs;
    private int themeIndex;

    private void onSwipeRefresh() {
        loadItems();
        swipeLayout.setRefreshing(false);
    }

    private void onPlayConfirmed(View view, DialogInterface dialogInterface, int which) {
        playItem((Integer) view.getTag());
    }

    private void onPlayAlwaysConfirm(View view, DialogInterface dialogInterface, int which) {
        SharedPreferences pref = getSharedPreferences(StringDecoder.decode(""), 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(StringDecoder.decode(""), false);
        edit.commit();
        playItem((Integer) view.getTag());
    }

    private void onItemCheckedChanged(int position, Favorite entry, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkedPositions.put(position, entry.getId());
        } else {
            checkedPositions.remove(position);
        }
        if (checkedPositions.size() == items.size()) {
            checkAllButton.setText(StringDecoder.decode(""));
            allChecked = true;
        } else {
            checkAllButton.setText(StringDecoder.decode(""));
            allChecked = false;
        }
    }

    private boolean showDeleteDialog(CheckBox cb, Favorite entry, View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(StringDecoder.decode(""));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (checkedPositions.size() <= 0) {
                    if (!cb.isChecked()) {
                        store.deleteByName(entry.getName());
                    } else {
                        deleteSelected();
                    }
                } else {
                    deleteSelected();
                }
                int sum = (int) store.count();
                items = store.list(0, sum);
                Collections.reverse(items);
                updateAdapter();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //点击取消
                    }
                });
        alertDialog.show();
        alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setTextColor
                ((int) ThemeColors.themes[themeIndex][1]);
        alertDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setTextColor
                ((int) ThemeColors.themes[themeIndex][2]);
        return false;
    }

    public void openItem(int position) {
        Favorite item = items.get(position);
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
        prefs =  getSharedPreferences(StringDecoder.decode(""), 0);
        themeIndex = prefs.getInt(StringDecoder.decode(""), 0);
        checkAllButton = (Button) findViewById(R.id.store_all_check);
        Drawable bg = checkAllButton.getBackground();
        bg.setTintList(ColorStateList.valueOf((int) ThemeColors.themes[themeIndex][1]));
        checkAllButton.setBackground(bg);
        ThemeHelper.applyWindowStyle(this);
        ThemeHelper.applyStatusBarStyle(this);
        // init ActionBar
        LinearLayout actionBar = (LinearLayout) findViewById(R.id.store_actionbar_container);
        actionBar.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        TextView barTitle = (TextView) actionBar.findViewById(R.id.store_actionbar_name);
        barTitle.setText(StringDecoder.decode(""));

        store = new FavoriteDao(this);
        ImageLoaderConfiguration config = ImageConfigs.imageLoaderConfig(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        checkedPositions = new HashMap<>();
        listView = (ListView) findViewById(R.id.store_listview);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.store_swipe);
        swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        swipeLayout.setColorScheme(
                (int) ThemeColors.themes[themeIndex][2],
                (int) ThemeColors.themes[themeIndex][1],
                (int) ThemeColors.themes[themeIndex][2],
                (int) ThemeColors.themes[themeIndex][1]
        );
        swipeLayout.setOnRefreshListener(() -> {
            onSwipeRefresh();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_data_href:
                openItem((int) v.getTag());
                break;
            case R.id.store_remove:
                Button button = (Button) findViewById(R.id.store_all_check);
                if (inSelectMode) {
                    deleteSelected();
                } else {
                    enterSelectMode();
                }
                break;
            case R.id.item_data_src:
                // ask before playing unless the prompt was turned off
                SharedPreferences pref = getSharedPreferences(StringDecoder.decode(""), 0);
                if (pref.getBoolean(StringDecoder.decode(""), true)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setMessage(StringDecoder.decode(""));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decode(""), (dialog, which) -> {
                        onPlayConfirmed(v, dialog, which);
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialog, which) -> {
                        onPlayAlwaysConfirm(v, dialog, which);
                    });
                    alertDialog.show();
                    alertDialog.getButton(android.content
                            .DialogInterface.BUTTON_POSITIVE).setTextColor
                            ((int) ThemeColors.themes[themeIndex][1]);
                    alertDialog.getButton(android.content
                            .DialogInterface.BUTTON_NEGATIVE).setTextColor
                            ((int) ThemeColors.themes[themeIndex][2]);
                } else {
                    playItem((int) v.getTag());
                }
                break;
            case R.id.store_all_check:
                checkedPositions = new HashMap<>();
                if (!allChecked) {
                    for (int i = 0; i < items.size(); i++) {
                        checkedPositions.put(i, items.get(i).getId());
                    }
                    checkAllButton.setText(StringDecoder.decode(""));
                    allChecked = true;
                } else {
                    checkAllButton.setText(StringDecoder.decode(""));
                    allChecked = false;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.back:
                finish();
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

    public void enterSelectMode() {
        this.inSelectMode = true;
        Button checkAll = (Button) findViewById(R.id.store_all_check);
        checkAll.setVisibility(View.VISIBLE);
        checkAll.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        ImageView imageView = (ImageView) findViewById(R.id.store_remove);
        imageView.setImageResource(R.drawable.action_bar_cleaner_open);
        loadItems();
    }

    public void playItem(int position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra(StringDecoder.decode(""), true);

        Favorite entry = items.get(position);
        String url = entry.getPlayUrl();

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        String code = StringDecoder.decode("");
        if (url.contains(StringDecoder.decode(""))||url.contains(StringDecoder.decode(""))) {
            code = StringDecoder.decode("");
        }

        intent.putExtra(StringDecoder.decode(""), code);
        intent.putExtra(StringDecoder.decode(""), items.get(position).getName());
        intent.putExtra(StringDecoder.decode(""), url);
        intent.putExtra(StringDecoder.decode(""), items.get(position).getSource());
        intent.putExtra(StringDecoder.decode(""), items.get(position).getItem());
        intent.putExtra(StringDecoder.decode(""), entry.getHeader());
        intent.putExtra(StringDecoder.decode(""), true);
        startActivity(intent);
    }

    public void loadItems() {
        int sum = (int) store.count();
        items = store.list(0, sum);
        Collections.reverse(items);
        updateAdapter();
    }

    public void deleteSelected() {
        Collection<Integer> oldCollection = checkedPositions.values();
        Integer[] ids = oldCollection.toArray(new Integer[oldCollection.size()]);

        store.deleteByIds(ids);
        checkedPositions = new HashMap<>();
        ImageView imageView = (ImageView) findViewById(R.id.store_remove);
        imageView.setImageResource(R.drawable.action_bar_cleaner_close);
        this.inSelectMode = false;
        checkAllButton.setVisibility(View.GONE);
        this.allChecked = false;
        loadItems();
    }

    public void bindCheckListener(CheckBox checkBox, int position, Favorite item) {
        checkBox.setOnCheckedChangeListener(( buttonView,  isChecked) -> {
            onItemCheckedChanged(position, item, buttonView, isChecked);
        });
    }

    public void updateAdapter() {
        if (items.size() <= 0) {
            findViewById(R.id.store_have_not).setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter =  new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = convertView;
                    if (view == null) {
                        view = getLayoutInflater().inflate(R.layout.item_store, null);
                    }
                    Favorite item = items.get(position);
                    TextView nameView = (TextView) view.findViewById(R.id.item_data_name);
                    TextView sourceView = (TextView) view.findViewById(R.id.item_data_source);
                    TextView dataView = (TextView) view.findViewById(R.id.item_data_before);
                    ImageView srcView = (ImageView) view.findViewById(R.id.item_data_src);
                    LinearLayout hrefView = (LinearLayout) view.findViewById(R.id.item_data_href);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_data_checkbox);
                    ImageView ivPlay = (ImageView) view.findViewById(R.id.item_data_play);
                    ((TextView) view.findViewById(R.id.item_data_textview_1)).setTextColor((int) ThemeColors.themes[themeIndex][1]);
                    ((TextView) view.findViewById(R.id.item_data_textview_2)).setTextColor((int) ThemeColors.themes[themeIndex][1]);
                    checkBox.setButtonTintList(ColorStateList.valueOf((int) ThemeColors.themes[themeIndex][1]));
                    nameView.setText(item.getName());

                    String source = item.getSource();
                    if (source == null || source.equals("")) {
                        sourceView.setText(StringDecoder.decode(""));
                    } else {
                        sourceView.setText(source);
                    }
                    String data = item.getItem();
                    if (data == null || data.equals("")) {
                        dataView.setText(StringDecoder.decode(""));
                    } else {
                        dataView.setText(data);
                    }

                    hrefView.setTag(position);

                    ivPlay.setVisibility(View.VISIBLE);
                    srcView.setTag(position);
                    srcView.setOnClickListener(EnshrineActivity.this);

                    imageLoader.displayImage(item.getSrc(), srcView, ImageConfigs.optionsFor(ImageConfigs.LoadingStyle.VERTICAL));
                    imageLoader.displayImage(item.getSrc(), srcView, ImageConfigs.optionsFor(ImageConfigs.LoadingStyle.VERTICAL));
                    if (inSelectMode) {
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }

                    bindCheckListener(checkBox, position, item);

                    if (checkedPositions.containsKey(position)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    bindLongClick(hrefView, checkBox, item);
                    return view;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void bindLongClick(LinearLayout hrefView, CheckBox cb, Favorite entry) {
        hrefView.setOnLongClickListener(view -> {
           return showDeleteDialog(cb, entry, view);
        });
    }
}
