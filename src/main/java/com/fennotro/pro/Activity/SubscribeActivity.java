package com.fennotro.pro.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fennotro.pro.APPAplication;
import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.webcode.WebCodeLoader;
import com.fennotro.pro.webcode.WebCodeSuccessEvent;
import com.fennotro.pro.webcode.WebCodeFailureEvent;
import com.fennotro.pro.config.ThemeColors;
import com.fennotro.pro.config.DefaultSubscribeJson;
import com.fennotro.pro.util.DefaultStringProvider;
import com.fennotro.pro.util.StatusBarUtils;
import com.fennotro.pro.Widget.support.CryptoUtils;
import com.fennotro.pro.Widget.support.request.RequestManager;
import com.fennotro.pro.Widget.support.request.JsonMerger;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.wang.avi.AVLoadingIndicatorView;

import codec.text.share.ShareCodeCodec;
import qrcode.core.image.util.QrCodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    private String selectedKey, selectedName;
    private WebCodeLoader manager;
    private SharedPreferences themePrefs, subscribePrefs;
    private AVLoadingIndicatorView loadingIndicator;
    private ImageView downloadButton;
    private LinearLayout listLayout;
    private int loadingCount;
    private int themeIndex;

    private static final String[] fieldKeys = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    private static final String[] addMenuItems = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    private static final String[] parentMenuItems = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    private static final String[] limitedMenuItems = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    private void saveBitmap(Bitmap b, String strFileName) {
        File file = new File(getExternalFilesDir(StringDecoder.decode("")).getAbsolutePath(), strFileName + StringDecoder.decode(""));
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, StringDecoder.decode("") + file.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        String pref, title, prefix;
        switch (v.getId()) {
            case R.id.activity_subscribe_custom:
                prefix = StringDecoder.decode("");
                title = StringDecoder.decode("");
                pref = StringDecoder.decode("");
                openSubscribeIndex(prefix, title, pref);
                return;
            case R.id.back:
                finish();
                return;
            case R.id.download_user_download_button:
                showAddSubscribeDialog();
                return;
            case R.id.item_subscribe_parent:
                prefix = StringDecoder.decode("");
                title = ((TextView) v.findViewById(R.id.item_subscribe_name)).getText().toString();
                pref = (String) v.getTag();
                openSubscribeIndex(prefix, title, pref);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        EventBus.getDefault().register(this);
        this.manager = new WebCodeLoader(this, this);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyWindowStyle(this);
        this.themePrefs = getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        this.themeIndex = this.themePrefs.getInt(StringDecoder.decode(""), 0);
        this.subscribePrefs = getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        LinearLayout actionBarLayout = (LinearLayout) findViewById(R.id.subscribe_actionbar_container);
        actionBarLayout.setPadding(0, (int) StatusBarUtils.getStatusBarHeight(this), 0, 0);
        actionBarLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        ((TextView) findViewById(R.id.download_actionbar_name)).setText(StringDecoder.decode(""));
        findViewById(R.id.activity_subscribe_custom).setOnLongClickListener(this);
        ((ImageView) findViewById(R.id.activity_subscribe_custom_logo)).setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.colors[themeIndex][1]));
        ((TextView) findViewById(R.id.activity_subscribe_tips_view)).setText(StringDecoder.decode("") + APPAplication.maxRetryCount);
        this.loadingIndicator = findViewById(R.id.user_download_indicator);
        this.loadingIndicator.setIndicatorColor((Integer) ThemeColors.colors[themeIndex][1]);
        this.downloadButton = findViewById(R.id.download_user_download_button);
        this.listLayout = findViewById(R.id.activity_subscribe_layout);
        if (this.subscribePrefs.getString(StringDecoder.decode(""), null) == null) {
            SharedPreferences.Editor editor = this.subscribePrefs.edit();
            editor.putString(StringDecoder.decode(""), DefaultStringProvider.get(this, StringDecoder.decode("")));
            editor.apply();
        }
        if (this.subscribePrefs.getString(StringDecoder.decode(""), null) == null) {
            SharedPreferences.Editor editor = this.subscribePrefs.edit();
            editor.putString(StringDecoder.decode(""), DefaultStringProvider.get(this, StringDecoder.decode("")));
            editor.apply();
        }
        checkVersionMismatch();
        refreshList();
        Intent subIntent = getIntent();
        Uri uri = subIntent.getData();
        if (uri != null) {
            String indexQuery = uri.getQueryParameter(StringDecoder.decode(""));
            try {
                JSONArray shareArray = new JSONArray(indexQuery != null ? indexQuery : "[]");
                for (int i = 0; i < shareArray.length(); i++) {
                    String subshareUrl = shareArray.getString(i);
                    importSubscribeUrl(subshareUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (subIntent.hasExtra(StringDecoder.decode(""))) {
            importSubscribeUrl(subIntent.getStringExtra(StringDecoder.decode("")));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        RequestManager.getInstance(getApplicationContext()).cancelAll();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebCodeFailureEvent event) {
        if (event.getActivity() == this) {
            this.loadingIndicator.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.VISIBLE);
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(WebCodeSuccessEvent event) {
        if (event.getActivity() == this) {
            switch (event.getStatus()) {
                case 0:
                    if (!handleFetchedResult(event)) {
                        saveFetchedSubscribe(event);
                        return;
                    }
                    return;
                case 1:
                    handleFetchedResult(event);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.activity_subscribe_custom:
                showCustomMenu();
                return false;
            case R.id.item_subscribe_parent:
                subscribeParentOnLongClick(v);
                return true;
            default:
                return false;
        }
    }

    public boolean handleFetchedResult(WebCodeSuccessEvent event) {
        hideLoading();
        try {
            JSONObject json = new JSONObject(CryptoUtils.decrypt(event.getContent(), event.getKey()));
            if (APPAplication.maxRetryCount != json.optInt(StringDecoder.decode(""), 1)) {
                String code = event.getKey();
                String key = StringDecoder.decode("") + APPAplication.maxRetryCount + StringDecoder.decode("");
                JSONObject subscribeJson = new JSONObject(this.subscribePrefs.getString(StringDecoder.decode(""), DefaultSubscribeJson.getDefault()));
                if (json.has(key)) {
                    String urlStr = json.getString(key);
                    if (!TextUtils.isEmpty(urlStr)) {
                        importSubscribeUrl(urlStr);
                        subscribeJson.remove(code);
                    } else {
                        subscribeJson.remove(code);
                        Toast.makeText(this, json.optString(StringDecoder.decode("")) + StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    }
                } else {
                    subscribeJson.remove(code);
                    Toast.makeText(this, json.optString(StringDecoder.decode("")) + StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                }
                SharedPreferences.Editor editor = this.subscribePrefs.edit();
                editor.putString(StringDecoder.decode(""), subscribeJson.toString());
                editor.apply();
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void hideLoading() {
        this.loadingCount--;
        if (this.loadingCount == 0) {
            this.loadingIndicator.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        this.loadingCount++;
        if (this.loadingCount == 1) {
            this.loadingIndicator.setVisibility(View.VISIBLE);
            this.downloadButton.setVisibility(View.GONE);
        }
    }

    public void subscribeParentOnLongClick(View v) {
        this.selectedKey = (String) v.getTag();
        this.selectedName = ((TextView) v.findViewById(R.id.item_subscribe_name)).getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringDecoder.decode(""));

        String[] menuItems;
        if (this.selectedName.equals(StringDecoder.decode(""))) {
            menuItems = limitedMenuItems;
        } else {
            menuItems = parentMenuItems;
        }
        builder.setItems(menuItems, (dialog, which) -> {
            try {
                JSONObject json = new JSONObject(subscribePrefs.getString(StringDecoder.decode(""), DefaultSubscribeJson.getDefault()));
                switch (which) {
                    case 0:
                        json = reorderSubscribe(json, true, true);
                        break;
                    case 1:
                        json = reorderSubscribe(json, false, true);
                        break;
                    case 2:
                        json = reorderSubscribe(json, false, false);
                        break;
                    case 3:
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_ekan_pro);
                        Bitmap qr = QrCodeUtils.createQrCode(StringDecoder.decode("") + ShareCodeCodec.encode(selectedKey), 600, 600, bitmap);
                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_qrcode, null);
                        ((ImageView) dialogView.findViewById(R.id.dialog_qrcode_image)).setImageBitmap(qr);
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

                        alertDialog.setTitle(StringDecoder.decode(""));
                        alertDialog.setView(dialogView);

                        // 设置按钮点击回调（注意：点击按钮后对话框仍会自动关闭）
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialogInterface, which1) -> {
                            saveBitmap(qr, selectedName);
                        });

                        alertDialog.show(); // 直接显示对话框

                        // 设置按钮颜色（需在show()后执行）
                        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setTextColor((Integer) ThemeColors.colors[themeIndex][1]);
                        break;
                    case 4:
                        String shareText = StringDecoder.decode("") + ShareCodeCodec.encode(selectedKey);
                        ((ClipboardManager) getSystemService(StringDecoder.decode(""))).setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(""), shareText));
                        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        try {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(StringDecoder.decode(""));
                            shareIntent.setType(StringDecoder.decode(""));
                            shareIntent.putExtra(StringDecoder.decode(""), shareText);
                            startActivity(Intent.createChooser(shareIntent, StringDecoder.decode("")));
                            return;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }
                    case 5:
                        json.remove(selectedKey);
                        break;
                    case 6:
                        json = new JSONObject(StringDecoder.decode(""));
                        break;
                }
                SharedPreferences.Editor editor = subscribePrefs.edit();
                editor.putString(StringDecoder.decode(""), json.toString());
                editor.apply();
                refreshList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        builder.create().show();
    }

    public void saveFetchedSubscribe(WebCodeSuccessEvent event) {
        this.loadingIndicator.setVisibility(View.GONE);
        this.downloadButton.setVisibility(View.VISIBLE);
        String code = event.getKey();
        try {
            JSONObject subscribeJson = new JSONObject(this.subscribePrefs.getString(StringDecoder.decode(""), DefaultSubscribeJson.getDefault()));
            Iterator<String> keys = subscribeJson.keys();
            while (keys.hasNext()) {
                if (keys.next().equals(code)) {
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            JSONObject json = new JSONObject(CryptoUtils.decrypt(event.getContent(), code));
            JSONObject subscribe = new JSONObject();
            subscribe.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            subscribe.put(StringDecoder.decode(""), json.optInt(StringDecoder.decode(""), 1));
            subscribe.put(StringDecoder.decode(""), json.getString(StringDecoder.decode("")));
            subscribe.put(StringDecoder.decode(""), json.getString(StringDecoder.decode("")));
            JSONArray index = new JSONArray();
            for (String fieldKey : fieldKeys) {
                if (json.has(fieldKey)) {
                    index.put(fieldKey);
                }
            }
            subscribe.put(StringDecoder.decode(""), index);
            subscribeJson.put(code, subscribe);
            SharedPreferences.Editor editor = this.subscribePrefs.edit();
            editor.putString(StringDecoder.decode(""), subscribeJson.toString());
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
        }
        refreshList();
    }

    public JSONObject reorderSubscribe(JSONObject source, boolean isRemain, boolean isTop) throws JSONException {
        Iterator<String> keys = source.keys();
        JSONObject result = new JSONObject();
        if (isRemain) {
            result.put(selectedKey, source.getJSONObject(selectedKey));
            while (keys.hasNext()) {
                String key = keys.next();
                if (!selectedKey.equals(key)) {
                    result.put(key, source.getJSONObject(key));
                }
            }
        } else {
            class SubscribeJson {
                private String key;
                private JSONObject json;

                public SubscribeJson(String key, JSONObject json) {
                    this.key = key;
                    this.json = json;
                }

                public JSONObject getJson() {
                    return json;
                }

                public String getKey() {
                    return key;
                }
            }
            List<SubscribeJson> tempList = new ArrayList<>();
            int originalPosition = 0, position = 0;
            while (keys.hasNext()) {
                String key = keys.next();
                tempList.add(new SubscribeJson(key, source.getJSONObject(key)));
                if (selectedKey.equals(key)) {
                    originalPosition = position;
                }
                position++;
            }
            int targetPosition;
            if (isTop) {
                if (originalPosition == 0) {
                    return source;
                }
                targetPosition = originalPosition - 1;
            } else {
                if (originalPosition == tempList.size() - 1) {
                    return source;
                }
                targetPosition = originalPosition + 1;
            }
            for (int i = 0; i < tempList.size(); i++) {
                SubscribeJson js;
                if (i == originalPosition) {
                    js = tempList.get(targetPosition);
                } else if (i == targetPosition) {
                    js = tempList.get(originalPosition);
                } else {
                    js = tempList.get(i);
                }
                result.put(js.getKey(), js.getJson());
            }
        }
        return result;
    }

    public void checkVersionMismatch() {
        try {
            int version = new JSONObject(this.subscribePrefs.getString(StringDecoder.decode(""), StringDecoder.decode(""))).optInt(StringDecoder.decode(""), 1);
            if (version != APPAplication.maxRetryCount) {
                String str = this.subscribePrefs.getString(StringDecoder.decode(""), "");
                File storageFile = new File(getExternalFilesDir(StringDecoder.decode("")), StringDecoder.decode("") + version + StringDecoder.decode(""));
                FileOutputStream stream = new FileOutputStream(storageFile);
                stream.write(str.getBytes());
                stream.flush();
                stream.close();
                SharedPreferences.Editor editor = this.subscribePrefs.edit();
                editor.putString(StringDecoder.decode(""), DefaultStringProvider.get(this, StringDecoder.decode("")));
                editor.putString(StringDecoder.decode(""), DefaultStringProvider.get(this, StringDecoder.decode("")));
                editor.apply();
                AlertDialog d = new AlertDialog.Builder(this).create();
                d.setTitle(StringDecoder.decode(""));
                d.setMessage(StringDecoder.decode("") +
                        getExternalFilesDir(StringDecoder.decode("")).getAbsolutePath().replace(StringDecoder.decode(""), ""));
                d.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialogInterface, i) -> {
                });
                d.show();
                d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.colors[this.themeIndex][1]);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void confirmAddSubscribe(View dialogView, View v) {
        String urlStr;
        urlStr = ((TextView) dialogView.findViewById(R.id.dialog_add_subscribe_url)).getText().toString();
        if (urlStr.equals("") || urlStr.matches(StringDecoder.decode(""))) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
            return;
        }
        if (!urlStr.startsWith(StringDecoder.decode(""))) {
            try {
                JSONObject s = new JSONObject(urlStr);
                JSONObject json = new JSONObject(this.subscribePrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
                int version = s.optInt(StringDecoder.decode(""), 1);
                if (APPAplication.maxRetryCount == version) {
                    JSONObject newCode = JsonMerger.merge(json, s);
                    newCode.putOpt(StringDecoder.decode(""), version);
                    newCode.putOpt(StringDecoder.decode(""), s.getString(StringDecoder.decode("")));
                    newCode.putOpt(StringDecoder.decode(""), s.getString(StringDecoder.decode("")));
                    newCode.putOpt(StringDecoder.decode(""), s.getString(StringDecoder.decode("")));
                    newCode.putOpt(StringDecoder.decode(""), s.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                    SharedPreferences.Editor e = this.subscribePrefs.edit();
                    e.putString(StringDecoder.decode(""), newCode.toString());
                    e.apply();
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, s.optString(StringDecoder.decode(""), StringDecoder.decode("")) + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            importSubscribeUrl(urlStr);
        }
        AlertDialog alertDialog = (AlertDialog) v.getTag();
        alertDialog.cancel();
    }

    private void handleAddMenuClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                startActivity(new Intent(this, CustomJsonActivity.class));
                break;
            case 1:
                String defaultConfig = subscribePrefs.getString(StringDecoder.decode(""),
                        DefaultStringProvider.get(this, StringDecoder.decode("")));
                try {
                    JSONObject config = new JSONObject(defaultConfig);
                    if (!config.has(StringDecoder.decode(""))) {
                        config.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    String shareJson = JSON.toJSONString(
                            JSON.parseObject(config.toString(),
                                    new TypeReference<LinkedHashMap<String, Object>>() {
                                    }),
                            SerializerFeature.PrettyFormat,
                            SerializerFeature.WriteMapNullValue,
                            SerializerFeature.WriteDateUseDateFormat);

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decode(""));
                    clipboard.setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(""), shareJson));
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(StringDecoder.decode(""));
                    shareIntent.setType(StringDecoder.decode(""));
                    shareIntent.putExtra(StringDecoder.decode(""), shareJson);
                    startActivity(Intent.createChooser(shareIntent, StringDecoder.decode("")));
                } catch (JSONException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                SharedPreferences.Editor editor = subscribePrefs.edit();
                editor.putString(StringDecoder.decode(""),
                        DefaultStringProvider.get(this, StringDecoder.decode("")));
                editor.apply();
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                showAddSubscribeDialog();
                break;
        }
    }

    public void showAddSubscribeDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(StringDecoder.decode(""));
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_subscribe, null);
        Button startButton = dialogView.findViewById(R.id.dialog_add_subscribe_start);
        startButton.setTextColor((Integer) ThemeColors.colors[themeIndex][1]);
        startButton.setTag(alertDialog);
        startButton.setOnClickListener(v -> confirmAddSubscribe(dialogView, v));
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    public void importSubscribeUrl(String urlString) {
        String code = urlString.replace(StringDecoder.decode(""), "");
        this.manager.load(0, ShareCodeCodec.decode(code));
        showLoading();
    }

    public void showCustomMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringDecoder.decode(""));
        builder.setItems(addMenuItems, (dialog, which) -> handleAddMenuClick(dialog, which));
        builder.create().show();
    }

    public void refreshList() {
        this.listLayout.removeAllViews();
        try {
            JSONObject json = new JSONObject(this.subscribePrefs.getString(StringDecoder.decode(""), DefaultSubscribeJson.getDefault()));
            Iterator<String> keys = json.keys();
            LayoutInflater inflater = getLayoutInflater();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject content = json.getJSONObject(key);
                String name = content.getString(StringDecoder.decode(""));
                String author = content.getString(StringDecoder.decode(""));
                String contact = content.getString(StringDecoder.decode(""));
                int version = content.optInt(StringDecoder.decode(""), 1);
                if (APPAplication.maxRetryCount != version) {
                    showLoading();
                    this.manager.updateStatus(1, key, WebCodeLoader.SubscriptionStatus.UNAVAILABLE);
                } else {
                    View itemView = inflater.inflate(R.layout.item_subscribe, this.listLayout, false);
                    itemView.setTag(key);
                    itemView.setOnLongClickListener(this);
                    ((TextView) itemView.findViewById(R.id.item_subscribe_name)).setText(name);
                    TextView authorView = itemView.findViewById(R.id.item_subscribe_author);
                    TextView contactView = itemView.findViewById(R.id.item_subscribe_contact);
                    if (name.equals(StringDecoder.decode(""))) {
                        authorView.setVisibility(View.GONE);
                        contactView.setText(StringDecoder.decode(""));
                    } else {
                        authorView.setText(StringDecoder.decode("") + author);
                        contactView.setText(StringDecoder.decode("") + contact);
                    }
                    itemView.findViewById(R.id.item_subscribe_logo).setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.colors[this.themeIndex][2]));
                    this.listLayout.addView(itemView);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openSubscribeIndex(String pref, String title, String code) {
        try {
            String json = new JSONObject(this.subscribePrefs.getString(
                    pref, pref.equals(StringDecoder.decode("")) ? DefaultSubscribeJson.getDefault() : StringDecoder.decode("")))
                    .getJSONObject(code).toString();
            Intent intent = new Intent(this, SubscribeIndexActivity.class);
            intent.putExtra(StringDecoder.decode(""), pref);
            intent.putExtra(StringDecoder.decode(""), title);
            intent.putExtra(StringDecoder.decode(""), code);
            intent.putExtra(StringDecoder.decode(""), json);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
