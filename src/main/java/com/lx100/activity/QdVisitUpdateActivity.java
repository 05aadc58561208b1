/*
 * Shows one channel record passed in as JSON, lets the user edit its attribute values, attach a
 * resized photo and a Baidu location fix, then submits everything to the web service. Network
 * calls and the location callback only set fields and post a message code to the handler, and the
 * handler does all UI work on the main thread. Codes 5, 6 and 7 end the attribute load and each
 * calls initData, so the form is filled only after that request finishes. putData must succeed
 * before submitDate, because it builds the submitChannelInfo that the submit thread sends.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lx100.pojo.BaseInfo;
import com.lx100.pojo.QdObjectAttr;
import com.lx100.pojo.QdObjectAttrList;
import com.lx100.pojo.QdSubmitChannelInfo;
import com.lx100.pojo.QdTempSelect;
import com.lx100.pojo.QdVisitObject;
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

/**
 * 渠道信息更新
 */
public class QdVisitUpdateActivity extends Activity {
	private Context context = this;
	/**
	 * Request code passed to the camera intent and matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_CAMERA = 0x02d4;
	private Button backButton;
	private Button rightButton;
	private Button location;
	private ImageView picImg;
	private EditText channelId;
	private EditText channelName;
	private EditText cityName;
	private EditText countyName;
	private EditText regionName;
	private EditText channelCategory;
	private EditText channelStatus;
	private EditText locationType;
	private EditText longitude;
	private EditText latitude;
	private TextView titleView;
	private TextView topTitleTextView;
	private LinearLayout attrsLayout;
	private LinearLayout layoutlocationType;
	private LinearLayout longitudelayout;
	private LinearLayout latitudelayout;
	// 常用控件
	private EditText inputView;
	/**
	 * Holds only the most recently built spinner; putData finds each spinner again by its
	 * attribute-id tag, not through this field.
	 */
	private Spinner dataSpinner;// 下拉单选
	private ArrayAdapter<CharSequence> arrayAdapter;
	// 百度地图定位
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Written by the location listener and read by handler case 3, which copies it into the
	 * longitude field.
	 */
	private String longitudeString = "";
	private String latitudeString = "";
	/**
	 * Holds the int location type code from BDLocation.getLocType, which handler case 3 compares
	 * with the BDLocation type constants.
	 */
	private int locationTypeStr;
	/**
	 * Set each time the photo button is pressed; saveRatePicture writes the resized photo into
	 * this folder.
	 */
	private File cardDirectory;
	/**
	 * Null until the first capture; onActivityResult attaches nothing while it is null.
	 */
	private File file;
	private long objectId;
	private QdSubmitChannelInfo submitChannelInfo;
	private QdVisitObject qdVisitObject;
	private QdObjectAttrList qdObjectAttrList;
	private List<QdObjectAttr> qdObjectAttrLists;
	/**
	 * Null before the first capture; after that it names the newest photo, both for deleting it on
	 * the next capture and for saving the resized copy.
	 */
	private String currentTimeFileName;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_channel_update);
		this.dataSpinner = null;
		this.arrayAdapter = null;
		this.submitChannelInfo = null;
		this.qdObjectAttrLists = null;
		this.currentTimeFileName = null;
		this.progressDialog = null;
		// 获取数据
		Gson gson = new Gson();
		Intent intent = getIntent();
		// The caller must put a Long "objectId" extra; unboxing fails if it is absent.
		this.objectId = (Long) intent.getSerializableExtra("objectId");
		String qdVisitObjectstr = (String) intent.getSerializableExtra("qdVisitObjectstr");
		// This object fills the fixed form fields, and later the photo and putData write into it
		// before it is submitted.
		this.qdVisitObject = gson.fromJson(qdVisitObjectstr, QdVisitObject.class);
		initView();// 初始化控件
		// 返回键监听事件
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 提交键监听事件
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// putData returns false when a required text attribute is empty, so nothing is
				// sent in that case.
				if (putData()) {// 取值
					submitDate();// 提交数据
				}
			}
		});
		// 百度地图定位
		locationListener();
		this.location.setOnClickListener(new ButtonListener());
		// 拍照按钮
		this.picImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The photo is written to external storage, so capture is refused with a toast
				// unless the card is mounted.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(context, R.string.tip_sd_card_error, Toast.LENGTH_SHORT).show();
				} else {
					// 创建图片文件存放地址
					cardDirectory = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "cmop_gx");
					// 判断文件夹是否存在,不存在时创建文件夹
					if (!cardDirectory.exists()) {
						cardDirectory.mkdir();
					}
					// 清除上次拍照存放路径
					File oldFile = new File(cardDirectory + File.separator + currentTimeFileName);
					if (oldFile != null) {
						oldFile.delete();
					}
					// 以当前时间作为图片文件名
					currentTimeFileName = LX100Utils.formatDatetime(new Date(), "yyyyMMddHHmmssSSS")
							+ ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 创建File对象用于存储拍摄的图片
					file = new File(cardDirectory, currentTimeFileName);
					Uri uri = Uri.fromFile(file);
					intent.putExtra("orientation", 0);
					// EXTRA_OUTPUT makes the camera write the full photo to this file instead of
					// returning a thumbnail.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, REQUEST_CODE_CAMERA);
				}
			}
		});
		// 获得渠道属性列表相关数据
		getVisitChannelAttrList();
	}

	/**
	 * 初始化列表数据
	 */
	private void initData() {
		// Runs on the main thread from the handler; when the load failed (codes 6 and 7)
		// qdObjectAttrLists is still null and only these fixed fields are filled.
		channelId.setText(qdVisitObject.getChannelId());// 实体渠道编号
		channelName.setText(qdVisitObject.getChannelName());// 实体渠道名称
		cityName.setText(qdVisitObject.getCityName());// 地市名称
		countyName.setText(qdVisitObject.getCountyName());// 县市名称
		regionName.setText(qdVisitObject.getRegionName());// 营销区域
		channelCategory.setText(qdVisitObject.getChannelCategoryName());// 渠道分类
		// Concatenating with "" turns the status into text before it is shown.
		channelStatus.setText(qdVisitObject.getStatus() + "");// 渠道状态
		locationType.setText(qdVisitObject.getLocationType());// 定位方式
		longitude.setText(qdVisitObject.getLongitude());// 定位经度
		latitude.setText(qdVisitObject.getLatitude());// 定位纬度
		// 属性列表
		if (qdObjectAttrLists != null && qdObjectAttrLists.size() > 0) {
			attrsLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// 循环遍历获取属性值并创建控件
			for (QdObjectAttr qdObjectAttr : qdObjectAttrLists) {
				// 头部字段
				this.titleView = new TextView(this.context);
				this.titleView.setText(qdObjectAttr.getAttrName());// 属性名称
				this.titleView.setTextSize(15);
				this.titleView.setTextColor(getResources().getColor(R.color.dark_blue));
				this.attrsLayout.addView(titleView, childParams);
				// 判断属性是否为下拉的
				if (1 == qdObjectAttr.getIsSelect().intValue()) {
					this.dataSpinner = new Spinner(this.context);
					this.dataSpinner.setPrompt("请选择");
					this.dataSpinner.setTag(qdObjectAttr.getId());// 数据编号
					List<CharSequence> dataList = createDataList(qdObjectAttr.getQdTempSelectList());
					this.arrayAdapter = new ArrayAdapter<CharSequence>(this,
							android.R.layout.simple_spinner_item, dataList);
					this.arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					this.dataSpinner.setAdapter(this.arrayAdapter);
					/************* 根据属性值选中默认下拉项 *************/
					for (int i = 0; i < dataList.size(); i++) {
						if (TextUtils.equals(qdObjectAttr.getAttrValue(), dataList.get(i))) {// 下标
							this.dataSpinner.setSelection(i);
						}
					}
					this.attrsLayout.addView(this.dataSpinner, childParams);
				} else {// 输入框
					this.inputView = new EditText(this.context);
					this.inputView.setText(qdObjectAttr.getAttrValue());
					this.inputView.setTag(qdObjectAttr.getId());// 数据编号
					this.inputView.setTextSize(15);
					this.attrsLayout.addView(inputView, childParams);
				}
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 标题
		topTitleTextView = (TextView) findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.channel_update);
		backButton = (Button) findViewById(R.id.title_left_btn);// 返回键
		backButton.setVisibility(View.VISIBLE);
		rightButton = (Button) findViewById(R.id.title_right_btn);// 提交键
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.btn_commit);
		// 获取控件
		channelId = (EditText) findViewById(R.id.chanel_id);
		channelName = (EditText) findViewById(R.id.chanel_name);
		cityName = (EditText) findViewById(R.id.city_name);
		countyName = (EditText) findViewById(R.id.county_name);
		regionName = (EditText) findViewById(R.id.region_name);
		channelCategory = (EditText) findViewById(R.id.channel_category);
		channelStatus = (EditText) findViewById(R.id.channel_status);
		this.locationType = (EditText) findViewById(R.id.location_type);
		this.longitude = (EditText) findViewById(R.id.longitude);
		this.latitude = (EditText) findViewById(R.id.latitude);
		this.location = (Button) findViewById(R.id.location);
		this.picImg = (ImageView) findViewById(R.id.pic_img);
		this.layoutlocationType = (LinearLayout) findViewById(R.id.location_type_layout);
		this.longitudelayout = (LinearLayout) findViewById(R.id.longitude_layout);
		this.latitudelayout = (LinearLayout) findViewById(R.id.latitude_layout);
		this.attrsLayout = (LinearLayout) findViewById(R.id.attrs_linearLayout);
	}

	// 把数据插入到list里面
	public List<CharSequence> createDataList(List<QdTempSelect> attrOptions) {
		List<CharSequence> list = new ArrayList<CharSequence>();
		for (QdTempSelect attrOption : attrOptions) {
			list.add(attrOption.getSelectDesc());
		}
		return list;
	}

	/**
	 * 渠道维护信息中的列表数据获取
	 */
	private void getVisitChannelAttrList() {
		// The dialog is cancelable, and whichever message the thread posts dismisses it in the
		// handler.
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.tip_task_loading),
				true, true);
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread; objectId is narrowed to int for the service call, and
				// the result field is read later by handler case 5.
				qdObjectAttrList = VisitChannelWebServiceUtil.visitChannelContent(context,
						(int) objectId);
				if (qdObjectAttrList == null) {
					handler.sendEmptyMessage(6);
				} else {
					String status = qdObjectAttrList.getStatus();
					if ("1".equals(status)) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(7);
					}
				}
			}
		}.start();
	}

	// 设置定位参数
	private void setLocationOption(int scanSpan) {
		// Requests GPS in high-accuracy mode with Baidu bd09ll coordinates and address details;
		// the scan interval comes from the caller, which passes 300.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(scanSpan);
		option.setProdName("贵州渠道督导");
		option.setIsNeedAddress(true);// 设置需要地址信息
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		// 停止定位，不再回调已关闭的界面
		mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * 创建定位客户端并注册监听
	 */
	private void locationListener() {
		mLocationClient = new LocationClient(this.context);// 声明LocationClient类
		mLocationClient.registerLocationListener(myListener);// 注册监听函数
	}

	// 拍照之后回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled capture leaves the earlier photo and
		// channelPic unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				// Nothing is attached when the file is lost (the process was recreated while the
				// camera was open) or the photo can't be decoded.
				Bitmap photo = file == null ? null : LX100Utils.decodeFile(file.getAbsolutePath(), 450, 300);
				if (photo == null) {
					break;
				}
				// The resized image replaces the camera's file under the same name, and file then
				// points at that copy.
				file = saveRatePicture(photo);
				this.picImg.setVisibility(View.VISIBLE);
				this.picImg.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
				// The photo travels as a Base64 string inside qdVisitObject, which putData later
				// places in the submit request.
				this.qdVisitObject.setChannelPic(getImageBinary(file.getAbsolutePath()));
				break;
			}
		}
	}

	/**
	 * 对拍照进行缩放并存储于默认位置
	 * 
	 * @param bitmap
	 * @return
	 */
	private File saveRatePicture(Bitmap bitmap) {
		// Scales to exactly 450 by 300 whatever the aspect ratio: a 900x600 photo gets factors 0.5
		// and 0.5, while a 600x600 one gets 0.75 and 0.5 and is stretched to 450x300.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = 450f / width;
		float scaleHeight = 300f / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		// Uses the current capture name, so it overwrites the camera's original file.
		File file = new File(cardDirectory.getAbsolutePath(), currentTimeFileName);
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
		// On a write exception the error is only printed and the same path is still returned.
		return file;
	}

	/**
	 * 上传数据时在编辑渠道属性列表时,必须对用户的输入进行判断<br>
	 * 对显示数据加载判断
	 * 
	 * @return 必填项为空时返回false
	 */
	private boolean putData() {
		// The operator phone stored in preferences is sent with each submission.
		String opPhone = LX100Utils.getValueFromPref(context, LX100Constant.CHANNEL_USER_PHONE);
		// 1.属性列表数据取值
		if (qdObjectAttrLists != null && qdObjectAttrLists.size() > 0) {
			// 循环遍历控件获取属性值
			for (QdObjectAttr qdObjectAttr : qdObjectAttrLists) {
				// 判断属性是否为下拉的
				if (1 == qdObjectAttr.getIsSelect().intValue()) {
					// Finds the spinner by the same attribute id that initData set as its tag.
					Spinner spinner = (Spinner) attrsLayout.findViewWithTag(qdObjectAttr.getId());
					qdObjectAttr.setAttrValue(spinner.getSelectedItem().toString());
				} else {// 输入框
					EditText editText = (EditText) attrsLayout.findViewWithTag(qdObjectAttr.getId());
					String content = editText.getText().toString().trim();
					// An isNull of 1 marks a required field. The first empty one gets focus and
					// stops the method, while values of attributes before it in the list have
					// already been written into their objects.
					if (qdObjectAttr.getIsNull().intValue() == 1) {// 不允许为空,进行非空验证
						if ("".equals(content)) {
							editText.setFocusable(true);
							editText.setFocusableInTouchMode(true);
							editText.requestFocus();
							Toast.makeText(context, "不能为空，请输入正确信息！", Toast.LENGTH_LONG).show();
							// 必填项为空就 返回,跳出方法
							return false;
						} else {
							qdObjectAttr.setAttrValue(content);
						}
					} else {
						// Optional fields keep their trimmed text, even when it is empty.
						qdObjectAttr.setAttrValue(content);
					}
				}
			}
		}
		/************ submitChannelInfo数据封装 ************/
		this.submitChannelInfo = new QdSubmitChannelInfo();
		this.submitChannelInfo.setChannelContentType(1);
		this.submitChannelInfo.setOpPhone(opPhone);
		// 3.渠道其他信息数据取值
		// 定位经纬度
		String longitudeStr = this.longitude.getText().toString();
		String latitudeStr = this.latitude.getText().toString();
		String locationTypeStr = this.locationType.getText().toString();
		qdVisitObject.setLongitude(longitudeStr);
		qdVisitObject.setLatitude(latitudeStr);
		qdVisitObject.setLocationType(locationTypeStr);
		submitChannelInfo.setQdVisitObject(qdVisitObject);
		// 4.属性列表对象赋值
		submitChannelInfo.setQdObjectAttrList(qdObjectAttrLists);
		return true;
	}

	/**
	 * 提交渠道信息
	 */
	private void submitDate() {
		// The outcome comes back as message 0 (status "1"), 1 (another status) or 2 (no response),
		// and the handler dismisses this dialog for each.
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.alert_submit_waiting),
				true, true);
		new Thread() {
			@Override
			public void run() {
				BaseInfo baseinfo = VisitChannelWebServiceUtil.submitChannelInfo(context, submitChannelInfo);
				if (baseinfo == null) {
					handler.sendEmptyMessage(2);
				} else {
					String status = baseinfo.getStatus();
					if ("1".equals(status)) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}
		}.start();
	}

	/**
	 * 获取key所对应的下拉的下标 如果没有对应的key则为第一个下标
	 * 
	 * @param array
	 * @param key
	 * @return int
	 */
	private int getPosition(String[] array, String key) {
		// Returns the index of the last element equal to key, or 0 when no element matches.
		int position = 0;
		if (key == null || "".equals(key)) {
			position = 0;
		}
		for (int i = 0; i < array.length; i++) {
			if (key.equals(array[i])) {
				position = i;
			}
		}
		return position;
	}

	/**
	 * 获取下标所对应的值
	 * 
	 * @param array
	 * @param position
	 * @return String
	 */
	private String getCode(String[] array, int position) {
		return array[position];
	}

	// 图片文件转换成字符串
	public String getImageBinary(String filePath) {
		String fileStr = "";
		if (filePath == null) {
			return fileStr;
		}
		try {
			FileInputStream fis = new FileInputStream(filePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024 * 8];
			int count = 0;
			// read returns -1 only at end of file, which ends the loop.
			while ((count = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}
			fileStr = new String(Base64.encode(baos.toByteArray()));
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileStr;
	}

	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(context, R.string.submit_sucess, Toast.LENGTH_LONG).show();
				// Only a successful submit closes the screen; failures leave the form as entered
				// for another try.
				finish();
				break;
			case 1:
				Toast.makeText(context, R.string.submit_fail, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(context, R.string.alert_login_error, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(context, "定位成功……", Toast.LENGTH_SHORT).show();
				// 显示定位结果
				layoutlocationType.setVisibility(View.VISIBLE);
				longitudelayout.setVisibility(View.VISIBLE);
				latitudelayout.setVisibility(View.VISIBLE);
				longitude.setText(longitudeString);
				latitude.setText(latitudeString);
				// For example, a fix whose type equals BDLocation.TypeGpsLocation is shown as
				// "GPS定位"; any unlisted type falls to "其他".
				if (locationTypeStr == BDLocation.TypeGpsLocation) {
					locationType.setText("GPS定位");
				} else if (locationTypeStr == BDLocation.TypeNetWorkLocation) {
					locationType.setText("网络定位");
				} else if (locationTypeStr == BDLocation.TypeOffLineLocation) {
					locationType.setText("离线定位");
				} else {
					locationType.setText("其他");
				}
				break;
			case 4:
				// Stops the client after a null location so it does not keep scanning; the user
				// presses the button again to retry.
				mLocationClient.stop();
				Toast.makeText(context, "定位失败，请重试……", Toast.LENGTH_LONG).show();
				break;
			case 5:
				// Reads the result the loading thread stored before it posted this code.
				qdObjectAttrLists = qdObjectAttrList.getQdObjectAttrList();
				initData();
				break;
			case 6:
				Toast.makeText(context, R.string.alert_login_error, Toast.LENGTH_LONG).show();
				initData();
				break;
			case 7:
				Toast.makeText(context, R.string.fail_progress, Toast.LENGTH_LONG).show();
				initData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 定位button监听器
	 */
	private class ButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The dialog stays until the listener posts code 3 or 4.
			progressDialog = ProgressDialog.show(context, null,
					getResources().getText(R.string.tip_task_loction), true, true);
			setLocationOption(300);
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only stores the values and posts a code, so every view change happens in the
			// handler.
			if (location == null) {
				handler.sendEmptyMessage(4);
			} else {
				latitudeString = location.getLatitude() + "";
				longitudeString = location.getLongitude() + "";
				locationTypeStr = location.getLocType();
				handler.sendEmptyMessage(3);
			}
		}
	}
}
