package net.cyneza.credit.task;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.form.AdForm;
import net.cyneza.credit.form.AdFormListener;
import net.cyneza.credit.form.FormBucket;

/**
 * "getForms": requests forms into FormBucket, then gives the observer, if any, the best ready form
 * (marked shown, as FormService.refresh does) or the failure, on the main thread.
 */
public class OfferRequestTask extends TaskCommand {

	private Context context;

	public OfferRequestTask(Context c, Bundle p) {
		super(p);
		this.context = c;
	}

	@Override
	public void run() {
		EventListener l = this.getListener();
		if (l != null)
			l.onBegin();

		TaskResult r = new FormTask(context, params.getInt("amount"),
				params.getInt("width"), params.getInt("height")).run();
		if (r.code == 0) {
			FormBucket.getInstance().addForms((ArrayList) r.data);
		}

		ArrayList list = (ArrayList) params.getSerializable("observer");
		if (list != null && !list.isEmpty()) {
			final AdFormListener observer = (AdFormListener) list.get(0);
			AdForm best = r.code == 0 ? FormBucket.getInstance().getBestForm() : null;
			if (best != null) {
				best.markShown();
				best.save();
			}
			// A successful request that leaves no ready form still fails, with code -1.
			final int code = r.code == 0 ? -1 : r.code;
			final String message = r.code == 0 ? "no ad form" : r.message;
			CreditManager.getInstance().dispatchTask(new Callback() {
				@Override
				public void onMessage(Object data) {
					if (data != null) {
						observer.onReceived((AdForm) data);
					} else {
						observer.onFailed(code, message);
					}
				}
			}, best);
		}

		if (l != null)
			l.onEnd();
	}
}
