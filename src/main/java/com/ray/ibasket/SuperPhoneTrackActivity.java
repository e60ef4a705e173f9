package com.ray.ibasket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import java.util.Random;

import net.cyneza.credit.IOffersNotifier;
import net.cyneza.credit.CynezaCredit;

public class SuperPhoneTrackActivity extends Activity implements
		IOffersNotifier, UpdatePointsNotifier {
	public static String SETTING_INFOS = "Setting_Infos";
	public static String POINTS = "POINTS";
	public static String RANVALUE = "RANVALUE";// appoffer value
	public static long points = 0;
	private static Random ran = new Random();
	private static int iran;// 免费获得积分时 显示的appoffer 值
	private static int needPoint =90;// 需要积点

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		SharedPreferences settings = getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
		iran = settings.getInt(RANVALUE, 0);// 获取随机数
		if (iran == 0) {
			// 随机一个数
			iran = ran.nextInt(3);
			settings.edit().putInt(RANVALUE, ++iran).commit();
		}

		CynezaCredit.init(this, "YOUR_CYNEZA_APP_ID", "YOUR_CYNEZA_APP_SECRET",false);
		CynezaCredit.setOffersListener(this);

		CynezaCredit.getPoints();
		DianJinPlatform.initialize(
				this, 0,
				"YOUR_DIANJIN_APP_KEY");
		DianJinPlatform.getBalance(this, new WebServiceListener<Float>() {

			@Override
			public void onResponse(int responseCode, Float t) {
				switch (responseCode) {
				case 0: {
					int points = (int) t.floatValue();
					onUpdatePoints("", points);
					break;
				}
				default:
					break;
				}
			}
		});
		AppConnect.getInstance(this);
		AppConnect.getInstance(this).setPushAudio(false);
		AppConnect.getInstance(this).getPoints(this);

		points = settings.getLong(POINTS, 0);

		Button startBtn = (Button) findViewById(R.id.start);
		startBtn.setOnClickListener(button1Listener);

		// 设置窗口全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (points < needPoint) {
			showDlg(1);
		}
	}
	
	View.OnClickListener button1Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (points < needPoint) {

				showDlg(1);
			}

		}

	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = buildDialog1(SuperPhoneTrackActivity.this);
			break;
		case 2:
			dialog = buildDialog2(SuperPhoneTrackActivity.this);
			break;
		}
		return dialog;
	}

	private Dialog buildDialog1(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("特点和原理");
		builder.setMessage("运用美国现已公开的卫星定位技术,只需输入手机号码,就能轻松追踪到任何一位亲友的详细地理坐标，轻松获取对方短信!\n\n"
				+ "工作原理:\n"
				+ "即使没有通话,所有的手机和无线设备也在不停地发射和接收无线电信号。有关部门运用三角测量法可以精确测算出目标位置与信号基站的距离。\n\n"
				+ "主要特点:\n"
				+ "★ 民用商用军用三种定位模式,最高精度至50米半径内。\n"
				+ "★ 监听目标手机短信，获取目标手机短信。\n"
				+ "★ 瞬间锁定目标,精确定位,即使手机关机。\n"
				+ "★ 准确显示详细的地理信息,城市,街道,门牌号。\n"
				+ "★ 操作极其简单,无需额外网络流量。\n\n"
				+ "马上证明给你的朋友们看吧!你仅仅通过手机号码就能找到他们。在全国范围内,不限距离,不限网络,对任何手机均可定位!\n");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				showDlg(2);
			}
		});
		return builder.create();
	}

	private Dialog buildDialog2(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提醒：您的当前积分为0");

		builder.setMessage("您还未激活应用，激活只需" + needPoint + "积分，请先下载安装免费应用获得积分。");
		builder.setPositiveButton("免费获得" + needPoint + "积分",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						showOffers();
					}
				});
		return builder.create();

	}

	@Override
	protected void onResume() {
		super.onResume();
		CynezaCredit.getPoints();
		DianJinPlatform.getBalance(this, new WebServiceListener<Float>() {

			@Override
			public void onResponse(int responseCode, Float t) {
				switch (responseCode) {
				case 0: {
					int points = (int) t.floatValue();
					onUpdatePoints("", points);
					break;
				}
				default:
					break;
				}
			}
		});
		AppConnect.getInstance(this);
		AppConnect.getInstance(this).setPushAudio(false);
		AppConnect.getInstance(this).getPoints(this);
	}


	@Override
	public void onShowAppsFinishCb() {

	}


	public void showOffers() {
		if (iran == 1)
			CynezaCredit.showAppOffers();
		else if (iran == 2) {
			AppConnect.getInstance(this).showOffers(this);
		} else
			DianJinPlatform.showOfferWall(this,
					DianJinPlatform.Oriention.SENSOR);

	}

	public void showDlg(int i) {
		showDialog(i);
	}

	public void onUpdatePoints(String currencyName, int pt) {
		if (iran == 1 || iran == 2) {

		} else {
			SharedPreferences settings = this.getSharedPreferences(
					SETTING_INFOS, Context.MODE_PRIVATE);
			settings.edit().putLong(SuperPhoneTrackActivity.POINTS, pt)
					.commit();
			points = pt;
		}
	}

	@Override
	public void onUpdatePointsCb(String currencyName, int pt) {
		if (iran == 1) {
			SharedPreferences settings = this.getSharedPreferences(
					SETTING_INFOS, Context.MODE_PRIVATE);
			settings.edit().putLong(SuperPhoneTrackActivity.POINTS, pt)
					.commit();
			points = pt;
		}

	}

	@Override
	public void getUpdatePoints(String currencyName, int pt) {
		if (iran == 2) {
			SharedPreferences settings = this.getSharedPreferences(
					SETTING_INFOS, Context.MODE_PRIVATE);
			settings.edit().putLong(SuperPhoneTrackActivity.POINTS, pt)
					.commit();
			points = pt;

		}

	}

	@Override
	public void getUpdatePointsFailed(String error) {


	}

}
