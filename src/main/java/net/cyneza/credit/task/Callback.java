package net.cyneza.credit.task;

/**
 * Work handed to the main thread by CreditManager.dispatchTask.
 */
public abstract class Callback {

	public abstract void onMessage(Object data);
}
