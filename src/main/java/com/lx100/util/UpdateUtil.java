/*
 * Checks the server for a newer client or newer business data and drives the resulting prompts.
 * checkNewVersion runs checkVersion on a background thread at most every two hours; checkVersion
 * caches the reply in static fields, and updateVersion turns its status into a dialog. Confirming
 * a dialog starts a worker thread that reads the cached versionInfo, so a successful checkVersion
 * must come first. Downloaded packages are installed only when their signatures match the running
 * app.
 */
package com.lx100.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.lx100.activity.R;
import com.lx100.pojo.VersionInfo;
import com.lx100.pojo.VersionInfoResp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateUtil {
	private static VersionInfoResp versionInfoResp = null;
	/**
	 * Set by checkVersion; read by the worker threads for the download URL and version code.
	 */
	static VersionInfo versionInfo = null;
	
	public static void checkNewVersion(final Context context){
		Long lastCheckTime = LX100Utils.getLongValueFromPref(context, LX100Constant.PREF_CHECK_TIME);
		Long currentTime = System.currentTimeMillis();
		// Whole hours since the last check; integer division truncates, so 1 h 59 min gives 1 and
		// skips, while 2 h 0 min gives 2 and checks.
		Long diff = (currentTime - lastCheckTime)/1000/3600;//单位：小时
		if( diff >= 2 ){//两小时检查一次更新
			new Thread(){
				public void run(){
					int result = checkVersion(context);
					// Only update offers reach a dialog here, so statuses 0, 5 and 6 stay silent
					// on this automatic path.
					if( 1 == result || 2 == result || 3 == result || 4 == result ){
						// Dialogs built on this background thread need a Looper first.
						Looper.prepare();
						UpdateUtil.updateVersion(context, result);
						Looper.loop();
					}
				}
			}.start();
			// Saved when the thread starts, not when it ends, so a failed check also waits two
			// hours.
			LX100Utils.saveLongValueToPref(context, LX100Constant.PREF_CHECK_TIME, currentTime);
		}
	}
	
	/**
	 * Returns 5 without a network, 6 when the query yields null, otherwise the server's status.
	 */
	public static int checkVersion(Context ctx) {
		if (!LX100Utils.isNetworkAvailable(ctx)){
			return 5;
		}
		String clientVersion = LX100Utils.getVersionName(ctx);
		String dataVersion = LX100Utils.getValueFromPref(ctx,
				LX100Constant.PREF_DATA_VERSION);
		// An empty stored data version is replaced by a fixed default before querying.
		if ("".equals(dataVersion)) {
			dataVersion = "201512312045";
		}
		versionInfoResp = WebServiceUtil.queryVersionInfo(ctx, clientVersion, dataVersion, LX100Constant.APP_NAME);
		if (versionInfoResp == null){
			return 6;
		}
		versionInfo = versionInfoResp.getPhoneUpdateCfg();
		return versionInfoResp.getStatus();
	}

	/**
	 * Statuses 1 to 4 open confirm dialogs, 0, 5 and 6 show information dialogs, and other values
	 * do nothing.
	 */
	public static void updateVersion(Context ctx, int status) {
		switch (status) {
		case 1: // 新客户端
			alertInsatllNewApk(ctx);
			break;
		case 2: // 新数据
			alertUpdateNewData(ctx);
			break;
		case 3: // 热点数据
			alertUpdateHotData(ctx);
			break;
		case 4: // 所有数据
			alertUpdateAllData(ctx);
			break;
		case 0: // 已是最新版本，无需更新
			LX100Utils.showDialog(ctx, R.string.title_alert,
					ctx.getString(R.string.alert_is_new_version));
			break;
		case 5: // 网络错误
			LX100Utils.showNetworkSettingDialog(ctx);
			break;
		case 6: // 检查版本信息出错
			LX100Utils.showDialog(ctx, R.string.title_alert,
					ctx.getString(R.string.alert_error_version_check));
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Status 1 installs only if the file's signatures match the installed app, else it shows the
	 * failure dialog; values other than 1 to 3 are ignored.
	 */
	static void installApk(Context ctx, int downloadStatus) {
		switch (downloadStatus) {
		case 1: //下载成功
			if (isSignedAsInstalledApp(ctx, getApkTempPath())) {
				installApk(ctx, getApkTempPath());
			} else {
				LX100Utils.showDialog(ctx, R.string.title_alert,
						ctx.getString(R.string.alert_update_fail));
			}
			break;
		case 2: //SD卡不存在
			LX100Utils.showDialog(ctx, R.string.title_alert,
					ctx.getString(R.string.alert_not_found_sdcard));
			break;
		case 3: //下载失败
			LX100Utils.showDialog(ctx, R.string.title_alert,
					ctx.getString(R.string.alert_update_fail));
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 1 on success, 2 when external storage is not mounted, 3 when the download fails.
	 */
	static int downloadApk(Context ctx) {
		int result = 1;
		if (isSDCardExistAndReadable()) {
			System.out.println(getApkTempPath());
			boolean flag = downloadApk(versionInfo.getUpdateUrl(), getApkTempPath());
			if( !flag){
				result = 3;
			}
		}else{
			result = 2;
		}
		return result;
	}

	/**
	 * A read-only mount is not MEDIA_MOUNTED, so it counts as absent.
	 */
	private static boolean isSDCardExistAndReadable(){
		return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * True only after the whole body is copied and flushed; any exception is printed and yields
	 * false, with both streams closed in finally.
	 */
	private static boolean downloadApk(String pageUrl, String apkName){
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(pageUrl);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.setDoInput(true);
			urlConn.connect();
 
			is = urlConn.getInputStream();
			File file = new File(apkName);
			if (!file.exists()){
				file.createNewFile();
			}
			// FileOutputStream truncates, so an older package at this path is overwritten, not
			// appended to.
			os = new FileOutputStream(file);

			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1){
				os.write(buf, 0, len);// 写入文件
			}
			os.flush();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (os != null) {
				try {
					os.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Requires a parsable archive with this app's package name and the same signature set as the
	 * installed copy, compared as sets: archive {A,B} matches installed {B,A}, but {A} against
	 * {A,B} fails. Any exception returns false.
	 */
	private static boolean isSignedAsInstalledApp(Context ctx, String apkPath) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !ctx.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void installApk(Context ctx, String apkPath){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}
	
	/* 显示对话框 */
	private static void alertInsatllNewApk(Context ctx) {
		String alertMsg = String.format("检测到新版本:%s\n发布日期:%s\n更新内容:\n%s\n\n确定下载安装最新版客户端？", versionInfo.getVersionCode(),
				versionInfo.getReleaseDate(), versionInfo.getUpdateContent());

		new AlertDialog.Builder(ctx)
				.setTitle(R.string.title_update_apk)
				.setMessage(alertMsg)
				.setPositiveButton(R.string.btn_common,
						new DownloadApkClickListener(ctx))
				.setNeutralButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								// Declining the client update ends the whole process.
								System.exit(0);
							}
						}).create().show();
	}

	/* 显示对话框 */
	private static void alertUpdateNewData(Context ctx) {
		// Same prompt text as alertUpdateAllData; only the confirm listener differs.
		String alertMsg = String.format("发布日期:%s\n更新内容:\n%s\n\n确定将业务数据更新到最新状态？",
				versionInfo.getReleaseDate(), versionInfo.getUpdateContent());

		new AlertDialog.Builder(ctx)
				.setTitle(R.string.title_update_data)
				.setMessage(alertMsg)
				.setPositiveButton(R.string.btn_common,
						new UpdateDataClickListener(ctx))
				.setNeutralButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/* 显示对话框 */
	private static void alertUpdateHotData(Context ctx) {
		String alertMsg = String.format("发布日期:%s\n更新内容:\n%s\n\n确定将热点业务数据更新到最新状态？",
				versionInfo.getReleaseDate(), versionInfo.getUpdateContent());

		new AlertDialog.Builder(ctx)
				.setTitle(R.string.title_update_data)
				.setMessage(alertMsg)
				.setPositiveButton(R.string.btn_common,
						new UpdateHotDataClickListener(ctx))
				.setNeutralButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/* 显示对话框 */
	private static void alertUpdateAllData(Context ctx) {
		String alertMsg = String.format("发布日期:%s\n更新内容:\n%s\n\n确定将业务数据更新到最新状态？",
				versionInfo.getReleaseDate(), versionInfo.getUpdateContent());

		new AlertDialog.Builder(ctx)
				.setTitle(R.string.title_update_data)
				.setMessage(alertMsg)
				.setPositiveButton(R.string.btn_common,
						new UpdateAllDataClickListener(ctx))
				.setNeutralButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						}).create().show();
	}

	private static String getApkTempPath() {
		// One fixed path shared by the download, the signature check and the install; each
		// download replaces it.
		return Environment.getExternalStorageDirectory() + "/lx100.apk";
	}
}
