/*
 * Worker thread that fetches only the hot-item business list and writes it to the database, then
 * saves the data version from UpdateUtil.versionInfo and sets the application's update flag before
 * closing the progress dialog.
 */
package com.lx100.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.lx100.activity.R;
import com.lx100.application.LX100Application;
import com.lx100.db.DBUtil;
import com.lx100.pojo.PhoneHotBusiInfo;

import java.util.List;

class UpdateHotDataThread extends Thread{
	private final Context ctx;
	private final ProgressDialog progressDialog;

	UpdateHotDataThread(UpdateHotDataClickListener updateHotDataClickListener, Context ctx, ProgressDialog progressDialog) {
		this.ctx = ctx;
		this.progressDialog = progressDialog;
	}
	@Override
	public void run(){
		List<PhoneHotBusiInfo> busiHotInfoList = WebServiceUtil
				.queryBusiHotInfo(ctx, LX100Constant.VERSION_TAG);
		DBUtil.updateBusiHotInfo(ctx, busiHotInfoList);

		// Reads the versionInfo cached by UpdateUtil.checkVersion; the same data version key
		// advances as in a full update.
		LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_DATA_VERSION,
				UpdateUtil.versionInfo.getVersionCode());
		((LX100Application) ctx.getApplicationContext())
				.setUpdateDataFlag(true);
		
		Looper.prepare();
		progressDialog.dismiss();
		LX100Utils.showToast(ctx, R.string.alert_update_succ, 1000);
		Looper.loop();
	}
}
