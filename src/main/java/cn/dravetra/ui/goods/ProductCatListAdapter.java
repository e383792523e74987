/*
 * Feeds an expandable category list in which each group row shows a category name with an arrow
 * icon, and each group has at most one child row: a grid of that group's subcategories, four to a
 * row. Group names come from groupData and grid contents from the list at the same index in
 * childData, so the two lists are read in parallel by position. The pinned-header callbacks report
 * a state for a position, put the group's name into the header view, and keep a per-group click
 * status in a map.
 */
package cn.dravetra.ui.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ProductCatBean;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.util.HashMap;
import java.util.List;

public class ProductCatListAdapter extends BaseExpandableListAdapter implements ProductCatListView.QQHeaderAdapter {

	private Context context;
	private List<ProductCatBean> groupData;
	private List<List<ProductCatBean>> childData;
	private ProductCatListView listView;
	/**
	 * Click status by group position; positions never set read back as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

	public ProductCatListAdapter(Context context, ProductCatListView listView, List<ProductCatBean> groupData, List<List<ProductCatBean>> childData) {
		this.context = context;
		this.listView = listView;
		this.groupData = groupData;
		this.childData = childData;
	}

	@Override
	public int getQQHeaderState(int groupPosition, int childPosition) {
		final int childCount = getChildrenCount(groupPosition);
		// Every group has zero or one child rows, so childCount - 1 is 0 or -1. The grid row
		// (child 0) of a group that has one gives state 2, and so does position -1 of a group with
		// no grid, before the expanded check is reached.
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
			// Only the group row of a collapsed group that has a grid reaches 0; anything else
			// falls through to 1.
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configureQQHeader(View header, int groupPosition, int childPosition, int alpha) {
		ProductCatBean productCatBean = groupData.get(groupPosition);
		((TextView) header.findViewById(R.id.groupto)).setText(productCatBean.getName());


	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		RelativeLayout layout = null;
		ProductCatBean productCatBean = groupData.get(groupPosition);
		GroupViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in, and the holder on its tag
		// keeps recycled rows from repeating findViewById.
		if (convertView == null) {
			try {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				layout = (RelativeLayout) inflater.inflate(R.layout.product_cat_item, null);
				convertView = layout;
			} catch (Exception e) {
			}
			holder = new GroupViewHolder();

			holder.catName = (TextView) convertView.findViewById(R.id.groupto);
			holder.imageView = (ImageView) convertView.findViewById(R.id.groupIcon);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		;
		String cName = productCatBean.getName();
		// Fixed space, 16 + 36 + 6 + 18 = 76, taken off the screen width along with the icon width
		// before fitting the name.
		int margin = 16 + 36 + 6 + 18;

		// The icon width is read from whatever drawable the row holds before the arrow is switched
		// below. Three is subtracted to leave room for the dots, so a count of 10 gives a limit of
		// 7, and a 9-character name shows its first 7 characters plus "...".
		int titleWordCount = AppUtil.getWordCount((Constants.SCREEN_WIDTH - holder.imageView.getDrawable().getIntrinsicWidth() - margin), holder.catName.getTextSize()) - 3;
		if (cName.length() > titleWordCount) {
			cName = cName.substring(0, titleWordCount) + "...";
		}
		holder.catName.setText(cName);

		if (isExpanded){
			holder.imageView.setImageResource(R.drawable.product_cat_down);
		} else{
			holder.imageView.setImageResource(R.drawable.product_cat_up);
		}
		return convertView;
	}

	@Override
	public List<ProductCatBean> getChild(int groupPosition, int childPosition) {
		// The whole subcategory list is returned for any childPosition, since the single child row
		// holds all of them.
		return childData.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		List<ProductCatBean> childList = getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.product_cat_child, null);
		}

		int cSize = childList.size();
		// An empty subcategory list returns null rather than the inflated row.
		if (cSize == 0) {
			convertView = null;
		} else {
			GridView childView = (GridView) convertView.findViewById(R.id.product_cat_gridview);

			int i = 0;
			//根据子项数量计算出行数（每行4个）
			if (cSize % 4 == 0) {
				i = cSize / 4;
			} else {
				i = (cSize / 4) + 1;
			}
			ChildListAdapter adapter = new ChildListAdapter(context, childList);

			childView.setAdapter(adapter);
			// The first cell is built off-screen and measured with 0, 0 (unspecified specs) to get
			// one row's height, and every row is taken to be that tall.
			View listItem = adapter.getView(0, null, childView);

			listItem.measure(0, 0); // 计算子项View 的宽高

			// Gridview的高度按每行高度加间隙计算，避免末行被隐藏
			int listItemHeight = listItem.getMeasuredHeight() + 5;
			RelativeLayout.LayoutParams griplp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// A cell measured at 100 with 9 items gives (100 + 5) * 3 + 25 = 340.
			griplp.height = listItemHeight * i + 25;

			childView.setLayoutParams(griplp);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child row when childData holds a non-empty list at this index; none otherwise,
		// including when childData is null or shorter than groupData.
		return (childData != null && childData.size() > groupPosition && childData.get(groupPosition).size() > 0) ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	public static class GroupViewHolder {
		public TextView catName;
		public ImageView imageView;

	}
}
