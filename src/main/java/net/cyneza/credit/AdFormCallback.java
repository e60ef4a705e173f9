/*
 * Adapts an AdFormListener to an IGetAdFormNotifier. A received form is logged under the "custom"
 * tag and passed on as form.toMsg(), while a failure passes on only its message and drops the
 * code.
 */
package net.cyneza.credit;

import java.util.Date;

import net.cyneza.credit.form.AdForm;
import net.cyneza.credit.form.AdFormListener;
import net.cyneza.credit.form.FormService;

// 广告内部回调 包了一下
class AdFormCallback implements AdFormListener {

    private IGetAdFormNotifier notifier;
    AdFormCallback(IGetAdFormNotifier inCB) {
        notifier = inCB;
    }
    @Override
    public void onFailed(int code, String msg) {
        if (notifier != null) {
            // Exceptions from the notifier are swallowed here, so they never reach the form
            // service that called back.
            try {
                notifier.onFailedGetAdFormCb(msg);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onReceived(AdForm form) {
        if (notifier != null) {
            try {
                // Start and end are both the current time, so the logged span is about zero.
                FormService.addLog(form.id, "custom", new Date(), new Date());
                notifier.onGetFormCb(form.toMsg());
            } catch (Exception e) {
            }
        }
    }
}
