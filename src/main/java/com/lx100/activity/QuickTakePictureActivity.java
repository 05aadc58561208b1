/*
 * Scans barcodes and QR codes from camera preview frames. onResume opens the camera and attaches
 * previewCallback, and preview starts once both the camera and the surface exist, whichever comes
 * second; onPause detaches and releases the camera. Each frame is decoded on a new thread, and the
 * decoding flag drops frames that arrive in the meantime. handler clears the flag after a miss, or
 * on a hit passes the result to handleResult, which returns it or stores it in ScanResult and
 * opens the result screen, then finishes.
 */
package com.lx100.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.lx100.util.ScanResult;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 快速拍照：从摄像头预览帧中识别条码/二维码
 * <p>
 * 从裸机菜单打开时，保存扫描结果并打开扫描结果界面，也可改为手动输入串码；渠道签到（qtake = qd）
 * 打开时，把二维码内容放在 channelInfo 中返回。
 * </p>
 */
public class QuickTakePictureActivity extends Activity implements SurfaceHolder.Callback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface = false;
	private String qtake;
	private MultiFormatReader reader = new MultiFormatReader();
	//正在识别一帧，其间的预览帧丢弃
	private boolean decoding = false;

	/**
	 * 0：识别成功，1：本帧未识别出条码
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After a hit decoding stays true, so no further frame starts a decode while the
			// activity closes; a hit that arrives once finishing has begun goes to the else
			// branch.
			if (msg.what == 0 && !isFinishing()) {
				handleResult((Result) msg.obj);
			} else {
				decoding = false;
			}
		}
	};

	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(final byte[] data, Camera camera) {
			// Set before the worker starts and cleared only by handler after a miss, so at most
			// one frame is being decoded at a time.
			if (decoding) {
				return;
			}
			decoding = true;
			// Read here and captured by the worker thread, which needs the width and height to
			// read the frame bytes.
			final Camera.Size size = camera.getParameters().getPreviewSize();
			new Thread() {
				public void run() {
					Result result = decode(data, size.width, size.height);
					handler.obtainMessage(result == null ? 1 : 0, result).sendToTarget();
				}
			}.start();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_mark_photo);
		qtake = getIntent().getStringExtra("qtake");

		//字节内容按ISO-8859-1逐字节保存，由扫描结果界面判断UTF-8或GBK
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
		reader.setHints(hints);

		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);

		//裸机菜单打开时可改为手动输入串码查询，渠道签到时不显示
		View imeiButton = findViewById(R.id.imei_text);
		imeiButton.setVisibility("qd".equals(qtake) ? View.GONE : View.VISIBLE);
		imeiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QuickTakePictureActivity.this, ImeiQueryActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		if (camera != null) {
			camera.setPreviewCallback(previewCallback);
			// When the surface already exists, as on a resume, surfaceCreated found no camera and
			// preview was not started, so it starts here instead.
			if (hasSurface) {
				startPreview(surfaceHolder);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is detached before release so no later frame reaches previewCallback
			// for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 在预览界面上开始预览
	 */
	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	/**
	 * 识别一帧NV21预览图像（取其亮度部分），未识别出时返回null
	 */
	private Result decode(byte[] data, int width, int height) {
		// Crops to the whole frame and reads only the first width*height bytes, the luminance
		// plane of NV21; a 640x480 frame uses 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs on every path, hit or miss, so state from this frame does not carry over into
			// the next decode with the shared reader.
			reader.reset();
		}
	}

	private void handleResult(Result result) {
		if ("qd".equals(qtake)) {
			//渠道签到：返回二维码内容
			Intent data = new Intent();
			data.putExtra("channelInfo", result.getText());
			setResult(RESULT_OK, data);
		} else {
			ScanResult.barCodeValue = result.getText();
			// The parsed result type is stored by its enum name for the result screen.
			ScanResult.barCodeType = ResultParser.parseResult(result).getType().toString();
			startActivity(new Intent(this, QuickResultActivity.class));
		}
		finish();
	}
}
