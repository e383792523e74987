package cn.dravetra.ui.shopindex.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.DrawForUserBean;
import cn.dravetra.dataaccess.bean.LuckyBean;
import cn.dravetra.dataaccess.daoimpl.LuckyDetilDaoImpl;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.member.PrizeListActivity;
import cn.dravetra.ui.shopindex.firstpage.luckyform.WheelView;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import com.fireview.MyView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** L2：摇一摇老虎机抽奖：中奖上报和烟花、没中、每天 10 次机会用完 */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrowActivityTest {
	private ShopServer server;
	private SensorManager sensors;
	private float g;
	/** 应用创建的播放器（滚动、停止、减速的音效） */
	private List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() throws Exception {
		ShopRun.freshDatabase();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		server = ShopServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
		Constants.luckyStatue = 1;
		Constants.USER_ID = 0;
	}

	private void logIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.MEMBER_KEY, 0).edit().putInt("id", 1)
				.putString("name", "13800000000").commit();
	}

	/** 会员 1 今天在“开业大酬宾”上只剩 n 次机会 */
	private static LuckyDetilDaoImpl chancesLeft(Context context, int n) {
		LuckyDetilDaoImpl dao = new LuckyDetilDaoImpl(context);
		DrawForUserBean chances = dao.queryDraw(1, 3);
		chances.setResidueNum(n);
		dao.updateToDraw(chances);
		return dao;
	}

	/** 从抽奖列表点第 position 项进入抽奖界面 */
	private ActivityController<LuckyDrowActivity> enter(LuckyListActivity list, int position) {
		LuckyListActivityTest.rows(list).performItemClick(null, position, position);
		return Robolectric.buildActivity(LuckyDrowActivity.class, shadowOf(list).getNextStartedActivity()).setup();
	}

	/** 摇动手机：加速度一下变化很大 */
	private void shake() {
		Sensor s = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] { g, g, g }).build());
		g = 30 - g;
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] { g, g, g }).build());
	}

	/** 摇一次，等 5.5 秒后换成减速音效（应用的后台线程），再等三个轮 8 秒转完；返回三个轮停下的图 */
	private String spin(LuckyDrowActivity drow) {
		shake();
		assertTrue(ShopRun.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying(), 8));
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		return "" + ((WheelView) drow.findViewById(R.id.first_wheel_view)).getCurrentItem()
				+ ((WheelView) drow.findViewById(R.id.second_wheel_view)).getCurrentItem()
				+ ((WheelView) drow.findViewById(R.id.third_wheel_view)).getCurrentItem();
	}

	private static String texts(LuckyDrowActivity drow) {
		return ShopRun.texts(drow.getWindow().getDecorView());
	}

	@Test
	public void winIsReportedThenLossThenNoChancesLeft() {
		logIn();
		LuckyListActivity list = LuckyListActivityTest.openLuckyList();
		// 今天在“开业大酬宾”（概率 1/1，必中）上只剩 2 次机会
		LuckyDetilDaoImpl dao = chancesLeft(list, 2);

		ActivityController<LuckyDrowActivity> c = enter(list, 1);
		LuckyDrowActivity drow = c.get();
		assertTrue(texts(drow).contains("已中奖人数:0\n剩余:"));
		assertTrue(texts(drow).contains("您今天还有2次抽奖机会"));

		String stops = spin(drow);
		assertTrue(stops, stops.charAt(0) == stops.charAt(1) && stops.charAt(1) == stops.charAt(2));
		assertTrue(texts(drow).contains("已中奖人数:1\n"));
		assertTrue(texts(drow).endsWith("您今天还有1次抽奖机会\n恭喜您，中奖了！\n"));
		FireWorkActivity fireworks = ShopRun.next(drow, FireWorkActivity.class);
		assertTrue(fireworks.findViewById(android.R.id.content) instanceof android.view.ViewGroup
				&& ((android.view.ViewGroup) fireworks.findViewById(android.R.id.content)).getChildAt(0) instanceof MyView);

		// 服务器记下了奖品：“我的奖品”里有它
		drow.findViewById(R.id.top_my_prize).performClick();
		PrizeListActivity prizes = ShopRun.next(drow, PrizeListActivity.class);
		assertTrue(ShopRun.waitFor(() -> ShopRun.texts(prizes.getWindow().getDecorView()).contains("开业大酬宾\n奖品:50元代金券\n"), 5));

		// 已中过奖的会员不再中奖；这是最后一次机会
		stops = spin(drow);
		assertNotEquals(stops, stops.charAt(0), stops.charAt(1));
		assertTrue(texts(drow).endsWith("您今天还有0次抽奖机会\n很遗憾，没有抽中\n"));
		assertNull(shadowOf(drow).getNextStartedActivity()); // 没有烟花

		int created = players.size();
		shake();
		assertEquals("今天的抽奖机会已用完", ShadowToast.getTextOfLatestToast());
		assertEquals(created, players.size()); // 没有再转

		// 离开时记下今天剩的次数
		drow.findViewById(R.id.top_return_Button).performClick();
		c.pause().stop().destroy();
		assertEquals(0, dao.queryDraw(1, 3).getResidueNum());
	}

	@Test
	public void userNamedByTheBackEndWinsWithTheLastChance() {
		logIn();
		LuckyListActivity list = LuckyListActivityTest.openLuckyList();
		chancesLeft(list, 1);
		// 后台把这个会员设为必中，按概率谁也抽不中
		LuckyListActivityTest.rows(list).performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		LuckyBean lucky = (LuckyBean) intent.getSerializableExtra("luckyBean");
		lucky.setUsers("13800000000");
		lucky.setProbability("0/1");
		LuckyDrowActivity drow = Robolectric.buildActivity(LuckyDrowActivity.class, intent.putExtra("luckyBean", lucky))
				.setup().get();

		String stops = spin(drow);
		assertTrue(stops, stops.charAt(0) == stops.charAt(1) && stops.charAt(1) == stops.charAt(2));
		assertTrue(texts(drow).endsWith("您今天还有0次抽奖机会\n恭喜您，中奖了！\n"));
	}

	@Test
	public void refusesWhenLoggedOutOrAfterAFailedReport() {
		LuckyListActivity list = LuckyListActivityTest.openLuckyList();
		LuckyDrowActivity drow = enter(list, 1).get();
		shake();
		ShopRun.next(drow, MemberLoginActivity.class);

		Constants.USER_ID = 1; // 登录后回来
		Constants.luckyStatue = 0; // 上次上报中奖时服务器答了 Error
		shake();
		assertEquals("网络不可用，无法抽奖", ShadowToast.getTextOfLatestToast());
		assertTrue(players.isEmpty());
		assertTrue(texts(drow).contains("您今天还有10次抽奖机会"));

		// 还没开始的活动
		LuckyDrowActivity soon = enter(list, 2).get();
		assertTrue(texts(soon).contains("圣诞抽平板\n￥2599.00\n已中奖人数:0\n即将开始\n抽奖活动即将开始\n"));
	}

	@Test
	public void chancesAreTenAgainOnAnotherDay() {
		LuckyDetilDaoImpl dao = new LuckyDetilDaoImpl(RuntimeEnvironment.getApplication());
		Constants.USER_ID = 1;
		DrawForUserBean chances = dao.queryDraw(1, 1);
		assertEquals(10, chances.getResidueNum());
		chances.setResidueNum(0);
		dao.updateToDraw(chances);
		assertEquals(0, dao.queryDraw(1, 1).getResidueNum());
		chances.setData("2000010");
		dao.updateToDraw(chances);
		assertEquals(10, dao.queryDraw(1, 1).getResidueNum());
		assertEquals(10, dao.queryDraw(1, 2).getResidueNum()); // 每个活动分开算
	}
}
