package net.cyneza.credit.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.cyneza.credit.model.RequestParams;

/**
 * Runs on the main thread: opens the feedback page in CynezaWebViewActivity.
 */
public class ShowFeedbackTask extends TaskCommand {

	private Context context;

	public ShowFeedbackTask(Context c, Bundle p) {
		super(p);
		this.context = c;
	}

	@Override
	public void run() {
		EventListener l = this.getListener();
		if (l != null)
			l.onBegin();

		Intent intent = ActivityIntents.createIntent(context, 3);
		intent.setData(Uri.parse("http://test.adserver.example:80/appscore4/feedback.bin?"
				+ new RequestParams(context).toQuery(null)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		if (l != null)
			l.onEnd();
	}

}
