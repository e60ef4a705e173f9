/*
 * Static entry point for the SDK. init must run first; most other calls check the initialized flag
 * and show an error dialog instead of working when it is false. The first init sets up the credit
 * manager, device profile, client config and file directories, then starts the service and the
 * task engine; later calls only re-run the task engine init. Other calls hand off to TaskEngine,
 * FormService or UrlHandler, several only after a network check, and getAdForm throttles requests
 * by the time of the last accepted one.
 */
package net.cyneza.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import net.cyneza.credit.form.AdForm;
import net.cyneza.credit.form.FormLimits;
import net.cyneza.credit.form.FormService;
import net.cyneza.credit.task.CreditManager;
import net.cyneza.credit.task.DeviceProfile;
import net.cyneza.credit.task.ClientConfig;
import net.cyneza.credit.task.CynezaLog;
import net.cyneza.credit.task.TaskEngine;
import net.cyneza.credit.utils.FileUtils;
import net.cyneza.credit.utils.NetworkChecker;
import net.cyneza.credit.utils.UrlHandler;

public class CynezaCredit {

	/**
	 * Set by the first init and never reset, so later init calls take the short path.
	 */
	private static boolean initialized = false;

	/**
	 * Time of the last accepted getAdForm request; it stays null until then, which lets the first
	 * request through.
	 */
	private static Date lastAdFormRequest = null;

	private static void startCreditService(Context context) {
		try {
			Intent intent = new Intent(context, CynezaCreditService.class);
			context.startService(intent);
		} catch (Exception e) {
		}
	}

	private static void showError(String title, String msg) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					CreditManager.getInstance().getAppContext());
			AlertDialog d = builder.setTitle(title).setMessage(msg).create();
			d.show();
		} catch (Exception e) {
			// no window to show it in (e.g. before init): the log keeps the error
			CynezaLog.logError(title, msg);
		}
	}

	/**
	 * 奖励用户积分。
	 * 
	 * @param score
	 *            积分数
	 */
	public static void awardPoints(int score) {
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		} else {
			TaskEngine.getInstance().awardPoints(null, score);
		}
	}

	public static boolean clickAdForm(String adFormId) {
		boolean success = false;
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		} else if (adFormId == null) {
			// 没有表单 id，不处理
		} else {
			Context context = CreditManager.getInstance().getAppContext();

			// Only forms that FormService can find are handled; an unknown id returns false
			// without touching the network.
			AdForm form = FormService.findForm(adFormId);
			if (form != null) {
				try {
					if (new NetworkChecker(context).isNetworkAvailable()) {
						UrlHandler handler = new UrlHandler(context);
						handler.handleUrl(form.clickEffect);
					} else {
						new NetworkChecker(context).showNetworkUnavailable();
					}
					// success is true once the form exists and nothing threw, even when the
					// network was down and only the notice was shown.
					success = true;
				} catch (Exception e) {
				}
			}
		}

		return success;
	}

	/**
	 * 获取广告表单信息，两次请求的间隔须不小于 {@link FormLimits#getMinRequestInterval()} 秒。
	 * 
	 * @param adFormCallback
	 */
	public static boolean getAdForm(IGetAdFormNotifier adFormCallback) {
		boolean success = false;
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		} else if (adFormCallback == null) {
			// 没有回调，不处理
		} else if (lastAdFormRequest != null
				&& (new Date()).getTime() - lastAdFormRequest.getTime() < FormLimits
						.getMinRequestInterval() * 1000) {
			// 距上次请求时间过短，不处理
		} else {
			// Throttle example: with a 30-second minimum, a call 20 s after the last accepted one
			// returns false, while a call at 31 s passes and resets the timer; rejected calls
			// leave the timer unchanged.
			lastAdFormRequest = new Date();
			// refresh receives an AdFormCallback wrapping the caller's notifier; success means
			// only that the request was issued.
			FormService.refresh(new AdFormCallback(adFormCallback));
			success = true;
		}
		return success;
	}

	/**
	 * 获取用户当前积分。
	 */
	public static void getPoints() {
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		} else {
			TaskEngine.getInstance().getPoints();
		}
	}

	/**
	 * 主动拉取一条推送广告到通知栏
	 */
	public static void getPushAd() {
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		} else {
			TaskEngine.getInstance().getPushAds(0);
		}
	}

	/**
	 * 各种初始化
	 * 
	 * @param context
	 * @param appId
	 * @param chkKey
	 * @param isDebug 是否开启调试模式
	 */
	public static void init(Context context, String appId, String chkKey,
			boolean isDebug) {
		if (initialized) {
			// A repeated init skips all setup and only re-initializes the task engine, so a new
			// context, appId, key or debug value is not applied.
			TaskEngine.getInstance().init();
		} else {
			// The flag is set before the setup steps, so an exception in any of them still leaves
			// the SDK marked as initialized.
			initialized = true;
			CreditManager.getInstance().init(context, appId, chkKey, isDebug);
			DeviceProfile.getInstance().collect(context);
			ClientConfig.getInstance().load(context);
			FileUtils.initDirs(context);
			startCreditService(context);
			TaskEngine.getInstance().init();
		}
	}

	/**
	 * 回调通知SDK版本信息、渠道标示，应用版本信息。
	 * 
	 * @param listener
	 */
	public static void setAuxiliaryListener(IAuxiliaryNotifier listener) {
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		}
		// Unlike the other calls, the listener is stored even when init has not run; the error
		// dialog is only shown in addition.
		CreditManager.getInstance().auxNotifier = listener;
	}

	/**
	 * 指定积分墙通知监听器。
	 * 
	 * @param notifier
	 */
	public static void setOffersListener(IOffersNotifier notifier) {
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		}
		// As with the auxiliary listener, the notifier is stored whether or not init has run.
		CreditManager.getInstance().offersNotifier = notifier;
	}

	/**
	 * 自定义推送广告的Icon
	 * 
	 * @param iconResId
	 */
	public static void setPushAdIcon(int iconResId) {
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		} else {
			ClientConfig.notifyIcon = iconResId;
		}
	}

	/**
	 * 显示软件反馈窗口。
	 */
	public static void showAppFeedback() {
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		} else {
			// Feedback opens only with a network; otherwise NetworkChecker shows its unavailable
			// notice.
			if (new NetworkChecker(CreditManager.getInstance().getAppContext())
					.isNetworkAvailable()) {
				TaskEngine.getInstance().showFeedback();
			} else {
				new NetworkChecker(CreditManager.getInstance()
						.getAppContext()).showNetworkUnavailable();
			}
		}
	}

	/**
	 * 展示积分墙。
	 */
	public static void showAppOffers() {
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		} else {
			if (new NetworkChecker(CreditManager.getInstance().getAppContext())
					.isNetworkAvailable()) {
				TaskEngine.getInstance().showAppOffers();
			} else {
				new NetworkChecker(CreditManager.getInstance()
						.getAppContext()).showNetworkUnavailable();
			}
		}
	}

	/**
	 * 扣除用户积分。
	 * 
	 * @param score
	 *            扣除积分数
	 */
	public static void spendPoints(int score) {
		if (!initialized) {
			showError("Error", "没有调用初始化接口MiidiCredit.init()!");
		} else {
			TaskEngine.getInstance().spendPoints(null, score);
		}
	}

}
