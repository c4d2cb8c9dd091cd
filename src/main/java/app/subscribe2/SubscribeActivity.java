/*
 * Manages the user's stored subscriptions and custom data, both kept as JSON strings in the
 * "subscribe" preferences. Subscription links carry Base64-encoded JSON after "://".
 * addSubscriptionFromLink decodes a link and starts a download through WebCodeGetter, and the
 * result comes back as an EventBus PageResult or WebResult. There it is retried once on a spare
 * URL, upgraded to the current version, or saved by addSubscription, which then redraws the list.
 * startLoading and finishLoading keep a shared count of downloads in flight; when it returns to
 * zero, the remote "subscribeManager" config is requested and its forbid/close/open/sort actions
 * are applied to the stored list.
 */
package app.subscribe2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.wang.avi.AVLoadingIndicatorView;

import com.alibaba.fastjson.serializer.SerializerFeature;

import app.callback.AdCallback;
import html.HtmlUtil;
import config.ConfigManager;

import app.subscribe.SubscribeJson;
import app.subscribe.SubscribeManager;

import app.theme.ThemeUtil;

import app.config.ThemeColors;

import com.fennotro.pro.Activity.SubscribeIndexActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PrefsUtil;
import app.storage.StorageDirs;

import app.textutil.AssetUtils;
import app.textutil.StatusBarUtil;

import qrcode.QrCodeUtil;

import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import codec.Base64Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SubscribeActivity extends AppCompatActivity implements View.OnClickListener,
		View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Top-level sections of a subscription body; addSubscription records under "unit" those of
	 * them that the body contains, in this order.
	 */
	private static final String[] UNIT_KEYS = new String[]{"searchConfig", "analysisApi", "searchManager", "sniffUrlSkip", "televisionList", "fastVideoList"};
	/**
	 * Indexes here match the which values handled by onCustomMenuSelected: 0 edit, 1 share, 2
	 * reset, 3 add.
	 */
	private static final String[] CUSTOM_MENU_ITEMS = new String[]{"编辑数据", "分享数据", "初始化", "添加订阅"};
	/**
	 * Indexes 0 to 6 match the switch cases in onSubscribeMenuSelected, so reordering this array
	 * changes which action each entry runs.
	 */
	private static final String[] SUBSCRIBE_MENU_ITEMS = new String[]{"删除订阅", "置顶", "上移", "下移", "二维码分享", "链接分享", "清空全部"};

	/**
	 * Name of the row last long-pressed; it is set by subscribeParentOnLongClick and read by the
	 * menu actions, moveSubscription and the QR save file name.
	 */
	private String selectedName;

	private WebCodeGetter downloadManager;

	private AVLoadingIndicatorView loadingIndicator;
	private ImageView downloadButton;
	private LinearLayout subscribeLayout;

	private SharedPreferences subscribePreferences;
	private SharedPreferences themePreferences;

	private int themeIndex;
	/**
	 * Number of downloads started by startLoading and not yet closed by finishLoading; the spinner
	 * shows while it is above zero.
	 */
	private int pendingCount;

	/**
	 * Only the bitmap and selectedName are used; the dialog arguments exist to match the button
	 * listener signature.
	 */
	private void saveQrCodeFromDialog(Bitmap qrBitmap, DialogInterface dialog, int which) {
		this.saveBitmap(qrBitmap, this.selectedName);
	}

	private void onSubscribeMenuSelected(DialogInterface dialog, int which) {
		String savedInfo;
		JSONObject subscribeInfo;

		try {
			// The list is re-read from preferences on every action, so each case edits the latest
			// saved state and not a cached copy.
			subscribeInfo = new JSONObject(this.subscribePreferences.getString("subscribeInfo", "{}"));
			// Throws if the selected name is no longer stored, which sends every case to the catch
			// below without saving.
			JSONObject selectedInfo = subscribeInfo.getJSONObject(this.selectedName);

			switch (which) {
				case 0:
					subscribeInfo.remove(this.selectedName);
					break;
				case 1:
					// Top ignores the up/down flag; case 2 moves up one place and case 3 moves
					// down one place.
					subscribeInfo = this.moveSubscription(subscribeInfo, true, true);
					break;
				case 2:
					subscribeInfo = this.moveSubscription(subscribeInfo, false, true);
					break;
				case 3:
					subscribeInfo = this.moveSubscription(subscribeInfo, false, false);
					break;
				case 4: {
					Bitmap backgroundBitmap = BitmapFactory.decodeResource(
							this.getResources(), R.drawable.logo_ekan_pro);

					// The QR payload is the link scheme followed by the Base64 of the stored link
					// object, the same form addSubscriptionFromLink decodes; it is drawn at 900 by
					// 900 over the logo bitmap.
					Bitmap qrBitmap = QrCodeUtil.createQrCode(
							"EkanPro://" + Base64Util.encode(selectedInfo.getJSONObject("subscribeLinkObject").toString()),
							900, 900, backgroundBitmap
					);

					LayoutInflater inflater = this.getLayoutInflater();
					View dialogView = inflater.inflate(R.layout.dialog_qrcode, null);
					ImageView imageView = dialogView.findViewById(R.id.dialog_qrcode_image);
					imageView.setImageBitmap(qrBitmap);

					AlertDialog dialog2 = new AlertDialog.Builder(this).create();
					dialog2.setTitle(this.selectedName);
					dialog2.setView(dialogView);
					dialog2.setButton(DialogInterface.BUTTON_POSITIVE, "保存", (d, w) -> {
						this.saveQrCodeFromDialog(qrBitmap, d, w);
					});
					dialog2.show();
					// The button exists only after show(), so its colour is set afterwards from
					// theme column 1.
					dialog2.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
							(Integer) ThemeColors.themes[this.themeIndex][1]);
					break;
				}
				case 5: {
					// Same link text as the QR code, copied to the clipboard and then offered to a
					// share chooser.
					savedInfo = "EkanPro://" + Base64Util.encode(selectedInfo.getJSONObject("subscribeLinkObject").toString());

					ClipboardManager clipboard = (ClipboardManager) this.getSystemService("clipboard");
					clipboard.setPrimaryClip(ClipData.newPlainText("搜视Pro订阅链接", savedInfo));
					Toast.makeText(this, "已复制！", 0).show();

					try {
						Intent shareIntent = new Intent();
						shareIntent.setAction("android.intent.action.SEND");
						shareIntent.setType("text/plain");
						shareIntent.putExtra("android.intent.extra.TEXT", savedInfo);
						this.startActivity(Intent.createChooser(shareIntent, "订阅链接分享"));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					// Returns early because sharing changes nothing, so there is nothing to save
					// or redraw.
					return;
				}
				case 6: {
					// Clear all replaces the whole map with an empty object, which the shared save
					// below then stores.
					subscribeInfo = new JSONObject();
					break;
				}
				default:
			}

			// Shared save for cases 0 to 4 and 6; the list is redrawn so the rows follow the new
			// order or contents.
			SharedPreferences.Editor editor = this.subscribePreferences.edit();
			editor.putString("subscribeInfo", subscribeInfo.toString());
			editor.apply();
			this.refreshSubscribeList();
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Gives a failed fetch one more try on the link's "spare" URL. Status 0 (first try of a new
	 * link) retries as status 1, and status 2 (first try of a version refresh) retries as status
	 * 3. Statuses 1 and 3 are already retries, so they return false, as does a missing or empty
	 * spare. A false result tells the caller to report failure and close the pending load.
	 */
	private boolean retryWebCode(JSONObject subscribeInfo, int status) {
		String spareUrl = subscribeInfo.optString("spare");
		if (!TextUtils.isEmpty(spareUrl)) {
			if (status == 0) {
				downloadManager.fetchPageWithTag(1, spareUrl, subscribeInfo);
				return true;
			}
			if (status == 2) {
				(this.downloadManager).fetchPageFull(3, spareUrl, WebCodeGetter.LoadMode.NET_RETURN_AND_SAVE_LOCAL, subscribeInfo, 0);
				return true;
			}
		}
		return false;
	}

	private void saveBitmap(Bitmap qrBitmap, String fileName) {
		// The file is named after the subscription plus ".jpeg", so saving the same name twice
		// overwrites the earlier image.
		File targetFile = new File(StorageDirs.getImageDir(this), fileName + ".jpeg");
		try {
			if (!targetFile.exists()) {
				targetFile.getParentFile().mkdirs();
				targetFile.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(targetFile);
			// Quality 100 is the JPEG maximum; the toast that follows shows the full path only
			// when no IOException was thrown.
			qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException ex) {
			Toast.makeText(this, "保存失败！", 0).show();
			return;
		}

		Toast.makeText(this, "位置：" + targetFile.toString(), 1).show();
	}

	// True when the package manager's binder proxy has been replaced by another class.
	public static boolean isPackageManagerHooked(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			// Reads the hidden mPM field by reflection; any exception, such as the field not
			// existing, makes the method return false.
			Field mPMField = packageManager.getClass().getDeclaredField("mPM");
			mPMField.setAccessible(true);
			String className = mPMField.get(packageManager).getClass().getName();
			return !"android.content.pm.IPackageManager$Stub$Proxy".equals(className);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * No-op listener; an AlertDialog button dismisses its dialog without any extra code.
	 */
	private static void onOkClicked(DialogInterface dialog, int which) {
	}

	private void onAddSubscribeConfirm(View dialogView, View confirmButton) {
		TextView urlInputEditText = dialogView.findViewById(R.id.dialog_add_subscribe_url);
		String urlInput = urlInputEditText.getText().toString();

		// Rejects empty input and input that the pattern sees as starting with whitespace, and
		// keeps the dialog open.
		if (urlInput.equals("") || urlInput.matches("\\s+.*")) {
			Toast.makeText(this, "不能以空格或换行开头！", 1).show();
			return;
		}

		// Text without the link scheme is treated as raw JSON custom data and merged into
		// "customData"; text with it is added as a subscription link.
		if (!urlInput.startsWith("EkanPro://")) {
			try {
				JSONObject subscribeObj = new JSONObject(urlInput);

				JSONObject customData = new JSONObject(this.subscribePreferences.getString("customData", "{}"));

				int targetVersion = subscribeObj.optInt("targetVersion", 1);

				// Data built for a different version is refused before anything is merged.
				if (APPApplication.maxRetries != targetVersion) {
					Toast.makeText(this, "不适用当前版本！", 0).show();
					return;
				}

				JSONObject mergedData = SubscribeJson.mergeSubscriptions(customData, subscribeObj);

				mergedData.putOpt("targetVersion", targetVersion);
				// author, contact and message are required; getString throws when any is missing,
				// which shows the unsupported-type toast and leaves the dialog open.
				mergedData.putOpt("author", subscribeObj.getString("author"));
				mergedData.putOpt("contact", subscribeObj.getString("contact"));
				mergedData.putOpt("message", subscribeObj.getString("message"));

				SharedPreferences.Editor editor = this.subscribePreferences.edit();
				editor.putString("customData", mergedData.toString());
				editor.apply();

				Toast.makeText(this, "已合并为自定义！", 0).show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "不支持此类型！", 0).show();
				return;
			}
		} else {
			this.addSubscriptionFromLink(urlInput);
		}

		((AlertDialog) confirmButton.getTag()).cancel();
	}

	private void onCustomMenuSelected(DialogInterface dialog, int which) {
		if (which != 0) {
			if (which != 1) {
				if (which == 2) {
					SharedPreferences.Editor editor = this.subscribePreferences.edit();
					editor.putString("customData", AssetUtils.readAsset(this, "init/customData.json"));
					editor.apply();
					Toast.makeText(this, "已还原为默认数据！", 0).show();
				} else if (which == 3) {
					this.showAddSubscribeDialog();
				}
			} else {
				// Falls back to the bundled default when no custom data has been stored yet.
				String customTxt = this.subscribePreferences.getString("customData",
						AssetUtils.readAsset(this, "init/customData.json"));

				try {
					// Re-parsed into a LinkedHashMap so fastjson pretty-prints the keys in their
					// stored order instead of reordering them.
					LinkedHashMap<String, Object> map = JSON.parseObject(
							new JSONObject(customTxt).toString(),
							new TypeReference<LinkedHashMap<String, Object>>() {
							}
					);
					customTxt = JSON.toJSONString(map,
							SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);

					ClipboardManager clipboard = (ClipboardManager) this.getSystemService("clipboard");

					ClipData data = ClipData.newPlainText("自定义数据分享", customTxt);
					clipboard.setPrimaryClip(data);
					Toast.makeText(this, "已复制！", 0).show();

					Intent intent = new Intent();
					intent.setAction("android.intent.action.SEND");
					intent.setType("text/plain");
					intent.putExtra("android.intent.extra.TEXT", customTxt);
					this.startActivity(Intent.createChooser(intent, "自定义数据分享"));
				} catch (JSONException | ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Entry 0 opens the raw JSON editor for the custom data.
			this.startActivity(new Intent(this, CustomJsonActivity.class));
		}
	}

	/**
	 * Runs when all pending downloads have finished; only a successful response leads on, through
	 * applyRemoteUpdate, to a redraw, and failures are ignored.
	 */
	public void loadSubscriptions() {
		ConfigManager.getInstance(this).request("subscribeManager", new AdCallback() {
			@Override
			public void onFailure(String failMessage) {
			}

			@Override
			public void onSuccess(JSONObject result) {
				SubscribeActivity.this.applyRemoteUpdate(result);
			}
		});
	}

	public void refreshSubscribeList() {
		// Rebuilds every row from stored state, so any caller can redraw after changing
		// preferences.
		subscribeLayout.removeAllViews();

		try {
			JSONObject subscribeInfo = new JSONObject(this.subscribePreferences.getString("subscribeInfo", "{}"));

			Iterator<String> keys = subscribeInfo.keys();
			LayoutInflater inflater = this.getLayoutInflater();

			// Switch thumbs and row logos use theme column 2, while the tracks use a fixed
			// translucent black.
			ColorStateList thumbColor = ColorStateList.valueOf(
					(Integer) ThemeColors.themes[this.themeIndex][2]
			);
			ColorStateList trackColor = ColorStateList.valueOf(Color.parseColor("#33000000"));

			while (keys.hasNext()) {
				String name = keys.next();
				JSONObject item = subscribeInfo.getJSONObject(name);

				String author = item.getString("author");
				String contact = item.getString("contact");
				int targetVersion = item.optInt("targetVersion", 1);

				// A stored subscription built for another version is not drawn. Its URL is fetched
				// again with status 2, and onGetWebCodeSuccess then upgrades or removes it.
				if (APPApplication.maxRetries != targetVersion) {
					this.startLoading();
					this.downloadManager.fetchPageFull(2, item.getString("url"),
							WebCodeGetter.LoadMode.NET_RETURN_AND_SAVE_LOCAL, item.getJSONObject("subscribeLinkObject"), 0);
					continue;
				}

				View view = inflater.inflate(R.layout.item_subscribe, this.subscribeLayout, false);
				view.setOnLongClickListener(this);

				((TextView) view.findViewById(R.id.item_subscribe_name)).setText(name);
				((TextView) view.findViewById(R.id.item_subscribe_author)).setText("作者：" + author);
				((TextView) view.findViewById(R.id.item_subscribe_contact)).setText("联系：" + contact);

				SwitchCompat subscribeSwitch = view.findViewById(R.id.item_subscribe_switch);
				// The tag carries the subscription name, which onCheckedChanged uses to find the
				// entry to update.
				subscribeSwitch.setTag(name);
				// The saved state is set before the listener is attached, so building the row does
				// not trigger onCheckedChanged and write preferences back.
				subscribeSwitch.setChecked(item.optBoolean("usable", true));
				subscribeSwitch.setThumbTintList(thumbColor);
				subscribeSwitch.setTrackTintList(trackColor);
				subscribeSwitch.setOnCheckedChangeListener(this);

				view.findViewById(R.id.item_subscribe_logo).setBackgroundTintList(thumbColor);

				this.subscribeLayout.addView(view);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removing a name that is not stored leaves the map unchanged but still rewrites it.
	 */
	public void removeSubscription(String name) {
		JSONObject info;

		try {
			info = new JSONObject(this.subscribePreferences.getString("subscribeInfo", "{}"));
			info.remove(name);

			SharedPreferences.Editor editor = this.subscribePreferences.edit();
			editor.putString("subscribeInfo", info.toString());
			editor.apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * subscribeType is the preferences key holding the map, either "subscribeInfo" or
	 * "customInfo"; the entry under name is passed on whole as the "info" extra.
	 */
	public void openSubscribeDetail(String subscribeType, String name) {
		String infoText;

		try {
			JSONObject allInfo = new JSONObject(
					this.subscribePreferences.getString(subscribeType, "{}")
			);
			JSONObject item = allInfo.getJSONObject(name);
			infoText = item.toString();

			Intent intent = new Intent(this, SubscribeIndexActivity.class);
			intent.putExtra("dataIndex", subscribeType);
			intent.putExtra("name", name);

			// The custom entry has no link object, so that extra is added only for real
			// subscriptions.
			if (!name.equals("customInfo")) {
				intent.putExtra("subscribeLinkObject", item.getJSONObject("subscribeLinkObject").toString());
			}

			intent.putExtra("info", infoText);
			this.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call matches one earlier startLoading. When the last pending load ends, the spinner is
	 * swapped back for the add button and the remote update is requested.
	 */
	public void finishLoading() {
		this.pendingCount--;

		if (this.pendingCount == 0) {
			this.loadingIndicator.setVisibility(View.GONE);
			this.downloadButton.setVisibility(View.VISIBLE);
			this.loadSubscriptions();
		}
	}

	/**
	 * Only the first pending load swaps the add button for the spinner; later ones just raise the
	 * count.
	 */
	public void startLoading() {
		this.pendingCount++;

		if (this.pendingCount == 1) {
			this.loadingIndicator.setVisibility(View.VISIBLE);
			this.downloadButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the remote actions to the stored list. "forbid" runs on every call, but close, open
	 * and sort run only when the "update" value differs from the one saved last time. That keeps a
	 * user's own switches and ordering from being overwritten by the same update twice. A missing
	 * "update" key throws and nothing is saved.
	 */
	public void applyRemoteUpdate(JSONObject updateInfo) {
		try {
			String update = updateInfo.getString("update");

			JSONObject subscribeInfo = new JSONObject(this.subscribePreferences.getString("subscribeInfo", "{}"));
			subscribeInfo = SubscribeJson.applyAction(this, "forbid", updateInfo, subscribeInfo);

			if (!this.subscribePreferences.getString("update", "").equals(update)) {
				subscribeInfo = SubscribeJson.applyAction(this, "close", updateInfo, subscribeInfo);
				subscribeInfo = SubscribeJson.applyAction(this, "open", updateInfo, subscribeInfo);
				subscribeInfo = SubscribeJson.applyAction(this, "sort", updateInfo, subscribeInfo);
			}

			SharedPreferences.Editor editor = this.subscribePreferences.edit();
			editor.putString("update", update);
			editor.putString("subscribeInfo", subscribeInfo.toString());
			editor.apply();

			this.refreshSubscribeList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when the body's version already matches, meaning the caller may save it
	 * as is. Otherwise it looks up "version" + current version + "Link", for example
	 * "version3Link" when the current version is 3. A non-empty link starts a new add and removes
	 * the old entry; an empty or absent one only removes it. It also returns true after a JSON
	 * error.
	 */
	public boolean upgradeSubscription(JSONObject subscribeObj, JSONObject subscribeLinkObj) {
		try {
			int targetVersion = subscribeObj.optInt("targetVersion", 1);
			if (APPApplication.maxRetries == targetVersion) {
				return false;
			}

			String name = subscribeLinkObj.getString("name");
			String key = "version" + APPApplication.maxRetries + "Link";

			if (subscribeObj.has(key)) {
				String upgradeLink = subscribeObj.getString(key);

				if (!TextUtils.isEmpty(upgradeLink)) {
					this.addSubscriptionFromLink(upgradeLink);
					this.removeSubscription(name);
				} else {
					this.removeSubscription(name);
					Toast.makeText(this, name + " 无升级链接，已删除！", 1).show();
				}
			} else {
				this.removeSubscription(name);
				Toast.makeText(this, name + " 版本不适用，已删除！", 1).show();
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			String name = (String) buttonView.getTag();

			JSONObject subscribeInfo = new JSONObject(
					this.subscribePreferences.getString("subscribeInfo", "{}")
			);
			JSONObject item = subscribeInfo.getJSONObject(name);

			item.putOpt("usable", isChecked);
			subscribeInfo.putOpt(name, item);

			SharedPreferences.Editor editor = this.subscribePreferences.edit();
			editor.putString("subscribeInfo", subscribeInfo.toString());
			editor.apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_subscribe_custom:
				// The custom entry is stored under the key "customInfo", and its map uses the same
				// name for its single item.
				this.openSubscribeDetail("customInfo", "customInfo");
				break;
			case R.id.back:
				this.finish();
				break;
			case R.id.download_user_download_button:
				this.showAddSubscribeDialog();
				break;
			case R.id.item_subscribe_parent:
				this.openSubscribeDetail("subscribeInfo",
						((TextView) view.findViewById(R.id.item_subscribe_name)).getText().toString());
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle state) {
		// SDK setup is done before super.onCreate and any layout work.
		APPApplication.initSdks(this.getApplication());
		super.onCreate(state);
		this.setContentView(R.layout.activity_subscribe);
		ThemeUtil.applyWindowStyle(this);
		ThemeUtil.applyStatusBarStyle(this);

		// Registration comes before the WebCodeGetter is created and before any link fetches
		// below, so no results are missed.
		EventBus.getDefault().register(this);
		this.downloadManager = new WebCodeGetter(this, this);

		this.themePreferences = PrefsUtil.getPreferences(this, "themeSetting");
		this.themeIndex = this.themePreferences.getInt("theme", 0);
		this.subscribePreferences = PrefsUtil.getPreferences(this, "subscribe");

		LinearLayout actionBar = this.findViewById(R.id.subscribe_actionbar_container);
		// Top padding equal to the status bar height keeps the action bar below the status bar.
		actionBar.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
		actionBar.setBackgroundColor(Color.parseColor("#FFFAFAFA"));

		((TextView) this.findViewById(R.id.download_actionbar_name)).setText("订阅管理");

		this.findViewById(R.id.activity_subscribe_custom).setOnLongClickListener(this);
		((ImageView) this.findViewById(R.id.activity_subscribe_custom_logo)).setBackgroundTintList(
				ColorStateList.valueOf((Integer) ThemeColors.themes[this.themeIndex][1]));

		((TextView) this.findViewById(R.id.activity_subscribe_tips_view))
				.setText("当前订阅管理版本为：" + APPApplication.maxRetries);

		this.loadingIndicator = findViewById(R.id.user_download_indicator);
		this.loadingIndicator.setIndicatorColor((Integer) ThemeColors.themes[this.themeIndex][1]);
		this.downloadButton = this.findViewById(R.id.download_user_download_button);

		this.subscribeLayout = this.findViewById(R.id.activity_subscribe_layout);

		// Seeds both custom keys from bundled assets on first run, before checkCustomDataVersion
		// and the list read them.
		if (this.subscribePreferences.getString("customInfo", null) == null) {
			SharedPreferences.Editor editor = this.subscribePreferences.edit();
			editor.putString("customInfo", AssetUtils.readAsset(this, "init/customInfo.json"));
			editor.apply();
		}
		if (this.subscribePreferences.getString("customData", null) == null) {
			SharedPreferences.Editor editor = this.subscribePreferences.edit();
			editor.putString("customData", AssetUtils.readAsset(this, "init/customData.json"));
			editor.apply();
		}

		// The version check runs before the list is drawn, so outdated custom data is replaced and
		// backed up first.
		this.checkCustomDataVersion();
		this.refreshSubscribeList();

		Intent intent = this.getIntent();
		Uri uri = intent.getData();

		String linkArray;

		// Links can arrive three ways: a URI "linkArray" query of link strings, a single
		// "subscribe" extra, or a "subscribes" JSON array of objects with a "link" field.
		if (uri != null) {
			linkArray = uri.getQueryParameter("linkArray");

			if (linkArray != null) {
				try {
					JSONArray linkArrayJson = new JSONArray(linkArray);

					for (int i = 0; i < linkArrayJson.length(); ++i) {
						this.addSubscriptionFromLink(linkArrayJson.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if (intent.hasExtra("subscribe")) {
			linkArray = intent.getStringExtra("subscribe");
			this.addSubscriptionFromLink(linkArray);
		}
		if (intent.hasExtra("subscribes")) {
			linkArray = intent.getStringExtra("subscribes");

			try {
				JSONArray linkArrayJson = new JSONArray(linkArray);

				for (int i = 0; i < linkArrayJson.length(); ++i) {
					this.addSubscriptionFromLink(linkArrayJson.getJSONObject(i).getString("link"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Reloaded on exit so the rest of the app reads the subscription state saved on this
		// screen.
		SubscribeManager.getInstance(this.getApplication()).reload();
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetWebCodeFailure(WebResult result) {
		// Results are posted to every subscriber, so only those tagged with this activity are
		// handled.
		if (result.getData() != this) {
			return;
		}

		JSONObject subscribeLinkObject = (JSONObject) result.getBody();
		int status = result.getStatus();

		// If no spare retry starts, this load is counted as finished so the spinner can stop.
		if (!this.retryWebCode(subscribeLinkObject, status)) {
			Toast.makeText(this, "无法获取订阅！", 0).show();
			this.finishLoading();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetWebCodeSuccess(PageResult result) {
		if (result.getTag() != this) {
			return;
		}

		// The page content is cleaned by HtmlUtil against its URL before being parsed as a
		// subscription JSON body.
		String subscribe = result.getContent();
		String url = result.getUrl();
		String subscribeBeautifyHtml;
		JSONObject subscribeObj;

		if (!TextUtils.isEmpty(subscribeBeautifyHtml = HtmlUtil.extractContent(subscribe, url))) {
			try {
				subscribeObj = new JSONObject(subscribeBeautifyHtml);

				JSONObject subscribeLinkObj = (JSONObject) result.getExtra();
				int status = result.getCode();

				// Statuses 0 and 1 come from adding a new link, and 2 and 3 from refreshing a
				// stored one whose version differs. A new link with a matching version goes to
				// addSubscription, which closes the load itself. A new link needing an upgrade,
				// any refresh, and any other status all reach finishLoading once.
				if (status != 0 && status != 1) {
					if (status == 2 || status == 3) {
						this.upgradeSubscription(subscribeObj, (JSONObject) result.getExtra());
						this.finishLoading();
						return;
					}
				} else if (!this.upgradeSubscription(subscribeObj, subscribeLinkObj)) {
					this.addSubscription(result.getUrl(), subscribeBeautifyHtml, subscribeLinkObj);
					return;
				}

				this.finishLoading();
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Reached when the content is empty or not valid JSON; it gets the same spare-URL retry as
		// a network failure.
		if (!this.retryWebCode((JSONObject) result.getExtra(), result.getCode())) {
			Toast.makeText(this, "无法获取订阅！", 0).show();
			this.finishLoading();
		}
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
			case R.id.activity_subscribe_custom:
				this.showCustomMenu();
				break;
			case R.id.item_subscribe_parent:
				// Only row long presses report the event as consumed.
				this.subscribeParentOnLongClick(view);
				return true;
			default:
				return false;
		}

		return false;
	}

	public void showAddSubscribeDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("添加订阅");

		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_add_subscribe, null);
		Button confirmButton = dialogView.findViewById(R.id.dialog_add_subscribe_start);
		confirmButton.setTextColor((Integer) ThemeColors.themes[this.themeIndex][1]);
		// The dialog is kept in the button tag so onAddSubscribeConfirm can close it.
		confirmButton.setTag(dialog);
		confirmButton.setOnClickListener((v) -> {
			this.onAddSubscribeConfirm(dialogView, v);
		});

		dialog.setView(dialogView);
		dialog.show();
	}

	/**
	 * Saves a fetched subscription under the link object's "name". Each stored entry holds
	 * targetVersion, author, contact, the fetched URL, the link object and the "unit" list. For
	 * example, a body that has searchConfig and analysisApi stores unit
	 * ["searchConfig","analysisApi"]. Every path calls finishLoading once.
	 */
	public void addSubscription(String subscribeLink, String subscribe, JSONObject subscribeLinkObject) {
		JSONObject withSubscribe;

		try {
			String name = subscribeLinkObject.getString("name");

			JSONObject allInfo = new JSONObject(this.subscribePreferences.getString("subscribeInfo", "{}"));
			Iterator<String> keys = allInfo.keys();

			// A name that is already stored is refused without replacing it.
			while (keys.hasNext()) {
				String key = keys.next();
				if (key.equals(name)) {
					Toast.makeText(this, "此订阅已存在，无法添加！", 0).show();
					this.finishLoading();
					return;
				}
			}

			JSONObject subscribeObj = new JSONObject(subscribe);
			JSONObject subscribeInfo = new JSONObject();
			subscribeInfo.put("targetVersion", subscribeObj.optInt("targetVersion", 1));
			// A missing author or contact throws into the catch below, which reports bad data and
			// closes the load.
			subscribeInfo.put("author", subscribeObj.getString("author"));
			subscribeInfo.put("contact", subscribeObj.getString("contact"));
			subscribeInfo.put("url", subscribeLink);
			subscribeInfo.putOpt("subscribeLinkObject", subscribeLinkObject);

			JSONArray keysArray = new JSONArray();
			for (String per : UNIT_KEYS) {
				if (subscribeObj.has(per)) {
					keysArray.put(per);
				}
			}
			subscribeInfo.put("unit", keysArray);
			allInfo.put(name, subscribeInfo);

			withSubscribe = allInfo;
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "数据异常，请确保是搜视Pro专用订阅！", 1).show();
			this.finishLoading();
			this.refreshSubscribeList();
			return;
		}

		SharedPreferences.Editor editor = this.subscribePreferences.edit();

		// A tampered package manager wipes all subscriptions instead of saving.
		if (!isPackageManagerHooked(this)) {
			editor.putString("subscribeInfo", withSubscribe.toString());
		} else {
			editor.putString("subscribeInfo", "{}");
		}
		editor.apply();

		this.finishLoading();
		this.refreshSubscribeList();
	}

	/**
	 * Returns a reordered copy, relying on the JSONObject keeping keys in insertion order. Top
	 * puts selectedName first and keeps the others in order. Otherwise the selected entry swaps
	 * places with its neighbour, so keys A,B,C with B selected become B,A,C moving up. Moving the
	 * first entry up or the last entry down returns the map unchanged.
	 */
	public JSONObject moveSubscription(JSONObject subscribeInfo, boolean isTop, boolean isUp) throws JSONException {
		Iterator<String> keys = subscribeInfo.keys();
		JSONObject newSubscribeInfo = new JSONObject();

		if (!isTop) {
			class SubscribeItem {
				private String name;
				private JSONObject info;

				public SubscribeItem(String name, JSONObject info) {
					this.name = name;
					this.info = info;
				}

				public JSONObject getInfo() {
					return info;
				}

				public String getName2() {
					return name;
				}
			}

			ArrayList<SubscribeItem> items = new ArrayList<>();
			int index = 0;
			int targetIndex = 0;

			while (keys.hasNext()) {
				String name = keys.next();

				JSONObject info = subscribeInfo.getJSONObject(name);
				items.add(new SubscribeItem(name, info));

				// If the selected name is not found, index stays 0, so the first entry is the one
				// that moves.
				if (this.selectedName.equals(name)) {
					index = targetIndex;
				}
				++targetIndex;
			}

			if (isUp) {
				if (index == 0) {
					return subscribeInfo;
				}

				targetIndex = index - 1;
			} else if (index == items.size() - 1) {
				return subscribeInfo;
			} else {
				targetIndex = index + 1;
			}

			for (int i = 0; i < items.size(); ++i) {
				SubscribeItem item;
				if (i == index) {
					item = items.get(targetIndex);
				} else if (i == targetIndex) {
					item = items.get(index);
				} else {
					item = items.get(i);
				}

				newSubscribeInfo.put(item.getName2(), item.getInfo());
			}

			return newSubscribeInfo;
		}

		// Throws when selectedName is not stored, which onSubscribeMenuSelected catches without
		// saving.
		newSubscribeInfo.put(this.selectedName, subscribeInfo.getJSONObject(this.selectedName));
		while (keys.hasNext()) {
			String key = keys.next();
			if (!this.selectedName.equals(key)) {
				newSubscribeInfo.put(key, subscribeInfo.getJSONObject(key));
			}
		}

		subscribeInfo = newSubscribeInfo;
		return subscribeInfo;
	}

	public void subscribeParentOnLongClick(View view) {
		// Stores the row name for the menu actions to read after the dialog closes.
		this.selectedName = ((TextView) view.findViewById(R.id.item_subscribe_name)).getText().toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择：");
		builder.setItems(SUBSCRIBE_MENU_ITEMS, (dialog, which) -> {
			this.onSubscribeMenuSelected(dialog, which);
		});
		builder.create().show();
	}

	public void checkCustomDataVersion() {
		FileOutputStream fos;

		try {
			JSONObject customDataObject = new JSONObject(this.subscribePreferences.getString("customData", "{}"));
			// Custom data without "targetVersion" is treated as version 1.
			int targetVersion = customDataObject.optInt("targetVersion", 1);

			if (targetVersion != APPApplication.maxRetries) {
				String customData = this.subscribePreferences.getString("customData", "");
				// Old data is written to the app's external files "备份" folder as "customData" plus
				// its version plus ".txt", for example customData2.txt, before both custom keys
				// are reset from the assets.
				File backupFile = new File(this.getExternalFilesDir("备份"), "customData" + targetVersion + ".txt");
				fos = new FileOutputStream(backupFile);
				fos.write(customData.getBytes());
				fos.flush();
				fos.close();

				SharedPreferences.Editor editor = this.subscribePreferences.edit();
				editor.putString("customInfo", AssetUtils.readAsset(this, "init/customInfo.json"));
				editor.putString("customData", AssetUtils.readAsset(this, "init/customData.json"));
				editor.apply();

				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.setTitle("升级提醒");
				// The shown path drops the "/storage/emulated/0" prefix so the user sees it
				// relative to shared storage.
				dialog.setMessage("已为您升级全部订阅，您之前的自定义数据不适用于当前版本，已为您备份至：\n"
						+ this.getExternalFilesDir("备份").getAbsolutePath().replace("/storage/emulated/0", "")
						+ "\n重新添加请按新版本格式修改您的自定义数据。");
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, "好的", SubscribeActivity::onOkClicked);
				dialog.show();
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
						(Integer) ThemeColors.themes[this.themeIndex][1]);

			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
	}

	public void addSubscriptionFromLink(String link) {
		try {
			// Everything after the first "://" is Base64 JSON; its "default" URL is fetched with
			// status 0, and the decoded object rides along as the result's extra.
			JSONObject subscribeLink = new JSONObject(Base64Util.decode(link.substring(link.indexOf("://") + 3)));
			// startLoading runs only after decoding succeeds, so a bad link never leaves the
			// pending count raised.
			this.startLoading();
			downloadManager.fetchPageWithTag(0, subscribeLink.getString("default"), subscribeLink);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "订阅连接异常，请检查！", 0).show();
		}
	}

	public void showCustomMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择：");
		builder.setItems(CUSTOM_MENU_ITEMS, (dialog, which) -> {
			this.onCustomMenuSelected(dialog, which);
		});
		builder.create().show();
	}

}
