/*
 * Builds the horizontal tab row for a category menu and handles taps by highlighting the tapped
 * tab and asking the GoodsContentFragment to refresh for that tab's text. getSlideMenuLinerLayout
 * creates one clickable tab per entry when given one to three entries. It pads one- and two-entry
 * lists with blank, unclickable tabs tagged 8080 so the row has three slots, and any other count
 * yields an empty row. Every tab is recorded in menuList, which the click listener walks to reset
 * the others. Which tab starts highlighted depends on the shared static Constants.STORECATCOUNT.
 */
package cn.dravetra.ui.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单布局加载
 */
public class SlideMenuLayout2 {
	
	private Context mContext;
	
	/**
	 * Holds every tab created, real and blank, across all calls; it is never cleared, so tabs from
	 * earlier calls are also reset on a click.
	 */
	private ArrayList<TextView> menuList = null;

	/**
	 * The most recently tapped tab.
	 */
	private TextView textView = null;

	/**
	 * Receives refreshstate with the tapped tab's text.
	 */
	private GoodsContentFragment productList;
	
	public SlideMenuLayout2(Context context, GoodsContentFragment productList) {
		mContext = context;
		this.productList = productList;
		menuList = new ArrayList<TextView>();
	}

	public View getSlideMenuLinerLayout(List<String> menuTextViews, int screenWidth) {
		LinearLayout menuLinerLayout = new LinearLayout(mContext);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Every slot is added with these params at weight 1, so the slots share the row width
		// equally; they replace the params set on each tab beforehand.
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		if (menuTextViews.size() == 1) {
			for (int i = 0; i < menuTextViews.size(); i++) {
				TextView tvMenu = new TextView(mContext);
				tvMenu.setTextSize(12);
				// The tag holds the tab text; the click handler compares tags to tell tabs apart
				// and passes the text on.
				tvMenu.setTag(menuTextViews.get(i));
				tvMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 30));
				tvMenu.setText(menuTextViews.get(i));
				tvMenu.setTextColor(Color.WHITE);
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(SlideMenuOnClickListener);

				// The global counter rises once per real tab, and only the tab built when it
				// reaches exactly 1 is highlighted, so a counter already above 0 leaves every new
				// tab unselected.
				Constants.STORECATCOUNT++;
				if (Constants.STORECATCOUNT == 1) {
					tvMenu.setBackgroundResource(R.drawable.nav_selected);
				} else {
					tvMenu.setBackgroundResource(R.drawable.nav_bg);
				}
				menuLinerLayout.addView(tvMenu, menuLinerLayoutParames);
				menuList.add(tvMenu);
			}

			for (int i = 0; i < 2; i++) {
				TextView tvMenu = new TextView(mContext);
				tvMenu.setTextSize(12);
				// Placeholders get no listener, so they are not clickable and the handler never
				// runs for them; their tag only gives the deselect loop a non-null value.
				tvMenu.setTag(8080);
				tvMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 30));
				tvMenu.setText("");
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setBackgroundResource(R.drawable.nav_bg);
				menuLinerLayout.addView(tvMenu, menuLinerLayoutParames);
				menuList.add(tvMenu);
			}
		} else if (menuTextViews.size() == 2) {
			for (int i = 0; i < menuTextViews.size(); i++) {
				TextView tvMenu = new TextView(mContext);
				tvMenu.setTextSize(12);
				tvMenu.setTag(menuTextViews.get(i));
				tvMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 30));
				tvMenu.setText(menuTextViews.get(i));
				tvMenu.setTextColor(Color.WHITE);
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(SlideMenuOnClickListener);

				Constants.STORECATCOUNT++;
				if (Constants.STORECATCOUNT == 1) {
					tvMenu.setBackgroundResource(R.drawable.nav_selected);
				} else {
					tvMenu.setBackgroundResource(R.drawable.nav_bg);
				}
				menuLinerLayout.addView(tvMenu, menuLinerLayoutParames);
				menuList.add(tvMenu);
			}

			for (int i = 0; i < 1; i++) {
				TextView tvMenu = new TextView(mContext);
				tvMenu.setTextSize(12);
				tvMenu.setTag(8080);
				// A single blank slot with no background pads the two-entry row to three.
				tvMenu.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 3, 30));
				tvMenu.setText("");
				tvMenu.setGravity(Gravity.CENTER);
				menuLinerLayout.addView(tvMenu, menuLinerLayoutParames);
				menuList.add(tvMenu);
			}

		} else if (menuTextViews.size() == 3) {
			// Three entries fill the row without padding.
			for (int i = 0; i < menuTextViews.size(); i++) {
				TextView tvMenu = new TextView(mContext);
				tvMenu.setTextSize(12);
				tvMenu.setTag(menuTextViews.get(i));
				tvMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 30));
				tvMenu.setText(menuTextViews.get(i));
				tvMenu.setTextColor(Color.WHITE);
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(SlideMenuOnClickListener);

				Constants.STORECATCOUNT++;
				if (Constants.STORECATCOUNT == 1) {
					tvMenu.setBackgroundResource(R.drawable.nav_selected);
				} else {
					tvMenu.setBackgroundResource(R.drawable.nav_bg);
				}
				menuLinerLayout.addView(tvMenu, menuLinerLayoutParames);
				menuList.add(tvMenu);
			}
		}
		// For an empty list or more than three entries, no tab is added.
		return menuLinerLayout;
	}

	View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String menuTag = v.getTag().toString();
			// Only tabs that got the listener are clickable, so this check admits real tabs.
			if (v.isClickable()) {
				textView = (TextView) v;
				// The tapped tab is highlighted first, and the loop then resets every tab whose
				// tag text differs, including blank placeholders, which thereby get the nav_bg
				// background.
				textView.setBackgroundResource(R.drawable.nav_selected);
				for (int i = 0; i < menuList.size(); i++) {
					if (!menuTag.equals(menuList.get(i).getTag().toString())) {
						menuList.get(i).setBackgroundResource(R.drawable.nav_bg);
					}
				}

				// slideMenuOnChange has an empty body; the data refresh itself is delegated to the
				// fragment.
				slideMenuOnChange(menuTag);
				// 下拉刷新状态和数据
				productList.refreshstate(menuTag);
			}
		}
	};

	private void slideMenuOnChange(String menuCaption) {

	}

}
