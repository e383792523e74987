/*
 * Shows the swipeable introduction pages before the main screen. onCreate reads from the guide
 * preferences how many pages exist and whether they come from bundled assets (state 0) or from
 * files downloaded by GuideService. The pager adapter, the dot indicator and the start button all
 * rely on that count. Each page bitmap is decoded from getBitmapAsStream. Tapping start or close
 * sets the state to -1 to mark the guide as seen, and passes the current page's raw bytes to the
 * main screen as an extra.
 */
package cn.dravetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GuidePageActivity extends BaseActivity {

	private ViewPager mGuidePager;
	/**
	 * Page count, static so the adapter and the page listener share it; it is loaded from the size
	 * preference with a default.
	 */
	private static int GUIDE_NUM = 0;
	private LinearLayout mIndicator;
	private Button mStartBtn;
	private ImageView mCloseBtn;
	private int mPosition;
	private static int GUIDE_STATE;// 状态标记 0-内置---1-下载

	private SharedPreferences spf;
	private AssetManager am;

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both buttons share this listener; disabling them first keeps a second tap from
			// launching the main screen twice.
			mStartBtn.setClickable(false);
			mCloseBtn.setClickable(false);
			spf.edit().putInt("GUIDE_STATE", -1).commit(); // 已经看过引导页
			Intent intent = new Intent(GuidePageActivity.this,
					AppMainActivity.class);
			intent.putExtra("anim", true);
			intent.putExtra("data", inputStreamToByte(getBitmapAsStream(mPosition)));
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.guide_page);

		spf = getSharedPreferences(Constants.GUIDE_PREFERENCE, 0);
		GUIDE_NUM = spf.getInt("size", Constants.DEFAULT_PAGE);
		GUIDE_STATE = spf.getInt("GUIDE_STATE", 0);// 默认为本应用Asset目录下的引导页
		am = getAssets();
		findViewsById();
	}

	private void findViewsById()
	{
		mStartBtn = (Button) findViewById(R.id.guide_start_btn);
		mStartBtn.setOnClickListener(onClick);
		mCloseBtn = (ImageView) findViewById(R.id.guide_close);
		mCloseBtn.setOnClickListener(onClick);

		mGuidePager = (ViewPager) findViewById(R.id.guide_pager);
		mGuidePager.setAdapter(new GuideAdapter(this));
		mGuidePager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// The start button appears only on the last page, for example at position
						// 3 with 4 pages, and nothing hides it again.
						if (position + 1 == GUIDE_NUM) {
							mStartBtn.setVisibility(View.VISIBLE);
						}
						// Every dot is disabled and then the selected one enabled, so exactly one
						// indicator is lit.
						for (int i = 0; i < GUIDE_NUM; i++) {
							mIndicator.getChildAt(i).setEnabled(false);
						}
						mIndicator.getChildAt(position).setEnabled(true);
						mPosition = position;
					}
				});

		mIndicator = (LinearLayout) findViewById(R.id.guide_indicator);
		addIndicator();
		// With zero pages the indicator has no children, so getChildAt(0) would return null.
		if (GUIDE_NUM > 0)
			mIndicator.getChildAt(0).setEnabled(true);
	}

	private void addIndicator() {
		for (int i = 0; i < GUIDE_NUM; i++) {
			ImageView p = new ImageView(this);
			p.setBackgroundResource(R.drawable.page_indicator_bg);
			p.setPadding(5, 5, 5, 5);
			p.setEnabled(false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.setMargins(10, 10, 10, 10);
			p.setLayoutParams(params);
			mIndicator.addView(p);
		}
	}

	/**
	 * Decodes one page from the stream chosen by getBitmapAsStream and closes that stream
	 * afterwards.
	 */
	private Bitmap getBitmapByPosition(int position) {
		InputStream is = getBitmapAsStream(position);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Chooses the source by GUIDE_STATE. State 0 reads assets guide/guideN.png. Any other state
	 * opens the path stored under img-N, falling back to the asset with the same index if that
	 * file is missing. Returns null if every open fails.
	 */
	private InputStream getBitmapAsStream(int position) {
		InputStream is = null;
		if (GUIDE_STATE == 0) {
			try {
				is = am.open("guide/guide" + position + ".png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				is = new FileInputStream(spf.getString("img-" + position, ""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				try {
					is = am.open("guide/guide" + position + ".png");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return is;
	}

	/**
	 * Copies the stream into memory one byte at a time and returns the array, or null on any
	 * exception, including a null stream.
	 */
	public static byte[] inputStreamToByte(InputStream is) {
		try {
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1) {
				bytestream.write(ch);
			}
			byte imgdata[] = bytestream.toByteArray();
			bytestream.close();
			return imgdata;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	class GuideAdapter extends PagerAdapter {
		private Context mContext;

		GuideAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return GUIDE_NUM;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Builds a full-size frame holding the page's image view and adds it to the container; the
		 * frame is also the key object, which isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			FrameLayout root = new FrameLayout(mContext);
			ImageView iv = new ImageView(mContext);
			iv.setId(R.id.image);
			iv.setScaleType(ScaleType.FIT_XY);
			Bitmap bitmap = getBitmapByPosition(position);
			iv.setImageBitmap(bitmap);
			root.addView(
					iv,
					new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			container.addView(root);
			return root;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
