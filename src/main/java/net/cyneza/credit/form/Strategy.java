package net.cyneza.credit.form;

/**
 * A background job run by StrategyRunner.
 */
public abstract class Strategy {

	public abstract void execute();
}
