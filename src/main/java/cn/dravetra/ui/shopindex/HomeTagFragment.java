/*
 * Builds a grid of home-screen tag buttons, four per row, and opens a matching activity of this
 * app when one is tapped. onCreateView lists the fixed tags from getSolidTags first and then any
 * extra tags passed in the "tags" argument. setTagDrawableTop gives each cell a local icon or a
 * downloaded image, and setTagOnClickListener sends taps to jumpToDestination. jumpToDestination
 * matches the tag's label against activities that declare the custom TAG category. getTagDrawable
 * builds its label-to-icon map on first use.
 */
package cn.dravetra.ui.shopindex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ExpandTagBean;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeTagFragment extends Fragment {
	/**
	 * Extra tags supplied by the caller under the "tags" argument key; null means only the fixed
	 * tags are shown.
	 */
	private List<ExpandTagBean> extendTags;
	/**
	 * Maps a label to an icon resource id; stays null until the first getTagDrawable call fills it
	 * through initDrawables.
	 */
	private HashMap<String, Integer> drawables;

	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The fragment must be created with an arguments Bundle; with none, getArguments() returns
		// null and this call throws NullPointerException.
		extendTags = (List<ExpandTagBean>) getArguments().getSerializable(
				"tags");
		// Fixed tags are added first, so they always take the leading cells of the grid.
		List<ExpandTagBean> tags = new ArrayList<>();
		tags.addAll(getSolidTags());
		
		if (extendTags != null) {
			tags.addAll(extendTags);
		}

		LinearLayout root = new LinearLayout(getActivity());
		root.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.index_bg));
		root.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout rowLayout = null;
		
		int padding = AppUtil.dip2px(getActivity(), 5);
		root.setPadding(padding, padding, padding, padding);

		root.setId(R.id.tags_container);

		for (int i = 0; i < tags.size(); i++) {

			// Each index divisible by 4 starts a new row with weight sum 4, and every cell has
			// width 0 and weight 1, so each takes a quarter of the row. With 6 tags, indices 0-3
			// fill the first row and 4-5 fill half of the second.
			if (i % 4 == 0) {
				rowLayout = new LinearLayout(getActivity());
				rowLayout.setWeightSum(4);
			}

			final ExpandTagBean tag = tags.get(i);

			final TextView tagText = new TextView(getActivity());
			tagText.setGravity(Gravity.CENTER_HORIZONTAL);
			tagText.setText(tag.getName());
			tagText.setCompoundDrawablePadding(1);
			
			setTagDrawableTop(tag, tagText);
			
			setTagOnClickListener(tag, tagText);
			rowLayout.addView(tagText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

			// 添加及padding
			if (i % 4 == 3 || i == tags.size() - 1) {
				// A row is added once its fourth cell is placed, or at the last tag so a partial
				// final row is kept; the bottom margin spaces the rows apart. An empty tag list
				// adds no rows.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, padding);

				root.addView(rowLayout, params);
			}
		}

		return root;
	}

	private void setTagOnClickListener(final ExpandTagBean tag, final TextView tagText) {
		tagText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToDestination(tag.getLabel(), tag);
			}
		});
	}

	private void setTagDrawableTop(final ExpandTagBean tag,
			final TextView tagText) {
		// 优先显示服务器的图像
		if (tag.getImgUrl() == null) {
			// With no server image, the icon comes from the resource id stored on the tag; for
			// fixed tags this is the id from getTagDrawable.
			tagText.setCompoundDrawablesWithIntrinsicBounds(0, tag.getDrawable(), 0, 0);
		}else{
			// A tag with a server image gets its label replaced by the activity_extendable string,
			// so its tap resolves by that label whatever label it came with.
			tag.setLabel(getActivity().getResources().getString(R.string.activity_extendable));
			ImageLoader.getInstance().loadImage(tag.getImgUrl(), new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The download can finish after the fragment has been detached; the null check
					// skips the update then.
					if (getActivity() != null) {
						BitmapDrawable drawable = new BitmapDrawable(loadedImage);
						
						Drawable d = getActivity().getResources().getDrawable(R.drawable.index_default_icon);
						// The bitmap gets the default icon's intrinsic size as its bounds, because
						// setCompoundDrawables needs explicit bounds and this keeps server images
						// the same size as local icons.
						Rect bounds = new Rect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
						
						drawable.setBounds(bounds);
						tagText.setCompoundDrawables(null, drawable, null, null);
					}
					
				}
			});
		}
	}
	
	/**
	 * 跳转到目标Activity
	 * @param label
	 */
	protected void jumpToDestination(String label,ExpandTagBean tag) {
		// Lists activities in this package that declare ACTION_MAIN and the custom category. The
		// first whose manifest label matches is started, and the loop then breaks; if none
		// matches, nothing happens.
		Intent tagIntent = new Intent(Intent.ACTION_MAIN, null);  
        tagIntent.addCategory("cn.norvevik.category.TAG");  
        tagIntent.setPackage(getActivity().getPackageName());
        PackageManager pm = getActivity().getPackageManager();  
        List<ResolveInfo> list=pm.queryIntentActivities(tagIntent, 0);
        for(int i=0;i<list.size();i++){  
        	ResolveInfo info=list.get(i);
            
            if(label.equals(info.loadLabel(pm))){  
            	Intent intent = new Intent();
            	intent.setClassName(getActivity().getPackageName(), info.activityInfo.name);
            	if("bar_code_scan".equals(label)){
            		intent.putExtra("playSplash", true);
            	}else if("my_favorite".equals(label)){//判断是否已经登录过了
            		// A USER_ID of 0 is treated as not logged in, and the favourites intent is
            		// replaced by the login screen with is_to_next set to false.
            		if(Constants.USER_ID==0){//没登录过就跳转到登录页
            			intent=new Intent(getActivity(), MemberLoginActivity.class);
        				intent.putExtra("is_to_next",false);
            		}
            	}else if("extendable".equals(label)){
            		intent.putExtra("tag_id", tag.getId());
            		intent.putExtra("name", tag.getName());
            	}
            	getActivity().startActivity(intent);
            	
            	// The transition is set after startActivity: the zoom pair for the scan tag and
            	// the push pair for all others.
            	if("bar_code_scan".equals(label)){
            		AnimCommon.set(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
            	}else{
            		AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
            	}
                
                
                
                break;               
            }  
        }
	}

	/**
	 * 获取固定的header标签
	 * @return
	 */
	private List<ExpandTagBean> getSolidTags(){
		List<ExpandTagBean> tags = new ArrayList<ExpandTagBean>();
		
		String[] labels = getActivity().getResources().getStringArray(R.array.home_selected_tags);
		String[] names = getActivity().getResources().getStringArray(R.array.home_selected_tags_name);
		
		// The two arrays are paired by index, so a length mismatch fails fast instead of pairing
		// labels with the wrong names.
		if (labels.length != names.length) {//如果选择的标签和选择标签的名字数量不一致，抛出运行时异常
			throw new RuntimeException("选择的标签和标签的名字数量不一致，请检查string.xml中" +
					"home_selected_tags和home_selected_tags_name的配置信息");
		}
		
		for (int i = 0; i < labels.length; i++) {
			ExpandTagBean tag = new ExpandTagBean();
			tag.setLabel(labels[i]);
			tag.setName(names[i]);
			tag.setDrawable(getTagDrawable(labels[i]));
			
			tags.add(tag);
		}
		
		return tags;
	}
	
	/**
	 * 获取标签的默认图片ID
	 * @return
	 */
	private int getTagDrawable(String label){
		if (drawables == null) {
			initDrawables();
		}
		// Labels not in the map fall back to the default icon.
		return drawables.containsKey(label) ? drawables.get(label) : R.drawable.index_default_icon;
	}
	
	private void initDrawables() {
		drawables = new HashMap<>();
		drawables.put("activity_info", R.drawable.index_actioninfo_icon);
		drawables.put("browse_history", R.drawable.index_scan_icon);
		drawables.put("my_favorite", R.drawable.index_collect_ioon);
		drawables.put("bar_code_scan", R.drawable.index_decod_icon);
		drawables.put("lucky_draw", R.drawable.index_lucky_draw);
		drawables.put("subbranch_map", R.drawable.index_map);
	}
}
