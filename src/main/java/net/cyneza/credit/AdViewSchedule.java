package net.cyneza.credit;

import android.os.Handler;

import net.cyneza.credit.form.AdForm;
import net.cyneza.credit.form.AdFormListener;
import net.cyneza.credit.form.AdInfo;
import net.cyneza.credit.form.FormLimits;
import net.cyneza.credit.form.FormService;
import net.cyneza.credit.task.CynezaLog;

/**
 * Drives banner refresh. State goes 1 while the timer waits and 2 while a request runs, then back
 * to 1 after each result. pause sets 3, after which results are dropped and no timer is re-armed.
 */
public class AdViewSchedule {

    int state = 0; // 0 未开始 1 计时中 2 请求中 3 结束
    private Handler handler = new Handler();
    // Create runnable for posting
    private Runnable refreshTask = new ScheduleRunnable(this);

	AdFormListener listener = new ScheduleListener(this);
	AdView adView;
	private static final String TAG = "------------->";
	public AdViewSchedule(AdView adView) {
		this.adView = adView;
	}
	AdForm adForm;
	private AdInfo adInfo;
	/**
	 * Called after reportImpression has closed the previous record; starts timing the new form.
	 */
	final void prepareAd() {
		// 准备下一个广告 此时广告应该是有数据的 之前已经展现完毕
		if (adForm != null) {
			adInfo = null;
			// 准备一个新的广告载体
			adInfo = new AdInfo(adForm.id);
			adInfo.markStart(null);
		}
	}

	/**
	 * Logs the finished display span as "banner". Before the first form arrives there is nothing
	 * to log.
	 */
	final void reportImpression() {
		if (adInfo != null) {
			adInfo.markEnd(null);
			// 尝试存Log时间
			FormService.addLog(adInfo.formId, "banner", adInfo.startTime, adInfo.endTime);
		}
	}

    final void scheduleRefresh() {
        state = 1;
        // getRefreshInterval is in seconds, so a value of 30 posts the refresh 30000 ms later.
        handler.postDelayed(refreshTask, FormLimits.getRefreshInterval() * 1000);
    }

    private void refreshNow() {
        // Post the code to begin loading ads
        state = 1;
        handler.post(refreshTask);
    }

	public void start() {
        // While a timer is pending, start() does nothing, so repeated calls never queue two
        // refreshes. With no form yet it fetches at once; otherwise it waits a full interval.
        if (state != 1) {
            if (adForm == null) {
                refreshNow();
            } else {
                scheduleRefresh();
            }
        }
	}

	public void pause() {
		try {
			if (this.state == 1) {
				// Only a pending timer is removed. A request already running still completes, and
				// its listener then sees state 3.
				handler.removeCallbacks(refreshTask);
			}

			this.state = 3;
		} catch (Exception e) {
			e.printStackTrace();
			CynezaLog.logError(TAG, "[MyAdViewSchedule] pause() error:" + e);
		}
	}
}
