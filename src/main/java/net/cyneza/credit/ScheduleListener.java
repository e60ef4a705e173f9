/*
 * Receives refresh results for an AdViewSchedule. A failure goes to the ad view's listener, and a
 * success records the previous impression, then loads the new form. Either way the timer is
 * re-armed unless the schedule has reached state 3.
 */
package net.cyneza.credit;

import net.cyneza.credit.form.AdForm;
import net.cyneza.credit.form.AdFormListener;

class ScheduleListener implements AdFormListener {
	final AdViewSchedule schedule;

	ScheduleListener(AdViewSchedule schedule) {
		this.schedule = schedule;
	}

	@Override
	public void onFailed(int errorCode, String msg) {
		if (schedule.state != 3) {
			try {
				if (schedule.adView.getAdViewListener() != null) {
					schedule.adView.getAdViewListener().onFailedAdCb(msg);
				}
			} catch (Exception e) {
				//silent
			}
			// 失败的时候 继续刷
			schedule.scheduleRefresh();
		}
	}

	@Override
	public void onReceived(AdForm form) {
		// After pause, results are ignored and the refresh loop ends.
		if (schedule.state != 3) {
			// 之前的认为已经展现
			schedule.reportImpression();
			// The form is stored even if a pause arrives during reportImpression; only loading it
			// and re-arming the timer are skipped.
			schedule.adForm = form;
			// 以上耗时 如果引发暂停 则后续不再执行
			if (schedule.state != 3) {
				// 准备新一轮广告
				schedule.prepareAd();
				schedule.adView.loadAd(schedule.adForm);
				schedule.scheduleRefresh();
			}
		}
	}
}
