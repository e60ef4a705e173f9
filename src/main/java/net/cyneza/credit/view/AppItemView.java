/*
 * Builds one row of an app list in code: a one-pixel divider on top, a 60-by-60 icon at the left,
 * a name and a points label on the first text line, a description of up to two lines beneath them,
 * and on the right an install button that shares its place with a progress spinner and a status
 * label. setApkInfo fills the texts from an ApkInfo and turns its status into a display code.
 * setState turns that code into a visibility pattern for the three right-hand views. The fixed ids
 * set on the icon, name and button are what the later RIGHT_OF, LEFT_OF and BELOW rules point at.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.task.ClientConfig;

public class AppItemView extends RelativeLayout {
	public static HashMap itemCache = new HashMap();
	public Handler handler = new AppItemHandler(this);
	ApkInfo apkInfo;
	public ImageView icon;
	public TextView nameText;
	public TextView descText;
	public TextView pointsText;
	public Button installButton;
	ProgressBar progressBar;
	TextView statusText;


	public AppItemView(Context context) {
		super(context);
		setEnabled(true);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// A full-width line one pixel high, pinned to the top, separates this row from the one
		// above it.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.setMargins(0, 0, 0, 5);
		View line = new View(context);
		line.setBackgroundColor(Color.BLACK);
		line.setLayoutParams(params);
		addView(line);
		
		params = new LayoutParams(60, 60);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params.setMargins(0, 5, 0, 0);
		icon = new ImageView(context);
		// Id 257 is the anchor that the name and description use with RIGHT_OF.
		icon.setId(257);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon.setLayoutParams(params);
		addView(icon);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The button, progress bar and status label are all aligned right and centred vertically,
		// so they overlap, and setState decides which of them is visible.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params.setMargins(0, 5, 10, 0);
		installButton = new Button(context);
		installButton.setId(261);
		installButton.setLayoutParams(params);
		installButton.setText("安装");
		// Kept unfocusable so that, inside a list, the row itself can still take focus and item
		// clicks.
		installButton.setFocusable(false);
		addView(installButton);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		// Sits to the right of the icon; id 258 is what the points label and description hang off.
		params.addRule(RelativeLayout.RIGHT_OF,257);
		params.setMargins(5, 10, 0, 0);
		nameText = new TextView(context);
		nameText.setId(258);
		nameText.setLayoutParams(params);
		nameText.setTextSize(15);
		nameText.setTextColor(Color.BLACK);
		nameText.setSingleLine();
		nameText.setEllipsize(TextUtils.TruncateAt.END);
		// Placeholder text; setApkInfo replaces it.
		nameText.setText("测试软件名字");
		addView(nameText);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.RIGHT_OF,258);
		// Stretched between the name (258) and the button (261); START ellipsis keeps the tail of
		// a long text, so for "安装获得60积分" the number and unit stay visible.
		params.addRule(RelativeLayout.LEFT_OF,261);
		params.setMargins(10, 10, 0, 0);
		pointsText = new TextView(context);
		pointsText.setId(262);
		pointsText.setLayoutParams(params);
		pointsText.setTextSize(15);
		pointsText.setTextColor(0xffff6600);
		pointsText.setSingleLine();
		pointsText.setEllipsize(TextUtils.TruncateAt.START);
		pointsText.setText("60积分");
		addView(pointsText);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 3, 0);
		params.addRule(RelativeLayout.BELOW,258);
		params.addRule(RelativeLayout.RIGHT_OF,257);
		params.addRule(RelativeLayout.LEFT_OF,261);
		params.setMargins(5, 0, 0, 0);
		descText = new TextView(context);
		descText.setPadding(0, 0, 0, 5);
		descText.setId(259);
		descText.setLayoutParams(params);
		descText.setTextSize(12);
		descText.setTextColor(Color.DKGRAY);
		descText.setMaxLines(2);
		descText.setEllipsize(TextUtils.TruncateAt.END);
		descText.setText("软件的简介：测试软件的简介,测试软件的简介,测试软件的简介,测试软件的简介,测试软件的简介,测试软件的简介,");
		addView(descText);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT ,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		progressBar = new ProgressBar(context);
		progressBar.setId(260);
		progressBar.setLayoutParams(params);
		// Hidden until setState receives 1026.
		progressBar.setVisibility(View.INVISIBLE);
		addView(progressBar);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params.setMargins(0, 5, 10, 0);
		statusText = new TextView(context);
		statusText.setTextColor(Color.BLACK);
		statusText.setId(262);
		statusText.setLayoutParams(params);
		// Overlaps the button and stays hidden until setState shows the "正在下载" or "已安装" label.
		statusText.setVisibility(View.INVISIBLE);
		addView(statusText);
	}
	
	/**
	 * Codes not listed leave every visibility unchanged. 1281 writes status 2 back into apkInfo,
	 * so setApkInfo must have run first.
	 */
	public void setState(int state) {
		// Each handled code sets the right-side views explicitly: 1027, 1028 and 1030 show only
		// the button, 1026 shows the label and spinner, and 1281 shows only the label.
		switch (state) {
			case 1027:
				statusText.setVisibility(View.INVISIBLE);
				installButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				break;
			// downloading
			case 1026:
				statusText.setVisibility(View.VISIBLE);
				installButton.setVisibility(View.INVISIBLE);
				statusText.setText("正在下载");
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 1030:
			case 1028:
				statusText.setVisibility(View.INVISIBLE);
				installButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				break;
			// already installed
			case 1281:
				// A status of 1 is overwritten with 2 here, and binding the same ApkInfo again
				// still maps to 1281.
				apkInfo.status = 2;
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("已安装");
				installButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				break;
		}
	}

	public void setApkInfo(ApkInfo apkInfo) {
		this.apkInfo = apkInfo;
		// The tag lets code that holds only the View get the ApkInfo back.
		this.setTag(apkInfo);
		nameText.setText(apkInfo.appName);
		descText.setText(apkInfo.descr);
		// With the flag off, the label gets empty text rather than being hidden; with it on,
		// points 60 and a creditTitle X give "安装获得60X".
		if(ClientConfig.visibleInAppList){
			pointsText.setText("安装获得"+apkInfo.points + ClientConfig.creditTitle);
		}else{
			pointsText.setText("");
		}
		// Status 0 maps to 1028, 1 and 2 map to 1281, and 4 maps to 1026; any other status, such
		// as 3, makes no setState call, so the row keeps whatever a previous binding showed.
		switch (apkInfo.status) {
			case 0:
				setState(1028);
				break;
			case 1:
			case 2:
				setState(1281);
				break;
			case 4:
				setState(1026);
				break;
		}
	}
}
