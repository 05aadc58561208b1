/*
 * Loads one competitor record by the id passed in the launching intent and shows it in an editable
 * form. The user can attach a camera photo, which is scaled and stored as Base64, and then submit
 * the edited record. Two background threads do the network calls and post codes 0–5 to a
 * main-thread Handler. The Handler closes the progress dialog and then either fills the form or
 * shows a toast. competitorInfo stays null until the load succeeds, and both submission and photo
 * attachment check for that first. One timestamped file name is shared by the camera output, the
 * rescale and the delete on retake or back.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lx100.pojo.BaseInfo;
import com.lx100.pojo.QdChannelCategory;
import com.lx100.pojo.QdCompetitorsInfo;
import com.lx100.pojo.QdSubmitCompetitors;
import com.lx100.pojo.QdTeleType;
import com.lx100.pojo.VisitCompetitorsResult;
import com.lx100.util.Base64;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompetitorEditActivity extends Activity {
	/**
	 * Held for the listeners, the Handler and the worker threads, which need a Context for toasts,
	 * preferences and web service calls.
	 */
	private Context context = this;

	private Button titleLeftButton, titleRightButton;
	private TextView topTitleTextView;
	private Spinner opTypeName, channelTypeName;
	private EditText cityName, countyName, regionName, competitorsName,
			competitorsDesc;
	private ImageView picImg;

	private ArrayAdapter<CharSequence> opTypeAdapter = null;
	private ArrayAdapter<CharSequence> channelTypeAdapter = null;
	/**
	 * Written by the loading thread and read by the Handler on code 3; the message hand-off orders
	 * the write before the read.
	 */
	private VisitCompetitorsResult competitorInfoResult;
	/**
	 * Null until the load succeeds; afterwards the form and the photo write their values into this
	 * same object before it is wrapped for submission.
	 */
	private QdCompetitorsInfo competitorInfo;
	private QdSubmitCompetitors qdSubmitCompetitors;

	/*
	 * 拍照
	 */
	private static final int REQUEST_CODE_CAMERA = 0x02D4;
	/**
	 * Set only when the image is tapped, so it stays null until the first photo is requested.
	 */
	private File cardDirectory;
	private File file;
	private Long status;
	/**
	 * Null until the first photo; each new tap replaces it, and saveRatePicture and the back-key
	 * delete rebuild the path from it.
	 */
	private String currentTimeFileName = null;

	/** 对话框 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competitor_edit);

		/** 初始化界面控件 **/
		initView();

		titleLeftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		titleRightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (setQdSubmitCompetitors()) {
					submitCompetitor();
				}
			}
		});

		// 根据请求ID获取查询数据
		long objectId = (Long) getIntent().getSerializableExtra("objectId");
		// Loading starts after the listeners are attached; a submit tapped before code 3 arrives
		// returns false in setQdSubmitCompetitors and sends nothing.
		getVisitCompetitors(objectId);

		picImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The camera writes its output to external storage, so the photo flow stops here
				// when that storage is not mounted.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(context, R.string.tip_sd_card_error,
							Toast.LENGTH_SHORT).show();
					return;
				}
				/** 不要乱动 **/
				cardDirectory = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "cmop_gx");
				if (!cardDirectory.exists()) {
					cardDirectory.mkdir();
				}
				// Removes the file from the previous tap, so a retake leaves only the newest photo
				// in the directory.
				File oldFile = new File(cardDirectory + File.separator
						+ currentTimeFileName);
				if (oldFile != null) {
					oldFile.delete();
				}

				// The pattern gives 17 digits down to milliseconds, so two taps produce different
				// names.
				currentTimeFileName = LX100Utils.formatDatetime(new Date(),
						"yyyyMMddHHmmssSSS") + ".jpg";
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				file = new File(cardDirectory, currentTimeFileName);
				Uri uri = Uri.fromFile(file);
				intent.putExtra("orientation", 0);
				// With EXTRA_OUTPUT set, the camera writes the full image to this file, and
				// onActivityResult reads the file rather than the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
			}
		});

	}

	private void initView() {
		// 左标题
		titleLeftButton = (Button) findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		// 右标题
		titleRightButton = (Button) findViewById(R.id.title_right_btn);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setText(R.string.btn_commit);
		// 中间标题
		topTitleTextView = (TextView) findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.competitor_add);
		// 运营商名称
		opTypeName = (Spinner) findViewById(R.id.operator_name);
		opTypeName.setPrompt("请选择");
		// 城市名称
		cityName = (EditText) findViewById(R.id.city_name);
		// 区县名称
		countyName = (EditText) findViewById(R.id.county_name);
		// 营销区名称
		regionName = (EditText) findViewById(R.id.region_name);
		// 渠道性质名称
		channelTypeName = (Spinner) findViewById(R.id.channel_nature);
		channelTypeName.setPrompt("请选择");
		// 竞争对手名称
		competitorsName = (EditText) findViewById(R.id.competitor_name);
		// 竞争对手描述
		competitorsDesc = (EditText) findViewById(R.id.competitors_desc);
		// 竞争对手图片
		picImg = (ImageView) findViewById(R.id.pic_img);
	}

	// 服务器返回数据后填充数据
	private void putData() {

		// Runs on the main thread from code 3. The spinner lists keep the server's order, so
		// position i in a spinner matches element i of its source list.
		List<CharSequence> dataList = createQdTeleTypeList(competitorInfo
				.getQdTeleTypes());
		opTypeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, dataList);
		opTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		opTypeName.setAdapter(opTypeAdapter);
		// The loop does not break early, so if names repeat the last match is selected; if nothing
		// matches, the spinner keeps its default first position.
		for (int i = 0; i < dataList.size(); i++) {

			if (competitorInfo.getOpTypeName() != null
					&& competitorInfo.getOpTypeName().equals(dataList.get(i)))
				opTypeName.setSelection(i);
		}

		List<CharSequence> qdChannelCategoryList = createQdChannelCategoryList(competitorInfo
				.getQdChannelCategories());
		channelTypeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, qdChannelCategoryList);
		channelTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		channelTypeName.setAdapter(channelTypeAdapter);
		for (int i = 0; i < qdChannelCategoryList.size(); i++) {

			if (competitorInfo.getChannelTypeName() != null
					&& competitorInfo.getChannelTypeName().equals(
							qdChannelCategoryList.get(i)))
				channelTypeName.setSelection(i);
		}

		cityName.setText(competitorInfo.getCityName());

		countyName.setText(competitorInfo.getCountyName());
		regionName.setText(competitorInfo.getRegionName());
		competitorsName.setText(competitorInfo.getCompetitorsName());
		competitorsDesc.setText(competitorInfo.getCompetitorsDesc());

	}

	/**
	 * Keeps only the display names; setQdSubmitCompetitors finds the numeric type again by
	 * comparing against these names.
	 */
	public List<CharSequence> createQdTeleTypeList(List<QdTeleType> qdTeleTypes) {
		List<CharSequence> list = new ArrayList<CharSequence>();
		for (QdTeleType qdTeleType : qdTeleTypes) {
			list.add(qdTeleType.getOpName());
		}
		return list;
	}

	public List<CharSequence> createQdChannelCategoryList(
			List<QdChannelCategory> qdChannelCategories) {
		List<CharSequence> list = new ArrayList<CharSequence>();
		for (QdChannelCategory qdChannelCategory : qdChannelCategories) {
			list.add(qdChannelCategory.getCategoryValue());
		}
		return list;
	}

	/**
	 * 设置竞争对手
	 *
	 * @return 详细信息未加载或必填项为空时返回false
	 */
	private boolean setQdSubmitCompetitors() {
		// Until the detail query has filled the form there is nothing to submit.
		if (competitorInfo == null) {
			return false;
		}
		qdSubmitCompetitors = new QdSubmitCompetitors();

		String opPhone = LX100Utils.getValueFromPref(context,
				LX100Constant.CHANNEL_USER_PHONE);

		// The spinner holds names only, so the id is recovered by scanning the type list for an
		// equal name. With duplicate names, the last match sets the id.
		String opTypen = opTypeName.getSelectedItem().toString();

		competitorInfo.setOpTypeName(opTypen);

		List<QdTeleType> list = competitorInfo.getQdTeleTypes();
		for (QdTeleType q : list) {
			if (q.getOpName().equals(opTypen)) {
				// The value goes through toString and parseLong, so the stored op type has to
				// print as a decimal number.
				competitorInfo.setOpType(Long.parseLong(q.getOpType()
						.toString()));

			}

		}

		String channelTypen = channelTypeName.getSelectedItem().toString();

		competitorInfo.setChannelTypeName(channelTypen);
		List<QdChannelCategory> listcat = competitorInfo
				.getQdChannelCategories();
		for (QdChannelCategory c : listcat) {
			// The selected text is the receiver, so a null category value simply fails to match.
			if (channelTypen.equals(c.getCategoryValue())) {
				competitorInfo.setChannelType(Long.parseLong(c.getCategoryId()
						.toString()));

			}

		}

		// Only an exactly empty string is rejected; input made of spaces passes.
		String compet = competitorsName.getText().toString();
		String competitorsDes = competitorsDesc.getText().toString();

		// An empty field shows a toast and stops the submission.
		if ("".equals(compet)) {

			// The field is made focusable before requestFocus so the cursor can move to the field
			// that failed.
			competitorsName.setFocusable(true);
			competitorsName.setFocusableInTouchMode(true);
			competitorsName.requestFocus();
			Toast.makeText(context, "不能为空，请输入正确信息！", Toast.LENGTH_LONG)
					.show();
			return false;
		} else {
			competitorInfo.setCompetitorsName(compet);
		}
		if ("".equals(competitorsDes)) {

			competitorsDesc.setFocusable(true);
			competitorsDesc.setFocusableInTouchMode(true);
			competitorsDesc.requestFocus();
			Toast.makeText(context, "不能为空，请输入正确信息！", Toast.LENGTH_LONG)
					.show();
			return false;
		} else {
			competitorInfo.setCompetitorsDesc(competitorsDes);
		}

		// The operator phone is read from preferences on each submit, not cached.
		qdSubmitCompetitors.setCompetitorsInfo(competitorInfo);
		qdSubmitCompetitors.setOpPhone(opPhone);
		return true;
	}

	/**
	 * Created on the main thread when the activity is built, so messages posted by the worker
	 * threads run on the UI thread. Codes 0–2 come from submit (success, rejected, no response),
	 * and codes 3–5 come from load (success, no result, status other than "1").
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both threads share this one dialog field, so whichever dialog is currently showing
			// is closed before any code is handled.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(context, R.string.submit_sucess,
						Toast.LENGTH_LONG).show();
				// Only a successful submit closes the screen; on failure the form stays filled so
				// the user can retry.
				finish();
				break;
			case 1:
				Toast.makeText(context, R.string.submit_fail, Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(context, R.string.alert_login_error,
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				/** 竞争对手详细信息查询成功 */
				competitorInfo = competitorInfoResult.getCompetitorsInfo();
				putData();

				break;
			case 4:
				/** 竞争对手详细信息查询无返回结果 */
				Toast.makeText(context, R.string.alert_login_error,
						Toast.LENGTH_LONG).show();
				break;
			case 5:
				/** 竞争对手详细信息查询失败 */
				Toast.makeText(context, R.string.alert_login_error,
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 提交竞争对手
	 */
	private void submitCompetitor() {
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.alert_submit_waiting), true, true);
		new Thread() {
			@Override
			public void run() {
				BaseInfo baseInfo = VisitChannelWebServiceUtil
						.submitCompetitors(context, qdSubmitCompetitors);
				// A null reply is reported as code 2. Unlike the load status, this status is
				// compared without trimming.
				if (baseInfo == null) {
					handler.sendEmptyMessage(2);
				} else if ("1".equals(baseInfo.getStatus())) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a cancelled capture changes nothing.
		if (-1 == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				// Nothing is attached before the detail query has filled competitorInfo, when the
				// file is lost (the process was recreated while the camera was open) or when the
				// photo can't be decoded.
				Bitmap photo = file == null || competitorInfo == null ? null
						: LX100Utils.decodeFile(file.getAbsolutePath(), 450, 300);
				if (photo == null) {
					break;
				}
				// The camera's photo is decoded, scaled, and written back under the same
				// name, so the later decode and Base64 read see the scaled copy.
				file = saveRatePicture(photo);
				picImg.setVisibility(View.VISIBLE);
				picImg.setImageBitmap(BitmapFactory.decodeFile(file
						.getAbsolutePath()));

				// The photo is stored as Base64 text on competitorInfo, so a later submit carries
				// it; a read failure stores "".
				competitorInfo.setCompetitorsPic(getImageBinary(file
						.getAbsolutePath()));

				break;

			}

		}
	}

	/**
	 * 获取照片的二进制数据
	 * 
	 * @param filePath
	 *            照片路径
	 * @return 图片二进制数据的Base64位编码
	 */
	public String getImageBinary(String filePath) {
		// A null path returns "", the same as a read failure, so callers cannot tell the two
		// apart.
		if (filePath == null)
			return "";

		try {
			FileInputStream fis = new FileInputStream(filePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count = 0;
			// read returns -1 at end of stream; each chunk of up to 8192 bytes is appended until
			// then.
			while ((count = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}

			// filePath is reused to hold the encoded result that the method returns.
			filePath = Base64.encode(baos.toByteArray());
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return filePath;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key deletes the current photo file; the success path finishes without
		// deleting it.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			File oldFile = new File(cardDirectory + File.separator
					+ currentTimeFileName);
			if (oldFile != null) {
				oldFile.delete();
			}
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 将保存图片缩放为450x300
	 * 
	 * @param bitmap
	 *            图片
	 * @return 缩放后的图片文件
	 */
	private File saveRatePicture(Bitmap bitmap) {
		// Width and height are scaled separately, so the result is always 450x300. For example, a
		// 1600x1200 photo gets factors 0.28125 and 0.25, and its 4:3 shape is stretched to 3:2.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = 450f / width;
		float scaleHeight = 300f / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);

		// The scaled image overwrites the camera's file under the same name, as JPEG at quality
		// 100.
		File file = new File(cardDirectory.getAbsolutePath(),
				currentTimeFileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (newbm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The file is returned even when writing failed, so the caller always gets a path.
		return file;
	}

	/**
	 * 根据请求ID获取竞争对手
	 */
	private void getVisitCompetitors(final long objectId) {
		// The load uses the same shared progress dialog that the Handler dismisses.
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.tip_task_loading), true, true);
		new Thread() {
			@Override
			public void run() {
				competitorInfoResult = VisitChannelWebServiceUtil
						.visitCompetitors(context, objectId);
				if (competitorInfoResult == null) {
					handler.sendEmptyMessage(4);
				} else if ("1".equals(competitorInfoResult.getStatus().trim())) {
					/** 竞争对手详细信息查询成功 */
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		}.start();
	}
}
