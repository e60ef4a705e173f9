package net.cyneza.credit.task;

import android.content.Context;
import android.content.Intent;

import net.cyneza.credit.CynezaWebViewActivity;

/**
 * Intents for CynezaWebViewActivity. The trigger type picks how it loads the page: 1 a link or
 * push ad, 3 the feedback page.
 */
public class ActivityIntents {
	public static final String EXTRA_TRIGGER_TYPE = "trigger_type";

	public static Intent createIntent(Context context, int type) {
		Intent intent = new Intent(context, CynezaWebViewActivity.class);
		intent.putExtra(EXTRA_TRIGGER_TYPE, type);
		return intent;
	}

	public static Intent createPushIntent(Context context) {
		return createIntent(context, 1);
	}

	/**
	 * 0 when the intent carries no type.
	 */
	public static int getTriggerType(Intent intent) {
		return intent == null ? 0 : intent.getIntExtra(EXTRA_TRIGGER_TYPE, 0);
	}
}
