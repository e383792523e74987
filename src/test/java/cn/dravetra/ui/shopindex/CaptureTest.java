package cn.dravetra.ui.shopindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.DecodRecpdeBean;
import cn.dravetra.dataaccess.daoimpl.DecodeRecordDaoImpl;
import cn.dravetra.ui.browser.BrowserActivity;
import cn.dravetra.ui.shopindex.camera.CameraManager;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * H12 条码扫描：首页“条码扫描” → CaptureActivity，摄像头预览帧里的条码用 ZXing 解出，记入 t_decode_record
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	/** 摄像头预览帧的大小（Robolectric 摄像头的默认参数，横向） */
	private static final int W = 640, H = 480;

	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * 把竖着看的条码图（宽 H、高 W，居中）做成横向的 NV21 预览帧：竖屏时摄像头传感器是横放的
	 */
	private static byte[] frame(BarcodeFormat format, String text, int width, int height) throws Exception {
		byte[] data = new byte[W * H * 3 / 2];
		Arrays.fill(data, (byte) 0xff);
		Arrays.fill(data, W * H, data.length, (byte) 0x80);
		if (format != null) {
			BitMatrix m = new MultiFormatWriter().encode(text, format, width, height);
			int left = (H - m.getWidth()) / 2, top = (W - m.getHeight()) / 2;
			for (int row = 0; row < m.getHeight(); row++) {
				for (int col = 0; col < m.getWidth(); col++) {
					if (m.get(col, row)) {
						// 竖图的 (列, 行) 在横向帧里是 (x = 行, y = H - 1 - 列)
						data[(top + row) + (H - 1 - left - col) * W] = 0;
					}
				}
			}
		}
		return data;
	}

	private static Camera camera() throws Exception {
		Field f = CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(CameraManager.get());
	}

	/** 摄像头送来一帧，等解码 */
	private static AlertDialog shoot(byte[] frame) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(camera()).invokePreviewCallback(frame);
		ShopRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 5);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == before ? null : d;
	}

	@Test
	public void scanBarCodes() throws Exception {
		HomeActivity home = HomeRun.home();
		HomeRun.tap(home, "条码扫描");
		CaptureActivity capture = ShopRun.next(home, CaptureActivity.class);
		// 预览的 Surface 建好后打开摄像头、开始预览
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		assertTrue(shadowOf(camera()).isPreviewing());
		// 应用的数据库在测试之间共用（DataBaseHelper 的静态实例），先清掉别的测试留下的记录
		new DecodeRecordDaoImpl(capture).deleteAll();

		// 没有条码的一帧：解不出，取下一帧，不记录
		assertNull(shoot(frame(null, null, 0, 0)));
		assertEquals(0, new DecodeRecordDaoImpl(capture).query().size());

		// EAN-13 商品条码
		AlertDialog d = shoot(frame(BarcodeFormat.EAN_13, "6901234567892", 400, 160));
		assertEquals("6901234567892", shadowOf(d).getMessage().toString());
		assertFalse(d.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(ShopRun.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5));

		// 继续扫描：二维码里的网址可以打开
		String url = "http://127.0.0.1:18080/img/ad5.png";
		d = shoot(frame(BarcodeFormat.QR_CODE, url, 300, 300));
		assertEquals(url, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(ShopRun.waitFor(() -> capture.isFinishing(), 5));
		Intent browser = shadowOf(capture).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(url, browser.getStringExtra("url"));

		// 扫描记录：新的在前，网址记在 website
		List<DecodRecpdeBean> records = new DecodeRecordDaoImpl(capture).query();
		assertEquals(2, records.size());
		assertEquals(url, records.get(0).getName());
		assertEquals(url, records.get(0).getWebsite());
		assertEquals("6901234567892", records.get(1).getName());
		assertNull(records.get(1).getWebsite());
	}
}
