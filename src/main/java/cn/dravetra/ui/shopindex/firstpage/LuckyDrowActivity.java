/*
 * Runs a three-reel slot-style lucky draw for one prize event passed in the launching intent. The
 * activity decides the outcome before each spin. getLucky sets isLucky from the excluded-winner
 * list, the forced-winner name list and the event probability. A shake then spends one chance and
 * scrolls the wheels so they land matching or not. When all three wheels stop, the wheel positions
 * decide the win screen and isLucky is recomputed. The remaining-chance count lives in ChanceNum
 * while the screen is open and is written back to the local database in onDestroy.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.DrawForUserBean;
import cn.dravetra.dataaccess.bean.LuckyBean;
import cn.dravetra.dataaccess.daoimpl.LuckyDetilDaoImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.shopmain.LuckyDrawServiceImpl;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.member.PrizeListActivity;
import cn.dravetra.ui.search.ShakeListener;
import cn.dravetra.ui.shopindex.firstpage.luckyform.OnWheelScrollListener;
import cn.dravetra.ui.shopindex.firstpage.luckyform.WheelView;
import cn.dravetra.ui.shopindex.firstpage.luckyform.WhellViewPicAdapter;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.ImageLoaderUtil;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;

import com.tencent.mm.sdk.platformtools.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LuckyDrowActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Event data from the intent extra "luckyBean"; nearly every method reads it, so setup only
	 * happens when it is present.
	 */
	private LuckyBean luckyBean;

	private SharedPreferences member;

	private WheelView firstWheel;
	private WheelView secondWheel;
	private WheelView thirdWheel;

	private ShakeListener mShakeListener;
	private RelativeLayout restltView;
	private TextView numText;
	private TextView luckyChance;
	private TextView time;

	private Random random = new Random();

	/**
	 * Counts wheels that have stopped in the current spin; it reaches 3 once per spin and is then
	 * reset to 0.
	 */
	private int luckyFlag = 0;
	/**
	 * True while wheels are spinning; it blocks new shakes and the top return button until all
	 * three wheels stop.
	 */
	private boolean isGoing;

	private MediaPlayer playerRolling;
	private MediaPlayer playerEnd;
	private MediaPlayer playerSlow;
	private int buttomImageY = 0;
	private AnimationSet animationSet;

	private Timer timer = new Timer();
	private int num = 10;
	/**
	 * Remaining draws for this user, loaded from drawForUserBean in initView and decremented on
	 * each accepted shake.
	 */
	private int ChanceNum;
	/**
	 * Outcome chosen in advance for the next spin.
	 */
	private boolean isLucky;

	private List<String> luckyNames;
	private List<Integer> luckyedIds;
	private int residueNum;
	private ImageView headPic;
	private ImageView buttomImage;
	private DrawForUserBean drawForUserBean;
	private LuckyDetilDaoImpl luckyDetilDaoImpl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.lucky_draw);
		luckyChance = (TextView) findViewById(R.id.lucky_text);
		luckyDetilDaoImpl = new LuckyDetilDaoImpl(this);
		this.findViewById(cn.oblatec.R.id.top_my_prize).setOnClickListener(this);
		// The two list builders run before getLucky because getLucky reads luckyNames and
		// luckyedIds. getLucky runs before initView, so drawForUserBean is still null and the
		// forced-winner branch reads the count from the database.
		luckyBean = (LuckyBean) getIntent().getSerializableExtra("luckyBean");
		if (luckyBean != null) {
			animationSet = new AnimationSet(true);
			initAnaimation();
			initLuckyName(luckyBean.getUsers());
			initLuckyedId(luckyBean.getWinUsersId());
			isLucky = getLucky();
			initView();
			member = getSharedPreferences(Constants.MEMBER_KEY, 0);
			Constants.USER_NAME = member.getString("name", "");
		}
	}

	/**
	 * 计算当前用户本次是否抽中：已中奖用户不再中奖；后台设置的必中用户按剩余数量随机，
	 * 其他用户按后台设置的概率（如 1/1000000）随机
	 */
	private boolean getLucky() {
		// Worked example for a normal user with probability "3/10": nextInt(10) gives 0..9 and
		// only 0, 1 and 2 are below 3, so the chance is 3 in 10.
		boolean flag = false;
		if (luckyedIds == null
				|| luckyedIds.indexOf(Constants.USER_ID) == -1) {
			if (luckyNames == null
					|| luckyNames.indexOf(Constants.USER_NAME) == -1
					|| Constants.USER_NAME == "") {
				String proBa[] = luckyBean.getProbability().split("/");
				int baseData = Integer.parseInt(proBa[1]);
				int prData = Integer.parseInt(proBa[0]);
				if (random.nextInt(baseData) < prData) {
					flag = true;
				} else {
					flag = false;
				}
			} else {
				Log.e("===getLucky===", "此用户为后台设置的必中的用户");
				// 剩余次数：界面还没读出今天的次数时从库里读
				residueNum = drawForUserBean != null ? ChanceNum : luckyDetilDaoImpl.queryDraw(
						Constants.USER_ID, luckyBean.getId()).getResidueNum();
				Log.e("residueNum====", residueNum + "");
				int random1 = 1;
				if (residueNum > 0) {
					random1 = random.nextInt(residueNum);
				}
				if (random1 == 0) {
					flag = true;
				} else {
					flag = false;
				}
			}
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * Splits the comma-separated forced-winner names and appends them to luckyNames, e.g. "a,b"
	 * adds "a" and "b".
	 */
	private void initLuckyName(String names) {
		String[] nameArr = names.split(",");
		if (luckyNames == null) {
			luckyNames = new ArrayList<String>();
		}
		if (nameArr != null && !nameArr.equals(""))
			for (int i = 0; i < nameArr.length; i++) {
				luckyNames.add(nameArr[i]);
			}
	}

	/**
	 * Parses comma-separated winner ids, e.g. "12,7" adds 12 and 7. A null or empty string leaves
	 * the list empty, and a non-numeric piece throws NumberFormatException.
	 */
	private void initLuckyedId(String ids) {
		if (luckyedIds == null) {
			luckyedIds = new ArrayList<Integer>();
		}
		if (ids != null && !ids.equals("")) {
			String idsArr[] = ids.split(",");
			for (int i = 0; i < idsArr.length; i++) {
				luckyedIds.add(Integer.parseInt(idsArr[i]));
			}
		}
	}

	private void makeTost(int text) {
		Toast.makeText(this, getResources().getString(text), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Slides the result panel down from one of its own heights above into place over 2000 ms.
	 * Fill-after keeps it shown after the animation ends.
	 */
	private void initAnaimation() {
		TranslateAnimation translateAnima = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		translateAnima.setDuration(2000);
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);
		animationSet.addAnimation(translateAnima);
	}

	private void initView() {

		buttomImage = (ImageView) findViewById(R.id.lucky_layout2);
		restltView = (RelativeLayout) findViewById(R.id.lucky_image_sucess);
		headPic = (ImageView) findViewById(R.id.lucky_pic);
		if (luckyBean.getPicUrl().length() > 0
				&& luckyBean.getPicPath().length() > 0) {
			ImageLoaderUtil.instance.setImageDrawable(luckyBean.getPicPath(),
					luckyBean.getPicUrl(), headPic, true);

		}
		TextView title = (TextView) findViewById(R.id.lucky_list_title);
		title.setText(luckyBean.getName());

		TextView price = (TextView) findViewById(R.id.darw_product_price);
		// 支付金额保留两位小数
		DecimalFormat decimalFormat = new DecimalFormat("0.00"); // 构造方法的字符格式这里如果小数不足2位,会以0补足.
		String priceString = decimalFormat.format(luckyBean.getProducPrice());
		price.setText("￥" + priceString);

		numText = (TextView) findViewById(R.id.darw_product_ready_num);
		numText.setText("已中奖人数:" + luckyBean.getWinNum());
		time = (TextView) findViewById(R.id.lucky_time_bg);
		Map t = AppUtil.dateDiff(luckyBean.getEndTime());

		// Only status 1 with timeStatus 1 shows the countdown, starts the one-second timer and
		// loads the chance count. Status 1 with timeStatus 0 shows "about to start", timeStatus 2
		// shows "ended", and any other status also shows "ended".
		if (luckyBean.getStatus() == 1) {
			if (luckyBean.getTimeStatus() == 0) {
				time.setVisibility(View.VISIBLE);
				time.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_no_comment));
				time.setText("即将开始");
				luckyChance.setText(getResources().getString(
						R.string.lucky_wite_string));
			} else if (luckyBean.getTimeStatus() == 1) {
				time.setVisibility(View.VISIBLE);
				time.setText("剩余:" + t.get("d") + "天" + t.get("h") + "小时"
						+ t.get("m") + "分" + t.get("s") + "秒");
				setTimerTask();
				// Loads this user's draw record for the event only if it is not cached, so the
				// record read here is the one saved back in onDestroy.
				if (drawForUserBean == null) {
					drawForUserBean = luckyDetilDaoImpl.queryDraw(
							Constants.USER_ID, luckyBean.getId());
				}
				ChanceNum = drawForUserBean.getResidueNum();
				luckyChance.setText(getResources().getString(
						R.string.lucky_start_string)
						+ ChanceNum
						+ getResources().getString(R.string.lucky_end_string));
			} else if (luckyBean.getTimeStatus() == 2) {
				time.setVisibility(View.VISIBLE);
				time.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_comment));
				time.setText("结束");
				time.setTextColor(getResources().getColor(R.color.gray));
				luckyChance.setText(getResources().getString(
						R.string.lucky__time_out_string));
			}
		} else {
			time.setVisibility(View.VISIBLE);
			time.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_comment));
			time.setText("结束");
			time.setTextColor(getResources().getColor(R.color.gray));
			luckyChance.setText(getResources().getString(
					R.string.lucky__time_out_string));
		}
		if (luckyBean.getPicPath().length() > 0
				&& luckyBean.getPicUrl().length() > 0) {
			ImageLoaderUtil.instance.setImageDrawable(luckyBean.getPicPath(),
					luckyBean.getPicUrl(), headPic, true);
		}
		headPic.setOnClickListener(this);

		firstWheel = (WheelView) findViewById(R.id.first_wheel_view);
		secondWheel = (WheelView) findViewById(R.id.second_wheel_view);
		thirdWheel = (WheelView) findViewById(R.id.third_wheel_view);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new Shake());

		initWeelView(firstWheel);
		initWeelView(secondWheel);
		initWeelView(thirdWheel);
		this.findViewById(R.id.top_return_Button).setOnClickListener(this);
	}

	/**
	 * Gives the wheel an adapter whose boolean is false only while the event is running with a
	 * nonzero status. In every other case the shake listener is stopped. Each wheel shows one item
	 * and wraps around.
	 */
	public void initWeelView(WheelView view) {

		if (luckyBean.getTimeStatus() == 1) {
			if (luckyBean.getStatus() != 0) {
				view.setViewAdapter(new WhellViewPicAdapter(
						LuckyDrowActivity.this, false));
			} else {
				mShakeListener.stop();
				view.setViewAdapter(new WhellViewPicAdapter(
						LuckyDrowActivity.this, true));
			}
		} else {
			mShakeListener.stop();
			view.setViewAdapter(new WhellViewPicAdapter(LuckyDrowActivity.this,
					true));
		}
		view.addScrollingListener(onWheelScrollListener);
		view.setVisibleItems(1);
		view.setCyclic(true);
	}

	OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only the third stop ends the spin. It then picks the outcome for the next shake,
			// lets new shakes through, shows the result and swaps the slow rolling sound for the
			// end sound.
			luckyFlag = luckyFlag + 1;
			if (luckyFlag == 3) {
				isLucky = getLucky();
				isGoing = false;
				luckyFlag = 0;
				updateStatus();
				if (playerSlow.isPlaying()) {
					playerSlow.stop();
					playerSlow = null;
				}
				if (playerEnd != null) {
					playerEnd.start();
				}
			}
		}
	};

	/**
	 * Whether the spin won is decided by the wheel positions, not by isLucky. A win also opens
	 * FireWorkActivity on top.
	 */
	private void updateStatus() {
		luckyChance.setText(getResources().getString(R.string.lucky_start_string)
				+ ChanceNum
				+ getResources().getString(R.string.lucky_end_string));
		if (testPin()) {
			initResult(1);
			Intent intent = new Intent(LuckyDrowActivity.this, FireWorkActivity.class);
			startActivity(intent);
		} else {
			initResult(0);
		}
	}

	/**
	 * True only when all three wheels rest on the same item index.
	 */
	private boolean testPin() {
		if ((firstWheel.getCurrentItem() == secondWheel.getCurrentItem())
				&& (secondWheel.getCurrentItem() == thirdWheel
						.getCurrentItem()))
			return true;
		else
			return false;
	}

	class Shake implements ShakeListener.OnShakeListener {
		@Override
		public void onShake() {
			// Checks run in order: a spin already running is ignored, a user with no id is sent to
			// login, no chances shows a toast, a network flag of 0 shows a toast, and only an
			// event with status 1 and timeStatus 1 actually spins.
			int[] wheelLoction = new int[2];
			if (!isGoing) {
				if (Constants.USER_ID <= 0) {
					Intent intent;
					intent = new Intent(LuckyDrowActivity.this,
							MemberLoginActivity.class);
					intent.putExtra("is_to_next", false);
					LuckyDrowActivity.this.startActivity(intent);
					LuckyDrowActivity.this.overridePendingTransition(
							R.anim.push_right_in, R.anim.push_left_out);
				} else if (ChanceNum <= 0) {
					makeTost(R.string.lucky_no_chance);
				} else {
					// Records the bottom image's screen Y only once, since 0 means it has not been
					// measured yet.
					if (buttomImageY == 0) {
						buttomImage.getLocationOnScreen(wheelLoction);
						buttomImageY = wheelLoction[1];
					}
					if (Constants.luckyStatue == 0) {
						makeTost(R.string.cant_lucky_net);
					} else {
						if (luckyBean.getStatus() == 1
								&& luckyBean.getTimeStatus() == 1) {
							// Sound players are created on first use. The rolling and slow sounds
							// loop until they are stopped.
							if (playerRolling == null) {
								playerRolling = MediaPlayer.create(
										LuckyDrowActivity.this, R.raw.roll);
								playerRolling.setLooping(true);
							}
							if (playerEnd == null) {
								playerEnd = MediaPlayer.create(
										LuckyDrowActivity.this, R.raw.roll_end);
							}
							if (playerSlow == null) {
								playerSlow = MediaPlayer.create(
										LuckyDrowActivity.this, R.raw.roll_slow);
								playerSlow.setLooping(true);
							}

							playerRolling.start();

							// The chance is spent before the wheels move, so the count shown after
							// the spin already includes it.
							ChanceNum = ChanceNum - 1;
							wheelStart();
							// On a planned win, the draw is reported to the server and the user id
							// is added to luckyedIds. The next getLucky call then returns false.
							// All three wheels get the same target.
							if (isLucky) {
								LuckyDrowActivity.this.loadData();
								luckyedIds.add(Constants.USER_ID);
								int mixNum = random.nextInt(10);
								mixWheel(firstWheel, mixNum);
								mixWheel(secondWheel, mixNum);
								mixWheel(thirdWheel, mixNum);
								isGoing = true;
							} else {
								// A loss uses two distinct values for the first two wheels, so
								// they can never match and testPin is always false. The third
								// wheel's value is drawn separately.
								int[] nums = genNum(2, 10);
								int[] num3 = genNum(1, 10);
								mixWheel(firstWheel, nums[0]);
								mixWheel(secondWheel, nums[1]);
								mixWheel(thirdWheel, num3[0]);
								isGoing = true;
							}
						}

					}
				}
			}
		}
	}

	/**
	 * 生成 n 个互不相同的 1 到 optional 之间的随机数
	 */
	public int[] genNum(int n, int optional) {
		// Slots still at 0 are unfilled because every drawn value is at least 1. The loop ends
		// once the last slot is nonzero. n must not exceed optional, or the last slot can never be
		// filled with a new distinct value.
		int x[] = new int[n];
		int comp = x.length;
		int indie[] = new int[comp];
		boolean b = true;
		int i = 0;
		while (b) {
			Random rd1 = new Random();
			int p1 = rd1.nextInt(optional) + 1;
			// Example genNum(2, 10): draws 4, then 4 again, which is rejected by isHas, then 9.
			// The result is {4, 9}.
			if (indie[indie.length - 1] != 0) {
				b = false;
			} else {
				if (!isHas(p1, indie, i)) {
					indie[i] = p1;
					i++;
				}
			}
		}
		return indie;
	}

	/**
	 * Looks only at the first i entries, the ones already filled.
	 */
	private boolean isHas(int p1, int[] i1, int i) {
		for (int i2 = 0; i2 < i; i2++) {
			if (p1 == i1[i2]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Created on the main thread, so the timer's background messages are handled there. It redraws
	 * the day/hour/minute/second countdown from the end time.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Map t = AppUtil.dateDiff(luckyBean.getEndTime());
			time.setText("剩余:" + t.get("d") + "天" + t.get("h") + "小时"
					+ t.get("m") + "分" + t.get("s") + "秒");
		};
	};

	private void setTimerTask() {
		// Fires immediately and then every 1000 ms until timer.cancel() in onDestroy.
		timer.schedule(new TimerTask() {
			public void run() {
				Message message = new Message();
				handler.sendMessage(message);
			}
		}, 0, 1000);
	}

	private void wheelStart() {
		// After 5.5 s of the 8 s wheel scroll, myHandler swaps the fast rolling sound for the slow
		// one.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(5500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.e("==handleMessage==", "切换音乐");
			// The rolling player is discarded so that onShake creates a new one for the next spin.
			playerRolling.stop();
			playerRolling = null;
			playerSlow.start();
		};
	};

	@Override
	protected void onDestroy() {

		// Persists the remaining chance count so it survives leaving the screen.
		if (drawForUserBean != null && luckyDetilDaoImpl != null) {
			drawForUserBean.setResidueNum(ChanceNum);
			luckyDetilDaoImpl.updateToDraw(drawForUserBean);
		}
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mShakeListener.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mShakeListener.start();
		super.onResume();
	}

	private void mixWheel(WheelView whv, int ti) {
		// Scrolls the wheel to absolute position ti + 10 + 10*num, where num is 0..4. Subtracting
		// the current item makes the distance relative. Example: ti 3, num 2, current 5 gives 28
		// steps, which ends at 33. Wheels given the same ti end at positions that differ only by
		// multiples of 10.
		int num = random.nextInt(5);
		whv.scroll(ti + 10 + num * 10 - whv.getCurrentItem(), 8000);// 停在第 ti 张（与轮当前位置无关）
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.top_return_Button:

			// Leaving is ignored while the wheels are spinning.
			if (!isGoing) {
				this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		case R.id.top_my_prize:
			// 判断用户是否登录 如果登录就 直接跳转到奖品列表，否则进入用户登陆界面
			if (Constants.USER_ID == 0) {
				intent = new Intent(this, MemberLoginActivity.class);
				intent.putExtra("is_to_next", false);
			} else {
				intent = new Intent(this, PrizeListActivity.class);
			}
			startActivity(intent);
			AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.lucky_pic:
			intent = new Intent(this, LuckyDetilActivity.class);
			intent.putExtra("luckyBean", luckyBean);
			startActivity(intent);
			AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK and finishes. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, null);
			this.finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
		}

		return false;
	}

	private void loadData() {
		NetDataLoader netDataLoader = new NetDataLoader();
		LuckyDrawServiceImpl l = new LuckyDrawServiceImpl(this);
		l.setparameter(luckyBean.getId());
		// The callback is empty, so the server's reply does not change this screen.
		netDataLoader.loadData(l, new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService service) {
			}
		}, 0);
	}

	private void initResult(int type) {
		ImageView success = (ImageView) restltView
				.findViewById(R.id.lucky_success_img);
		TextView successText = (TextView) restltView
				.findViewById(R.id.lucky_success_text);
		// Type 1 bumps the local winner count shown on screen. Type 0 shows a different failure
		// text when no chances remain. Both types slide in the result panel.
		if (type == 1) {
			luckyBean.setWinNum(luckyBean.getWinNum() + 1);
			numText.setText("已中奖人数:" + luckyBean.getWinNum());
			success.setImageDrawable(getResources().getDrawable(
					R.drawable.lucky_success));
			successText.setText(getResources().getString(R.string.draw_success));
		} else if (type == 0) {
			success.setImageDrawable(getResources().getDrawable(
					R.drawable.lucky_fail));
			if (ChanceNum == 0) {
				successText.setText(getResources().getString(
						R.string.draw_fail2));
			} else {
				successText.setText(getResources().getString(
						R.string.draw_fail1));
			}
		}
		restltView.startAnimation(animationSet);
	}
}
