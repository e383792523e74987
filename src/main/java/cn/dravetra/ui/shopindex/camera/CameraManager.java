package cn.dravetra.ui.shopindex.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫描用的摄像头管理：打开摄像头、预览、取预览帧，并给出扫描框的位置
 */
public final class CameraManager {

	private static final String TAG = "CameraManager";

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private Rect centerFramingRect;
	private boolean previewing;

	/**
	 * 初始化，扫描界面创建时调用
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开摄像头并把预览显示到 holder 上
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("摄像头无法打开");
			}
			camera.setPreviewDisplay(holder);
			// 竖屏显示
			camera.setDisplayOrientation(90);
		}
	}

	/**
	 * 关闭摄像头
	 */
	public void closeDriver() {
		if (camera != null) {
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * 取一帧预览数据，以 message 发给 handler：arg1 宽，arg2 高，obj 为 YUV 数据
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					try {
						Camera.Size size = camera.getParameters().getPreviewSize();
						handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
					} catch (Exception e) {
						Log.e(TAG, "预览帧获取失败", e);
					}
				}
			});
		}
	}

	/**
	 * 扫描区域：屏幕中部横贯全宽的一条
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int side = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 5;
			int top = (dm.heightPixels - side) / 2;
			framingRect = new Rect(0, top, dm.widthPixels, top + side);
		}
		return framingRect;
	}

	/**
	 * 扫描区域正中的方框（画四角标记）
	 */
	public Rect getCenterFramingRect() {
		if (centerFramingRect == null) {
			Rect rect = getFramingRect();
			int side = rect.height();
			int left = (rect.width() - side) / 2;
			centerFramingRect = new Rect(left, rect.top, left + side, rect.bottom);
		}
		return centerFramingRect;
	}
}
