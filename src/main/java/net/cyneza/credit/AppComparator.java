/*
 * Orders ApkInfo by ascending rank and, within equal rank, by descending weight. A null on either
 * side compares as equal.
 */
package net.cyneza.credit;

import java.util.Comparator;

import net.cyneza.credit.model.ApkInfo;

class AppComparator implements Comparator<ApkInfo> {
	final CynezaAppListActivity activity;
	AppComparator(CynezaAppListActivity activity) {
		this.activity = activity;
	}

	public int compareApps(ApkInfo app1, ApkInfo app2) {
		if (null == app1 || null == app2) {
			return 0;
		}

		if (app1.rank == app2.rank) {
			// Negating the difference puts weight 5 ahead of weight 3 at the same rank: -(5 - 3) =
			// -2.
			return -(app1.weight - app2.weight);
		}

		return app1.rank - app2.rank;
	}


	@Override
	public int compare(ApkInfo app1, ApkInfo app2) {
		return compareApps(app1, app2);
	}
}
