package cn.dravetra.ui.shopindex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.DecodRecpdeBean;
import cn.dravetra.dataaccess.daoimpl.DecodeRecordDaoImpl;
import cn.dravetra.ui.browser.BrowserActivity;
import cn.dravetra.ui.shopindex.camera.CameraManager;
import cn.dravetra.util.AppUtil;
import cn.oblatec.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 条码/二维码扫描（首页标签 bar_code_scan）
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	private static final String TAG = "CaptureActivity";
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private boolean hasSurface;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	// 主线程：解码成功显示结果，失败取下一帧
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DECODE_SUCCEEDED) {
				handleDecode((String) msg.obj);
			} else if (msg.what == DECODE_FAILED) {
				CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		CameraManager.init(getApplication());
		setContentView(R.layout.capture);

		// 后台线程解码预览帧
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		handler.removeCallbacksAndMessages(null);
		decodeHandler.removeCallbacksAndMessages(null);
		CameraManager.get().closeDriver();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		decodeThread.quit();
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
			CameraManager.get().startPreview();
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		} catch (Exception e) {
			Log.e(TAG, "摄像头打开失败", e);
			Toast.makeText(this, R.string.capture_camera_fail, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 解码一帧（后台线程）。预览帧是横向的，竖屏时先把亮度数据转90度
	 */
	private void decode(byte[] data, int width, int height) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			handler.obtainMessage(DECODE_SUCCEEDED, result.getText()).sendToTarget();
		} catch (ReaderException e) {
			handler.sendEmptyMessage(DECODE_FAILED);
		} finally {
			reader.reset();
		}
	}

	/**
	 * 保存扫描记录并显示结果，网址可在应用内打开
	 */
	private void handleDecode(final String text) {
		final boolean isUrl = text.startsWith("http://") || text.startsWith("https://");
		DecodRecpdeBean record = new DecodRecpdeBean();
		record.setName(text);
		if (isUrl) {
			record.setWebsite(text);
		}
		record.setTime(AppUtil.formatToString(System.currentTimeMillis() / 1000, true));
		new DecodeRecordDaoImpl(this).insert(record);

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.capture_result)
				.setMessage(text).setCancelable(false)
				.setNegativeButton(R.string.capture_again, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
					}
				});
		if (isUrl) {
			builder.setPositiveButton(R.string.capture_open_url, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(CaptureActivity.this, BrowserActivity.class);
					intent.putExtra("url", text);
					startActivity(intent);
					finish();
				}
			});
		}
		builder.show();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
