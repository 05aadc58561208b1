/*
 * Confirm handler for the new-data dialog; it shows an indeterminate progress dialog and starts an
 * UpdateDataThread, which dismisses that dialog once the update ends.
 */
package com.lx100.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lx100.activity.R;

class UpdateDataClickListener implements DialogInterface.OnClickListener {
	private final Context ctx;

	UpdateDataClickListener(Context ctx) {
		this.ctx = ctx;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		ProgressDialog progressDialog = ProgressDialog.show(ctx, null, ctx
				.getString(R.string.alert_downloading_data), true);
		new UpdateDataThread(this, ctx, progressDialog).start();
	}
}
