package net.cyneza.credit.model;

import java.util.Date;

/**
 * Plain holder pairing an ApkInfo with its download start and end times.
 */
public class DownloadRecord {
	public Date startTime,endTime;
	public ApkInfo apkInfo;

	public DownloadRecord(){
	}
}
