package net.cyneza.credit.form;

public class LogCommitStrategy extends Strategy{
	private static final String TAG = "------------->";
	private int threshold=0;
	
	public LogCommitStrategy(int threshold){
		super();
		this.threshold=threshold;
	}
	
	@Override
	public void execute(){
		FormLogStore store=FormLogStore.getInstance();
		// Commits only when the stored log count has reached the threshold. A threshold of 0 or
		// less always commits.
		if(store.size()>=threshold){
			FormEngine.getInstance().commitLogs();
		}
	}
}
