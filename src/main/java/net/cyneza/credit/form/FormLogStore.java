package net.cyneza.credit.form;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import net.cyneza.credit.task.CreditManager;

/**
 * Persisted list of form logs. It lives in the app's private file and the file is rewritten in
 * full after every change.
 */
public class FormLogStore {
	private static final String TAG = "------------->";
	private static FormLogStore instance=null;
	private Object logLock;
	private ArrayList logs;
	
	private FormLogStore(){
		logs=new ArrayList();
		logLock=new Object();
		try{
			load();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static final synchronized FormLogStore getInstance(){
		if(null==instance){
			instance=new FormLogStore();
		}
		return instance;
	}
	
	private final String getFileName(){
		return "MyFormLogs.dat";
	}
	
	public void removeOldest(int count){
		synchronized(logLock){
			// An empty store or a non-positive count does nothing.
			if(logs.size()<=0||count<=0) return;
			// Logs are removed from the front, so the earliest added go first. For example, 5 logs
			// and a count of 3 leave the last 2.
			int n=Math.min(logs.size(), count);
			if(n!=logs.size()){
				while(n-->0) logs.remove(0);
			}else{
				logs.clear();
			}
			try{
				save();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public boolean add(FormLog log){
		synchronized(logLock){
			// The store holds at most the log capacity (50). Beyond that, add returns false and the
			// log is dropped.
			if(logs.size()<FormLimits.getLogCapacity())
				if(logs.add(log)){
					try{
						save();
						return true;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			return false;
		}
	}
	
	/**
	 * Returns the internal list itself. Changes made through it reach the file only at the next
	 * save.
	 */
	public ArrayList getLogs(){
		return logs;
	}
	
	public int size(){
		return logs.size();
	}
	
	/**
	 * File layout is an int count followed by that many serialized FormLog objects. A missing file
	 * leaves the list empty.
	 */
	public void load() throws ClassNotFoundException{
		logs.clear();
		String fileName = getFileName();
		try {
			CreditManager manager=CreditManager.getInstance();
			FileInputStream fis = manager.getAppContext().openFileInput(fileName);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				int n = ois.readInt();
				for (int i = 0; i < n; ++i) {
					FormLog log = (FormLog) ois.readObject();
					logs.add(log);
				}
				ois.close();
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public void save(){
		String fileName=getFileName();
		try {
			CreditManager manager=CreditManager.getInstance();
			FileOutputStream fos = manager.getAppContext().openFileOutput(
					fileName,
					Context.MODE_PRIVATE);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				// The count goes first so load knows how many objects to read. Entries that are not
				// serializable are written as null to keep that count right.
				oos.writeInt(logs.size());
				for(int i=0;i<logs.size();i++){
					if(logs.get(i) instanceof Serializable){
						oos.writeObject(logs.get(i));
					}else{
						oos.writeObject(null);
					}
				}
				oos.flush();
				oos.close();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
