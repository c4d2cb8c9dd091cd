package com.fennotro.pro.Activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.pro.APPAplication;
import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.config.ThemeColors;
import com.fennotro.pro.util.DensityUtils;
import com.fennotro.pro.util.StatusBarUtils;
import com.fennotro.pro.Widget.theme.ThemeHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

	private LinearLayout actionBarContainer;
	private LinearLayout playerLayout;
	private LinearLayout cacherLayout;
	private LinearLayout otherLayout;
	private LinearLayout customJsonLayout;
	private LinearLayout matchLayout;

	private View pendingClickView;


	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private int themeIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initViews();
		refreshSettingItems();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 权限已被授予
				showPathInputDialog();
			} else {
				// 权限未被授予
				Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.actionbar_refresh) {
			showClearCacheDialog();
			return;
		}
		if (id == R.id.back) {
			finish();
			return;
		}
		switch (id) {
			case 257:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 258:
				showChoiceDialog(v, new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""));
				break;
			case 259:
				showChoiceDialog(v, new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""));
				break;
			case 261:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 263:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 264:
				showChoiceDialog(v, new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""));
				break;
			case 265:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), true, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 272:
				showChoiceDialog(v, new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""));
				break;
			case 273:
				showChoiceDialog(v, new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""));
				break;
			case 513:
				showIntInputDialog(v, StringDecoder.decode(""));
				break;
			case 514:
				showIntInputDialog(v, StringDecoder.decode(""));
				break;
			case 515:
				showIntInputDialog(v, StringDecoder.decode(""));
				break;
			case 516:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 517:
				pendingClickView = v; // 记录按钮
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this, new String[]{StringDecoder.decode("")}, 1);
						return;
					}
				}
				showPathInputDialog();
				break;
			case 769:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 770:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 771:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 772:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 773:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 774:
				shareFirstFile();
				break;
			case 775:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 1024:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), false, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 1025:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), true, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 1026:
				toggleBooleanSetting(v, StringDecoder.decode(""), StringDecoder.decode(""), true, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 1280:
				startActivity(new Intent(this, AdditionActivity.class));
				break;
		}

	}

	public void shareFirstFile() {
		String directoryPath = getExternalFilesDir(StringDecoder.decode("")).getPath();
		File[] fileArr = new File(directoryPath).listFiles();
		if (fileArr.length == 0) {
			Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
			return;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileArr[0]);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);

			ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decode(""));
			String json = new String(buffer);
			ClipData clip = ClipData.newPlainText(StringDecoder.decode(""), json);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

			Intent intent = new Intent();
			intent.setAction(StringDecoder.decode(""));
			intent.setType(StringDecoder.decode(""));
			intent.putExtra(StringDecoder.decode(""), json);
			startActivity(Intent.createChooser(intent, StringDecoder.decode("")));
		} catch (IOException | ActivityNotFoundException exception) {
			exception.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public void initViews() {
		ThemeHelper.applyTheme(this);
		ThemeHelper.applyStatusBar(this);
		SharedPreferences sharedPref = getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		themeIndex = sharedPref.getInt(StringDecoder.decode(""), 0);
		actionBarContainer = findViewById(R.id.stting_actionbar_container);
		actionBarContainer.setPadding(0, (int) StatusBarUtils.getStatusBarHeight(this), 0, 0);
		actionBarContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
		TextView actionbarText = actionBarContainer.findViewById(R.id.actionbar_refresh_title);
		actionbarText.setText(StringDecoder.decode(""));
		playerLayout = findViewById(R.id.activity_setting_player_layout);
		cacherLayout = findViewById(R.id.activity_setting_cacher_layout);
		otherLayout = findViewById(R.id.activity_setting_other_layout);
		customJsonLayout = findViewById(R.id.activity_custom_json_layout);
		matchLayout = findViewById(R.id.activity_setting_match_layout);

		if (APPAplication.enableTracking) {
			TextView customTips = findViewById(R.id.custom_tips);
			customTips.setText(StringDecoder.decode(""));
		}

		prefs = getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	public void refreshSettingItems() {
		addSettingItem(playerLayout, 258, StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(prefs.getFloat(StringDecoder.decode(""), 1f)));
		addSettingItem(playerLayout, 272, StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(prefs.getFloat(StringDecoder.decode(""), 2.25f)));
		addSettingItem(playerLayout, 259, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
		addSettingItem(playerLayout, 261, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), false) ? StringDecoder.decode("") : StringDecoder.decode(""));
		addSettingItem(playerLayout, 263, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), false) ? StringDecoder.decode("") : StringDecoder.decode(""));
		addSettingItem(playerLayout, 264, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
		addSettingItem(playerLayout, 273, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
		addSettingItem(playerLayout, 265, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), true) ? StringDecoder.decode("") : StringDecoder.decode(""));

		addSettingItem(cacherLayout, 513, StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(prefs.getInt(StringDecoder.decode(""), 4)));
		addSettingItem(cacherLayout, 514, StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(prefs.getInt(StringDecoder.decode(""), 12)));
		addSettingItem(cacherLayout, 515, StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(prefs.getInt(StringDecoder.decode(""), 2)));
		addSettingItem(cacherLayout, 516, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), false) ? StringDecoder.decode("") : StringDecoder.decode(""));
		addSettingItem(cacherLayout, 517, StringDecoder.decode(""), prefs.getString(StringDecoder.decode(""), getExternalFilesDir(StringDecoder.decode("")).getAbsolutePath()), "");

		addSettingItem(otherLayout, 770, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(prefs.getBoolean(StringDecoder.decode(""), false) ? "" : ""));
		if(!APPAplication.enableTracking) { addSettingItem(otherLayout, 769, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), false) ? StringDecoder.decode("") : StringDecoder.decode("")); }
		addSettingItem(otherLayout, 771, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), false) ? StringDecoder.decode("") : StringDecoder.decode(""));
		addSettingItem(otherLayout, 775, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), false) ? StringDecoder.decode("") : StringDecoder.decode(""));
		addSettingItem(otherLayout, 772, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), false) ? StringDecoder.decode("") : StringDecoder.decode(""));
		addSettingItem(otherLayout, 773, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), false) ? StringDecoder.decode("") : StringDecoder.decode(""));
		addSettingItem(otherLayout, 774, StringDecoder.decode(""), StringDecoder.decode(""), "");

		if(!APPAplication.enableTracking) { addSettingItem(matchLayout, 1024, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(prefs.getBoolean(StringDecoder.decode(""), false) ? "" : "")); }

		if(!APPAplication.enableTracking) { addSettingItem(matchLayout, 1025, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), true) ? StringDecoder.decode("") : StringDecoder.decode("")); }
		if(!APPAplication.enableTracking) { addSettingItem(matchLayout, 1026, StringDecoder.decode(""), StringDecoder.decode(""), prefs.getBoolean(StringDecoder.decode(""), true) ? StringDecoder.decode("") : StringDecoder.decode("")); }
	}

	public void showClearCacheDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alertdialog = builder.create();
		alertdialog.setMessage(StringDecoder.decode(""));
		alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialog, which) -> resetAllSettings(dialog, which));
		alertdialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialog, which) -> {
		});
		alertdialog.show();
		alertdialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.colors[themeIndex][1]);
		alertdialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer) ThemeColors.colors[themeIndex][2]);
	}

	public void showPathInputDialog() {
		EditText editText = new EditText(this);
		editText.setLines(1);
		editText.setTextSize(14);
		editText.setBackgroundResource(R.drawable.bg_ellipse);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setText(prefs.getString(StringDecoder.decode(""), getExternalFilesDir(StringDecoder.decode("")).getAbsolutePath()));// 将之前保存的数据设置进去
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		builder.setTitle(StringDecoder.decode(""));  // 设置标题
		builder.setView(editText);  // 设置自定义布局
		builder.setPositiveButton(StringDecoder.decode(""), (dialog, which) -> applyPathSetting(editText, dialog, which)); // 正向按钮
		androidx.appcompat.app.AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.colors[themeIndex][1]);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		int marginPx = DensityUtils.dpToPx(this, 25);  // 四周各 25dp 外边距
		layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);  // leftMargin, topMargin, rightMargin, bottomMargin
		editText.setLayoutParams(layoutParams);

		int paddingPx = DensityUtils.dpToPx(this, 10);  // 四个方向各 10dp 内边距
		editText.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);  // left, top, right, bottom
	}

	public void showIntInputDialog(View v, String title) {
		final int settingKey = v.getId();
		EditText editText = new EditText(this);
		editText.setLines(1);
		editText.setTextSize(14);
		editText.setBackgroundResource(R.drawable.bg_ellipse);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		int defaultVal; // 将之前保存的数据设置进去
		switch (settingKey) {
			case 513:
				defaultVal = prefs.getInt(StringDecoder.decode(""), 4);
				break;
			case 514:
				defaultVal = prefs.getInt(StringDecoder.decode(""), 12);
				break;
			case 515:
				defaultVal = prefs.getInt(StringDecoder.decode(""), 2);
				break;
			default:
				throw new IllegalStateException(StringDecoder.decode("") + settingKey);
		}
		editText.setText(String.valueOf(defaultVal));

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		builder.setTitle(title);  // 设置标题
		builder.setView(editText);  // 设置自定义布局
		builder.setPositiveButton(StringDecoder.decode(""), (dialog, which) -> applyIntSetting(editText, settingKey, v, dialog, which)); // 正向按钮
		androidx.appcompat.app.AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.colors[themeIndex][1]);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		int marginPx = DensityUtils.dpToPx(this, 25);  // 四周各 25dp 外边距
		layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);  // leftMargin, topMargin, rightMargin, bottomMargin
		editText.setLayoutParams(layoutParams);

		int paddingPx = DensityUtils.dpToPx(this, 10);  // 四个方向各 10dp 内边距
		editText.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);  // left, top, right, bottom
	}

	public void showChoiceDialog(View v, String[] listItems, String title) {
		final int settingKey = v.getId();
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		builder.setTitle(title);  // 设置标题
		builder.setItems(listItems, (dialog, which) -> applyChoiceSetting(settingKey, listItems, v, dialog, which));
		androidx.appcompat.app.AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void addSettingItem(ViewGroup itemLayout, int id, String title, String information, String state) {
		View settingItem = getLayoutInflater().inflate(R.layout.item_setting, itemLayout, false);
		settingItem.setId(id);
		settingItem.setOnClickListener(this);
		TextView settingTitle = settingItem.findViewById(R.id.item_setting_title);
		settingTitle.setText(title);
		TextView settingInfo = settingItem.findViewById(R.id.item_setting_info);
		settingInfo.setText(information);
		TextView settingState = settingItem.findViewById(R.id.item_setting_state);
		settingState.setText(state);
		itemLayout.addView(settingItem);
	}

	private void resetAllSettings(DialogInterface dialog, int which) {
		prefsEditor.clear();
		prefsEditor.apply();

		playerLayout.removeAllViews();
		cacherLayout.removeAllViews();
		otherLayout.removeAllViews();
		customJsonLayout.removeAllViews();
		matchLayout.removeAllViews();

		refreshSettingItems();
		Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
	}

	private void applyIntSetting(EditText editText, int settingKey, View v, DialogInterface dialog, int which) {
		String newValue = editText.getText().toString();
		if (newValue.equals("")) {
			Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
			return;
		}

		int intValue;
		try {
			intValue = Integer.parseInt(newValue);
		} catch (NumberFormatException e) {
			return;
		}
		switch (settingKey) {
			case 513:
				if (intValue > 12) {
					Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
					return;
				}
				prefsEditor.putInt(StringDecoder.decode(""), intValue);
				break;
			case 514:
				int sec = prefs.getInt(StringDecoder.decode(""), 2);
				if (sec * intValue > 36) {
					Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
					return;
				}
				prefsEditor.putInt(StringDecoder.decode(""), intValue);
				break;
			case 515:
				sec = prefs.getInt(StringDecoder.decode(""), 2);
				if (sec * intValue > 36) {
					Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
					return;
				}
				prefsEditor.putInt(StringDecoder.decode(""), intValue);
				break;
			default:
				throw new IllegalStateException(StringDecoder.decode("") + settingKey);
		}
		prefsEditor.apply();
		TextView valueText = v.findViewById(R.id.item_setting_state);
		valueText.setText(newValue);
	}

	private void applyPathSetting(EditText editText, DialogInterface dialog, int which) {
		String newValue = editText.getText().toString();
		if (newValue.equals("")) {
			Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
			return;
		}
		prefsEditor.putString(StringDecoder.decode(""), newValue);
		prefsEditor.apply();
		TextView valueText = pendingClickView.findViewById(R.id.item_setting_info);
		valueText.setText(newValue);

		if (newValue.startsWith(StringDecoder.decode("")) || newValue.startsWith(StringDecoder.decode(""))) {
			File destDirectory = new File(newValue);
			if (destDirectory.exists()) {
				File[] files = destDirectory.listFiles();
				if (files != null && files.length > 0) {
					Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
		}
	}

	private void applyChoiceSetting(int settingKey, String[] listItems, View v, DialogInterface dialog, int which) {
		String newValue;
		float floatValue;
		switch (settingKey) {
			case 272:
				floatValue = Float.parseFloat(listItems[which]);
				prefsEditor.putFloat(StringDecoder.decode(""), floatValue);
				newValue = String.valueOf(floatValue);
				break;
			case 258:
				floatValue = Float.parseFloat(listItems[which]);
				prefsEditor.putFloat(StringDecoder.decode(""), floatValue);
				newValue = String.valueOf(floatValue);
				break;
			case 259:
				newValue = listItems[which];
				prefsEditor.putString(StringDecoder.decode(""), newValue);
				break;
			case 264:
				newValue = listItems[which];
				prefsEditor.putString(StringDecoder.decode(""), newValue);
				break;
			case 273:
				newValue = listItems[which];
				prefsEditor.putString(StringDecoder.decode(""), newValue);
				break;
			default:
				throw new IllegalStateException(StringDecoder.decode("") + settingKey);
		}
		prefsEditor.apply();
		TextView valueText = v.findViewById(R.id.item_setting_state);
		valueText.setText(newValue);
		Toast.makeText(getApplication(), StringDecoder.decode("") + newValue, Toast.LENGTH_SHORT).show();
	}

	private void toggleBooleanSetting(View v, String key, String title, boolean defaultValue, String onValue, String offValue) {
		boolean isEnable = prefs.getBoolean(key, defaultValue);
		prefsEditor.putBoolean(key, !isEnable);
		prefsEditor.apply();

		TextView valueText = v.findViewById(R.id.item_setting_state);
		valueText.setText(isEnable ? offValue : onValue);
		Toast.makeText(getApplication(), title + StringDecoder.decode("") + (isEnable ? offValue : onValue), Toast.LENGTH_SHORT).show();
	}
}
