/*
 * Confirm handler that shows an indeterminate progress dialog and then starts a DownloadApkThread,
 * which downloads the package, tries to install it and later dismisses that dialog.
 */
package com.lx100.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lx100.activity.R;

class DownloadApkClickListener implements DialogInterface.OnClickListener {
	private final Context ctx;

	DownloadApkClickListener(Context ctx) {
		this.ctx = ctx;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		ProgressDialog progressDialog = ProgressDialog.show(ctx, null, ctx
				.getString(R.string.alert_downloading), true);
		new DownloadApkThread(this, ctx, progressDialog).start();
	}
}
