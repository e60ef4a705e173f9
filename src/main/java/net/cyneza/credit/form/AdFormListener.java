package net.cyneza.credit.form;

/**
 * Receives the result of a form request: the form to show, or the failure code and message.
 */
public interface AdFormListener {

	void onReceived(AdForm form);

	void onFailed(int code, String msg);
}
