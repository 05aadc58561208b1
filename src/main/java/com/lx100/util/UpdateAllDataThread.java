/*
 * Worker thread that refreshes both the hot-item and the regular business tables from the web
 * service, records the data version from UpdateUtil.versionInfo, flags the application as updated,
 * then dismisses the progress dialog and shows a success toast.
 */
package com.lx100.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.lx100.activity.R;
import com.lx100.application.LX100Application;
import com.lx100.db.DBUtil;
import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.PhoneHotBusiInfo;

import java.util.List;

class UpdateAllDataThread extends Thread{
	private final Context ctx;
	private final ProgressDialog progressDialog;

	UpdateAllDataThread(UpdateAllDataClickListener updateAllDataClickListener, Context ctx, ProgressDialog progressDialog) {
		this.ctx = ctx;
		this.progressDialog = progressDialog;
	}
	@Override
	public void run(){
		List<BusiInfo> busiInfoList = WebServiceUtil.busiInfoHttp(ctx,
				LX100Constant.VERSION_TAG);

		List<PhoneHotBusiInfo> busiHotInfoList = WebServiceUtil
				.queryBusiHotInfo(ctx, LX100Constant.VERSION_TAG);
		DBUtil.updateBusiHotInfo(ctx, busiHotInfoList);
		DBUtil.updateBusiInfo(ctx, busiInfoList);

		// Runs only after both table updates return, so the stored data version reflects data that
		// has already been written.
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
