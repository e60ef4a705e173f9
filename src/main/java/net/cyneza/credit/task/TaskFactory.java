/*
 * Maps a task name, matched exactly and case-sensitively, to a new command. getPoints, spendPoints
 * and awardPoints all yield AwardPointsCommand, since TaskEngine applies any balance change before
 * queuing and the command only syncs and reports the total.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.os.Bundle;

public final class TaskFactory {
	private static final String TAG = "------------->";

	// 根据任务名创建对应的任务，未知的任务名返回null
	public static final TaskCommand create(Context c, String tag, Bundle p) {
		TaskCommand t = null;

		if (tag.compareTo("init") == 0) {
			t = new AppInitTask(c, p);
		} else if (tag.compareTo("showAppOffers") == 0) {
			t = new ShowAppsTask(c, p);
		} else if (tag.compareTo("getPoints") == 0) {
			t = new AwardPointsCommand(c, p);
		} else if (tag.compareTo("spendPoints") == 0) {
			t = new AwardPointsCommand(c, p);
		} else if (tag.compareTo("awardPoints") == 0) {
			t = new AwardPointsCommand(c, p);
		}  else if (tag.compareTo("getPushAd") == 0) {
			t = new GetPushAdsTask(c, p);
		}  else if (tag.compareTo("getForms") == 0) {
			t = new OfferRequestTask(c, p);
		} else if (tag.compareTo("commitLogs") == 0) {
			t = new CommitLogCommand(c, p);
		} else if (tag.compareTo("showFeedback") == 0) {
				t = new ShowFeedbackTask(c, p);
		}

		return t;
	}
}
