package net.cyneza.credit.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's points as the device keeps them: the server's last total, and the change made here
 * that is not yet sent (the balance).
 */
public class ScoreStore {

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("cyneza_credit", Context.MODE_PRIVATE);
	}

	public static int getScores(Context context) {
		return getPreferences(context).getInt("scores", 0);
	}

	public static int getBalance(Context context) {
		return getPreferences(context).getInt("balance", 0);
	}

	public static void setBalance(Context context, int balance) {
		getPreferences(context).edit().putInt("balance", balance).commit();
	}

	public static boolean isSyncServer(Context context) {
		return getPreferences(context).getBoolean("syncServer", false);
	}
}
