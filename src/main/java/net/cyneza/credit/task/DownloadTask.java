/*
 * Downloads one APK and hands it to the system installer. The download worker calls execute, which
 * runs download and then onSuccess or onFailure. download fetches the URL over HTTP, and
 * saveStream writes the file under a temporary name while posting progress. onSuccess logs start
 * and end times, posts a completion notice and opens the installer. Every notice goes through
 * dispatchTask with the app id's hash as its id, so each one replaces the last.
 */
package net.cyneza.credit.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import net.cyneza.credit.model.ApkInfo;
import net.cyneza.credit.model.DownloadRecord;
import net.cyneza.credit.utils.FileUtils;

class DownloadTask {
	public ApkInfo info;
	public boolean silent;
	final TaskQueue owner;
	/**
	 * startTime is set when download begins and endTime in onSuccess; commitLog sends both as
	 * milliseconds.
	 */
	private Date startTime;
	private Date endTime;

	Context context;

	/**
	 * Serves a single request; download shuts its connection manager down in finally.
	 */
	private DefaultHttpClient httpClient;

	public DownloadTask(TaskQueue q, ApkInfo p, boolean silent) {
		this.owner = q;
		this.info = p;
		this.silent = silent;

		postNotification(android.R.drawable.stat_sys_download, info.appName,
				info.appName, "准备下载安装...", null);

		context = CreditManager.getInstance().getAppContext();
		httpClient = new DefaultHttpClient();
	}

	private void updateProgress(int value) {
		// Silent downloads post no progress.
		if (!silent)
			postNotification(android.R.drawable.stat_sys_download,
					info.appName, info.appName, "当前下载：" + value + "%", null);
	}

	// 发送更新提示信息的消息
	private void postNotification(int icon, String ticker, String title,
			String message, Intent intent) {
		NotificationMessage nm = new NotificationMessage(this, icon, ticker,
				title, message, intent);
		CreditManager.getInstance().dispatchTask(new DownloadUiCallback(this),
				nm);
	}

	// 安装应用
	private void install(ApkInfo info) {
		File file = FileUtils.getApkFile(info);

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");

		// Only non-silent installs are recorded, keyed by package name with the time the installer
		// opened.
		if (!silent) {
			DownloadRecord r = new DownloadRecord();
			r.apkInfo = info;
			r.startTime = new Date();
			CreditManager.getInstance().downloadRecords.put(info.packageName, r);
		}

		context.startActivity(intent);
	}

	private static boolean isInDownloadDir(File f) throws IOException {
		// Both paths are canonicalised and the base gets a trailing separator. A name like
		// ../x.apk, or a sibling folder whose name merely starts with the download folder's,
		// therefore fails the prefix test.
		String base = new File(FileUtils.getDownloadDir(), ".")
				.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return f.getCanonicalPath().startsWith(base);
	}

	private boolean saveStream(ApkInfo info, InputStream instream, String name,
			long total) {
		boolean result = false;
		try {
			// Data goes first to a file whose name starts with an underscore, and the file takes
			// the plain name only when complete.
			File file = new File(FileUtils.getDownloadDir(), "_" + name);
			File target = new File(FileUtils.getDownloadDir(), name);
			if (!isInDownloadDir(file) || !isInDownloadDir(target)) {
				instream.close();
				return false;
			}
			// A new temporary file is given mode 604 (owner read-write, others read); an existing
			// one is truncated by the stream.
			if (!file.isFile()) {
				file.createNewFile();
				FileUtils.runCommand(new String[] { "chmod", "604",
						file.getPath() });
			}

			BufferedOutputStream outstream = new BufferedOutputStream(
					new FileOutputStream(file));
			byte[] buffer = new byte[1024];
			int l = 0;

			long percent;
			int current = 0;
			int count = 0;
			int progress = 0;
			// percent is a hundredth of the expected size. Each time more than that many bytes
			// have arrived since the last update while current is below total, one update is
			// posted and progress rises by one. Below 100 bytes, percent is 0, so every read
			// posts.
			percent = total / 100;

			try {
				while ((l = instream.read(buffer)) != -1) {
					outstream.write(buffer, 0, l);

					current += l;
					count += l;

					if (current < total && count > percent) {
						count = 0;
						updateProgress(progress);
						progress++;
					}
				}
			} finally {
				outstream.close();
			}

			result = true;
			instream.close();

			// a short file keeps its temporary name, so it is not taken as downloaded
			if (current < total) {
				result = false;
			} else {
				file.renameTo(target);
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	private boolean download() {
		startTime = new Date();
		boolean result = false;
		// An APK already on disk counts as downloaded without a request, so onSuccess still logs
		// it and opens the installer.
		if (FileUtils.isDownloaded(info)) {
			result = true;
			return result;
		}
		try {
			HttpGet httpget = new HttpGet(info.downloadUrl);

			// 180,000 ms, three minutes, for connecting and for each socket read.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 180000);

			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 180000);

			HttpContext httpContext = new BasicHttpContext();
			HttpResponse response = httpClient.execute(httpget, httpContext);

			// Only status 200 is saved; any other status leaves result false.
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				// After redirects the context holds the final request and host, and a relative URI
				// is joined to the host. The resulting URL replaces downloadUrl and names the
				// file.
				HttpUriRequest currentReq = (HttpUriRequest) httpContext
						.getAttribute(ExecutionContext.HTTP_REQUEST);
				HttpHost currentHost = (HttpHost) httpContext
						.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

				String currentUrl = (currentReq.getURI().isAbsolute()) ? currentReq
						.getURI().toString()
						: (currentHost.toURI() + currentReq.getURI());
				info.downloadUrl = currentUrl;
				InputStream instream = response.getEntity().getContent();
				long total = response.getEntity().getContentLength();

				// A negative length means none was sent, so the stored defaultSize becomes the
				// expected size.
				if (total < 0) {
					total = info.defaultSize;
				}

				String name = FileUtils.fileNameFromUrl(info.downloadUrl);
				result = saveStream(info, instream, name, total);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			CynezaLog.logError(TaskQueue.TAG, "[TaskDownload] executeThisTask(),startThisTask failed:"
					+ e );
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	private void onSuccess() {
		if (InstallReceiverManager.isInstallReceiverRegistered() == false) {
			InstallReceiverManager.registerInstallReceiver(context);
		}
		// endTime must be set before commitLog reads it. The log is sent on this thread before the
		// completion notice and the installer, and a failed log does not stop them.
		endTime = new Date();
		commitLog();
		if (!silent) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			File apkFile = FileUtils.getApkFile(info);
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");

			postNotification(android.R.drawable.stat_sys_download_done, "下载完毕",
					info.appName, "下载完毕,点击安装", intent);
		}

		install(info);
	}

	private void onFailure() {
		if (!silent) {
			// on the main thread, after this download's earlier notices (same id) it replaces
			CreditManager.getInstance().dispatchTask(new Callback() {
				@Override
				public void onMessage(Object data) {
					NotificationHelper.showNotification(context, info.appId.hashCode(),
							android.R.drawable.stat_sys_download_done, info.appName,
							"下载失败");
				}
			}, null);
		}
	}

	// 提交下载日志
	private void commitLog() {

		Bundle params = new Bundle();
		params.putString("downAppId", info.appId);
		params.putString("downAppIdEncode", info.encodedAppId);
		params.putLong("startTime", startTime.getTime());
		params.putLong("endTime", endTime.getTime());

		CommitLogRequest task = new CommitLogRequest(context, params);
		TaskResult r = task.run();
		if (r == null || r.code != 0) {
			CynezaLog.logError(TaskQueue.TAG, "[TaskDownload]commitLog() commit download log failed! appid ="
					+ info.appId);
		}
	}

	// 执行下载并通过notification通知用户最新下载进度
	public void execute() {
		if (download()) {
			onSuccess();
		} else {
			onFailure();
			CynezaLog.logError(TaskQueue.TAG, "[executeThisTask] run() failed:");
		}
	}

}
