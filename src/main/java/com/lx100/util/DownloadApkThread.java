/*
 * Worker thread that downloads the package off the UI thread, then closes the progress dialog it
 * was given and passes the download status to UpdateUtil.installApk.
 */
package com.lx100.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

class DownloadApkThread extends Thread{
	private final Context ctx;
	private final ProgressDialog progressDialog;

	DownloadApkThread(DownloadApkClickListener downloadApkClickListener, Context ctx, ProgressDialog progressDialog) {
		this.ctx = ctx;
		this.progressDialog = progressDialog;
	}
	@Override
	public void run(){
		int downloadStatus = UpdateUtil.downloadApk(ctx);
		
		// Prepares a Looper so the result dialogs can be created on this thread.
		Looper.prepare();
		progressDialog.dismiss();
		UpdateUtil.installApk(ctx, downloadStatus);
		Looper.loop();
	}
}
