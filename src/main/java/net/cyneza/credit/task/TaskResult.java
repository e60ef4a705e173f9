/*
 * Outcome of one task run; code starts at -1 until a reply sets it.
 */
package net.cyneza.credit.task;

public class TaskResult {

	final Task task;
	public int code;
	public String message;
	public Object data;	
	
	public TaskResult(Task task) {
		this.task = task;
		code = -1;
	}
	
}
