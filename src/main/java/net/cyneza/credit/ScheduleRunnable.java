/*
 * Marks the schedule as requesting (state 2) and asks FormService for a new form, with results
 * going to the schedule's listener.
 */
package net.cyneza.credit;

import net.cyneza.credit.form.FormService;

// 当计时结束之后向服务端请求最新的广告
class ScheduleRunnable implements Runnable {
	final AdViewSchedule schedule;
	ScheduleRunnable(AdViewSchedule schedule) {
		this.schedule = schedule;
	}

	@Override
	public void run() {
		schedule.state = 2;
		FormService.refresh(schedule.listener);
	}
}
